/*
 * Generated ButterKnife binder that wires FeedbackActivity's annotated fields to views in its
 * layout and routes the submit button's click to onSubmitBtnClicked. bind runs the base binder
 * first and then looks up each view by id. unbind runs the base unbind and then clears the same
 * four fields.
 */
package com.gartario.jinse.feedback;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gartario.jinse.R;
import com.gartario.jinse.base.BaseActivity$$ViewBinder;

public class FeedbackActivity$$ViewBinder<T extends FeedbackActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    // findRequiredView throws an exception naming the field when the id is absent from the bound
    // layout, so each of these ids must exist there.
    view = finder.findRequiredView(source, R.id.contact_info_edt, "field 'mContactInfoEdt'");
    target.mContactInfoEdt = finder.castView(view, R.id.contact_info_edt, "field 'mContactInfoEdt'");
    view = finder.findRequiredView(source, R.id.feedback_content_edt, "field 'mFeedbackContentEdt'");
    target.mFeedbackContentEdt = finder.castView(view, R.id.feedback_content_edt, "field 'mFeedbackContentEdt'");
    view = finder.findRequiredView(source, R.id.submit_btn, "field 'mSubmitBtn' and method 'onSubmitBtnClicked'");
    target.mSubmitBtn = view;
    // The debouncing listener drops extra clicks that arrive before the previous click has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onSubmitBtnClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.content_lyt, "field 'contentLyt'");
    target.contentLyt = finder.castView(view, R.id.content_lyt, "field 'contentLyt'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);
    target.mContactInfoEdt = null;
    target.mFeedbackContentEdt = null;
    target.mSubmitBtn = null;
    target.contentLyt = null;
  }
}
