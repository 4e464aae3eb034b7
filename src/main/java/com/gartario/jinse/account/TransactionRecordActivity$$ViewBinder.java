/*
 * Binds the transaction-record RecyclerView field on TransactionRecordActivity and clears it
 * again, calling the base activity's binder first so inherited views are handled before this one.
 */
package com.gartario.jinse.account;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.gartario.jinse.R;
import com.gartario.jinse.base.BaseActivity$$ViewBinder;

public class TransactionRecordActivity$$ViewBinder<T extends TransactionRecordActivity> extends BaseActivity$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        view = (View) finder.findRequiredView(source, R.id.rv_transaction_record, "field 'rvTransactionRecord'");
        target.rvTransactionRecord = finder.castView(view, R.id.rv_transaction_record, "field 'rvTransactionRecord'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        // Dropping the reference on unbind keeps the activity from holding a view it no longer
        // uses.
        target.rvTransactionRecord = null;
    }
}
