/*
 * One shared instance holds the application context, and each getter reads the display metrics
 * again on every call instead of storing them.
 */
package com.gartario.jinse.utils;

import android.content.Context;

/**
 * Current screen size in pixels.
 */
public class ScreenSizeUtils {

    private static ScreenSizeUtils sInstance;
    private final Context mContext;

    private ScreenSizeUtils(Context context) {
        // Keeping the application context rather than the one passed in stops the singleton from
        // holding an activity.
        this.mContext = context.getApplicationContext();
    }

    public static synchronized ScreenSizeUtils getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ScreenSizeUtils(context);
        }
        return sInstance;
    }

    public int getScreenWidth() {
        return mContext.getResources().getDisplayMetrics().widthPixels;
    }

    public int getScreenHeight() {
        return mContext.getResources().getDisplayMetrics().heightPixels;
    }
}
