/*
 * Each of the three calls sends one API request on the io scheduler and handles its Result on the
 * main thread, so every view callback runs on the UI thread. A refused Result goes to onError or a
 * toast, and a successful one is turned from untyped data into model objects. Network errors go to
 * the handler from getNetWorkErrorHandler, and the view is reached through mView, which the base
 * class holds.
 */
package com.gartario.jinse.user;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gartario.jinse.base.BasePresenterImpl;
import com.gartario.jinse.data.model.Result;
import com.gartario.jinse.data.model.UserWork;
import com.gartario.jinse.data.net.InitRetrofit;
import com.gartario.jinse.share.NewWorkBean;
import com.gartario.jinse.utils.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Lists, copies and deletes the user's works through the API and hands the results to the view on
 * the main thread. The view shows loading before the list and copy calls, so a refused result
 * hides it again.
 */
public class UserCenterPresenter<V extends UserCenterContract.View> extends BasePresenterImpl<V> implements UserCenterContract.Presenter {

    public UserCenterPresenter(V view) {
        super(view);
    }

    @Override
    public void loadUserWorks() {
        InitRetrofit.getApiInstance().userWorks()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Result>() {
                    @Override
                    public void accept(Result result) {
                        if (!result.isSuccess()) {
                            mView.hideLoading();
                            mView.onError(result.getMsg());
                            return;
                        }
                        // The TypeToken keeps the List<UserWork> element type, which List.class
                        // would lose to erasure.
                        Type type = new TypeToken<List<UserWork>>() {
                        }.getType();
                        // getData() arrives untyped, so it is written back to JSON and read again
                        // with the target type.
                        String json = new Gson().toJson(result.getData());
                        List<UserWork> userWorks = InitRetrofit.gson.fromJson(json, type);
                        mView.showUserWorks(userWorks);
                    }
                }, getNetWorkErrorHandler());
    }

    @Override
    public void copyUserWork(final UserWork userWork, final Context context) {
        // The id goes to the API as a string, so 42 becomes "42".
        InitRetrofit.getApiInstance().copyUserWork(userWork.getId() + "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Result>() {
                    @Override
                    public void accept(Result result) {
                        if (!result.isSuccess()) {
                            mView.hideLoading();
                            // A refused copy shows a centered toast through the given context
                            // instead of onError, and ToastUtil shows nothing when the message is
                            // empty.
                            ToastUtil.showShortToastCenter(context, result.getMsg());
                            return;
                        }
                        // The copy answers {work_id} like adding a work does.
                        String json = new Gson().toJson(result.getData());
                        // The work_id field of the parsed data becomes the copy's id.
                        NewWorkBean bean = InitRetrofit.gson.fromJson(json, NewWorkBean.class);
                        mView.updateUserWorkList(userWork, bean.getWork_id());
                    }
                }, getNetWorkErrorHandler());
    }

    @Override
    public void deleteUserWork(Integer workId, final int listIndex) {
        // workId + "" turns 7 into "7" and a null Integer into "null".
        InitRetrofit.getApiInstance().deleteUserWork(workId + "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Result>() {
                    @Override
                    public void accept(Result result) {
                        // Unlike the other two calls, a refused delete does not hide loading and
                        // only reports through onError.
                        if (!result.isSuccess()) {
                            mView.onError(result.getMsg());
                            return;
                        }
                        // listIndex is captured when the call starts and handed back unchanged, so
                        // it names the position the item had at that moment.
                        mView.deleteUserWorkStatus(listIndex);
                    }
                }, getNetWorkErrorHandler());
    }
}
