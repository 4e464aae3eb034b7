/*
 * Shows one of six share images, picked at random and drawn with rounded corners. The user can
 * share a snapshot of the background layout to a chosen platform through ShareResult. Results from
 * platform screens opened for sharing are passed on to the Umeng share API.
 */
package com.gartario.jinse.album.detail;

import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.request.RequestOptions;
import com.gartario.jinse.R;
import com.gartario.jinse.base.BaseActivity;
import com.gartario.jinse.base.GlideApp;
import com.gartario.jinse.share.ShareResult;
import com.gartario.jinse.utils.RoundedCornersTransform;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ShareAppActivity extends BaseActivity {

    @Bind(R.id.rl_bg)
    RelativeLayout rlBg;
    @Bind(R.id.app_share_img)
    ImageView appShareImg;
    /**
     * Holds the last drawing-cache snapshot of rlBg taken by shareData.
     */
    private Bitmap bitmap;
    @OnClick(R.id.back_btn)
    void onBackClick() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to UMShareAPI so the share SDK receives the outcome of the
        // screens it launched.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    List<Integer> appImgData = new ArrayList<>();
    /**
     * min and max bound the random index and must stay within the six entries of appImgData.
     */
    int min = 0;
    int max = 5;

    @Override
    protected void initLayout() {
        initImgData();
    }

    private void initImgData() {
        appImgData.add(R.mipmap.share_pic_one);
        appImgData.add(R.mipmap.share_pic_two);
        appImgData.add(R.mipmap.share_pic_three);
        appImgData.add(R.mipmap.share_pic_fore);
        appImgData.add(R.mipmap.share_pic_five);
        appImgData.add(R.mipmap.share_pic_six);

        // nextInt(6) gives 0 to 5, so the modulo by 6 and the added 0 leave it unchanged; a draw
        // of 3 picks share_pic_fore. Raising max without adding images can index past the end of
        // the list.
        int index = new Random().nextInt(max + 1) % (max - min + 1) + min;

        /*分享图片圆角*/
        RoundedCornersTransform transformation = new RoundedCornersTransform(mContext, 30.0f);
        transformation.setNeedCorner(true, true, true, true);
        RequestOptions cornerOptions = RequestOptions.bitmapTransform(transformation);

        GlideApp.with(mContext).load(appImgData.get(index)).apply(cornerOptions).into(appShareImg);

    }

    @OnClick(R.id.share_wechat_btn)
    public void onMShareWechatBtnClicked() {
        shareData(SHARE_MEDIA.WEIXIN);
    }

    @OnClick(R.id.share_friend_circle_btn)
    public void onMShareFriendCircleBtnClicked() {
        shareData(SHARE_MEDIA.WEIXIN_CIRCLE);
    }

    @OnClick(R.id.share_qq_btn)
    public void onMShareQqBtnClicked() {
        shareData(SHARE_MEDIA.QQ);
    }

    @OnClick(R.id.share_qzone_btn)
    public void onMShareQzoneBtnClicked() {
        shareData(SHARE_MEDIA.QZONE);
    }

    @OnClick(R.id.share_weibo_btn)
    public void onMShareWeiBoBtnClicked() {
        shareData(SHARE_MEDIA.SINA);
    }

    private void shareData(SHARE_MEDIA shareMedia) {
        // With the drawing cache on, getDrawingCache returns a bitmap of rlBg as rendered, so the
        // shared picture is the whole background layout with its chosen image.
        rlBg.setDrawingCacheEnabled(true);
        bitmap = rlBg.getDrawingCache();
        ShareResult.shareData(shareMedia, this, bitmap);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_share_app;
    }
}
