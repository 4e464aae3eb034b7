package com.gartario.jinse.utils;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Dims the activity behind a popup by lowering its window alpha; 1f restores it.
 */
public class DarkenBackground {

    public static void darkenBackground(float alpha, Activity activity) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }
}
