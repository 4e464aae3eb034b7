/*
 * Attaches ShareAppActivity's views and click handlers to a layout. bind looks up two fields and
 * six buttons by resource id and gives each button a debouncing listener that calls one handler
 * method on the activity. unbind clears the two fields again.
 */
package com.gartario.jinse.album.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gartario.jinse.R;
import com.gartario.jinse.base.BaseActivity$$ViewBinder;

public class ShareAppActivity$$ViewBinder<T extends ShareAppActivity> extends BaseActivity$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // The base binder runs first, so fields declared by BaseActivity are bound before this
        // class's own fields.
        super.bind(finder, target, source);

        View view;
        // findRequiredView throws if the id is absent from the layout and uses the quoted
        // description in its message; castView then casts the view to the field's declared type.
        view = finder.findRequiredView(source, R.id.rl_bg, "field 'rlBg'");
        target.rlBg = finder.castView(view, R.id.rl_bg, "field 'rlBg'");
        view = finder.findRequiredView(source, R.id.app_share_img, "field 'appShareImg'");
        target.appShareImg = finder.castView(view, R.id.app_share_img, "field 'appShareImg'");

        view = finder.findRequiredView(source, R.id.back_btn, "method 'onBackClick'");
        // DebouncingOnClickListener drops further clicks until it re-enables itself on the next
        // main-thread pass, so a double tap calls the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(
                    View v
            ) {
                target.onBackClick();
            }
        });

        // The five share buttons below follow the same pattern, each calling one activity handler,
        // and the same view variable is reused for every lookup.
        view = finder.findRequiredView(source, R.id.share_wechat_btn, "method 'onMShareWechatBtnClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(
                    View v
            ) {
                target.onMShareWechatBtnClicked();
            }
        });

        view = finder.findRequiredView(source, R.id.share_friend_circle_btn, "method 'onMShareFriendCircleBtnClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(
                    View v
            ) {
                target.onMShareFriendCircleBtnClicked();
            }
        });

        view = finder.findRequiredView(source, R.id.share_qq_btn, "method 'onMShareQqBtnClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(
                    View v
            ) {
                target.onMShareQqBtnClicked();
            }
        });

        view = finder.findRequiredView(source, R.id.share_qzone_btn, "method 'onMShareQzoneBtnClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(
                    View v
            ) {
                target.onMShareQzoneBtnClicked();
            }
        });

        view = finder.findRequiredView(source, R.id.share_weibo_btn, "method 'onMShareWeiBoBtnClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(
                    View v
            ) {
                target.onMShareWeiBoBtnClicked();
            }
        });
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        // Only the two fields are nulled; click listeners set in bind stay attached to their
        // views.
        target.rlBg = null;
        target.appShareImg = null;
    }
}
