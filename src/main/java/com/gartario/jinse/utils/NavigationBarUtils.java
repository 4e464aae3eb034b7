package com.gartario.jinse.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * Height of the system navigation bar, in pixels (0 when the system defines none).
 */
public class NavigationBarUtils {

    public static int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        int resId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return resId > 0 ? resources.getDimensionPixelSize(resId) : 0;
    }
}
