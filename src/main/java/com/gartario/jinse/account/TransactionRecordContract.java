/*
 * Pairs the transaction-record view and presenter. getTransactionRecordData loads the first page
 * and loadMoreTransactionRecordData fetches the page after a given record id, each answering
 * through its own view callback.
 */
package com.gartario.jinse.account;

import com.gartario.jinse.base.BasePresenter;
import com.gartario.jinse.base.BaseView;

import java.util.List;

public class TransactionRecordContract {
    interface View extends BaseView {
        void onTransactionRecordSuccess(List<TransactionRecordBean> transactionRecordBeans);

        void onLoadMoreTransactionRecordSuccess(boolean isSuccess, List<TransactionRecordBean> transactionRecordBeans);
    }

    interface Presenter extends BasePresenter {
        void getTransactionRecordData(String page);

        void loadMoreTransactionRecordData(String id);
    }
}
