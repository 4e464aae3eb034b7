/*
 * Loads transaction records for the history screen. start() requests page "0", and that result
 * goes to onTransactionRecordSuccess. Later requests pass the last record's id and report to
 * onLoadMoreTransactionRecordSuccess along with the server's success flag. Both calls use the same
 * recordsData request, run on the IO scheduler with results on the main thread, and both re-parse
 * the untyped data into a list of TransactionRecordBean.
 */
package com.gartario.jinse.account;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gartario.jinse.base.BasePresenterImpl;
import com.gartario.jinse.data.model.Result;
import com.gartario.jinse.data.net.InitRetrofit;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.List;

public class TransactionRecordPresenter<V extends TransactionRecordContract.View> extends BasePresenterImpl<V> implements TransactionRecordContract.Presenter {
    protected TransactionRecordPresenter(V view) {
        super(view);
    }

    @Override
    public void getTransactionRecordData(String page) {
        InitRetrofit.getApiInstance()
                .recordsData(page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Result>() {
                    @Override
                    public void accept(Result result) throws Exception {
                        // The first page goes to the view whatever isSuccess says; a payload that
                        // parses to null reaches the view as null.
                        Type type = new TypeToken<List<TransactionRecordBean>>() {
                        }.getType();
                        String json = new Gson().toJson(result.getData());
                        List<TransactionRecordBean> transactionRecordBeans = InitRetrofit.gson.fromJson(json, type);
                        mView.onTransactionRecordSuccess(transactionRecordBeans);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors reach only onError; this presenter makes no hideLoading call.
                        mView.onError(throwable.getMessage());
                    }
                });
    }

    @Override
    public void loadMoreTransactionRecordData(String id) {
        InitRetrofit.getApiInstance()
                .recordsData(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Result>() {
                    @Override
                    public void accept(Result result) throws Exception {
                        Type type = new TypeToken<List<TransactionRecordBean>>() {
                        }.getType();
                        String json = new Gson().toJson(result.getData());
                        List<TransactionRecordBean> transactionRecordBeans = InitRetrofit.gson.fromJson(json, type);
                        // The success flag is passed on so the view can append, end paging, or
                        // mark the load as failed.
                        mView.onLoadMoreTransactionRecordSuccess(result.isSuccess(), transactionRecordBeans);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed load-more request reports only to onError, so the adapter's
                        // loadMoreFail is not reached from here.
                        mView.onError(throwable.getMessage());
                    }
                });
    }

    @Override
    public void start() {
        super.start();

        // "0" goes in the same argument slot that loadMoreTransactionRecordData fills with a
        // record id.
        getTransactionRecordData("0");
    }
}
