/*
 * Wires UserSettingActivity to its layout. bind looks up each view by id through the Finder,
 * stores it in the activity's package-visible fields and attaches click handlers; unbind clears
 * those same fields. The parent binder runs first in both, so base-class views are handled before
 * these.
 */
package com.gartario.jinse.setting;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gartario.jinse.R;
import com.gartario.jinse.base.BaseActivity$$ViewBinder;

public class UserSettingActivity$$ViewBinder<T extends UserSettingActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView throws when the id is absent from the layout, and the quoted text names the
    // field or method in that message.
    view = finder.findRequiredView(source, R.id.user_portrait_img, "field 'mUserPortraitImg'");
    target.mUserPortraitImg = finder.castView(view, R.id.user_portrait_img, "field 'mUserPortraitImg'");
    view = finder.findRequiredView(source, R.id.alter_portrait_lyt, "field 'mAlterPortraitLyt' and method 'onMAlterPortraitLytClicked'");
    target.mAlterPortraitLyt = finder.castView(view, R.id.alter_portrait_lyt, "field 'mAlterPortraitLyt'");
    // DebouncingOnClickListener drops clicks that arrive right after one it has just handled, so a
    // double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onMAlterPortraitLytClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.nick_name_edt, "field 'mNickNameEdt'");
    target.mNickNameEdt = finder.castView(view, R.id.nick_name_edt, "field 'mNickNameEdt'");
    view = finder.findRequiredView(source, R.id.alter_name_lyt, "field 'mAlterNameLyt' and method 'onMAlterNameLytClicked'");
    target.mAlterNameLyt = finder.castView(view, R.id.alter_name_lyt, "field 'mAlterNameLyt'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onMAlterNameLytClicked();
      }
    });
    // The OK button only gets a listener and has no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.ok_btn, "method 'onMOkBtnClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onMOkBtnClicked();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mUserPortraitImg = null;
    target.mAlterPortraitLyt = null;
    target.mNickNameEdt = null;
    target.mAlterNameLyt = null;
  }
}
