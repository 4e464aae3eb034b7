package com.gartario.jinse.data.cache;

import android.text.TextUtils;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.gartario.jinse.data.model.User;
import com.gartario.jinse.data.net.InitRetrofit;

import java.io.File;

/**
 * The signed-in user, kept as JSON in SPUtils, so clearing SPUtils (logout) forgets it.
 */
public class CachedUser {

    private static final String KEY_USER = "user";

    /**
     * Never null: an empty User when nobody is cached.
     */
    public static User get() {
        String json = SPUtils.getInstance().getString(KEY_USER);
        if (TextUtils.isEmpty(json)) {
            return new User();
        }
        return InitRetrofit.gson.fromJson(json, User.class);
    }

    /**
     * A null user (an answer without data) leaves the cached one as it is.
     */
    public static void cache(User user) {
        if (user == null) {
            return;
        }
        SPUtils.getInstance().put(KEY_USER, InitRetrofit.gson.toJson(user));
    }

    public static String getCoin() {
        return String.valueOf(get().getCoin());
    }

    public static String getUserName() {
        return get().getNickName();
    }

    public static String getAvatar() {
        return get().getAvatar();
    }

    /**
     * The file a cropped image of this type ("portrait", "bg") is written to:
     * <external files dir>/crop/<type>.jpg. The caller creates the directory.
     */
    public static String getPath(String type) {
        return new File(Utils.getApp().getExternalFilesDir(null), "crop/" + type + ".jpg").getAbsolutePath();
    }
}
