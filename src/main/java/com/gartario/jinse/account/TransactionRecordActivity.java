/*
 * Shows the user's transaction history as a paged list. The presenter loads the first page, and
 * onTransactionRecordSuccess builds the adapter, layout manager and load-more listener. Each later
 * page arrives in onLoadMoreTransactionRecordSuccess and is appended. The last record of the most
 * recently loaded page supplies the id used to request the next one.
 */
package com.gartario.jinse.account;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.Bind;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gartario.jinse.R;
import com.gartario.jinse.base.BaseMvpActivity;

import java.util.List;

public class TransactionRecordActivity extends BaseMvpActivity<TransactionRecordContract.Presenter> implements TransactionRecordContract.View {
    @Bind(R.id.rv_transaction_record)
    RecyclerView rvTransactionRecord;

    private TransactionRecordAdapter transactionRecordAdapter;
    private List<TransactionRecordBean> recordBeans;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_transaction_record;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The loading indicator shown on every start is hidden in this class only by
        // onTransactionRecordSuccess.
        showLoading();
    }

    @Override
    protected void setPresenter() {
        mPresenter = new TransactionRecordPresenter<>(this);
    }

    @Override
    protected void initLayout() {
    }

    @Override
    public void onLoadMoreTransactionRecordSuccess(boolean isSuccess, List<TransactionRecordBean> transactionRecordBeans) {
        if (isSuccess) {
            if (transactionRecordBeans != null && transactionRecordBeans.size() > 0) {
                // recordBeans now holds only the newest page, which is what the cursor in
                // setOnLoadMoreListener reads.
                recordBeans = transactionRecordBeans;
                transactionRecordAdapter.addData(transactionRecordBeans);
                transactionRecordAdapter.loadMoreComplete();
                transactionRecordAdapter.notifyDataSetChanged();
            } else {
                // A null or empty page ends paging, so the adapter stops asking for more.
                transactionRecordAdapter.loadMoreEnd();
            }
        } else {
            transactionRecordAdapter.loadMoreFail();
        }
    }

    @Override
    public void onTransactionRecordSuccess(List<TransactionRecordBean> transactionRecordBeans) {
        recordBeans = transactionRecordBeans;
        hideLoading();
        // The adapter is created only here, so the load-more callbacks need the first page to have
        // arrived before they run.
        transactionRecordAdapter = new TransactionRecordAdapter(this, transactionRecordBeans);
        rvTransactionRecord.setLayoutManager(new LinearLayoutManager(this));
        rvTransactionRecord.setAdapter(transactionRecordAdapter);
        setOnLoadMoreListener();
    }

    private void setOnLoadMoreListener() {
        transactionRecordAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // the id of the last loaded record is the cursor for the next page
                mPresenter.loadMoreTransactionRecordData(recordBeans.get(recordBeans.size() - 1).getId());
            }
        }, rvTransactionRecord);
    }
}
