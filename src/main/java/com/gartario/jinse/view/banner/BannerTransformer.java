/*
 * Shifts a banner page's title and subtitle against the scroll for a parallax effect, by 3% of the
 * page width times the page's offset.
 */
package com.gartario.jinse.view.banner;

import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;

public class BannerTransformer implements ViewPager.PageTransformer
{
    @Override
    public void transformPage(@NonNull View page, float position)
    {
        Log.d("ddddd",""+position);
        // Only pages overlapping the screen are moved. For example, width 1000 and position 0.5
        // give a shift of -15 px.
        if(position > -1 && position < 1) {
            int width = page.getWidth();
            page.getHeight();
            //平移
            BannerView banner = (BannerView) page;
            float translateValue = -position * width * 0.03f;
            banner.mSubTitleTxt.setTranslationX(translateValue);
            banner.mTitleTxt.setTranslationX(translateValue);
        }
    }
}
