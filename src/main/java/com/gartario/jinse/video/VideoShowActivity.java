package com.gartario.jinse.video;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.VideoView;

import com.gartario.jinse.R;
import com.gartario.jinse.base.BaseActivity;
import com.gartario.jinse.data.cache.CachedUser;
import com.gartario.jinse.data.model.User;
import com.gartario.jinse.main.AlbumsActivity;

/**
 * The tutorial clip (res/raw/tutorial, a placeholder) plays once. "继续" goes on: a new
 * user arrives with "user_data", which is cached before the home screen opens; opened as the
 * tutorial, the screen only closes.
 */
public class VideoShowActivity extends BaseActivity {

    @Override
    protected int getContentViewId() {
        return R.layout.activity_video_show;
    }

    @Override
    protected void initLayout() {
        VideoView videoView = findViewById(R.id.video_view);
        videoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.tutorial));
        videoView.start();
        findViewById(R.id.btn_go_on).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                User user = (User) getIntent().getSerializableExtra("user_data");
                if (user != null) {
                    CachedUser.cache(user);
                    startActivity(new Intent(VideoShowActivity.this, AlbumsActivity.class));
                }
                finish();
            }
        });
    }
}
