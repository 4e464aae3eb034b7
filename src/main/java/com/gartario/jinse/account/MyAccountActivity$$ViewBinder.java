/*
 * Binds MyAccountActivity's balance text and recharge list. bind first lets the base binder run
 * and fails with the quoted description if either id is missing from the layout. unbind lets the
 * base clear its part, then nulls both fields so the activity no longer holds those views.
 */
package com.gartario.jinse.account;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gartario.jinse.R;
import com.gartario.jinse.base.BaseActivity$$ViewBinder;

public class MyAccountActivity$$ViewBinder<T extends MyAccountActivity> extends BaseActivity$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.tv_remaining_gold, "field 'mTvRemainingGold'");
        target.mTvRemainingGold = finder.castView(view, R.id.tv_remaining_gold, "field 'mTvRemainingGold'");
        view = finder.findRequiredView(source, R.id.rv_amount_option, "field 'mRvAmountOption'");
        target.mRvAmountOption = finder.castView(view, R.id.rv_amount_option, "field 'mRvAmountOption'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        target.mTvRemainingGold = null;
        target.mRvAmountOption = null;
    }
}
