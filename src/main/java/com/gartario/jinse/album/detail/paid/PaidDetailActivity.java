package com.gartario.jinse.album.detail.paid;

import com.gartario.jinse.R;
import com.gartario.jinse.album.detail.AlbumDetailActivity;

/**
 * A paid album: AlbumDetailActivity on the shared detail layout; buying is handled there.
 */
public class PaidDetailActivity extends AlbumDetailActivity {

    @Override
    public int getContentViewId() {
        return R.layout.activity_free_detail;
    }
}
