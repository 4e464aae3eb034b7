/*
 * Drives the home screen: a drawer with account and settings entries, up to three purchased-album
 * covers, and a paged list of paid albums. Requests go to the AlbumsContract.Presenter made in
 * setPresenter, and results return through View callbacks such as showPaidAlbums,
 * showLoadMorePaidAlbums, onTransactionRecordSuccess and onDiscoverNewVersion. When the window
 * attaches, an empty cached nickname shows the login popup; otherwise profile, paid albums and
 * transaction records are requested. A PurchaseHistoryEvent only sets a flag, which the next
 * onResume turns into a transaction reload. Logout clears preferences and restarts this activity.
 */
package com.gartario.jinse.main;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.transition.Fade;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.orhanobut.logger.Logger;
import com.gartario.jinse.R;
import com.gartario.jinse.WebViewActivity;
import com.gartario.jinse.account.MyAccountActivity;
import com.gartario.jinse.account.TransactionRecordActivity;
import com.gartario.jinse.account.TransactionRecordBean;
import com.gartario.jinse.album.detail.PurchaseHistoryEvent;
import com.gartario.jinse.album.detail.ShareAppActivity;
import com.gartario.jinse.album.detail.daily.DailyDetailActivity;
import com.gartario.jinse.album.detail.free.FreeDetailActivity;
import com.gartario.jinse.album.detail.paid.PaidDetailActivity;
import com.gartario.jinse.base.BaseMvpActivity;
import com.gartario.jinse.base.GlideApp;
import com.gartario.jinse.data.cache.CachedUser;
import com.gartario.jinse.data.model.AlbumBrief;
import com.gartario.jinse.data.model.AlbumHelp;
import com.gartario.jinse.data.model.User;
import com.gartario.jinse.data.net.GetTimeMd5Data;
import com.gartario.jinse.feedback.FeedbackActivity;
import com.gartario.jinse.user.UserCenterActivity;
import com.gartario.jinse.utils.DataCleanUtils;
import com.gartario.jinse.utils.GlideCircleTransform;
import com.gartario.jinse.utils.RoundedCornersTransform;
import com.gartario.jinse.utils.ScreenSizeUtils;
import com.gartario.jinse.utils.ToastUtil;
import com.gartario.jinse.utils.Utils;
import com.gartario.jinse.video.VideoShowActivity;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.vlonjatg.progressactivity.ProgressConstraintLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AlbumsActivity extends BaseMvpActivity<AlbumsContract.Presenter> implements AlbumsContract.View {
    public static int animationDuration = 200;
    //标题栏显隐的滑动阈值
    private final static int HIDE_THRESHOLD = 20;
    @Bind(R.id.paid_album_rcy)
    RecyclerView mPaidAlbumRcy;
    @Bind(R.id.tv_file_size)
    TextView mTvFileSize;
    @Bind(R.id.tv_title)
    TextView mTvTitle;
    @Bind(R.id.tv_context)
    TextView mTvContext;
    @Bind(R.id.rl_title)
    RelativeLayout rlTitle;
    @Bind(R.id.rl_title_layout)
    RelativeLayout rlTitleLayout;
    @Bind(R.id.tv_coin)
    TextView mTvCoin;
    @Bind(R.id.main_content_lyt)
    ProgressConstraintLayout mainContentLyt;
    @Bind(R.id.user_portrait_img)
    ImageView mUserPortraitImg;
    @Bind(R.id.img_low)
    ImageView mImgLow;
    @Bind(R.id.img_among)
    ImageView mImgAmong;
    @Bind(R.id.img_on)
    ImageView mImgOn;
    @Bind(R.id.img_album_none)
    ImageView mImgAlbumNone;
    @Bind(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;
    @Bind(R.id.img_setting)
    ImageView imgSetting;
    @Bind(R.id.user_name)
    TextView useName;
    @Bind(R.id.xg_push_switch)
    Switch xgPushSwitch;
    
    /**
     * Set by onPurchaseHistoryEvent, then read and cleared in onResume, so each run of events
     * triggers only one reload.
     */
    private boolean isUpdataTransactionUI =false;//购买完成后回到首页时需要刷新已购画册视图
    private PaidAlbumAdapter mPaidAlbumAdapter;
    /**
     * Starts as the list passed to showPaidAlbums and is replaced by each non-empty page from
     * showLoadMorePaidAlbums. Its last element's id is the cursor for the next page request.
     */
    private List<AlbumBrief> albumBriefsData;
    /**
     * Holds the storage-permission settings dialog so onActivityResult can dismiss it. The version
     * dialog in UpdataApp uses its own local variable and never touches this field.
     */
    private   AlertDialog dialog;
    
    //请求Sd卡写权限数组
    private String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Created lazily in onMyAccountClick or onAttachedToWindow. onLoginAppSuccess dismisses it
     * without a null check, so it relies on one of those having run first.
     */
    private LoginPopup mLoginPopup;
    
    /**
     * Accumulates dy only while scrolling in the direction that would flip the title bar, and is
     * reset to 0 on every flip.
     */
    private int scrolledDistance = 0;//累计的滑动距离
    private boolean controlsVisible = true;//默认可见
    
    /**
     * Compared against the stored login_type in logoutUmEnter to pick the platform whose
     * authorization is revoked.
     */
    public static final int WEIX_LOGIN = 1;//微信登录
    public static final int QQ_LOGIN = 2;//QQ登录
    /**
     * A stored is_tourist flag (default false) shows the login popup and returns without
     * navigating. Only non-tourists reach MyAccountActivity.
     */
    @OnClick(R.id.my_account)
    void onMyAccountClick() {
        if (SPUtils.getInstance().getBoolean("is_tourist",false)) {
            if(mLoginPopup==null){
                mLoginPopup = new LoginPopup(AlbumsActivity.this);
            }
                mLoginPopup.showPopupWindow();
            return;
        }
        Intent myAccountIntent = new Intent(this, MyAccountActivity.class);
        startActivity(myAccountIntent);
    }
    
    //专辑首页返回退出,切换到后台，不退出
    @Override
    public void onBackPressed() {
        // Moves the whole task to the background instead of finishing, so this instance and its
        // loaded data are still there when the user comes back.
        moveTaskToBack(true);
    }
    
    @Override
    public int getContentViewId() {
        return R.layout.activity_albums;
    }
    
    //创建MVP的Presenter
    @Override
    public void setPresenter() {
         // onCreate calls mPresenter right after super.onCreate, so mPresenter must already be
         // assigned by then.
         mPresenter = new AlbumsPresenter<>(this);
    }
    
    //登出的登录平台
    private SHARE_MEDIA mPlatform;
    /**
     * Ignores the message and only swaps the progress layout back to content, so a failed request
     * never leaves the loading state on screen.
     */
    @Override
    public void onError(String errorMessage) {
        hideLoading();
    }
    
    /**
     * Runs when the window attaches. Without a cached nickname it shows the popup and returns
     * before any presenter request, so no profile, album or transaction data is loaded on that
     * path.
     */
    @Override
    public void onAttachedToWindow() {//未登录时弹出登录框，已登录则加载数据
        if(mLoginPopup==null){
            mLoginPopup = new LoginPopup(AlbumsActivity.this);//创建
        }
        
        if(TextUtils.isEmpty(CachedUser.get().getNickName())||CachedUser.get().getNickName()==null){
            mLoginPopup.showPopupWindow();
            return;
        }else{
            mLoginPopup.dismiss();
        }
        
        // The three requests are issued back to back, and their results arrive independently
        // through showPaidAlbums, onTransactionRecordSuccess and the other View callbacks.
        mPresenter.getUserProfile(this);//获得个人信息，头像、姓名等
        mPresenter.loadPaidAlbums(this);//获得已购专辑列表
        mPresenter.getTransactionRecordData("0", this);//获得交易记录
    }
    
    @Override
    public void showLoading() {
        // ProgressConstraintLayout switches between its loading state and the normal child views;
        // hideLoading switches back to showContent.
        mainContentLyt.showLoading();
    }
    
    @Override
    public void hideLoading() {
        mainContentLyt.showContent();
    }
    
    @Override
    public void initLayout() {
        // The permission check runs first, and EventBus registration happens here so that purchase
        // events posted while this activity is alive reach onPurchaseHistoryEvent.
        initPermission();
        EventBus.getDefault().register(this);//注册购买完成监听事件
        //处理滚动冲突，用于解决RecyclerView嵌套RecyclerView
        mPaidAlbumRcy.setNestedScrollingEnabled(false);
        mPaidAlbumRcy.setItemAnimator(null);//解决刷新闪烁
        // The switch reflects the stored XGPUSH flag, which defaults to true when the key has
        // never been written.
        xgPushSwitch.setChecked(SPUtils.getInstance().getBoolean("XGPUSH",true));
    }
    
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // After super.onCreate the presenter is expected to exist. The version check then runs on
        // every creation of this activity, including the restart done by loginOut.
        super.onCreate(savedInstanceState);
        //检测是否升级版本
        mPresenter.getDiscoverNewVersion(this);
    }
    
    @Override
    protected void onStart() {
        super.onStart();
        GetTimeMd5Data.getTime(this);//获取时间
        // Resets the title bar translation to 0 on every start, so a bar hidden by scrolling
        // reappears when the user returns.
        showViews();
        // Re-reads coin, name and avatar from the cache on each start, so changes made in other
        // screens show up here.
        refreshUser();//获取缓存中用户信息，来更新侧边用户信息框
    }
    
    /**
     * With EventBus's default posting thread mode this runs on whichever thread posts. It only
     * sets a flag and does no UI work, so the thread does not matter.
     */
    @Subscribe
    public void onPurchaseHistoryEvent(PurchaseHistoryEvent event) {
        isUpdataTransactionUI = true;
    }
    
    private void setOnLoadMoreListener() {
        mPaidAlbumAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The cursor is the id of the last item in albumBriefsData: if that id is 42, the
                // presenter gets "after" and 42. The id is turned into a string and parsed as an
                // int, so an id beyond int range makes parseInt throw NumberFormatException.
                mPresenter.loadMorePaidAlbums("after", Integer.parseInt(albumBriefsData.get(albumBriefsData.size() - 1).getId() + ""), AlbumsActivity.this);
            }
        }, mPaidAlbumRcy);
    }
    
    @Override
    public void showPaidAlbums(List<AlbumBrief> albumBriefs) {
        // An empty first page calls onError(int) and returns before any adapter exists, so no
        // load-more or item-click listener is attached on that path.
        if (albumBriefs.isEmpty()) {
            onError(R.string.empty_paid);
            return;
        }
        albumBriefsData = albumBriefs;
        // Each call builds a new adapter that replaces the previous one with its listeners, which
        // is why both listeners are attached again at the end.
        mPaidAlbumAdapter = new PaidAlbumAdapter(getApplicationContext(), albumBriefs);
       //添加视图头部
        mPaidAlbumAdapter.addHeaderView(LayoutInflater.from(this).inflate(R.layout.title_album_layout, (ViewGroup) mPaidAlbumRcy.getParent(), false));
        mPaidAlbumRcy.setAdapter(mPaidAlbumAdapter);
        // setOnScrollListener keeps a single listener, so repeated calls replace the earlier one
        // instead of stacking them.
        mPaidAlbumRcy.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // The cast needs a LinearLayoutManager; any other manager throws
                // ClassCastException here. Flips happen only once position 1 or later is first
                // visible, that is, once the header has scrolled out. Example while visible: dy 15
                // gives 15, another 15 gives 30, and on the next callback 30 > 20 hides the bar
                // and resets the distance to 0.
                int mfirstPosition = linearLayoutManager.findFirstVisibleItemPosition();
                //只在滑过头部之后处理标题栏的显隐
                if (mfirstPosition>=1) {
                    // 滑动超过阈值时隐藏或显示标题栏
                    if (scrolledDistance > HIDE_THRESHOLD && controlsVisible) {
                        hideViews();
                        controlsVisible = false;
                        scrolledDistance = 0;
                    } else if (scrolledDistance < -HIDE_THRESHOLD && !controlsVisible) {
                        showViews();
                        controlsVisible = true;
                        scrolledDistance = 0;
                    }
                    // && binds tighter than ||, so only downward motion counts while visible and
                    // only upward motion counts while hidden. Motion the other way is ignored
                    // rather than subtracted.
                    if (controlsVisible && dy > 0 || (!controlsVisible && dy < 0)) {
                        scrolledDistance += dy;
                    }
                }
            }
        });
        // Both listeners are attached after setAdapter so they bind to the adapter now shown by
        // mPaidAlbumRcy.
        setOnLoadMoreListener();
        setOnItemClickListener();
    }
    
    private void hideViews() {
        // A translationY of minus the bar's height moves it up by its full height, fully off the
        // top edge. No duration is set, so the animator's default applies.
        rlTitleLayout.animate().translationY(-rlTitleLayout.getHeight()).setInterpolator(new AccelerateInterpolator(4));//-基于左上角为原点的平移距离
    }
    
    private void showViews() {
        // Returns the bar to its laid-out position with a decelerating ease, mirroring hideViews.
        rlTitleLayout.animate().translationY(0).setInterpolator(new DecelerateInterpolator(4));
    }
    
    @Override
    public void showLoadMorePaidAlbums(boolean isNetworkOk, List<AlbumBrief> albumBriefs) {
        // There are three outcomes: a network failure marks the load as failed; a null or empty
        // page calls loadMoreEnd, which stops further requests; any other page is appended and
        // marked complete.
        if (isNetworkOk) {
            if (albumBriefs != null && albumBriefs.size() > 0) {
                // Replacing the list, rather than appending to it, means the next cursor is the
                // last id of this new page.
                albumBriefsData = albumBriefs;
                mPaidAlbumAdapter.addData(albumBriefs);
                mPaidAlbumAdapter.loadMoreComplete();//加载完成
                mPaidAlbumAdapter.notifyDataSetChanged();
            } else {
                mPaidAlbumAdapter.loadMoreEnd();
            }
        } else {
            mPaidAlbumAdapter.loadMoreFail();
        }
    }
    
    /**
     * Only the top cover has a handler; it opens the full transaction record list regardless of
     * which album is shown.
     */
    @OnClick(R.id.img_on)
    void onImgOnClick() {
        Intent intent = new Intent(this, TransactionRecordActivity.class);
        startActivity(intent);
    }
    
    @Override
    public void onTransactionRecordSuccess(List<TransactionRecordBean> transactionRecordBeens) {
        initPurchasedCardData(transactionRecordBeens);//获得购买了哪些画册，加载到首页
    }
    
    @Override
    public void onDiscoverNewVersion(VersionBean versionBean) {
        // Logs both the installed version and the server's current version before comparing them.
        Log.e("ctqt","当前版本："+ Utils.getAppVersionCode(this)+"     后台："+versionBean.getCurrent_version());
        // The comparison is string equality, so any difference triggers the dialog, even a server
        // version lower than the installed one.
        if(!TextUtils.equals(Utils.getAppVersionCode(this),versionBean.getCurrent_version())) {//不匹配说明需要升级
            UpdataApp(versionBean);//自动更新方式
        }
    }
    
    /**
     * A null bean returns before any dialog is built.
     */
    private void UpdataApp(final VersionBean versionBean) {
        if(versionBean==null){
            return;
        }
        // This local Dialog shadows the dialog field, which stays reserved for the permission
        // dialog.
        final Dialog dialog = new Dialog(this, R.style.NormalDialogStyle);
        View view = View.inflate(this, R.layout.discover_new_version, null);
        ImageView ivClose = (ImageView) view.findViewById(R.id.img_close);
        TextView tvContext = (TextView) view.findViewById(R.id.tv_context);
        Button btSure = (Button) view.findViewById(R.id.bt_sure);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false); //触摸弹出框以外不让弹出框消失
        // For a 1920-pixel-high screen the minimum height is (int)(1920 × 0.23f) = 441 pixels.
        view.setMinimumHeight((int)(ScreenSizeUtils.getInstance(this).getScreenHeight() * 0.23f)); //设置对话框最小高度为屏幕高度的0.23
        Window dialogWindow = dialog.getWindow();
        final WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // On a 1080-pixel-wide screen this gives 810 pixels. Height wraps content and the dialog
        // is centred.
        lp.width = (int)(ScreenSizeUtils.getInstance(this).getScreenWidth() * 0.75f); //设置对话框总宽度为屏幕3/4
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
        // The dialog is shown before its close visibility, text and listeners are set, so those
        // changes apply to the live view.
        dialog.show();
        //非强制更新时显示关闭按钮
        if(!versionBean.isIs_force_Update()){
            // The close button is only made visible here, for updates that are not forced.
            ivClose.setVisibility(View.VISIBLE);
        }
       ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
       tvContext.setText(versionBean.getVersion_remark());//显示版本的信息
       // A null or empty apk URL returns before the confirm button gets a listener, so in that
       // case the button does nothing when tapped.
       if(versionBean.getApk_url()==null||TextUtils.equals(versionBean.getApk_url(),"")){
           return;
       }
       btSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The URL getter is read again at click time, and only a non-empty value is passed
                // to Utils.openUrl.
                if(versionBean.getApk_url()==null||TextUtils.equals(versionBean.getApk_url(),"")){
                    return;
                }
                Utils.openUrl(AlbumsActivity.this,versionBean.getApk_url());
            }
        });
    }
    
    /**
     * A null list returns without touching any view, so the covers and texts from the previous
     * call stay.
     */
    private void initPurchasedCardData(List<TransactionRecordBean> transactionRecordBeens) {
        //获得购买过的画册信息，最多显示3本（无购买过时显示无购买视图）。
        if(transactionRecordBeens==null){
            return;
        }
        // Keeps only records whose product_type is "album", in their original order. Index 0 feeds
        // mImgOn, the title and the subtitle.
        List<TransactionRecordBean> transactionRecordBeenPurchaseAlbumList = new ArrayList<>();
        for (int i = 0; i < transactionRecordBeens.size(); i++) {
            if (TextUtils.equals(transactionRecordBeens.get(i).getProduct_type(), "album")) {
                transactionRecordBeenPurchaseAlbumList.add(transactionRecordBeens.get(i));
            }
        }
        //设置图片圆角
        RoundedCornersTransform transform = new RoundedCornersTransform(mContext, 15);
        // Radius 15 applies only to the two corners enabled here.
        transform.setNeedCorner(true, true, false, false);//只设置左上角和右上角
        // A single RequestOptions is shared by all three cover loads.
        RequestOptions mOptions = RequestOptions.bitmapTransform(transform);
        // The placeholder is hidden first, and each branch then sets all three covers. Example
        // with two albums: mImgOn and mImgAmong show covers 0 and 1, mImgLow is gone, and the
        // placeholder stays hidden.
        mImgAlbumNone.setVisibility(View.GONE);//无购买视图隐藏
        if (transactionRecordBeenPurchaseAlbumList.size() <=0) {//--显示无购买
            mImgAlbumNone.setVisibility(View.VISIBLE);
            mImgOn.setVisibility(View.GONE);
            mImgAmong.setVisibility(View.GONE);
            mImgLow.setVisibility(View.GONE);
        }else if(transactionRecordBeenPurchaseAlbumList.size()==1){//不足3本时隐藏多余的画册视图
            mImgOn.setVisibility(View.VISIBLE);
            GlideApp.with(this).load(transactionRecordBeenPurchaseAlbumList.get(0).getProduct_image()).apply(mOptions).into((mImgOn));
            mImgAmong.setVisibility(View.GONE);
            mImgLow.setVisibility(View.GONE);
        }else if(transactionRecordBeenPurchaseAlbumList.size()==2) {
            mImgOn.setVisibility(View.VISIBLE);
            mImgAmong.setVisibility(View.VISIBLE);
            GlideApp.with(this).load(transactionRecordBeenPurchaseAlbumList.get(0).getProduct_image()).apply(mOptions).into((mImgOn));
            GlideApp.with(this).load(transactionRecordBeenPurchaseAlbumList.get(1).getProduct_image()).apply(mOptions).into((mImgAmong));
           mImgLow.setVisibility(View.GONE);
        }else if(transactionRecordBeenPurchaseAlbumList.size()>=3){//显示已购买的画册
            mImgOn.setVisibility(View.VISIBLE);
            mImgAmong.setVisibility(View.VISIBLE);
            mImgLow.setVisibility(View.VISIBLE);
            GlideApp.with(this).load(transactionRecordBeenPurchaseAlbumList.get(0).getProduct_image()).apply(mOptions).into((mImgOn));
            GlideApp.with(this).load(transactionRecordBeenPurchaseAlbumList.get(1).getProduct_image()).apply(mOptions).into((mImgAmong));
            GlideApp.with(this).load(transactionRecordBeenPurchaseAlbumList.get(2).getProduct_image()).apply(mOptions).into((mImgLow));
        }
        // With no albums, the title and subtitle keep whatever text they already had.
        if(transactionRecordBeenPurchaseAlbumList.size()>0) {//显示购买信息
            mTvTitle.setText(transactionRecordBeenPurchaseAlbumList.get(0).getProduct_name());
            mTvContext.setText(transactionRecordBeenPurchaseAlbumList.get(0).getProduct_subtitle());
        }
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Recomputes the cache size on every resume, so a size that changed in another screen is
        // shown.
        updataClearFileSizeText();
        if(isUpdataTransactionUI){//购买完成后返回首页时更新已购画册视图
            // The reload happens at most once per resume, and the flag is cleared immediately
            // after so the next resume does not reload again.
            mPresenter.getTransactionRecordData("0", this);
            isUpdataTransactionUI = false;
        }
    }
    
    private void updataClearFileSizeText() {
        try {
            // Any exception from the size calculation is printed, and the previous text stays.
            mTvFileSize.setText(DataCleanUtils.getTotalCacheSize(this));//更新缓存文件显示大小
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    @Override
    protected void onPause() {
        super.onPause();
    }
    
    private void setOnItemClickListener() {//跳转到已购专辑详情
        mPaidAlbumAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A null item logs a warning and returns without navigating.
                AlbumBrief albumBrief = (AlbumBrief) adapter.getItem(position);
                if (albumBrief == null) {
                    Logger.w("不可能albumBrief为空的");
                    return;
                }
                long albumId = albumBrief.getId();
                Intent detailIntent = new Intent(getApplicationContext(), PaidDetailActivity.class);
                detailIntent.putExtra("ALBUM_ID", albumId);
                detailIntent.putExtra("ALBUM_BRIEF", albumBrief);
                // Request code 50 is not checked in onActivityResult; there that result only
                // reaches UMShareAPI.
                startActivityForResult(detailIntent, 50);
            }
        });
    }
    
    /**
     * Album ids that AlbumHelp.isDaily accepts open DailyDetailActivity, and all others open
     * FreeDetailActivity. Both receive the same two extras.
     */
    public void onOpenFreeAlbumClick(AlbumBrief albumBrief, View view) {//跳转到免费专辑详情
        long albumId = albumBrief.getId();
        Intent detailIntent = new Intent(mContext, FreeDetailActivity.class);
        if (AlbumHelp.isDaily(albumId)) {//每日专辑进入每日详情页
            detailIntent = new Intent(mContext, DailyDetailActivity.class);
        }
        detailIntent.putExtra("ALBUM_ID", albumId);
        detailIntent.putExtra("ALBUM_BRIEF", albumBrief);
        startActivity(detailIntent);
    }
    
    @OnClick(R.id.user_portrait_img)
    public void onPortraitClicked() {
        // The fade is set before startActivity so it is the exit transition used for this launch.
        getWindow().setExitTransition(new Fade());
        startActivity(new Intent(this, UserCenterActivity.class));
    }
    
    @OnClick(R.id.img_setting)
    public void onImgSettingCliced() {
        mDrawerLayout.openDrawer(Gravity.LEFT); //打开左侧抽屉
    }
    
    @Override
    public void onLoginAppSuccess(User user) {//登录成功
        // A null user reports an error and leaves the login popup open.
        if (user == null) {
            onError(R.string.login_app_fail);
        } else {
            mLoginPopup.dismiss();
            // The user is cached before refreshUser, because refreshUser reads only from the
            // cache.
            CachedUser.cache(user);//全局的缓存caches用户登录信息
            refreshUser();//获取缓存中用户信息，来更新侧边用户信息框
        }
    }
    
    private void refreshUser() {//获取缓存中用户信息，来更新侧边用户信息框
        // Appending an empty string forces a String argument, so a numeric coin value is shown as
        // text and never taken for a resource id by TextView.setText(int).
        mTvCoin.setText(CachedUser.getCoin()+"");
        useName.setText(CachedUser.getUserName());
        Glide.with(mContext).load(CachedUser.getAvatar())
                //圆形裁剪
                .apply(new RequestOptions().transform(new GlideCircleTransform())).into(mUserPortraitImg);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the UMShareAPI resources tied to this activity when it is destroyed.
        UMShareAPI.get(this).release();
    }
    
    //清除缓存
    @OnClick(R.id.clear_cache_lyt)
    public void onMClearCacheLytClicked() {
        // The toast reports the boolean returned by clearAllCache, and the size text is recomputed
        // after either outcome.
        if (DataCleanUtils.clearAllCache(this)) {
            ToastUtil.showShortToastCenter(this, "清除缓存成功");
        } else {
            ToastUtil.showShortToastCenter(this, "清除缓存失败");
        }
        updataClearFileSizeText();
    }
    
    //联网显示关于的
    @OnClick(R.id.about_lyt)
    public void onMAboutLytClicked() {
        // Opens the about page inside WebViewActivity. The share title, content and cover extras
        // are used when the page is shared, and the cover is passed as a mipmap resource id.
        Intent intent = new Intent(this,WebViewActivity.class);
        intent.putExtra(WebViewActivity.URL,"http://img.studio.example/index.html");//链接地址
        intent.putExtra(WebViewActivity.TYPE,"2");//菜单显示分享和刷新
        intent.putExtra(WebViewActivity.SHARETITLE,"锦色·国风绘本");//分享标题
        intent.putExtra(WebViewActivity.SHARECONTENT,"Example Studio民艺系列新作——锦色。悠久中华文明屹然一部惊艳的视觉饕餮，锦色内画集内容来源于中国悠久的传统文化，既有民间浓烈的吉祥年画，也有皇家宫殿的藻井画。");
        intent.putExtra(WebViewActivity.SHARECOVER, R.mipmap.app_icon);//设置分享图标
        startActivity(intent);
    }
    
    @OnClick(R.id.share_lyt)
    public void onMShareLytClicked() {
        startActivity(new Intent(this, ShareAppActivity.class));//分享应用页面
    }
    
    @OnClick(R.id.tutorial_lyt)
    void onMTutorialLytClick(){
        startActivity(new Intent(this, VideoShowActivity.class));//引入的使用教程页面
    }
    
    @OnClick(R.id.xg_push_switch)
    void xgPushSwitchClick(){
       // A Switch already toggles itself when tapped; this stores the negated preference and sets
       // the checked state to match. Example: stored true, so false is written and the switch ends
       // up unchecked.
       boolean isStart =  SPUtils.getInstance().getBoolean("XGPUSH",true);//默认开始
        SPUtils.getInstance().put("XGPUSH",!isStart);
        xgPushSwitch.setChecked(!isStart);//取非
    }
    
    @OnClick(R.id.feedback_lyt)
    public void onMFeedbackLytClicked() {
        startActivity(new Intent(this, FeedbackActivity.class));
    }
    
    @OnClick(R.id.ll_about_sunmao)
    public void onLlAboutSunmao() {
        Utils.openUrl(this,"http://www.studio.example/sunmao.html");
    }
    
    @OnClick(R.id.ll_about_youqi)
    public void onLlAboutYouqi() {
        Utils.openUrl(this, "https://a.app.qq.com/o/simple.jsp?pkgname=com.example.calendar&from=singlemessage");
    }
    
    @OnClick(R.id.ll_about_nianhua)
    public void onLlAboutNianhua() {
        // Shows a toast only; there is no navigation.
        ToastUtil.showShortToastCenter(this,"暂未上架");
    }
    
    @OnClick(R.id.ll_about_zheshan)
    public void onLlAboutZheshan() {
        Utils.openUrl(this,"https://studio.example/fan_v2.html");
    }
    
    
    //关于里面社交
    @OnClick(R.id.img_sing)
    public void onImgSing() {
        Utils.openUrl(this,"http://weibo.com/example_studio");
    }
    
    @OnClick(R.id.img_facebook)
    public void onImgFaceBook() {
        Utils.openUrl(this,"https://www.instagram.com/example_studio");
    }
    
    
   @OnClick(R.id.img_ins)
    public void onImgImgIns() {
       // Same extras as onMAboutLytClicked, with a different page and cover resource.
       Intent intent = new Intent(this,WebViewActivity.class);
       intent.putExtra(WebViewActivity.URL,"https://studio.example");//链接地址
       intent.putExtra(WebViewActivity.TYPE,"2");//菜单显示分享和刷新
       intent.putExtra(WebViewActivity.SHARETITLE,"Example Studio | 示例");//分享标题
       intent.putExtra(WebViewActivity.SHARECONTENT,"Example Studio是国内少有的专注于传统艺术创新与数字化呈现的设计团队，始终致力于诠释和传播中国传统文化之美。");
       intent.putExtra(WebViewActivity.SHARECOVER, R.mipmap.tag_share_logo);//设置分享图标
       startActivity(intent);
    }
    
    //退出登录
    @OnClick(R.id.ll_login_out)
    public void onMLogoutBtnClicked() {
        // Only the positive button logs out. The negative button just closes the dialog.
        new AlertDialog.Builder(this)
                .setTitle("确认登出吗")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The logout runs before dismiss, and for signed-in users it may finish
                        // asynchronously through loginoutAuthListener.
                        logoutUmEnter();
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }
    
    /**
     * Tourists skip authorization removal and are logged out locally right away.
     */
    private void logoutUmEnter() {
        if(SPUtils.getInstance().getBoolean("is_tourist",false)){
            loginOut();//执行退出登录
            return;
        }
        // login_type 1 or 2 selects the platform. Any other value leaves mPlatform as it was from
        // an earlier call, which is null on the first logout.
        if (SPUtils.getInstance().getInt("login_type")==WEIX_LOGIN) {
            mPlatform = SHARE_MEDIA.WEIXIN;
        } else if (SPUtils.getInstance().getInt("login_type")==QQ_LOGIN) {
            mPlatform = SHARE_MEDIA.QQ;
        }
        // When authorized, deleteOauth runs asynchronously and loginOut happens only in the
        // listener's onComplete. On error or cancel the user sees a toast and stays logged in.
        if (UMShareAPI.get(this).isAuthorize(this, mPlatform)) {
            UMShareAPI.get(this).deleteOauth(this,mPlatform,loginoutAuthListener);
        }else{
            // With no authorization to revoke, the user is logged out locally, as a tourist is.
            loginOut();//执行退出登录
        }
    }
    
    /**
     * Kept as a field so the same listener object is passed to deleteOauth on every logout
     * attempt.
     */
    UMAuthListener loginoutAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }
        
        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            // Local logout happens only after authorization has been removed successfully.
            loginOut();//执行退出登录
        }
        
        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            ToastUtil.showShortToastCenter(AlbumsActivity.this, "退出失败：" + throwable.getMessage());
        }
        
        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            ToastUtil.showShortToastCenter(AlbumsActivity.this, "取消");
        }
    };
    
    private void loginOut() {//执行退出(清除用户登录信息,重新加载主页)
        // clear wipes every key in the default SPUtils store, including is_tourist, login_type and
        // XGPUSH. READINGAGREEMENT is written back afterwards, so the order of these two calls
        // matters.
        SPUtils.getInstance().clear();
       //保留已阅读协议的标记
        SPUtils.getInstance().put("READINGAGREEMENT",true);
        //显示退出登录
        ToastUtil.showShortToastCenter(AlbumsActivity.this,"退出登录");
        // A fresh instance is started and this one finished, so onCreate and onAttachedToWindow
        // run again for the new state.
        startActivity(new Intent(AlbumsActivity.this,AlbumsActivity.class));//跳转到专辑主页
        AlbumsActivity.this.finish();
    }
    
    
    //初始化权限请求
    private void initPermission() {
        // Runtime permission requests exist only from Android 6.0 (API 23), so older versions skip
        // the check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//如果是6.0以下版本，无需动态申请权限
            if (ContextCompat.checkSelfPermission(this, permissions[0]) != PackageManager.PERMISSION_GRANTED) {
                startRequestPermission();
            }
        }
    }
    
    private void startRequestPermission() {//权限请求开始
        // Request code 321 is what onRequestPermissionsResult matches on.
        ActivityCompat.requestPermissions(this, permissions, 321);
    }
    
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the storage request from startRequestPermission is handled here.
        if (requestCode == 321 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//请求码匹配且系统为6.0及以上
            // grantResults can be empty when the request was interrupted, and then nothing
            // happens.
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {//权限是否被禁掉
                // After a denial, a false rationale result means the system will not ask again, so
                // the user is sent to settings. A plain denial finishes the activity.
                if (!shouldShowRequestPermissionRationale(permissions[0])) {//用户选择了不再询问
                    showDialogTipUserGoToAppSettting();
                } else {
                   finish();//不去授权页面
                }
            }
        }
    }
    
    private void showDialogTipUserGoToAppSettting() {
        // The dialog cannot be cancelled: one button opens the app settings, the other finishes
        // the activity. It is kept in the field so onActivityResult can dismiss it.
        dialog = new AlertDialog.Builder(this)
                .setTitle("存储权限不可用")
                .setMessage("请在-应用设置-权限-中，允许支付宝使用存储权限来保存用户数据")
                .setPositiveButton("立即开启", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {// 跳转到应用设置界面
                        goToAppSetting();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).setCancelable(false).show();
    }
    
    private void goToAppSetting() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        // Request code 123 is what onActivityResult checks when the user comes back from settings.
        startActivityForResult(intent, 123);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // UMShareAPI receives every result first, including codes 50 and 123, so its login and
        // authorization flows can complete.
        UMShareAPI.get(this).onActivityResult( requestCode, resultCode, data);
        // If the permission is still denied, the dialog is shown again, which repeats until the
        // user grants it or cancels and finishes. If it is granted, a dialog still showing is
        // dismissed.
        if (requestCode ==123&&Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            if (ContextCompat.checkSelfPermission(this, permissions[0]) != PackageManager.PERMISSION_GRANTED) {
                showDialogTipUserGoToAppSettting();//继续去设置权限
            } else { // 设置权限成功
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }
    }
}
