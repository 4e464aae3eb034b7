/*
 * Sends the feedback text and contact string to the server on an IO thread and reports back to the
 * view on the main thread. showLoading runs before the request, and hideLoading runs on both
 * branches of a received Result. Transport errors go to the shared handler from the base
 * presenter.
 */
package com.gartario.jinse.feedback;

import android.content.Context;

import com.gartario.jinse.base.BasePresenterImpl;
import com.gartario.jinse.data.model.Result;
import com.gartario.jinse.data.net.InitRetrofit;
import com.gartario.jinse.utils.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class FeedBackPresenter<V extends FeedbackContract.View> extends BasePresenterImpl<V> implements FeedbackContract.Presenter {

    public FeedBackPresenter(V view) {
        super(view);
    }

    @Override
    public void addFeedBack(String content, String contact, final Context context) {
        mView.showLoading();
        InitRetrofit.getApiInstance().feedBack(content, contact)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Result>() {
                    @Override
                    public void accept(Result result) {
                        // A response that arrives but reports failure shows the server's message
                        // and ends loading without calling success, so the screen stays open for
                        // another try.
                        if (!result.isSuccess()) {
                            ToastUtil.showShortToastCenter(context, result.getMsg());
                            mView.hideLoading();
                            return;
                        }
                        mView.success();
                        mView.hideLoading();
                    }
                }, getNetWorkErrorHandler());
    }
}
