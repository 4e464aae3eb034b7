/*
 * Shows the cached user's nickname and circle-cropped avatar: onCreate inflates the layout, finds
 * both views, then fills them once from CachedUser.
 */
package com.gartario.jinse.setting;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.gartario.jinse.R;
import com.gartario.jinse.data.cache.CachedUser;
import com.gartario.jinse.utils.GlideCircleTransform;

public class EditProfileActivity extends AppCompatActivity {

    private ImageView mUserIcon;
    private EditText mUserName;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);

        mUserIcon = findViewById(R.id.user_icon);
        mUserName = findViewById(R.id.nick_name_edt);
        refreshUser();
    }

    /**
     * Each view is set only when its cached value is non-null; otherwise it keeps what the layout
     * gives it.
     */
    private void refreshUser() {
        if (CachedUser.getUserName() != null) {
            mUserName.setText(CachedUser.getUserName());
        }
        if (CachedUser.getAvatar() != null) {
            Glide.with(this).load(CachedUser.getAvatar())
                    .apply(new RequestOptions().transform(new GlideCircleTransform())).into(mUserIcon);
        }
    }
}
