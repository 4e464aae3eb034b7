/*
 * Binds PaintActivity's open-origin and finish buttons after the base binder has run, and fails
 * through findRequiredView if the layout lacks either id.
 */
package com.gartario.jinse.canvas.paint;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.gartario.jinse.R;
import com.gartario.jinse.base.BaseActivity$$ViewBinder;

@SuppressWarnings("ALL")
public class PaintActivity$$ViewBinder<T extends PaintActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.open_origin_btn, "field 'mOpenOriginBtn'");
    target.mOpenOriginBtn = finder.castView(view, R.id.open_origin_btn, "field 'mOpenOriginBtn'");
    view = finder.findRequiredView(source, R.id.finish_btn, "field 'finishBtn'");
    target.finishBtn = finder.castView(view, R.id.finish_btn, "field 'finishBtn'");
  }

  /**
   * The base unbind runs first, then the two button fields are cleared.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.mOpenOriginBtn = null;
    target.finishBtn = null;
  }
}
