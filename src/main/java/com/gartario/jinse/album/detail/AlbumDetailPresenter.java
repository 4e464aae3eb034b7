/*
 * Presenter for the album detail screen. It runs each API call on the RxJava io scheduler and
 * handles the reply on the Android main thread. Successful replies turn the untyped Result data
 * into typed models through a JSON round trip, then hand them to the view; failures become toasts
 * or view error calls. A balance payment is chained to a profile reload, so the view hears of
 * success only after the refreshed user is cached.
 */
package com.gartario.jinse.album.detail;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gartario.jinse.base.BasePresenterImpl;
import com.gartario.jinse.data.cache.CachedUser;
import com.gartario.jinse.data.model.AlbumBo;
import com.gartario.jinse.data.model.ArtworkDataBean;
import com.gartario.jinse.data.model.ArtworkInfoBean;
import com.gartario.jinse.data.model.Result;
import com.gartario.jinse.data.model.User;
import com.gartario.jinse.data.net.InitRetrofit;
import com.gartario.jinse.utils.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class AlbumDetailPresenter<V extends AlbumDetailContract.View> extends BasePresenterImpl<V> implements AlbumDetailContract.Presenter {

    public AlbumDetailPresenter(V view) {
        super(view);
    }

    @Override
    public void start() {

    }

    /**
     * Fetches one album and shows its canvases; noUseCache is only passed through unchanged to
     * showCanvasList.
     */
    public void loadDetail(long albumId, Context context, boolean noUseCache) {
        InitRetrofit.getApiInstance().getAlbumInfoList(albumId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Result>() {
                    @Override
                    public void accept(Result result) throws Exception {
                        if (result.isSuccess()) {
                            Type objectType = new TypeToken<AlbumBo>() {}.getType();
                            // result.getData() arrives untyped, so it is written back to JSON and
                            // reparsed as AlbumBo with the shared InitRetrofit.gson, which applies
                            // whatever settings that instance carries.
                            String albumJson = new Gson().toJson(result.getData());
                            Log.e("ctqtAlbumDetail", albumJson);
                            AlbumBo albumBo = InitRetrofit.gson.fromJson(albumJson, objectType);
                            mView.showCanvasList(albumBo, noUseCache);
                        } else {
                            ToastUtil.showShortToastCenter(context, result.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Network or parsing errors only toast the throwable's message; no view
                        // method is called on this path.
                        ToastUtil.showShortToastCenter(context, throwable.getMessage());
                    }
                });
    }

    @Override
    public void artworkInfo(int artworkId, Context context) {
        InitRetrofit.getApiInstance().getArtworkInfoList(artworkId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Result>() {
                    @Override
                    public void accept(Result result) throws Exception {
                        if (result.isSuccess()) {
                            // Each Gson round trip keeps only the fields the target class
                            // declares, since Gson ignores unknown JSON names. The raw data is
                            // narrowed to ArtworkInfoBean, then mapped by matching field names
                            // onto ArtworkDataBean, whose JSON string goes to showUnityData.
                            String artworkJson = new Gson().toJson(result.getData());
                            ArtworkInfoBean artworkInfoBean = new Gson().fromJson(artworkJson, ArtworkInfoBean.class);
                            String artworkInfoJson = new Gson().toJson(artworkInfoBean);
                            ArtworkDataBean artworkDataBean = new Gson().fromJson(artworkInfoJson, ArtworkDataBean.class);
                            String toUnity = new Gson().toJson(artworkDataBean);
                            mView.showUnityData(toUnity);
                        } else {
                            ToastUtil.showShortToastCenter(context, result.getMsg());
                            // Hides the view's loading state on a server failure; network errors
                            // go to the shared handler from getNetWorkErrorHandler instead.
                            mView.hideLoading();
                        }
                    }
                }, getNetWorkErrorHandler());
    }

    @Override
    public void paymentBalancepay(String productType, String productId, final Context context) {
        // Both values go into a map under the keys product_type and product_id, which is passed
        // as-is to the paymentBalancepay call.
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("product_type", productType);
        parameters.put("product_id", productId);
        InitRetrofit.getApiInstance().paymentBalancepay(parameters)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Result>() {
                    @Override
                    public void accept(Result result) {
                        // A failed payment reports the Result itself and stops; only a successful
                        // one goes on to reload the profile.
                        if (!result.isSuccess()) {
                            mView.purchaseFailed(result);
                            return;
                        }
                        getUserProfile(context);
                    }
                }, getNetWorkErrorHandler());
    }

    /**
     * Reloads the current user after a payment, parses it into User, stores it with
     * CachedUser.cache, and only then calls purchaseSuccess. If the server fails here, the message
     * is toasted and purchaseSuccess is not called, even though the payment itself succeeded.
     */
    public void getUserProfile(Context context) {
        InitRetrofit.getApiInstance().userProfile()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Result>() {
                    @Override
                    public void accept(Result result) {
                        if (!result.isSuccess()) {
                            ToastUtil.showShortToastCenter(context, result.getMsg());
                        } else {
                            Type objectType = new TypeToken<User>() {}.getType();
                            String userJson = new Gson().toJson(result.getData());
                            User user = InitRetrofit.gson.fromJson(userJson, objectType);
                            CachedUser.cache(user);
                            mView.purchaseSuccess();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Transport errors on the profile reload go to the view's onError rather
                        // than to a toast.
                        mView.onError(throwable.getMessage());
                    }
                });
    }
}
