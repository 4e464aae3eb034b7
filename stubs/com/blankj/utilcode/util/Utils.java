// Replacement for blankj utilcode's Utils (the served 1.30.7 is built on AndroidX and does not fit
// this support-library app): only the members this app calls.
package com.blankj.utilcode.util;

import android.app.Application;
import android.content.Context;

public final class Utils {

    private static Application sApp;

    private Utils() {
    }

    /**
     * Called once from the Application's onCreate; SPUtils and ToastUtils work on this app.
     */
    public static void init(Context context) {
        sApp = (Application) context.getApplicationContext();
    }

    public static Application getApp() {
        if (sApp == null) {
            throw new NullPointerException("u should init first");
        }
        return sApp;
    }
}
