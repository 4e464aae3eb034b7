// Plain stand-in for the Umeng sign-in/share service (not served): an image to share, from a
// bitmap, a URL or a drawable resource.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {

    private final Object source;

    public UMImage(Context context, Bitmap bitmap) {
        source = bitmap;
    }

    public UMImage(Context context, String url) {
        source = url;
    }

    public UMImage(Context context, int resId) {
        source = resId;
    }

    @Override
    public String toString() {
        return "UMImage(" + source + ")";
    }
}
