/*
 * Album detail screen for the daily item, using the activity_free_detail layout and the
 * everyday_bg cover image. On request it shows the daily sign popup for a given painting.
 */
package com.gartario.jinse.album.detail.daily;

import android.os.Bundle;

import com.gartario.jinse.R;
import com.gartario.jinse.album.detail.AlbumDetailActivity;
import com.gartario.jinse.data.model.CanvasPaintBo;

public class DailyDetailActivity extends AlbumDetailActivity {

    private EverydaySignPopup mEverydaySignPopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initLayout() {
        super.initLayout();
        // This runs after super.initLayout, which has to have set up mCoverImg first.
        mCoverImg.setImageResource(R.mipmap.everyday_bg);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_free_detail;
    }

    public void showEveryDayTips(CanvasPaintBo canvasPaintBo) {
        // The popup is built once and then reused. Later calls show it with the CanvasPaintBo from
        // the first call and ignore their own argument.
        if(mEverydaySignPopup==null){
            mEverydaySignPopup = new EverydaySignPopup(DailyDetailActivity.this, canvasPaintBo);
        }
        mEverydaySignPopup.showPopupWindow();
    }
}
