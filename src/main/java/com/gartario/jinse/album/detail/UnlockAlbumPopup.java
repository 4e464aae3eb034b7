/*
 * Popup that unlocks one album for the current user. Its button is wired in the constructor to the
 * album passed in, shows a loading state and calls the unlock API. Any server reply hides the
 * loading and closes the popup, with a toast only on failure.
 */
package com.gartario.jinse.album.detail;

import android.app.Activity;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gartario.jinse.R;
import com.gartario.jinse.data.cache.CachedUser;
import com.gartario.jinse.data.model.AlbumBo;
import com.gartario.jinse.data.model.Result;
import com.gartario.jinse.data.net.InitRetrofit;
import com.gartario.jinse.utils.DebouncedOnClickListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;

public class UnlockAlbumPopup extends UnlockPopup {
    private final AlbumBo mAlbumBo;

    public UnlockAlbumPopup(Activity context, AlbumBo albumBo) {
        super(context);
        this.mAlbumBo = albumBo;
        // The id is read from mAlbumBo at click time, so the popup always unlocks the album it was
        // built with.
        mUnlockBtn.setOnClickListener(new DebouncedOnClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                unlockAlbum(mAlbumBo.getAlbum_id());
            }
        });
        buyTypeTxt.setText(R.string.buy_this_album);
    }

    private void unlockAlbum(Integer albumId) {
        showLoading();
        InitRetrofit.getApiInstance().unlockAlbum(albumId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Result>() {
                    @Override
                    public void accept(Result result) throws Exception {
                        // Loading is hidden and the popup dismissed before success is checked, so
                        // both outcomes close it.
                        hideLoading();
                        dismiss();
                        if (result.isSuccess()) {
                            Type objectType = new TypeToken<AlbumBo>() {
                            }.getType();
                            String albumJson = new Gson().toJson(result.getData());
                            AlbumBo mAlbumBo = InitRetrofit.gson.fromJson(albumJson, objectType);
                            // The currently cached user is stored again as is; no fields are
                            // changed here.
                            CachedUser.cache(CachedUser.get());
                        } else {
                            ToastUtils.showShort(result.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On a network error only the loading is hidden; the popup stays open, so
                        // the button can be pressed again.
                        hideLoading();
                        ToastUtils.showShort(throwable.getMessage());
                    }
                });
    }
}
