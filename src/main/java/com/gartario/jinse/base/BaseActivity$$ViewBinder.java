package com.gartario.jinse.base;

import butterknife.ButterKnife;

/**
 * BaseActivity binds no views of its own; subclasses' binders call through here first.
 */
public class BaseActivity$$ViewBinder<T extends BaseActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
  }

  @Override public void unbind(T target) {
  }
}
