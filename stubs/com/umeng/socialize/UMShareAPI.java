// Plain stand-in for the Umeng sign-in/share service (not served; no platform app is here): only
// the members this app calls. Authorising completes on the main thread with uid, access_token and
// unionid made from the platform's name; which platforms are authorised is kept in preferences.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class UMShareAPI {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final SharedPreferences authorized;

    private UMShareAPI(Context context) {
        authorized = context.getSharedPreferences("umeng_socialize_auth", Context.MODE_PRIVATE);
    }

    public static UMShareAPI get(Context context) {
        return new UMShareAPI(context.getApplicationContext());
    }

    public boolean isAuthorize(Activity activity, SHARE_MEDIA platform) {
        return platform != null && authorized.getBoolean(platform.name(), false);
    }

    public void doOauthVerify(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                authorized.edit().putBoolean(platform.name(), true).apply();
                String id = platform.name().toLowerCase(Locale.ROOT);
                Map<String, String> data = new HashMap<>();
                data.put("uid", id + "_uid");
                data.put("access_token", id + "_token");
                data.put("unionid", id + "_unionid");
                listener.onComplete(platform, UMAuthListener.ACTION_AUTHORIZE, data);
            }
        });
    }

    /**
     * Completes with no data.
     */
    public void deleteOauth(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                authorized.edit().remove(platform.name()).apply();
                listener.onComplete(platform, UMAuthListener.ACTION_DELETE, null);
            }
        });
    }

    /**
     * No platform app answers here, so there is no result to take.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Nothing is held for the activity.
     */
    public void release() {
    }
}
