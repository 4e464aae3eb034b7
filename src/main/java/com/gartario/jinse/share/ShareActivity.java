/*
 * Shows a finished work and lets the user save it or share an image card of it. initLayout reads
 * the intent. Type "1" loads a cover URL; any other type decodes a Base64 cover and enables saving
 * it through the presenter. initShareData then draws an off-screen card with avatar, cover and
 * nickname, and its cached drawing is the bitmap used for sharing and local saving. The avatar
 * URL, and in type "1" the cover URL, are fetched on background threads that post to handler,
 * which redraws the card and counts down downloading. Presenter callbacks and the back key or
 * button finish the activity, setting a result code except when a type "1" page goes back.
 */
package com.gartario.jinse.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.Glide;
import com.gartario.jinse.R;
import com.gartario.jinse.album.detail.Base64imgBean;
import com.gartario.jinse.base.BaseMvpActivity;
import com.gartario.jinse.data.cache.CachedUser;
import com.gartario.jinse.data.model.UserWork;
import com.gartario.jinse.main.LoginPopup;
import com.gartario.jinse.utils.Base64BitmapUtil;
import com.gartario.jinse.utils.DebouncedOnClickListener;
import com.gartario.jinse.utils.FileUtil;
import com.gartario.jinse.utils.ToastUtil;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;

public class ShareActivity extends BaseMvpActivity<ShareContract.Presenter> implements ShareContract.View{

    @Bind(R.id.save_gallery_btn)
    TextView mSaveGalleryBtn;
    @Bind(R.id.user_work_img)
    ImageView mUserWorkImg;
    @Bind(R.id.save_local_btn)
    View mSaveLocalBtn;
    @Bind(R.id.rl_bg)
    View rlBg;
    @Bind(R.id.share_wechat_btn)
    ImageView mShareWechatBtn;
    @Bind(R.id.share_friend_circle_btn)
    ImageView mShareFriendCircleBtn;
    @Bind(R.id.share_qq_btn)
    ImageView mShareQqBtn;
    @Bind(R.id.share_qzone_btn)
    ImageView mShareQzoneBtn;

    // 原始图片地址
    private String coverFilePath;
    // 分享到友盟平台的图片
    private Bitmap bitmap;
    // 作品id
    private String artworkId;
    // 是否为编辑
    private String editType;
    // 当前页面类型（用作逻辑）
    private String pageType;

    // 网络头像
    Bitmap coverBitmap, avatarBitmap;
    // 分享卡片及其未完成的下载数
    private View convertView;
    /**
     * Raised by loadAvatar and loadCover before each thread starts and lowered once per handler
     * message, so it counts downloads whose result has not yet reached the main thread.
     */
    private int downloading;
    // The download threads hand their bitmaps over here. The card is drawn again with each one,
    // and the loading indicator goes once none is left.
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // what 0 carries the cover and what 1 the avatar, while obj is the card view to fill.
            // The bitmap is read from the field, which is null after a failed first download,
            // leaving the view empty.
            ImageView target = (ImageView) msg.obj;
            if (msg.what == 0) {
                target.setImageBitmap(coverBitmap);
            }else if (msg.what == 1) {
                target.setImageBitmap(avatarBitmap);
            }
            // Dropping the old cache makes getDrawingCache render the card again, so the shared
            // bitmap now includes the new picture.
            convertView.destroyDrawingCache();
            bitmap = convertView.getDrawingCache();
            if (--downloading == 0) {
                hideLoading();
            }
        }
    };

    @Override
    public void setPresenter() {
        mPresenter = new SharePresenter<>(this);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_share;
    }

    @Override
    protected void initLayout() {
        // Type "1" means the cover is a URL taken from a UserWork extra; any other value means a
        // Base64 image plus an artwork id.
        pageType = getIntent().getStringExtra("type");
        if (TextUtils.equals(pageType,"1")){
            // type为1代表此页面是作品列表页进来
            UserWork userWork = (UserWork) getIntent().getSerializableExtra("USER_WORK");
            // coverFilePath holds a URL in this branch, and initShareData relies on that to
            // download it.
            coverFilePath = userWork.getCover();
            Glide.with(mContext).load(userWork.getCover()).into(mUserWorkImg);
            // 作品列表页需要隐藏掉我的照片库的保存按钮
            mSaveGalleryBtn.setVisibility(View.GONE);
        }else {
            // With edituserwork "1" the save button is relabelled and saving calls editUserWork
            // instead of addWork.
            editType = getIntent().getStringExtra("edituserwork" );
            if (TextUtils.equals(editType,"1")){
                mSaveGalleryBtn.setText("完成");
            }
            Base64imgBean coverBean = (Base64imgBean) getIntent().getSerializableExtra("cover_file_path");
            coverFilePath = coverBean.getBase64img();
            artworkId = getIntent().getStringExtra("artwork_id");
            // An empty cover returns here, so the save listener is never set and initShareData
            // never runs, leaving convertView and bitmap unset.
            if (TextUtils.isEmpty(coverFilePath)){
                return;
            }
            Glide.with(mContext).load(Base64BitmapUtil.base64ToBitmap(coverFilePath)).into(mUserWorkImg);

            // A tourist gets the login popup instead of a save. The flag is read from SPUtils with
            // false as its default.
            mSaveGalleryBtn.setOnClickListener(new DebouncedOnClickListener() {
                @Override
                protected void onDebouncedClick(View v) {
                    if (SPUtils.getInstance().getBoolean("is_tourist", false)){
                        LoginPopup loginPopup = new LoginPopup(ShareActivity.this);
                        loginPopup.showPopupWindow();
                        return;
                    }else {
                        onMSaveGalleryBtnClicked();
                    }
                }
            });
        }
       initShareData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // While any download is pending the indicator is shown again; the handler hides it when
        // downloading reaches 0.
        if (downloading > 0) {
            showLoading();
        }
    }

    /**
     * 下面这个方法非常的重要
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is also passed to UMShareAPI so the share SDK gets the results of the
        // screens it started.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 加载友盟要分享的图片数据
     */
    private void initShareData() {

        // The card is inflated without a parent and not attached here; the measure and layout
        // below give it a size so it can be drawn.
        convertView = getLayoutInflater().inflate(R.layout.share_img_layout, null);
        ImageView mImgUserCover = (ImageView) convertView.findViewById(R.id.img_user_cover);
        ImageView cardWorkImg = (ImageView) convertView.findViewById(R.id.user_work_img);
        TextView mTvName = (TextView) convertView.findViewById(R.id.tv_name);
        // The avatar download runs on its own thread, and the card is drawn again when it ends.
        loadAvatar(mImgUserCover, CachedUser.getAvatar());

        // 加载分享图片数据
        if (TextUtils.equals(pageType,"1")){
            // A URL cover is downloaded the same way as the avatar; a Base64 cover is decoded on
            // the spot.
            loadCover(cardWorkImg, coverFilePath);
        }else {
            cardWorkImg.setImageBitmap(Base64BitmapUtil.base64ToBitmap(coverFilePath));
        }
        // 加载昵称
        mTvName.setText(CachedUser.getUserName());
        // The drawing cache must be on before getDrawingCache. The UNSPECIFIED measure lets the
        // card size itself to its content, and layout applies that size.
        convertView.setDrawingCacheEnabled(true);
        convertView.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        convertView.layout(0, 0, convertView.getMeasuredWidth(),
                convertView.getMeasuredHeight());
        // 利用layout的cache得到bitmap对象
        bitmap = convertView.getDrawingCache();
    }


    /**
     * 头像图片转化成bitmap
     */
    public void loadAvatar(final ImageView target, final String cover) {
        // Downloads the avatar on a new thread into avatarBitmap and hands it to the handler. A
        // malformed URL or an IO error only logs, and the view gets no picture.
        downloading++;
        new Thread(new Runnable() {
            @Override
            public void run() {
                URL myFileUrl = null;
                try {
                    myFileUrl = new URL(cover);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    // Even a bad URL posts a message, so downloading still drops to 0 and the
                    // loading indicator can go.
                    handler.obtainMessage(1, target).sendToTarget();
                    return;
                }
                try {
                    HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
                    conn.setDoInput(true);
                    conn.connect();
                    InputStream is = conn.getInputStream();
                    avatarBitmap = BitmapFactory.decodeStream(is);
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // This is posted after IO errors too; avatarBitmap then keeps its previous value,
                // which is null at first.
                handler.obtainMessage(1, target).sendToTarget();
            }
        }).start();
    }

    public void loadCover(final ImageView target, final String cover) {
        // The same download as loadAvatar, but for the work cover, stored in coverBitmap.
        downloading++;
        new Thread(new Runnable() {
            @Override
            public void run() {
                URL myFileUrl = null;
                try {
                    myFileUrl = new URL(cover);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    // As in loadAvatar, both the bad-URL path and the normal path post one
                    // message.
                    handler.obtainMessage(0, target).sendToTarget();
                    return;
                }
                try {
                    HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
                    conn.setDoInput(true);
                    conn.connect();
                    InputStream is = conn.getInputStream();
                    coverBitmap = BitmapFactory.decodeStream(is);
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                handler.obtainMessage(0, target).sendToTarget();
            }
        }).start();
    }

    /**
     * The gallery save uses the original Base64 cover, not the card bitmap. The loading indicator
     * stays until editSuccess or openUserCenter runs, or until the presenter's missing-file branch
     * hides it.
     */
    public void onMSaveGalleryBtnClicked() {
        showLoading();
        File file = Base64BitmapUtil.saveImageToGallery(Base64BitmapUtil.base64ToBitmap(coverFilePath), "cover");
        // 如果不是编辑作品
        if (!TextUtils.equals(editType,"1")){
            // New works send an empty description, and artworkId came from the intent extra
            // artwork_id.
            mPresenter.addWork(artworkId, "", file, this);
            return;
        }
        mPresenter.editUserWork(artworkId,file,this);

    }

    @Override
    public void editSuccess() {
        hideLoading();
        // Result code 4 tells the caller an edit finished; backUnityUI uses 5 and a new save uses
        // 7.
        setResult(4,new Intent());
        finish();
    }

    /** 保存成功 */
    @Override
    public void openUserCenter(String sourceId, String workId) {
        hideLoading();
        setResult(7,new Intent());
        // Copies the source artwork's save file under the new work's id. For example, sourceId 12
        // and workId 34 copy Saves/12.jpg to Saves/34.jpg in the app's external files directory.
        FileUtil.copyFile(getExternalFilesDir(null)+"/Saves/"+sourceId+".jpg",getExternalFilesDir(null)+"/Saves/"+workId+".jpg");
        finish();
    }

    @OnClick(R.id.save_local_btn)
    public void onMSaveLocalBtnClicked() {
        // Saves the card bitmap, not the cover, named jinse plus the current time in milliseconds,
        // for example jinse1000.jpg.
        ShareActivity.saveBmp2Gallery(this, bitmap, "jinse" + new Date().getTime());
    }

    //分享到微信
    @OnClick(R.id.share_wechat_btn)
    public void onMShareWechatBtnClicked() {
        shareData(SHARE_MEDIA.WEIXIN);
    }

    //分享到朋友圈
    @OnClick(R.id.share_friend_circle_btn)
    public void onMShareFriendCircleBtnClicked() {
        shareData(SHARE_MEDIA.WEIXIN_CIRCLE);
    }

    //分享QQ
    @OnClick(R.id.share_qq_btn)
    public void onMShareQqBtnClicked() {
        shareData(SHARE_MEDIA.QQ);
    }

    //分享QQ空间
    @OnClick(R.id.share_qzone_btn)
    public void onMShareQzoneBtnClicked() {
        shareData(SHARE_MEDIA.QZONE);
    }

    //分享微博
    @OnClick(R.id.share_weibo_btn)
    public void onMShareWeiBoBtnClicked() {
        shareData(SHARE_MEDIA.SINA);
    }

    private void shareData(SHARE_MEDIA shareMedia) {
        // Every share button sends the same card bitmap; only the platform differs.
        ShareResult.shareData(shareMedia,this,bitmap);
    }

    /**
     * 保存方法
     */
    public static void saveBmp2Gallery(Context context, Bitmap bmp, String picName) {
        // 首先保存图片
        String fileName;
        File file;
        // Files go to DCIM/Camera on external storage, so picName jinse1000 becomes
        // .../DCIM/Camera/jinse1000.jpg.
        String storePath = Environment.getExternalStorageDirectory() + File.separator
                + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator;

        FileOutputStream fos = null;
        try {
            file = new File(storePath, picName + ".jpg");
            fileName = file.toString();
            fos = new FileOutputStream(fileName);
            if (null != fos) {
                // JPEG at quality 100, the top of the 0 to 100 range.
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            }
            //通知图库更新
            Intent scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(file);
            scannerIntent.setData(uri);
            context.sendBroadcast(scannerIntent);
            ToastUtil.showShortToastCenter(context, "图片保存成功");
        } catch (Exception e) {
            // Any failure, including a null bitmap or a missing folder, ends here with a failure
            // toast.
            e.getStackTrace();
            ToastUtil.showShortToastCenter(context, "图片保存失败");
        } finally {
            // Closing can still fail after the success toast, in which case a failure toast
            // follows.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    ToastUtil.showShortToastCenter(context, "图片保存失败");
                }
            }
        }
    }

    /**
     * 返回
     */
    @OnClick(R.id.back_img)
    void onBackClick(){
        backUnityUI();
    }

    /**
     * 返回键
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here; other keys get their default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backUnityUI();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 返回unity页面
     */
    private void backUnityUI() {
        // Only pages opened with a type other than "1" report result 5; type "1" pages finish
        // without setting a result.
        if (!TextUtils.equals(pageType,"1")){
            setResult(5,new Intent());
        }
        finish();
    }
}
