/*
 * Lists the cached user's saved works under a profile header, as a list or a two-column grid, and
 * hosts a Unity player for re-editing a work. onStart asks the presenter to load the works, and
 * showUserWorks then builds a new adapter, header, scroll listener and layout mode, and restores
 * the saved scroll offset. Tapping a work opens a full-screen popup whose copy, delete, share and
 * edit actions go to the presenter, another activity or Unity, and presenter callbacks update the
 * list. The methods with a leading underscore handle cached SVG and Base64 downloads, vibration,
 * the color-card and share screens, and uploading the finished cover. Lifecycle, key and motion
 * events are forwarded to the player.
 */
package com.gartario.jinse.user;

import android.app.AlertDialog;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.github.library.BaseQuickAdapter;
import com.github.library.BaseViewHolder;
import com.google.gson.Gson;
import com.gartario.jinse.MyUnityPlayer;
import com.gartario.jinse.R;
import com.gartario.jinse.WebViewActivity;
import com.gartario.jinse.album.detail.ArtworkImgBean;
import com.gartario.jinse.album.detail.Base64imgBean;
import com.gartario.jinse.base.BaseMvpActivity;
import com.gartario.jinse.base.GlideApp;
import com.gartario.jinse.colorcard.ColorCardActivity;
import com.gartario.jinse.colorcard.UnityColorData;
import com.gartario.jinse.data.cache.CachedUser;
import com.gartario.jinse.data.model.ArtworkDataBean;
import com.gartario.jinse.data.model.ArtworkInfoBean;
import com.gartario.jinse.data.model.Result;
import com.gartario.jinse.data.model.UserWork;
import com.gartario.jinse.data.net.InitRetrofit;
import com.gartario.jinse.main.LoginPopup;
import com.gartario.jinse.setting.UserSettingActivity;
import com.gartario.jinse.share.ShareActivity;
import com.gartario.jinse.utils.Base64BitmapUtil;
import com.gartario.jinse.utils.DebouncedOnClickListener;
import com.gartario.jinse.utils.EaseCubicInterpolator;
import com.gartario.jinse.utils.FileUtil;
import com.gartario.jinse.utils.Md5Value;
import com.gartario.jinse.utils.StatusBarUtil;
import com.gartario.jinse.utils.ToastUtil;
import com.umeng.socialize.UMShareAPI;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class UserCenterActivity extends BaseMvpActivity<UserCenterContract.Presenter> implements UserCenterContract.View{
    @Bind(R.id.id_unity_view)
    RelativeLayout mUnityView;
    @Bind(R.id.rl_user)
    RelativeLayout mRlUser;
    @Bind(R.id.user_work_rcy)
    RecyclerView mUserWorkRcy;

    /**
     * These header views, and the three below, are looked up again from a newly inflated header on
     * every showUserWorks call. They stay null until the first load.
     */
    TextView mUserNameTxt;
    ImageView mUserPortraitImg;
    private ImageView imgStumpShape;//条状排列布局
    private RelativeLayout rlUserData;
    private ImageView imgGridShape;//网格排列布局

    public static final String USER_WORK = "USER_WORK";

    /**
     * Replaced by the list passed to showUserWorks, which is the same object given to the adapter.
     * startCopy reads it and updateUserWorkList inserts into it, both by list index (adapter
     * position minus the header).
     */
    private List<UserWork> mUserWorkList = new ArrayList<>();
    private BaseQuickAdapter<UserWork, BaseViewHolder> mUserWorkAdapter;
    /**
     * Adapter position of the work being copied, set by startCopy. Read as a list index, it is the
     * slot right after the original, which is where updateUserWorkList inserts the copy.
     */
    private int copyWorkPosition = 0;
    /**
     * Id of the work opened by edit(), kept as text for the cover upload in _showUI and for the
     * share screen in _showShareUI.
     */
    private String userWorkId;
    private MyUnityPlayer mUnityPlayer;
    private String unityData;//保存画作原始数据
    private ArtworkInfoBean artworkInfoBean;//保存画作数据

    /**
     * Pixels the header has scrolled up. The scroll listener writes it only while the header is
     * the first visible item.
     */
    private int mDistanceY = 0;
    /**
     * Survives reloads, because showUserWorks re-applies the grid or list mode from this flag
     * after building a new adapter.
     */
    private boolean isGridLayout = false;

    private int lastPosition = 0;//上次滑动第一条可见的position
    private int lastOffset = 0;//上次滑动最后的偏移

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFullScreen();    //全屏
        //系统栏显示变化时重新进入全屏
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                setFullScreen();
            }
        });
    }

    /**
     * Created with the no-argument constructor while the activity is constructed on the main
     * thread, so handleMessage runs on the main looper and may touch views. MSG shows the works
     * overlay mRlUser; MSGSHOW hides the loading indicator and the overlay.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if(msg.what == MSG){
                mRlUser.setVisibility(View.VISIBLE);
            }else if(msg.what== MSGSHOW){
                hideLoading();
                mRlUser.setVisibility(View.GONE);
            }
        }
    };
    /**
     * Message codes compared with msg.what. As instance fields they are assigned at construction,
     * before any message can arrive.
     */
    private int MSG = 0;
    private int MSGSHOW = 1;

    @Override
    protected void initLayout() {
        // The Unity player is created and attached here; the works list is filled later, from
        // onStart.
        showUnity();
    }

    @Override
    public void onStart() {
        // Runs on every start, so coming back from the settings, share or color-card screens
        // reloads the works and rebuilds the list through showUserWorks.
        super.onStart();
        showLoading();
        mPresenter.loadUserWorks();
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_person_center;
    }

    @Override
    public void onBackPressed() {
        // Set before super, so finishing uses no enter animation and slides this screen out to the
        // right.
        overridePendingTransition(0, R.anim.slide_out_right);
        super.onBackPressed();
    }

    /**
     * Writes into the header views, so it has to run after showUserWorks has found them in the new
     * header.
     */
    private void refreshUser() {
        mUserNameTxt.setText(CachedUser.getUserName());
        GlideApp.with(this).load(CachedUser.getAvatar()).transform(new CircleCrop()).into(mUserPortraitImg);
    }
    @Override
    public void setPresenter() {
        mPresenter = new UserCenterPresenter<>(this);
    }

    //获取作品列表数据成功
    @Override
    public void showUserWorks(List<UserWork> userWorks) {

        hideLoading();
        this.mUserWorkList = userWorks;
        // Two item layouts are given here; the list and grid toggles pass 4888 and 4889 to
        // setLayoutType.
        mUserWorkAdapter = new BaseQuickAdapter<UserWork, BaseViewHolder>(userWorks, R.layout.view_user_work, R.layout.view_user_work_grid) {
            @Override
            protected void convert(final BaseViewHolder helper, final UserWork userWork) {
                View view = helper.itemView;
                final ImageView userWorkImg = view.findViewById(R.id.user_work_img);

                View viewWorksItem = view.findViewById(R.id.works_item);

                glidepic(userWork,userWorkImg);

                // The holder is passed rather than a position, so the popup reads
                // getAdapterPosition at click time and gets the current position even after
                // inserts or removals.
                viewWorksItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        worksDataEdit(helper,userWork);
                    }
                });
            }
        };
        mUserWorkRcy.setAdapter(mUserWorkAdapter);

        // Inflated against the RecyclerView's parent with attach false, so its layout params
        // resolve without adding it there. A new header is made on every load.
        View userTitleView = LayoutInflater.from(this).inflate(R.layout.user_center_title_layout, (ViewGroup) mUserWorkRcy.getParent(), false);
        mUserWorkAdapter.addHeaderView(userTitleView);
        imgStumpShape = userTitleView.findViewById(R.id.img_stump_shape);
        rlUserData = userTitleView.findViewById(R.id.rl_user_data);
        imgGridShape = userTitleView.findViewById(R.id.img_grid_shape);
        mUserPortraitImg = userTitleView.findViewById(R.id.user_portrait_img);
        mUserNameTxt = userTitleView.findViewById(R.id.user_name_txt);
        mUserWorkRcy.setItemAnimator(new UserWorkItemAnimator(new EaseCubicInterpolator(0.645f, 0.045f, 0.335f, 1f)));
        // setOnScrollListener keeps a single listener, so reloading replaces it rather than
        // stacking another.
        mUserWorkRcy.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The cast holds in both modes, because GridLayoutManager extends
                // LinearLayoutManager.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                // The fade is updated only while the header sits at position 0; once it scrolls
                // off, the last alphas stay as they were.
                if (firstVisibleItemPosition == 0) {
                    View childAt = recyclerView.getChildAt(0);
                    mDistanceY = -childAt.getTop();
                    // Example: at density 2, dip2px(55) is 110, so a header moved up 55 px gives
                    // percent 0.5 and alpha 0.5, and at 110 px the alpha reaches 0.
                    int fadeDistance = dip2px(55);
                    float percent = (float) mDistanceY / fadeDistance;
                    imgStumpShape.setAlpha(1 - percent);
                    rlUserData.setAlpha(1 - percent);
                    imgGridShape.setAlpha(1 - percent);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Records the first child's top and adapter position on every scroll-state change,
                // for the scrollToPositionWithOffset at the end of the next showUserWorks.
                View firstChild = recyclerView.getLayoutManager().getChildAt(0);
                lastOffset = firstChild.getTop();
                lastPosition = recyclerView.getLayoutManager().getPosition(firstChild);
            }
        });
        //设置顶栏
        refreshUser();
        imgGridShape.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imgGridShapeClick();
            }
        });
        imgStumpShape.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imgStumpShapeClick();
            }
        });
        mUserPortraitImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Users flagged is_tourist in SPUtils get the login popup instead of the settings
                // screen.
                if (SPUtils.getInstance().getBoolean("is_tourist", false)) {
                    LoginPopup loginPopup = new LoginPopup(UserCenterActivity.this);
                    loginPopup.showPopupWindow();
                } else {
                    startActivity(new Intent(UserCenterActivity.this, UserSettingActivity.class));
                }
            }
        });
        //显示切换
        if (isGridLayout) {
            // setLayoutManager is called only in the two toggles, so this branch is what gives the
            // rebuilt list a layout manager before the scroll restore below casts it.
            imgGridShapeClick();
        } else {
            imgStumpShapeClick();
        }
        //恢复到原来的位置
        ((LinearLayoutManager) mUserWorkRcy.getLayoutManager()).scrollToPositionWithOffset(lastPosition, lastOffset);
    }
    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating: 55 dp at density 2.75 is
     * 151.25, plus 0.5 is 151.75, which gives 151.
     */
    public int dip2px(float dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Shows a focusable popup that fills the screen over mRlUser, with the work's cover and its
     * actions. While the popup is up, the root view fits system windows with a white status bar;
     * dismissing it restores the translucent status bar. Copy is debounced for 2000 ms, and edit,
     * share and delete use the no-argument DebouncedOnClickListener.
     */
    private void worksDataEdit(final BaseViewHolder helper, final UserWork userWork){
        View popWorksEdit = getLayoutInflater().inflate(R.layout.pop_editing_work_layout, null);
        final ImageView userWorkImg = popWorksEdit.findViewById(R.id.user_work_img);
        RelativeLayout popupLayout = popWorksEdit.findViewById(R.id.pop_layout);
        TextView editBtn = popWorksEdit.findViewById(R.id.edit_btn);
        TextView copyBtn = popWorksEdit.findViewById(R.id.copy_btn);
        TextView shareBtn = popWorksEdit.findViewById(R.id.share_btn);
        ImageView backBtn = popWorksEdit.findViewById(R.id.back_btn);
        TextView deleteBtn = popWorksEdit.findViewById(R.id.delete_btn);
        popupLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                View.SYSTEM_UI_FLAG_FULLSCREEN |
                View.SYSTEM_UI_FLAG_IMMERSIVE);
        final PopupWindow pop = new PopupWindow(popWorksEdit, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        glidepic(userWork,userWorkImg);
        copyBtn.setOnClickListener(new DebouncedOnClickListener(2000) {
            @Override
            public void onDebouncedClick(View v) {
                // Passes the raw adapter position; startCopy subtracts the header itself.
                startCopy(helper.getAdapterPosition());
                pop.dismiss();
            }
        });
        editBtn.setOnClickListener(new DebouncedOnClickListener() {
            @Override
            public void onDebouncedClick(View v) {
            // The loading indicator is hidden later by the MSGSHOW message that _showUnity posts.
            showLoading();
                edit(userWork);
                pop.dismiss();
            }
        });
        shareBtn.setOnClickListener(new DebouncedOnClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                openShareActivity(userWork);
                pop.dismiss();
            }
        });
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });
        deleteBtn.setOnClickListener(new DebouncedOnClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Subtracting one drops the header to give a list index. The popup is dismissed
                // only if the dialog is confirmed.
                deleteAlertDialog(userWork.getId(), pop, helper.getAdapterPosition() - 1);
            }
        });

        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        StatusBarUtil.setStatusBarMode(this, true, R.color.white);
        pop.showAtLocation((View) findViewById(R.id.rl_user), Gravity.LEFT | Gravity.TOP, 0, 0);
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                StatusBarUtil.setRootViewFitsSystemWindows(UserCenterActivity.this, false);
                StatusBarUtil.setTranslucentStatus(UserCenterActivity.this);

            }
        });
    }
    /**
     * Skips setImageBitmap when the view already shows a bitmap with the same size, config and
     * pixels, so rebinding an unchanged cover does not reset the image. The target is tied to the
     * view, so a new load into a recycled view cancels the one before it.
     */
    private void glidepic(UserWork userWork, final ImageView userWorkImg){
        GlideApp.with(mContext).asBitmap().load(userWork.getCover()).into(new ViewTarget<ImageView, Bitmap>(userWorkImg) {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                if (userWorkImg.getDrawable() instanceof BitmapDrawable) {
                    if (!((BitmapDrawable) userWorkImg.getDrawable()).getBitmap().sameAs(resource)) {
                        userWorkImg.setImageBitmap(resource);
                    }
                } else {
                    userWorkImg.setImageBitmap(resource);
                }
            }
        });
    }

    /**
     * 复制完成更新需要复制的作品
     *
     * @param userWork
     * @param newId
     */
    @Override
    public void updateUserWorkList(UserWork userWork, String newId) {
        // newId must be a decimal integer string, otherwise Integer.parseInt throws
        // NumberFormatException. Every other field shown is copied from the original.
        UserWork newUserWork = new UserWork();
        newUserWork.setId(Integer.parseInt(newId));
        newUserWork.setUser_id(userWork.getUser_id());
        newUserWork.setArtwork_id(userWork.getArtwork_id());
        newUserWork.setDescription(userWork.getDescription());
        newUserWork.setCover(userWork.getCover());
        // Example: copying the work at adapter position 3 (list index 2) sets copyWorkPosition to
        // 3, so the copy lands at list index 3 and adapter position 4, right after the original.
        mUserWorkList.add(copyWorkPosition, newUserWork);
        mUserWorkAdapter.notifyItemInserted(copyWorkPosition + 1);
        // The copy gets its own local cover, Saves/<newId>.jpg, duplicated from the original's
        // file under the app's external files directory.
        String oldCoverPath = getExternalFilesDir(null) + "/Saves/" + userWork.getId() + ".jpg";
        String newCoverPath = getExternalFilesDir(null) + "/Saves/" + newId + ".jpg";
        FileUtil.copyFile(oldCoverPath, newCoverPath);
        hideLoading();
    }

    /**
     * 接收数据，开始重新编辑
     *
     * @param unityData
     */
   public void startPaintWithUserWork(String unityData) {
        // The raw JSON is kept for _openColorCards. The parsed bean supplies the artwork id for
        // the color cards and the history URL for _openUrl.
        this.unityData = unityData;
        MyUnityPlayer.UnitySendMessage("GameManager", "InitPaintInit", unityData);
        artworkInfoBean = new Gson().fromJson(unityData, ArtworkInfoBean.class);
        mUnityView.setVisibility(View.VISIBLE);
    }

    /**
     * 删除作品
     *
     * @param listIndex
     */
    @Override
    public void deleteUserWorkStatus(int listIndex) {
        // listIndex excludes the header, as computed in worksDataEdit.
        mUserWorkAdapter.remove(listIndex);
    }

    /**
     * 复制作品
     *
     * @param adapterPosition
     */
    public void startCopy(int adapterPosition) {
        showLoading();
        // The header takes adapter position 0, so the list index is one less.
        UserWork userWork = mUserWorkList.get(adapterPosition-1);
        copyWorkPosition = adapterPosition;
        mPresenter.copyUserWork(userWork, this);
    }

    /**
     * 删除提示框
     *
     * @param workId
     * @param pop
     * @param listIndex
     */
    private void deleteAlertDialog(final Integer workId, final PopupWindow pop, final int listIndex) {
        Log.d("ctqt", workId + "");
        AlertDialog alertDialog = new AlertDialog.Builder(this).setTitle("确认删除？").
                setMessage("画作删除后不可复原，是否确认删除？").
                setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                         // The list index goes through the presenter and comes back to
                         // deleteUserWorkStatus.
                         mPresenter.deleteUserWork(workId, listIndex);
                        dialog.dismiss();
                        pop.dismiss();
                    }
                }).create();
        alertDialog.show();
    }

    /**
     * 分享作品
     *
     * @param userWork
     */
    public void openShareActivity(UserWork userWork) {
        Intent intent = new Intent(mContext, ShareActivity.class);
        intent.putExtra(USER_WORK, userWork);
        intent.putExtra("type","1");
        startActivity(intent);
    }
    /**
     * The Gson round trip reshapes ArtworkInfoBean into ArtworkDataBean. Only fields whose JSON
     * names match are carried over. userWorkId is stored for the later cover upload.
     */
    public void edit(UserWork userWork){
        ArtworkInfoBean artwork = userWork.getArtwork();
        String artworkJson =new Gson().toJson(artwork);
        ArtworkDataBean artworkData = new Gson().fromJson(artworkJson,ArtworkDataBean.class);

            String artworkDataJson = new Gson().toJson(artworkData);
            userWorkId = userWork.getId()+"";
            startPaintWithUserWork(artworkDataJson);

    }
    /**
     * Switches to a two-column grid: new icons, layout type 4889 and a new GridLayoutManager.
     * onAttachedToRecyclerView is then called by hand, because setLayoutManager alone does not
     * invoke it.
     */
    void imgGridShapeClick(){
        //网格排列
        imgGridShape.setImageResource(R.mipmap.icon_two_lines_holding);
        imgStumpShape.setImageResource(R.mipmap.icon_single_line_normal);
        mUserWorkAdapter.setLayoutType(4889);
        mUserWorkRcy.setLayoutManager(new GridLayoutManager(this,2));
        mUserWorkAdapter.onAttachedToRecyclerView(mUserWorkRcy);
        isGridLayout = true;
    }
    /**
     * List mode sets a new LinearLayoutManager and layout type 4888 without calling
     * onAttachedToRecyclerView again.
     */
    void imgStumpShapeClick(){
        //条状排列
        imgGridShape.setImageResource(R.mipmap.icon_two_lines_normal);
        imgStumpShape.setImageResource(R.mipmap.icon_single_line_holding);
        mUserWorkAdapter.setLayoutType(4888);
        mUserWorkRcy.setLayoutManager(new LinearLayoutManager(this));
        isGridLayout = false;
    }

    /**
     * The player is added to mUnityView here; startPaintWithUserWork is what makes mUnityView
     * visible.
     */
    private void showUnity() {
        //显示画作
        mUnityPlayer = new MyUnityPlayer(this);
        mUnityView.addView(mUnityPlayer);
        mUnityPlayer.requestFocus();
    }

    public void _showUnity() {
        // The thread only posts MSGSHOW to the main-thread handler, which hides the loading
        // indicator and the works overlay.
        new WorkThread(MSGSHOW).start();
    }
    /**
     * Returns SVG text for a URL, cached in internal storage under the URL's MD5 followed by
     * "svg". On a miss it downloads the text with openFile and stores it, so later calls with the
     * same URL read the file instead.
     */
    public String _svgFile(String str) {

        String svgText;
        final String svgResult;
        String mdSvgStr = Md5Value.getMd5Value(str);
        final String svgLineStr = mdSvgStr + "svg";
        String line = FileUtil.getDataFromInternalPath(mdSvgStr + "svg" + ".txt",
                "/data/user/0/com.gartario.jinse/files/", UserCenterActivity.this);
        if (line == null) {
            svgResult = openFile(str);
            saveRulesFigure(svgLineStr, svgResult);
            svgText = svgResult;
        } else {
            svgText = line;
        }
        Log.e("ctqtimgBase64",svgText);
        return svgText;
    }
    /**
     * Uses the same cache scheme, keyed by the bare MD5 of the URL and holding the image as
     * Base64. Failures in building the URL or encoding the image propagate as the declared
     * Exception.
     */
    public String _imgBase64String(String str) throws Exception {
        URL url;
        String imgBase64String;
        String  mdStr = Md5Value.getMd5Value(str);
        String data = FileUtil.getDataFromInternalPath(mdStr + ".txt",
                "/data/user/0/com.gartario.jinse/files/", UserCenterActivity.this);
        if (data == null) {
            url = new URL(str);
            imgBase64String = Base64BitmapUtil.encodeImageToBase64(url);
            saveRulesFigure(mdStr, imgBase64String);
        } else {
            imgBase64String = data;
        }
        Log.e("ctqtimgBase64",imgBase64String);
        return imgBase64String;
    }
    private void saveRulesFigure(String markKey, String dateInfo) {
        FileUtil.createInternalPathHxy(markKey, this, dateInfo);
    }
    /**
     * Needs startPaintWithUserWork to have run, since it reads unityData and artworkInfoBean. It
     * uses request code 1, and onActivityResult acts on result code 2 for it.
     */
    public void _openColorCards(String str) {
        UnityColorData colorData = new Gson().fromJson(str, UnityColorData.class);
        Intent intent = new Intent(this, ColorCardActivity.class);
        intent.putExtra("infoBean", unityData);
        intent.putExtra("colorData", colorData);
        intent.putExtra("artwork_id", artworkInfoBean.getId() + "");
        startActivityForResult(intent,1);
    }
    /**
     * Request code 6. The result code picks the Unity call in onActivityResult. userWorkId must
     * already be set by edit().
     */
    public void _showShareUI(String str) {
        Base64imgBean base64imgBean = new Base64imgBean();
        base64imgBean.setBase64img(str);
        Intent intent = new Intent(this, ShareActivity.class);
        intent.putExtra("cover_file_path", base64imgBean);
        intent.putExtra("artwork_id", userWorkId);
        intent.putExtra("edituserwork", "1");
        startActivityForResult(intent,6);
    }
    public void _clickTrue() {
        // The pattern {50, 100} waits 50 ms and then vibrates for 100 ms; repeat index -1 plays it
        // once.
        Vibrator vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
        vibrator.vibrate(new long[]{50, 100}, -1);
    }
    public void _clickFalse() {
        Vibrator vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
        // The six entries alternate off and on, giving three 30 ms pulses with 30 ms gaps, played
        // once.
        vibrator.vibrate(new long[]{30, 30, 30, 30, 30, 30}, -1);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the UMShareAPI first, whatever the request code.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if(requestCode==1){
            if(resultCode==2){
                // The color string returned under "data" is handed to Unity's
                // Canvas.SetColorsByRead.
                String colorData = data.getStringExtra("data");
                MyUnityPlayer.UnitySendMessage("Canvas", "SetColorsByRead", colorData);
            }
        }
        if(requestCode==6){//返回数据方式
            // From the share screen, 4 sends Btn_PreviousMethod and 5 sends ReStartGame to Unity's
            // Canvas; other codes do nothing.
            if(resultCode==4){
                MyUnityPlayer.UnitySendMessage("Canvas", "Btn_PreviousMethod", "");
            }else if(resultCode==5){
                MyUnityPlayer.UnitySendMessage("Canvas", "ReStartGame", "");
            }
        }
    }
    /**
     * Opens the artwork's history_url in WebViewActivity with type 3 and a fixed share title, text
     * and icon. artworkInfoBean must already be set by startPaintWithUserWork.
     */
    public void _openUrl() {
        //开始分享页面web
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra(WebViewActivity.URL, artworkInfoBean.getHistory_url());
        intent.putExtra(WebViewActivity.TYPE, "3");
        intent.putExtra(WebViewActivity.SHARETITLE, "锦色·国风绘本");
        intent.putExtra(WebViewActivity.SHARECONTENT, "年画艺术，是中国古代一种寓意吉祥的形象，是中国民间艺术的先河，同时也是中国社会的历史、生活、信仰和风俗的反映。");
        intent.putExtra(WebViewActivity.SHARECOVER, R.mipmap.app_icon);
        startActivity(intent);
    }
    /**
     * Makes a blocking HTTP GET and reads the body as UTF-8, appending a space after each line so
     * line breaks become spaces. Returns an empty string if the response is not 200 or an
     * IOException occurs.
     */
    private static String openFile(String fileName) {
        String text = new String();
        try {
            URL url = new URL(fileName);
            URLConnection connection = url.openConnection();
            connection.connect();
            int response = ((HttpURLConnection) connection).getResponseCode(); //得到服务器的响应码
            if (response == HttpURLConnection.HTTP_OK) {
                connection.getContentLength();
                InputStreamReader isr = new InputStreamReader(connection.getInputStream(), "UTF-8");
                BufferedReader reader = new BufferedReader(isr);
                StringBuffer sbf = new StringBuffer(); //声明StringBuffer对象
                String str = reader.readLine(); //定义字符串变量
                while (str != null) { //循环读取文本数据
                    sbf.append(str); //追加数据
                    sbf.append(" "); //追加数据
                    str = reader.readLine(); //读取数据
                }
                System.out.print(sbf.toString());
                text = sbf.toString();
            } else {
                System.out.print("无法连接到");
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return text;
    }
    /**
     * Decodes the Base64 image, writes it through saveFile under the name "cover", and uploads it
     * as the new cover of the work opened by edit().
     */
    public void _showUI(String base64Data) {
        Bitmap bmap = Base64BitmapUtil.base64ToBitmap(base64Data);
        File file = saveFile(bmap, "cover");
        editUserWork(userWorkId, file);
    }
    /**
     * Writes the ArtworkImgBean text to an internal file named after the artwork id plus "jinse".
     * Only if that succeeds does it post MSG, which shows the works overlay.
     */
    private void savePaintFile(String imgBase) {
        ArtworkImgBean artworkImgBean = new ArtworkImgBean();
        artworkImgBean.setArtwork_id(artworkInfoBean.getId());
        artworkImgBean.setImgBase(imgBase);
        boolean suc = FileUtil.createInternalPathHxy(artworkInfoBean.getId() + "jinse", this, artworkImgBean.toString());
        if (suc) {
            new WorkThread(MSG).start();
        }
    }
    /**
     * Sends the file as multipart part "cover". On success the list is reloaded; on failure
     * nothing changes but a toast with the error. A null or missing file only shows a toast.
     */
    public void editUserWork(String userWorkId, File file) {
        if (file != null && file.exists()) {
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            //根据键值对添加到请求提的part中，发送Multipart
            MultipartBody.Part filePart = MultipartBody.Part.createFormData("cover", file.getName(), requestBody);
            InitRetrofit.getApiInstance().editUserWork(userWorkId, filePart)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Result>() {
                        @Override
                        public void accept(Result result) {
                            editSuccess();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable e) {
                            ToastUtil.showShortToastCenter(UserCenterActivity.this, e.getMessage());
                        }
                    });
        } else {
            ToastUtil.showShortToastCenter(this, "路径不存在");
        }

    }
    /**
     * The name is appended to the path without a separator: with fileName = "cover" the file becomes
     * <external storage>/Askcover, next to the Ask directory. JPEG quality is 80. An IOException
     * returns null, which editUserWork turns into a toast.
     */
    public File saveFile(Bitmap bm, String fileName) {
        try {
            String path = Environment.getExternalStorageDirectory() + "/Ask";
            File dirFile = new File(path);
            if (!dirFile.exists()) {
                // mkdir creates only the Ask directory itself, not any missing parents.
                dirFile.mkdir();
            }
            File myCaptureFile = new File(path + fileName);
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
            bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);

            bos.flush();
            bos.close();
            return myCaptureFile;
        } catch (IOException e) {
            return null;
        }
    }
    /**
     * Shows the works overlay again and reloads, which rebuilds the adapter through showUserWorks.
     */
    public void editSuccess() {
        mRlUser.setVisibility(View.VISIBLE);
        showLoading();
        mPresenter.loadUserWorks();
    }
    /**
     * A thread whose only work is to post one message; handleMessage still runs on the main
     * thread.
     */
    private class WorkThread extends Thread {
        private int msgType;

        public WorkThread(int type) {
            this.msgType = type;
        }

        @Override
        public void run() {
            Message msg = new Message();
            msg.what = msgType;
            handler.sendMessage(msg);

        }
    }
    /**
     * Pause, resume, destroy, memory and configuration callbacks are each forwarded to the player
     * when it exists.
     */
    public void onPause() {
        super.onPause();
        if(mUnityPlayer != null){
            mUnityPlayer.pause();
        }
        Log.e("ctqt","onPause");
    }

    // Resume Unity
    public void onResume()
    {
        super.onResume();
        if(mUnityPlayer != null){
            mUnityPlayer.resume();
        }
        Log.e("ctqt","onResume");
    }

    // Quit Unity
    public void onDestroy ()
    {
        super.onDestroy();
        if(mUnityPlayer != null){
            mUnityPlayer.quit();
        }
    }

    // Pass any events not handled by (unfocused) views straight to UnityPlayer
    public boolean onTouchEvent(MotionEvent event)     { return mUnityPlayer.injectEvent(event); }

    // Low Memory Unity
    public void onLowMemory()
    {
        super.onLowMemory();
        if(mUnityPlayer != null){
            mUnityPlayer.lowMemory();
        }
    }

    // Trim Memory Unity
    public void onTrimMemory(int level)
    {
        super.onTrimMemory(level);
        // Only the critical running level reaches the player; other trim levels are ignored.
        if(level == TRIM_MEMORY_RUNNING_CRITICAL)
        {
            if(mUnityPlayer != null){
                mUnityPlayer.lowMemory();
            }
        }
    }

    // This ensures the layout will be correct.
    public void onConfigurationChanged(Configuration configuration)
    {
        super.onConfigurationChanged(configuration);
        if(mUnityPlayer != null){
            mUnityPlayer.configurationChanged(configuration);
        }
    }

    // Notify Unity of the focus change.
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        if(mUnityPlayer != null){
            mUnityPlayer.windowFocusChanged(hasFocus);
        }
    }

    // Forward multiple-key events straight to Unity.
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE && mUnityPlayer != null)
            return mUnityPlayer.injectEvent(event);
        return super.dispatchKeyEvent(event);
    }

    // Pass any events not handled by (unfocused) views straight to UnityPlayer
    public boolean onKeyUp(int keyCode, KeyEvent event)     { if(mUnityPlayer != null) return mUnityPlayer.injectEvent(event); return super.onKeyUp(keyCode, event); }
    /**
     * Back while the works overlay is visible finishes the activity. Any other key-down, including
     * Back while the overlay is hidden, sends Btn_PreviousMethod to Unity's Canvas. The event is
     * then still injected into the player if one exists.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event)   { if (keyCode == KeyEvent.KEYCODE_BACK&&mRlUser.getVisibility()==View.VISIBLE) {  finish(); } else {
        MyUnityPlayer.UnitySendMessage("Canvas", "Btn_PreviousMethod", "");
    }
        Log.e("ctqt","onKeyDown");
        if(mUnityPlayer != null) return mUnityPlayer.injectEvent(event); return super.onKeyDown(keyCode, event); }

    /**
     * Without a player, generic motion events are reported as unhandled.
     */
    public boolean onGenericMotionEvent(MotionEvent event)     { if(mUnityPlayer != null) return mUnityPlayer.injectEvent(event); return false; }
}
