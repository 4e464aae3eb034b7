package com.gartario.jinse.album.detail.free;

import com.gartario.jinse.R;
import com.gartario.jinse.album.detail.AlbumDetailActivity;

/**
 * A free album: AlbumDetailActivity on the shared detail layout.
 */
public class FreeDetailActivity extends AlbumDetailActivity {

    @Override
    public int getContentViewId() {
        return R.layout.activity_free_detail;
    }
}
