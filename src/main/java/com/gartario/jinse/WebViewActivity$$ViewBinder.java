/*
 * Binds WebViewActivity's views with ButterKnife's Finder and clears them again in unbind. bind
 * first lets the base binder run. It then looks up the web view, the title text and the share
 * icon, casts each to its field type and stores it on the target. It also attaches debounced click
 * handlers that call onImgShare and onBackClick.
 */
package com.gartario.jinse;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gartario.jinse.base.BaseActivity$$ViewBinder;

public class WebViewActivity$$ViewBinder<T extends WebViewActivity> extends BaseActivity$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        // findRequiredView fails with the quoted description if the layout lacks this id, so a
        // renamed view shows up as soon as the screen opens.
        view = finder.findRequiredView(source, R.id.detail_desc_web, "field 'mDetailDescWeb'");
        target.mDetailDescWeb = finder.castView(view, R.id.detail_desc_web, "field 'mDetailDescWeb'");
        view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
        target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
        view = finder.findRequiredView(source, R.id.img_share, "field 'mImgShare' and method 'onImgShare'");
        target.mImgShare = finder.castView(view, R.id.img_share, "field 'mImgShare'");
        // DebouncingOnClickListener drops a second tap that comes right after the first, so a
        // double tap opens only one share popup.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onImgShare();
            }
        });
        // back_btn is looked up only to attach its click handler, so it has no field and unbind
        // has nothing to clear for it.
        view = finder.findRequiredView(source, R.id.back_btn, "method 'onBackClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onBackClick();
            }
        });
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        // Clearing the fields stops the activity from holding its views after unbind.
        target.mDetailDescWeb = null;
        target.mTvTitle = null;
        target.mImgShare = null;
    }
}
