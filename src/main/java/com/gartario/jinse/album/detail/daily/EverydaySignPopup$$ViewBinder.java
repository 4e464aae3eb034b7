/*
 * Binds the two view fields of EverydaySignPopup by id, casting each view to its field's type. On
 * unbind it nulls both fields. It implements ViewBinder directly, with no parent binder, because
 * the popup extends BasePopupWindow.
 */
package com.gartario.jinse.album.detail.daily;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.gartario.jinse.R;
import com.gartario.jinse.view.ClickableTextView;

public class EverydaySignPopup$$ViewBinder<T extends EverydaySignPopup> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.everyday_cover_top_img, "field 'mEverydayCoverTopImg'");
        target.mEverydayCoverTopImg = finder.castView(view, R.id.everyday_cover_top_img, "field 'mEverydayCoverTopImg'");
        view = finder.findRequiredView(source, R.id.start_create_btn, "field 'mStartCreateBtn'");
        target.mStartCreateBtn = finder.castView(view, R.id.start_create_btn, "field 'mStartCreateBtn'");
    }

    @Override
    public void unbind(T target) {
        // Nulling both fields drops the popup's hold on the layout's views after unbind.
        target.mEverydayCoverTopImg = null;
        target.mStartCreateBtn = null;
    }
}
