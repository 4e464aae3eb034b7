// Replacement for blankj utilcode's ConvertUtils (the served 1.30.7 is built on AndroidX and does
// not fit this support-library app): only the members this app calls.
package com.blankj.utilcode.util;

import android.content.res.Resources;

public final class ConvertUtils {

    private ConvertUtils() {
    }

    /**
     * dp to px, rounded to the nearest pixel.
     */
    public static int dp2px(float dpValue) {
        float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
