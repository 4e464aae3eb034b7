/*
 * Sends a profile update and then refreshes the cached user. upDataUserData posts the name and an
 * optional avatar as multipart, runs the call on the io scheduler and delivers the result on the
 * main thread. On code 0 it chains getUserProfile, which re-reads the profile, stores it in
 * CachedUser and tells the view it succeeded. Network errors and non-zero codes go to the view's
 * onError.
 */
package com.gartario.jinse.setting;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gartario.jinse.base.BasePresenterImpl;
import com.gartario.jinse.data.cache.CachedUser;
import com.gartario.jinse.data.model.Result;
import com.gartario.jinse.data.model.User;
import com.gartario.jinse.data.net.InitRetrofit;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class UserSettingPresenter<V extends UserSettingContract.View> extends BasePresenterImpl<V>
        implements UserSettingContract.Presenter
{

    /**
     * Rebuilt on every call, so it only ever holds the part for the latest request.
     */
    private MultipartBody.Part filePart = null;

    public UserSettingPresenter(V view) {
        super(view);
    }

    @Override
    public void upDataUserData(String userName, String path) {
        // With a path, the file is sent as form field avatar, named by its file name and typed
        // multipart/form-data. Without one, a part with an empty name and empty value is sent in
        // its place, so the API call always receives a part.
        if (path != null) {
            File file = new File(path);
            RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            filePart = MultipartBody.Part.createFormData("avatar", file.getName(), requestFile);
        } else {
            filePart = MultipartBody.Part.createFormData("", "");
        }
        InitRetrofit.getApiInstance().upDataUserData(userName, filePart)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Result>() {
                    @Override
                    public void accept(Result result) throws Exception {
                        // Only code 0 goes on to reload the profile; any other code shows the
                        // server's message.
                        if (result.getCode() == 0) {
                            getUserProfile();
                        } else {
                            mView.onError(result.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.onError(throwable.getMessage());
                    }
                });
    }


    public void getUserProfile() {
        InitRetrofit.getApiInstance().userProfile()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Result>() {
                    @Override
                    public void accept(Result result){
                        // The data is written back to JSON with a plain Gson and read as a User
                        // with InitRetrofit's Gson, so whatever shape getData returns is
                        // converted. The result code is not checked here.
                        Type type = new TypeToken<User>() {
                        }.getType();
                        String json = new Gson().toJson(result.getData());
                        final User user = InitRetrofit.gson.fromJson(json, type);
                        CachedUser.cache(user);
                        mView.onUploadFileSuccess();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        mView.onError(throwable.getMessage());
                    }
                });
    }
}
