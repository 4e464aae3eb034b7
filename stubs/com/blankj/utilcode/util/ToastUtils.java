// Replacement for blankj utilcode's ToastUtils (the served 1.30.7 is built on AndroidX and does
// not fit this support-library app): only the members this app calls.
package com.blankj.utilcode.util;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.StringRes;
import android.widget.Toast;

public final class ToastUtils {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private ToastUtils() {
    }

    /**
     * A null text shows "null", as the library does.
     */
    public static void showShort(CharSequence text) {
        show(text == null ? "null" : text);
    }

    public static void showShort(@StringRes int resId) {
        show(Utils.getApp().getResources().getText(resId));
    }

    // Shown at once on the main thread, otherwise posted to it.
    private static void show(final CharSequence text) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(Utils.getApp(), text, Toast.LENGTH_SHORT).show();
        } else {
            HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(Utils.getApp(), text, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
