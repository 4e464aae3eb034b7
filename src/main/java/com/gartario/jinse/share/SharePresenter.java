/*
 * Uploads a saved cover image to the server, either as a new work or as a new cover for an
 * existing one, and reports back to the view. Each method checks that the file exists, wraps it as
 * a multipart part named cover, runs the call on the IO scheduler and handles the Result on the
 * main thread. A failed Result shows its message as a toast, and network errors go to
 * getNetWorkErrorHandler.
 */
package com.gartario.jinse.share;

import android.content.Context;

import com.google.gson.Gson;
import com.gartario.jinse.base.BasePresenterImpl;
import com.gartario.jinse.data.model.Result;
import com.gartario.jinse.data.net.InitRetrofit;
import com.gartario.jinse.utils.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class SharePresenter<V extends ShareContract.View> extends BasePresenterImpl<V>
        implements ShareContract.Presenter{

    public SharePresenter(V mView) {
        super(mView);
    }

    @Override
    public void addWork(final String artwork_id, String desc, File mPhotoFile, final Context context) {
        // A missing file shows a toast and sends nothing.
        if (mPhotoFile.exists() == false) {
            // Hiding the loading indicator here matches the showLoading the view calls before
            // asking for the upload.
            ToastUtil.showShortToastCenter(context, "路径不存在");
            mView.hideLoading();
            return;
        }
        RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), mPhotoFile);
        // The form field is named cover and carries the file's own name as its filename.
        MultipartBody.Part file = MultipartBody.Part.createFormData("cover", mPhotoFile.getName(), body);

        InitRetrofit.getApiInstance().addUserWork(artwork_id,desc,file)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Result>() {
                               @Override
                               public void accept(Result result) {
                                   if(!result.isSuccess()){
                                       ToastUtil.showShortToastCenter(context, result.getMsg());
                                       return;
                                   }
                                   Gson gson = new Gson();
                                   // The data is turned into text and parsed by Gson. Only work_id
                                   // is read, and it is passed with the source artwork id to
                                   // openUserCenter.
                                   NewWorkBean bean = gson.fromJson(result.getData().toString(), NewWorkBean.class);
                                   mView.openUserCenter(artwork_id,bean.getWork_id());
                               }

                           }, getNetWorkErrorHandler());
    }

    @Override
    public void editUserWork(String artworkId, File mPhotoFile, final Context context) {
        // Same missing-file check as in addWork.
        if (mPhotoFile.exists() == false) {
            ToastUtil.showShortToastCenter(context, "路径不存在");
            mView.hideLoading();
            return;
        }
        RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), mPhotoFile);
        MultipartBody.Part file = MultipartBody.Part.createFormData("cover", mPhotoFile.getName(), body);

        // Unlike addWork, no description is sent, only the artwork id and the new cover.
        InitRetrofit.getApiInstance().editUserWork(artworkId, file)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Result>() {
                               @Override
                               public void accept(Result result) {
                                   if(!result.isSuccess()){
                                       ToastUtil.showShortToastCenter(context, result.getMsg());
                                       return;
                                   }
                                   // No data is read for an edit; success only tells the view.
                                   mView.editSuccess();
                               }

                           }, getNetWorkErrorHandler());
    }
}
