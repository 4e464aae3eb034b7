package com.gartario.jinse.utils;

import android.content.Context;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Toasts for messages that may come straight from the server or an exception, so null or empty
 * text shows nothing.
 */
public class ToastUtil {

    public static void showShortToastCenter(Context context, String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void showShortToastCenter(Context context, @StringRes int resId) {
        showShortToastCenter(context, context.getString(resId));
    }

    public static void showLongToast(Context context, CharSequence msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }
}
