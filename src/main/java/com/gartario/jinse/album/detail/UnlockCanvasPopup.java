/*
 * Popup that unlocks a single canvas for the current user. The constructor fixes the shown price
 * at 6. This class sets the unlock listener and title text only in showPopupWindow(CanvasPaintBo),
 * which then opens the popup. As in the album popup, any server reply hides loading and dismisses.
 */
package com.gartario.jinse.album.detail;

import android.app.Activity;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gartario.jinse.R;
import com.gartario.jinse.data.cache.CachedUser;
import com.gartario.jinse.data.model.CanvasPaintBo;
import com.gartario.jinse.data.model.Result;
import com.gartario.jinse.data.net.InitRetrofit;
import com.gartario.jinse.utils.DebouncedOnClickListener;
import com.gartario.jinse.utils.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;

public class UnlockCanvasPopup extends UnlockPopup {
    private CanvasPaintBo mCanvasPaintBo;

    public UnlockCanvasPopup(Activity context, CanvasPaintBo canvasPaintBo) {
        super(context);
        this.mCanvasPaintBo = canvasPaintBo;
        mCanvasPaintBo = canvasPaintBo;
        mPrice.setText(String.valueOf(6));
    }

    public void showPopupWindow(CanvasPaintBo canvasPaintBo) {
        // Each call replaces the previous listener, and the artwork id comes from this argument,
        // not from the canvas given to the constructor.
        mUnlockBtn.setOnClickListener(new DebouncedOnClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                unlockCanvas(canvasPaintBo.getArtwork_id());
            }
        });
        buyTypeTxt.setText(R.string.buy_this_canvas);
        showPopupWindow();
    }

    private void unlockCanvas(Integer artworkId) {
        showLoading();
        InitRetrofit.getApiInstance().unlockCanvas(artworkId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Result>() {
                    @Override
                    public void accept(Result result) throws Exception {
                        hideLoading();
                        dismiss();
                        if (result.isSuccess()) {
                            Type objectType = new TypeToken<CanvasPaintBo>() {
                            }.getType();
                            String canvasPaintBoJson = new Gson().toJson(result.getData());
                            // On success the field is replaced by the server's copy, parsed
                            // through the shared InitRetrofit.gson after a JSON round trip of the
                            // untyped data.
                            mCanvasPaintBo = InitRetrofit.gson.fromJson(canvasPaintBoJson, objectType);
                            // Stores the already cached user again, unchanged.
                            CachedUser.cache(CachedUser.get());
                        } else {
                            ToastUtil.showShortToastCenter(context, result.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A network error hides loading and toasts the message but leaves the
                        // popup open for another try.
                        hideLoading();
                        ToastUtil.showShortToastCenter(context, throwable.getMessage());
                    }
                });
    }

}
