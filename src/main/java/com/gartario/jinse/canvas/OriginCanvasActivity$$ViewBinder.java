/*
 * Wires OriginCanvasActivity's image and two text views to its fields after the base binder has
 * run, and clears those same fields on unbind.
 */
package com.gartario.jinse.canvas;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gartario.jinse.R;
import com.gartario.jinse.base.BaseActivity$$ViewBinder;

@SuppressWarnings("ALL")
public class OriginCanvasActivity$$ViewBinder<T extends OriginCanvasActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails with the quoted field description if the layout lacks the id, so the
    // activity never receives a null view from this step.
    view = finder.findRequiredView(source, R.id.origin_img, "field 'mOriginImg'");
    target.mOriginImg = finder.castView(view, R.id.origin_img, "field 'mOriginImg'");
    view = finder.findRequiredView(source, R.id.title_txt, "field 'mTitleTxt'");
    target.mTitleTxt = finder.castView(view, R.id.title_txt, "field 'mTitleTxt'");
    view = finder.findRequiredView(source, R.id.desc_txt, "field 'mDescTxt'");
    target.mDescTxt = finder.castView(view, R.id.desc_txt, "field 'mDescTxt'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Nulling the fields after the base unbind drops the activity's references to its views.
    target.mOriginImg = null;
    target.mTitleTxt = null;
    target.mDescTxt = null;
  }
}
