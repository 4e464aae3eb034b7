/*
 * Sends content to a chosen share platform through ShareAction and reports the outcome with
 * toasts. shareData shares a bitmap image, and shareWeb shares a link with a title, description
 * and thumbnail. Each builds the media, attaches a UMShareListener and calls share on an action
 * bound to the given activity.
 */
package com.gartario.jinse.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.gartario.jinse.utils.ToastUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareResult {

    /**
     * 分享图片到第三方平台
     * @param shareMedia 平台
     * @param mContext
     */
    public static void shareData(SHARE_MEDIA shareMedia, final Activity mContext, Bitmap bitmap) {
        UMImage image = new UMImage(mContext, bitmap);//bitmap文件
        // onStart does nothing; result, error and cancel each show a toast on mContext.
        new ShareAction(mContext).setPlatform(shareMedia)
                .withMedia(image)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        ToastUtil.showShortToastCenter(mContext, "分享成功");
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        ToastUtil.showShortToastCenter(mContext, "分享失败，请重试");
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        ToastUtil.showShortToastCenter(mContext, "取消分享");
                    }
                }).share();
    }

    /**
     * 分享网页
     */
    public static void shareWeb(final Activity activity, String url, String title, String description, int resId, String banner, SHARE_MEDIA platform) {
        UMWeb web = new UMWeb(url);
        // The title is skipped only when it equals the empty string. A null title is not equal to
        // it and is still passed to setTitle.
        if (!TextUtils.equals(title, "")) {
            web.setTitle(title);
        }
        web.setDescription(description);
        UMImage image = null;
        // A non-null banner is used as the thumbnail source; otherwise the resource id resId is
        // used.
        if (banner != null) {
            image = new UMImage(activity, banner);
        } else {
            image = new UMImage(activity, resId);
        }
        web.setThumb(image);
        new ShareAction(activity).setPlatform(platform).withMedia(web).setCallback(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
                //分享开始的回调
            }

            @Override
            public void onResult(SHARE_MEDIA platform) {

                // The toasts are posted with runOnUiThread so they run on the main thread,
                // whatever thread calls back.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The one platform whose name() matches this string gets its own toast;
                        // every other platform gets the normal success text.
                        if (platform.name().equals("WEIXIN_FAVORITE")) {
                            ToastUtil.showShortToastCenter(activity, "收藏成功");
                        } else {
                            ToastUtil.showShortToastCenter(activity, "分享成功");
                        }
                    }
                });

            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                // The error is logged only when a throwable is given; the toast shows either way.
                if (t != null) {
                    Log.d("throw", "throw:" + t.getMessage());
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showShortToastCenter(activity, "分享失败，请重试");
                    }
                });

            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showShortToastCenter(activity, "取消分享");
                    }
                });
            }
        }).share();
    }

}
