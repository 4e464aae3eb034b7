package com.gartario.jinse.base;

import android.view.View;

import butterknife.ButterKnife;

import com.gartario.jinse.R;

/**
 * Binds the loading spinner every MyBasePopup layout holds; subclasses' binders call this first.
 */
public class MyBasePopup$$ViewBinder<T extends MyBasePopup> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.popup_loading, "field 'mPopupLoading'");
    target.mPopupLoading = finder.castView(view, R.id.popup_loading, "field 'mPopupLoading'");
  }

  @Override public void unbind(T target) {
    target.mPopupLoading = null;
  }
}
