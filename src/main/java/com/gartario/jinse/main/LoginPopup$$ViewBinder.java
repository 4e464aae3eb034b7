/*
 * Binds the login popup's views and click handlers. bind looks up each required view in the source
 * by id, casts five of them into the target's fields, and attaches debouncing click listeners that
 * forward to the target's handler methods. The tourist-login and protocol views get a listener but
 * no field. unbind clears only the five stored fields.
 */
package com.gartario.jinse.main;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gartario.jinse.R;

public class LoginPopup$$ViewBinder<T extends LoginPopup> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with this description in its message if the id is absent, so
        // every id bound here must exist in the source view tree.
        view = finder.findRequiredView(source, R.id.rl_qq_login, "field 'mQqLoginBtn' and method 'onMQqLoginBtnClicked'");
        target.mQqLoginBtn = finder.castView(view, R.id.rl_qq_login, "field 'mQqLoginBtn'");
        // DebouncingOnClickListener suppresses rapid repeat clicks, so one tap cannot start two
        // logins at once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMQqLoginBtnClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.rl_wechat_login, "field 'mWechatLoginBtn' and method 'onMWechatLoginBtnClicked'");
        target.mWechatLoginBtn = finder.castView(view, R.id.rl_wechat_login, "field 'mWechatLoginBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMWechatLoginBtnClicked();
            }
        });
        // The progress bar is only stored, with no listener; the popup toggles its visibility
        // while a login is running.
        view = finder.findRequiredView(source, R.id.progress_bar, "field 'mProgressBar'");
        target.mProgressBar = finder.castView(view, R.id.progress_bar, "field 'mProgressBar'");
        view = finder.findRequiredView(source, R.id.cb_agreement, "field 'mCbAgreement' and method 'onSelectClicked'");
        target.mCbAgreement = finder.castView(view, R.id.cb_agreement, "field 'mCbAgreement'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSelectClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.back_img, "field 'mBackImg' and method 'onClosePopClicked'");
        target.mBackImg = finder.castView(view, R.id.back_img, "field 'mBackImg'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClosePopClicked();
            }
        });
        // These two views are bound only for their clicks, which is why unbind has nothing to
        // clear for them.
        view = finder.findRequiredView(source, R.id.rl_tourists_login, "method 'onMTouristsLoginBtnClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMTouristsLoginBtnClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.tv_protocol, "method 'onProtocalClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onProtocalClicked();
            }
        });
    }

    /**
     * Only the field references are nulled; the click listeners stay attached to the views.
     */
    @Override
    public void unbind(T target) {
        target.mQqLoginBtn = null;
        target.mWechatLoginBtn = null;
        target.mProgressBar = null;
        target.mCbAgreement = null;
        target.mBackImg = null;
    }
}
