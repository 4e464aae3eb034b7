/*
 * Lets the user change their nickname and avatar. initLayout fills the views from CachedUser and
 * keeps the starting name. Tapping the portrait row opens a camera or gallery chooser, and
 * TakePhoto hands the picked image to takeSuccess, which starts a UCrop crop. onActivityResult
 * then stores and previews the cropped file's path. OK validates the name and passes the name and
 * path to UserSettingPresenter, whose success callback closes the screen. currentType is shared
 * state that picks the capture file name, the crop target path and the crop shape.
 */
package com.gartario.jinse.setting;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.orhanobut.logger.Logger;
import com.gartario.jinse.R;
import com.gartario.jinse.base.GlideApp;
import com.gartario.jinse.data.cache.CachedUser;
import com.gartario.jinse.utils.GlideCircleTransform;
import com.gartario.jinse.utils.ToastUtil;
import com.yalantis.ucrop.UCrop;

import java.io.File;

import org.devio.takephoto.model.TResult;

public class UserSettingActivity extends TakePhotoMvpActivity implements UserSettingContract.View{


    private static final String bg = "bg";
    @Bind(R.id.user_portrait_img)
    ImageView mUserPortraitImg;
    @Bind(R.id.alter_portrait_lyt)
    RelativeLayout mAlterPortraitLyt;
    @Bind(R.id.nick_name_edt)
    EditText mNickNameEdt;
    @Bind(R.id.alter_name_lyt)
    RelativeLayout mAlterNameLyt;

    private static final String portrait = "portrait";
    private static final String gallery = "gallery";
    private static final String capture = "capture";
    /**
     * Set to portrait by the portrait row before each chooser; takeSuccess uses it to choose a
     * square or wide crop.
     */
    private String currentType = portrait;
    /**
     * Name shown when the screen opened; onMOkBtnClicked compares against it to spot a submission
     * with no change.
     */
    private String userName;
    private String newPortraitPath;//待上传的头像路径


    @Override
    protected void initLayout() {
        refreshUser();
        userName = mNickNameEdt.getText().toString();

    }

    private void refreshUser() {
        GlideApp.with(mContext).load(CachedUser.getAvatar()).transform(new GlideCircleTransform()).into(mUserPortraitImg);
        mNickNameEdt.setText(CachedUser.getUserName());
        if (CachedUser.getAvatar() != null) {
            Glide.with(this).load(CachedUser.getAvatar())
                    .apply(new RequestOptions().transform(new GlideCircleTransform())).into(mUserPortraitImg);
        }
    }

    @Override
    public void setPresenter() {
        mPresenter = new UserSettingPresenter<>(this);
    }

    @OnClick(R.id.ok_btn)
    public void onMOkBtnClicked() {
        // Checks run in order: a name that is blank after trimming, then one over 15 characters (a
        // 16-character name is rejected), then no change at all, meaning the same name and no
        // newly cropped avatar. Loading is shown and the presenter called only when every check
        // passes.
        String nickName = mNickNameEdt.getText().toString();

        if (StringUtils.isTrimEmpty(nickName)){
            ToastUtil.showShortToastCenter(this, R.string.name_cant_empty);
            return;
        }
        if (nickName.length() > 15){
            ToastUtil.showShortToastCenter(this,R.string.name_too_long);
            return;
        }
        if (TextUtils.equals(nickName, userName) && newPortraitPath == null){
            ToastUtil.showShortToastCenter(this, "请做出修改再提交");
            return;
        }
        showLoading();
        mPresenter.upDataUserData(nickName,newPortraitPath);
    }

    @OnClick(R.id.alter_portrait_lyt)
    public void onMAlterPortraitLytClicked() {
        currentType = portrait;
        showDialog();
    }

    private void showDialog() {
        new AlertDialog.Builder(this).setTitle(R.string.choose_picture)
                .setItems(new CharSequence[]{getString(R.string.capture), getString(R.string.gallery)},
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // which is the index of the tapped item: 0 is the capture entry
                                // and 1 the gallery entry, matching the array order above; any
                                // other index keeps the gallery default.
                                String type = gallery;
                                switch (which) {
                                    case 0:
                                        type = capture;
                                        break;
                                    case 1:
                                        type = gallery;
                                        break;
                                }
                                takePhoto(type);
                            }
                        }).show();
    }

    private void takePhoto(String type) {
        if (type.equals(gallery)){
            getTakePhoto().onPickFromGallery();
        }else{
            // The capture file goes under temp/paint on external storage and is named after
            // currentType, e.g. portrait.jpg; its folder is created first so the camera has
            // somewhere to write.
            File file = new File(Environment.getExternalStorageDirectory(),"/temp/paint/"+ currentType +".jpg");
            if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
            Uri imageUri = Uri.fromFile(file);
            getTakePhoto().onPickFromCapture(imageUri);
        }
    }

    @OnClick(R.id.alter_name_lyt)
    public void onMAlterNameLytClicked() {
        mNickNameEdt.requestFocus();
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_user_setting;
    }

    @Override
    public void onUploadFileSuccess() {
        hideLoading();
        finish();
    }

    @Override
    public void takeSuccess(TResult result) {
        // The picked image is cropped into the path CachedUser gives for currentType, and that
        // path's folder is created first.
        String resultPath = result.getImage().getOriginalPath();

        File file = new File(CachedUser.getPath(currentType));
        if (!file.getParentFile().exists())
            file.getParentFile().mkdirs();
        Uri imageUri = Uri.fromFile(file);
        Uri originalUri = Uri.fromFile(new File(resultPath));
        Logger.e(originalUri.toString());
        Logger.e(imageUri.toString());

        UCrop uCrop = UCrop.of(originalUri,imageUri);
        UCrop.Options options = new UCrop.Options();
        // Portrait crops are square with a circle overlay and no grid, capped at 200×200 px; any
        // other type gets a 2:1 crop up to 1000×500.
        if(currentType.equals(portrait)){
            options.setCircleDimmedLayer(true);
            options.setShowCropGrid(false);
            uCrop.withAspectRatio(1,1).withOptions(options).withMaxResultSize(200,200);
        }else{
            uCrop.withAspectRatio(2, 1).withOptions(options).withMaxResultSize(1000, 500);
        }
        // start opens UCrop's crop screen; its result comes back through onActivityResult.
        uCrop.withOptions(options).start((Activity) mContext);
    }

    /**
     * A failed or cancelled pick only reports through onError and leaves newPortraitPath
     * unchanged.
     */
    @Override
    public void takeFail(TResult result, String msg) {
        onError("takeFail:"+msg);
    }

    @Override
    public void takeCancel() {
        onError(getResources().getString(R.string.msg_operation_canceled));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful crop only records and previews the new path, and nothing is uploaded until
        // OK is tapped. A crop error shows UCrop's message, or a fixed string when there is none.
        // Every other result goes to the parent.
        if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            final Uri resultUri = UCrop.getOutput(data);
            if (resultUri == null){
                return;
            }
            newPortraitPath= resultUri.getPath();
            GlideApp.with(mContext).load(newPortraitPath).transform(new GlideCircleTransform()).into(mUserPortraitImg);
        } else if (resultCode == UCrop.RESULT_ERROR) {
            final Throwable cropError = UCrop.getError(data);
            if (cropError != null) {
                onError(cropError.getMessage());
            }else{
                onError(R.string.msg_crop_failed);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
