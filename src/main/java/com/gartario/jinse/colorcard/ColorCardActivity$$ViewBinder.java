/*
 * Wires ColorCardActivity's views and click handlers through ButterKnife. bind first lets the base
 * binder do its own fields, then looks up each required view by id, casts it into the activity's
 * field and attaches debounced click listeners. unbind clears the three view fields after the base
 * binder clears its own.
 */
package com.gartario.jinse.colorcard;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.flyco.tablayout.SlidingTabLayout;
import com.gartario.jinse.R;
import com.gartario.jinse.base.BaseActivity$$ViewBinder;

public class ColorCardActivity$$ViewBinder<T extends ColorCardActivity> extends BaseActivity$$ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView throws if the id is missing from the inflated layout, and the description
    // string names the field in that error.
    view = finder.findRequiredView(source, R.id.tl_6, "field 'mTablayout'");
    target.mTablayout = finder.castView(view, R.id.tl_6, "field 'mTablayout'");
    view = finder.findRequiredView(source, R.id.vp, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.vp, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.tv_coin, "field 'mTvCoin'");
    target.mTvCoin = finder.castView(view, R.id.tv_coin, "field 'mTvCoin'");
    view = finder.findRequiredView(source, R.id.rl_buy, "method 'onAccountClick'");
    // The debouncing listener ignores taps that arrive in quick succession, so a double tap runs
    // onAccountClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onAccountClick();
      }
    });
    view = finder.findRequiredView(source, R.id.img_back, "method 'onBackClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onBackClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    target.mTablayout = null;
    target.mViewPager = null;
    target.mTvCoin = null;
  }
}
