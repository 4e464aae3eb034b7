/*
 * Fires one api/time request off the main thread and logs the answer's data back on it. Nothing is
 * stored or returned, so callers get no value from it.
 */
package com.gartario.jinse.data.net;

import android.content.Context;
import android.util.Log;

import com.gartario.jinse.data.model.Result;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Asks the server for its time.
 */
public class GetTimeMd5Data {

    public static void getTime(Context context) {
        InitRetrofit.getApiInstance().serverTime()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Result>() {
                    @Override
                    public void accept(Result result) {
                        // The data is logged whatever the code, so a non-zero answer logs its data
                        // too, not its msg.
                        Log.d("GetTimeMd5Data", "server time: " + result.getData());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Handling the error here keeps a failed request from reaching RxJava's
                        // global error handler.
                        Log.e("GetTimeMd5Data", "server time failed: " + throwable.getMessage());
                    }
                });
    }
}
