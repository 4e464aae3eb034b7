/*
 * Runs the main screen's network calls for paid albums, the user profile, transaction records and
 * version info. Each method sends its request on the IO scheduler and handles the reply on the
 * main thread. A failed Result shows the server message as a toast. For a successful Result, the
 * data is written back to JSON and parsed into the typed model before it goes to the matching view
 * callback. Only loadPaidAlbums drives the loading indicator. The album methods send transport
 * errors to the base presenter's shared handler, while the others send them to the view's onError.
 */
package com.gartario.jinse.main;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gartario.jinse.account.TransactionRecordBean;
import com.gartario.jinse.base.BasePresenterImpl;
import com.gartario.jinse.data.model.AlbumBrief;
import com.gartario.jinse.data.model.Result;
import com.gartario.jinse.data.model.User;
import com.gartario.jinse.data.net.InitRetrofit;
import com.gartario.jinse.utils.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.List;

public class AlbumsPresenter<V extends AlbumsContract.View> extends BasePresenterImpl<V> implements AlbumsContract.Presenter {

    public AlbumsPresenter(V view) {
        super(view);
    }

    @Override
    public void loadPaidAlbums(final Context context) {
        mView.showLoading();
        InitRetrofit.getApiInstance().getAlbumsList("after", 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Result>() {
                    @Override
                    public void accept(Result result) {
                        if (!result.isSuccess()) {
                            ToastUtil.showShortToastCenter(context, result.getMsg());
                            mView.hideLoading();
                            return;
                        }
                        // getData() is not typed as the list, so it is turned back into JSON and
                        // read again with a TypeToken. The TypeToken's anonymous subclass keeps
                        // the List<AlbumBrief> element type that erasure would otherwise drop.
                        Type type = new TypeToken<List<AlbumBrief>>() {
                        }.getType();
                        String json = new Gson().toJson(result.getData());
                        // Logs the full album JSON at error level on every successful first-page
                        // load.
                        Log.e("ctqtPaidAlbum",json);
                        List<AlbumBrief> albumBrief = InitRetrofit.gson.fromJson(json, type);
                        mView.hideLoading();
                        mView.showPaidAlbums(albumBrief);
                    }
                }, getNetWorkErrorHandler());


    }

    @Override
    public void loadMorePaidAlbums(String direction, int cursor, final Context context) {
        InitRetrofit.getApiInstance().getAlbumsList(direction, cursor)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Result>() {
                    @Override
                    public void accept(Result result) {
                        if (!result.isSuccess()) {
                            ToastUtil.showShortToastCenter(context, result.getMsg());
                            return;
                        }
                        Type type = new TypeToken<List<AlbumBrief>>() {
                        }.getType();
                        // If data is null, Gson writes "null" and parses it back to null, so the
                        // view can receive a null list rather than an empty one.
                        String json = new Gson().toJson(result.getData());
                        List<AlbumBrief> albums = InitRetrofit.gson.fromJson(json, type);
                        // isSuccess() is true here because failures returned above, so this path
                        // always passes true.
                        mView.showLoadMorePaidAlbums(result.isSuccess(), albums);
                    }
                }, getNetWorkErrorHandler());
    }

    @Override
    public void getUserProfile(Context context) {
        InitRetrofit.getApiInstance().userProfile()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Result>() {
                    @Override
                    public void accept(Result result) throws Exception {
                        if (!result.isSuccess()) {
                            ToastUtil.showShortToastCenter(context, result.getMsg());
                            return;
                        }
                        Type type = new TypeToken<User>() {
                        }.getType();
                        String json = new Gson().toJson(result.getData());
                        User data = InitRetrofit.gson.fromJson(json, type);
                        mView.onLoginAppSuccess(data);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.onError(throwable.getMessage());
                    }
                });
    }

    @Override
    public void getTransactionRecordData(String lastId, final Context context) {
        InitRetrofit.getApiInstance().recordsData(lastId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Result>() {
                    @Override
                    public void accept(Result result) throws Exception {
                        if (!result.isSuccess()) {
                            ToastUtil.showShortToastCenter(context, result.getMsg());
                            return;
                        }
                        Type type = new TypeToken<List<TransactionRecordBean>>() {
                        }.getType();
                        String json = new Gson().toJson(result.getData());
                        List<TransactionRecordBean> transactionRecord = InitRetrofit.gson.fromJson(json, type);
                        mView.onTransactionRecordSuccess(transactionRecord);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.onError(throwable.getMessage());
                    }
                });
    }

    @Override
    public void getDiscoverNewVersion(final Context context) {
        InitRetrofit.getApiInstance().version()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Result>() {
                    @Override
                    public void accept(Result result) throws Exception {
                        if (!result.isSuccess()) {
                            ToastUtil.showShortToastCenter(context, result.getMsg());
                            return;
                        }
                        String json = new Gson().toJson(result.getData());
                        // A plain class literal is enough here because VersionBean is not generic,
                        // unlike the list types above that need a TypeToken.
                        VersionBean newVersion = InitRetrofit.gson.fromJson(json, VersionBean.class);
                        mView.onDiscoverNewVersion(newVersion);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.onError(throwable.getMessage());
                    }
                });
    }

    /**
     * Left empty; each load runs only when the view calls the matching method.
     */
    @Override
    public void start() {

    }
}
