/*
 * A full-screen login popup that gates QQ, WeChat and tourist login behind a persisted agreement
 * flag. A login click checks "READINGAGREEMENT" in SPUtils and shows the progress bar, then either
 * starts Umeng OAuth or, for a tourist, calls loginApp directly. On OAuth completion, authListener
 * passes the uid, token and unionid to loginApp, which posts them and stores is_tourist and token.
 * getUserProfile then fetches the user, and onLoginAppSuccess opens the video page for a new user,
 * or caches the user and opens the albums page. Each failure path shows a toast and hides the
 * progress bar.
 */
package com.gartario.jinse.main;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gartario.jinse.R;
import com.gartario.jinse.WebViewActivity;
import com.gartario.jinse.data.cache.CachedUser;
import com.gartario.jinse.data.model.Result;
import com.gartario.jinse.data.model.User;
import com.gartario.jinse.data.net.InitRetrofit;
import com.gartario.jinse.utils.Md5Value;
import com.gartario.jinse.utils.ToastUtil;
import com.gartario.jinse.video.VideoShowActivity;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import razerdp.basepopup.BasePopupWindow;

public class LoginPopup extends BasePopupWindow {

    @Bind(R.id.rl_qq_login)
    RelativeLayout mQqLoginBtn;
    @Bind(R.id.rl_wechat_login)
    RelativeLayout mWechatLoginBtn;
    @Bind(R.id.progress_bar)
    ProgressBar mProgressBar;
    @Bind(R.id.cb_agreement)
    CheckBox mCbAgreement;
    @Bind(R.id.back_img)
    ImageView mBackImg;
    private final Activity mAlbumsActivity;
    private final RelativeLayout mLoginPop;
    public ArrayList<SnsPlatform> platforms = new ArrayList<>();
    /**
     * initPlatforms turns each entry into a platform, and UmEnter reads platforms.get(i) with the
     * login-type constant as the index, so the positions in this array decide which platform a
     * login type opens.
     */
    private SHARE_MEDIA[] list = {SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QQ};
    /**
     * Set from the loginApp response and read later by onLoginAppSuccess, so getUserProfile must
     * run after loginApp has stored it.
     */
    boolean newUser;

    public LoginPopup(Activity context) {
        super(context);
        setPopupWindowFullScreen(true);
        initPlatforms();
        mAlbumsActivity = context;
        mLoginPop = (RelativeLayout) findViewById(R.id.login_pop);
        // Binding must happen before setAgreementChecked and the mBackImg access below, because
        // both use fields that ButterKnife fills here.
        ButterKnife.bind(this, mLoginPop);

        // Restores the checkbox from the saved flag, so an earlier consent is still shown when the
        // popup reopens.
        setAgreementChecked(SPUtils.getInstance().getBoolean("READINGAGREEMENT"));

        boolean isTourist = SPUtils.getInstance().getBoolean("is_tourist", false);
        // A tourist gets a visible back button to close the popup. Anyone else cannot dismiss it
        // by an outside touch or the back key, so they must log in to get past it.
        if (isTourist) {
            mBackImg.setVisibility(View.VISIBLE);
        } else {
            setDismissWhenTouchOuside(false);
            setBackPressEnable(false);
        }
    }

    @Override
    public View onCreatePopupView() {
        return createPopupById(R.layout.popup_login);
    }

    @Override
    public View initAnimaView() {
        return null;
    }

    @Override
    protected Animation initShowAnimation() {
        return null;
    }

    /**
     * Hides the spinner on every dismissal, so a popup closed mid-login does not show a stale
     * progress bar when reused.
     */
    @Override
    public void onDismiss() {
        super.onDismiss();
        hideLoading();
    }

    @Override
    public View getClickToDismissView() {
        return null;
    }


    @OnClick(R.id.rl_qq_login)
    void onMQqLoginBtnClicked() {
        readingAgreement(1);
    }

    @OnClick(R.id.rl_wechat_login)
    void onMWechatLoginBtnClicked() {
        readingAgreement(2);
    }

    @OnClick(R.id.rl_tourists_login)
    void onMTouristsLoginBtnClicked() {
        readingAgreement(3);
    }

    /**
     * The argument is 1 for QQ, 2 for WeChat and 3 for tourist. Without the saved agreement flag
     * it only shows a toast and returns before showing the progress bar.
     */
    private void readingAgreement(int i) {
        boolean agreed = SPUtils.getInstance().getBoolean("READINGAGREEMENT", false);
        if (!agreed) {
            ToastUtil.showShortToastCenter(mAlbumsActivity, "您还未同意《用户服务协议》");
            return;
        }
        showLoading();
        if (i == 1) {
            UmEnter(AlbumsActivity.QQ_LOGIN);
        } else if (i == 2) {
            UmEnter(AlbumsActivity.WEIX_LOGIN);
        }else if (i == 3){
            // Tourist login wipes all saved preferences, including any token and is_tourist, then
            // writes the agreement flag back so the consent survives the wipe. It sends empty
            // openID and token with the MD5 of a fixed string as unionID.
            SPUtils.getInstance().clear();
            SPUtils.getInstance().put("READINGAGREEMENT", true);
            loginApp("", i, "", Md5Value.getMd5Value("paint"));
        }
    }

    private void initPlatforms() {
        platforms.clear();
        for (SHARE_MEDIA media : list) {
            // Entries equal to GENERIC, compared by their string form, are skipped and never
            // become platforms.
            if (!media.toString().equals(SHARE_MEDIA.GENERIC.toString())) {
                platforms.add(media.toSnsPlatform());
            }
        }
    }

    /**
     * Saves the login type first, because the asynchronous authListener reads it back from SPUtils
     * when it calls loginApp.
     */
    public void UmEnter(int i) {
        showLoading();
        SPUtils.getInstance().put("login_type", i);
        // If the platform is already authorized, the old authorization is revoked rather than
        // verified again. The revocation reports through the same authListener, so its completion
        // also lands in onComplete.
        if (UMShareAPI.get(mAlbumsActivity).isAuthorize(mAlbumsActivity, platforms.get(i).mPlatform)) {
            UMShareAPI.get(mAlbumsActivity).deleteOauth(mAlbumsActivity, platforms.get(i).mPlatform, authListener);
        } else {
            UMShareAPI.get(mAlbumsActivity).doOauthVerify(mAlbumsActivity, platforms.get(i).mPlatform, authListener);
        }
    }

    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // Null data means no user details came back, so the user sees an expiry message and
            // the spinner is hidden instead of calling loginApp.
            if (data == null) {
                ToastUtil.showShortToastCenter(mAlbumsActivity, "用户信息已过期，请再次登录");
                hideLoading();
            } else {
                loginApp(
                        data.get("uid"),
                        SPUtils.getInstance().getInt("login_type"),
                        data.get("access_token"),
                        data.get("unionid"));
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            ToastUtil.showShortToastCenter(mAlbumsActivity, "登录失败");
            hideLoading();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            ToastUtil.showShortToastCenter(mAlbumsActivity, "取消登录");
            hideLoading();
        }
    };

    /**
     * Flips the persisted flag and the checkbox together, so the box always mirrors the value
     * readingAgreement checks.
     */
    @OnClick(R.id.cb_agreement)
    void onSelectClicked() {
        boolean agreed = SPUtils.getInstance().getBoolean("READINGAGREEMENT", false);
        if (agreed) {
            SPUtils.getInstance().put("READINGAGREEMENT", false);
            setAgreementChecked(false);
        } else {
            SPUtils.getInstance().put("READINGAGREEMENT", true);
            setAgreementChecked(true);
        }
    }

    private void setAgreementChecked(boolean checked) {
        mCbAgreement.setChecked(checked);
    }

    @OnClick(R.id.back_img)
    void onClosePopClicked() {
        dismiss();
    }

    @OnClick(R.id.tv_protocol)
    void onProtocalClicked() {
        // Opens the user service agreement in WebViewActivity with a type of "1" and a title.
        Intent intent = new Intent(mAlbumsActivity, WebViewActivity.class);
        String url = "http://test.app.example/agreement.html";
        intent.putExtra(WebViewActivity.URL, url);
        intent.putExtra(WebViewActivity.TYPE, "1");
        intent.putExtra(WebViewActivity.TITLE, "用户服务协议");
        mAlbumsActivity.startActivity(intent);
    }

    public void showLoading() {
        mProgressBar.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        mProgressBar.setVisibility(View.GONE);
    }

    /**
     * 使用第三方账号或游客身份登录
     *
     * @param openID   第三方uid
     * @param type     1:微信  2:qq  3:游客
     * @param token    第三方token
     * @param unionID  第三方unionid
     */
    public void loginApp(String openID, int type, String token, String unionID) {
        // The request body holds the login type and access token. open_id is the uid for QQ logins
        // and the unionid for any other type.
        Map<String, Object> dataMap = new HashMap();
        dataMap.put("login_type", type);
        dataMap.put("access_token", token);
        if (SPUtils.getInstance().getInt("login_type") == AlbumsActivity.QQ_LOGIN) {
            dataMap.put("open_id", openID);
        } else {
            dataMap.put("open_id", unionID);
        }

        InitRetrofit.getApiInstance()
                .loginApp(dataMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Result>() {
                    @Override
                    public void accept(Result result) {
                        if (result.isSuccess()) {
                            Log.e("ctqtLogin", result.toString());
                            // result.getData() is serialized back to JSON and parsed as
                            // UserTokenBean. The stored token and is_tourist replace earlier
                            // values, and is_new is kept in newUser before the profile request
                            // chains on.
                            Type type = new TypeToken<UserTokenBean>() {
                            }.getType();
                            String json = new Gson().toJson(result.getData());
                            UserTokenBean bean = InitRetrofit.gson.fromJson(json, type);
                            SPUtils.getInstance().put("is_tourist", bean.isIs_tourist());
                            SPUtils.getInstance().put("token", bean.getToken());
                            newUser = bean.isIs_new();
                            getUserProfile();
                        } else {
                            ToastUtil.showShortToastCenter(mAlbumsActivity, result.getMsg());
                            hideLoading();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        ToastUtil.showShortToastCenter(mAlbumsActivity, throwable.getMessage());
                        hideLoading();
                    }
                });
    }

    /**
     * Second step of login: fetches the profile after loginApp has stored the token, and converts
     * the data into a User the same JSON round-trip way.
     */
    public void getUserProfile() {
        InitRetrofit.getApiInstance()
                .userProfile()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Result>() {
                    @Override
                    public void accept(Result result) {
                        if (result.isSuccess()) {
                            Type type = new TypeToken<User>() {
                            }.getType();
                            String json = new Gson().toJson(result.getData());
                            User user = InitRetrofit.gson.fromJson(json, type);
                            onLoginAppSuccess(user);
                        } else {
                            ToastUtil.showShortToastCenter(mAlbumsActivity, result.getMsg());
                            hideLoading();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        ToastUtil.showShortToastCenter(mAlbumsActivity, throwable.getMessage());
                        hideLoading();
                    }
                });
    }

    /**
     * A null user counts as failure. A new user goes to VideoShowActivity with the user as an
     * extra and is not cached. A returning user is cached through CachedUser before AlbumsActivity
     * starts.
     */
    public void onLoginAppSuccess(User user) {
        if (user == null) {
            ToastUtil.showShortToastCenter(mAlbumsActivity, R.string.login_app_fail);
            hideLoading();
        } else {
            if (newUser) {
                //新用户打开视频页面
                Intent intent = new Intent(mAlbumsActivity, VideoShowActivity.class);
                intent.putExtra("user_data",user);
                mAlbumsActivity.startActivity(intent);
                hideLoading();
            } else {
                //老用户打开作品集页面
                CachedUser.cache(user);
                mAlbumsActivity.startActivity(new Intent(mAlbumsActivity, AlbumsActivity.class));
            }
        }
    }
}
