/*
 * Popup showing the top strip of a painting's cover, plus a button that opens PaintActivity for
 * that CanvasPaintBo. The constructor binds the views and loads the cover through Glide with
 * GetTopTransformation. That transformation crops a strip from the top and makes pure white pixels
 * transparent, falling back to the uncropped bitmap on any exception. The popup has no show
 * animation and no animated view, and its whole view dismisses it when clicked.
 */
package com.gartario.jinse.album.detail.daily;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.gartario.jinse.R;
import com.gartario.jinse.base.GlideApp;
import com.gartario.jinse.canvas.paint.PaintActivity;
import com.gartario.jinse.data.model.CanvasPaintBo;
import com.gartario.jinse.utils.DebouncedOnClickListener;
import com.gartario.jinse.view.ClickableTextView;

import java.security.MessageDigest;

import razerdp.basepopup.BasePopupWindow;

public class EverydaySignPopup extends BasePopupWindow {

    @Bind(R.id.everyday_cover_top_img)
    ImageView mEverydayCoverTopImg;
    @Bind(R.id.start_create_btn)
    ClickableTextView mStartCreateBtn;

    private final CanvasPaintBo mCanvasPaintBo;

    public EverydaySignPopup(final Activity context, final CanvasPaintBo canvasPaintBo) {
        super(context);
        mCanvasPaintBo = canvasPaintBo;
        // Binding has to happen here, before the Glide load and the click listener below use the
        // bound views.
        ButterKnife.bind(this, getPopupWindowView());

        //设置顶部图片
        GlideApp
                .with(context)
                .asBitmap()
                .load(canvasPaintBo.getCover())
                .transform(new GetTopTransformation())
                .into(mEverydayCoverTopImg);

        //参与
        mStartCreateBtn.setOnClickListener(new DebouncedOnClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // The popup closes without its exit animation before the paint screen starts.
                dismissWithOutAnima();
                Intent intent = new Intent(context, PaintActivity.class);
                // The CanvasPaintBo travels as an Intent extra, so it must be a type putExtra
                // accepts, such as Parcelable or Serializable.
                intent.putExtra(PaintActivity.CANVAS_PAINT_BO, canvasPaintBo);
                context.startActivity(intent);
            }
        });
    }

    //截取顶部 35% 图片
    private static class GetTopTransformation extends BitmapTransformation {

        /**
         * The crop uses the source bitmap's own width; outWidth and outHeight play no part.
         */
        @Override protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
            try {
                int width = toTransform.getWidth();

                // The strip's height is 35% of the width, not of the height, using integer
                // division. A 1000 px wide cover gives a 350 px strip. A 2 px wide one gives
                // height 0, which createBitmap rejects, so the catch returns the original.
                Bitmap bitmap = Bitmap.createBitmap(toTransform, 0, 0, width, width * 70 / 200);
                int[] pix = new int[bitmap.getHeight() * bitmap.getWidth()];

                //获取所有像素值
                bitmap.getPixels(pix, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());

                // 将所有白色像素变为透明
                for (int i = 0; i < pix.length; i++) {
                    // -1 is 0xFFFFFFFF, fully opaque white, and 0 is fully transparent. Only exact
                    // white is replaced, so near-white pixels stay.
                    if (pix[i] == -1) {
                        pix[i] = 0x000000;
                    }
                }
                bitmap.setPixels(pix, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());

                return bitmap;
            } catch (Exception e) {
                // Any failure, such as a cover shorter than the strip, returns the uncropped
                // source bitmap.
                return toTransform;
            }
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
            // The constant key keeps Glide's cached results for this transformation apart from
            // others. One key is enough because the transformation has no parameters.
            messageDigest.update("GetTopTransformation".getBytes());
        }

    }


    @Override
    public View onCreatePopupView() {
        return createPopupById(R.layout.popup_sign_everyday);
    }

    @Override
    public View initAnimaView() {
        // Returning null gives the popup no view to animate.
        return null;
    }

    @Override
    protected Animation initShowAnimation() {
        return null;
    }

    @Override
    public View getClickToDismissView() {
        // Returning the whole popup view means a click anywhere on it dismisses the popup.
        return getPopupWindowView();
    }
}
