/*
 * Adds no behaviour to ViewPager; the two-argument constructor is the one layout inflation calls.
 */
package com.gartario.jinse.view.banner;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The ViewPager inside Banner's layout.
 */
public class BannerViewPager extends ViewPager {

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
