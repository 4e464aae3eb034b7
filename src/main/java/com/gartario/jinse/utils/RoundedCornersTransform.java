/*
 * transform center-crops the source to the target size, then paints it through a BitmapShader into
 * a pooled bitmap, filling only a rounded-rectangle path so the cut corners stay transparent. The
 * radius is converted from dp to pixels once, in the constructor, and each corner is either
 * rounded by it or left square. equals, hashCode and the disk cache key all include the radius and
 * the four corner flags, so Glide caches a separate result for each setting.
 */
package com.gartario.jinse.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Center-crops to the target size and rounds the chosen corners. The radius is in dp; all four
 * corners are rounded until setNeedCorner says otherwise.
 */
public class RoundedCornersTransform extends BitmapTransformation {

    private static final String ID = "com.gartario.jinse.utils.RoundedCornersTransform";

    private final float mRadius;
    private boolean mLeftTop = true;
    private boolean mRightTop = true;
    private boolean mLeftBottom = true;
    private boolean mRightBottom = true;

    public RoundedCornersTransform(Context context, float radius) {
        // With a density of 3, a radius of 4 dp becomes 12 pixels.
        this.mRadius = radius * context.getResources().getDisplayMetrics().density;
    }

    /**
     * The flags feed equality and the cache key, so changing them after Glide has used this
     * instance changes both.
     */
    public void setNeedCorner(boolean leftTop, boolean rightTop, boolean leftBottom, boolean rightBottom) {
        mLeftTop = leftTop;
        mRightTop = rightTop;
        mLeftBottom = leftBottom;
        mRightBottom = rightBottom;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap source = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        int width = source.getWidth();
        int height = source.getHeight();
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        // Without alpha the corners outside the path would not be transparent.
        result.setHasAlpha(true);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // Radii go clockwise from the top left, an x and a y value per corner.
        float lt = mLeftTop ? mRadius : 0;
        float rt = mRightTop ? mRadius : 0;
        float rb = mRightBottom ? mRadius : 0;
        float lb = mLeftBottom ? mRadius : 0;
        Path path = new Path();
        // With only the top corners on and a 12 px radius, the array is {12,12,12,12,0,0,0,0}.
        path.addRoundRect(new RectF(0, 0, width, height),
                new float[]{lt, lt, rt, rt, rb, rb, lb, lb}, Path.Direction.CW);
        Canvas canvas = new Canvas(result);
        canvas.drawPath(path, paint);
        // Detaching the bitmap leaves the canvas holding no reference to the returned result.
        canvas.setBitmap(null);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof RoundedCornersTransform)) {
            return false;
        }
        RoundedCornersTransform other = (RoundedCornersTransform) o;
        return mRadius == other.mRadius && mLeftTop == other.mLeftTop && mRightTop == other.mRightTop
                && mLeftBottom == other.mLeftBottom && mRightBottom == other.mRightBottom;
    }

    @Override
    public int hashCode() {
        return (ID + cornersKey()).hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + cornersKey()).getBytes(Charset.forName("UTF-8")));
    }

    private String cornersKey() {
        // The booleans are joined directly, so 12 px with only the top corners gives
        // "12.0,truetruefalsefalse".
        return mRadius + "," + mLeftTop + mRightTop + mLeftBottom + mRightBottom;
    }
}
