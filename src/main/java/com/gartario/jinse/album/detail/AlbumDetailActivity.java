/*
 * Shows one album's paintings in a grid and hosts an embedded Unity player that colours the chosen
 * painting, switching between the two views. onStart asks the presenter for the album, and the
 * presenter calls back showCanvasList, which fills the grid and, for a paid album not yet bought,
 * shows a buy overlay. Tapping a painting requests its info; showUnityData forwards that JSON to
 * Unity and reveals the Unity view. The public methods prefixed with an underscore are entry
 * points for the Unity side: they serve cached SVG and image data, open the colour card, share and
 * web screens, vibrate, and save the finished picture. They reach the UI thread by posting MSG or
 * MSGSHOW from a WorkThread to the shared handler. Activity lifecycle, key, touch and memory
 * events are forwarded to the Unity player.
 */
package com.gartario.jinse.album.detail;

import android.app.Service;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.gartario.jinse.MyUnityPlayer;
import com.gartario.jinse.R;
import com.gartario.jinse.WebViewActivity;
import com.gartario.jinse.account.MyAccountActivity;
import com.gartario.jinse.base.BaseMvpActivity;
import com.gartario.jinse.colorcard.ColorCardActivity;
import com.gartario.jinse.colorcard.UnityColorData;
import com.gartario.jinse.data.cache.CachedUser;
import com.gartario.jinse.data.model.AlbumBo;
import com.gartario.jinse.data.model.AlbumBrief;
import com.gartario.jinse.data.model.AlbumHelp;
import com.gartario.jinse.data.model.ArtworkInfoBean;
import com.gartario.jinse.data.model.Result;
import com.gartario.jinse.main.LoginPopup;
import com.gartario.jinse.share.ShareActivity;
import com.gartario.jinse.utils.Base64BitmapUtil;
import com.gartario.jinse.utils.FileUtil;
import com.gartario.jinse.utils.GridSpacingItemDecoration;
import com.gartario.jinse.utils.Md5Value;
import com.gartario.jinse.utils.NavigationBarUtils;
import com.gartario.jinse.utils.ToastUtil;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import org.greenrobot.eventbus.EventBus;

/**
 * 画集详情
 */
public abstract class AlbumDetailActivity extends BaseMvpActivity<AlbumDetailContract.Presenter>
        implements AlbumDetailContract.View {

    /**
     * Container that the Unity player is added to in showUnity; hidden until painting data
     * arrives.
     */
    @Bind(R.id.id_unity_view)
    RelativeLayout mUnityView;
    /**
     * Album list layer; the handler shows it for MSG and hides it for MSGSHOW, and onKeyDown
     * checks its visibility to decide whether back closes the screen.
     */
    @Bind(R.id.rl_album)
    RelativeLayout mRlAlbum;
    @Bind(R.id.cover_img) protected ImageView mCoverImg;
    @Bind(R.id.title_txt) TextView mTitleTxt;
    @Bind(R.id.tv_coin)
    TextView mTvCoin;//price
    @Bind(R.id.sub_title_txt) TextView mSubTitleTxt;
    @Bind(R.id.album_knowledge) ImageView mAlbumKnowledge;
    ImageView back_img;

    @Bind(R.id.img_bought)
    ImageView imgBought;//已购买
    @Bind(R.id.rl_buy)
    RelativeLayout rlBuy;//是否显示蒙层
    @Bind(R.id.img_buy)
    ImageView imgBuy;//小人

    @Bind(R.id.canvas_rcy) protected RecyclerView mCanvasRcy;
    /**
     * Replaced with a new adapter on every showCanvasList call.
     */
    protected CanvasAdapter mCanvasAdapter = null;
    /**
     * Read from the "ALBUM_BRIEF" intent extra in initLayout; most methods here dereference it, so
     * the activity must be started with that extra.
     */
    protected AlbumBrief mAlbumBrief;

    /**
     * Grid column count passed to the GridLayoutManager.
     */
    int countPerLine = 2;
    int spacing = 60;//左右边距
    /**
     * Written by the download thread in returnBitMap and read by the caller of that method.
     */
    private Bitmap bitmapCover;
    private MyUnityPlayer mUnityPlayer;
    private AlbumBo mAlbumBo;
    /**
     * Raw artwork JSON from the last showUnityData call, passed on unchanged to the colour card
     * screen.
     */
    private String unityData;
    /**
     * Parsed from that same JSON; _openColorCards, _showShareUI, _openUrl and savePaintFile read
     * its id or URL, so they depend on showUnityData having run first.
     */
    private ArtworkInfoBean artworkInfoBean;
    private LoginPopup mLoginPopup;

    @OnClick(R.id.back_img)
    void onBackClick() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setPresenter() {
        mPresenter = new AlbumDetailPresenter<>(this);
    }

    /**
     * Called by the presenter after loadDetail; purchased is true only for the reload issued by
     * purchaseSuccess.
     */
    @Override
    public void showCanvasList(final AlbumBo albumBo, boolean purchased) {
        // After a purchase, the success animation and a toast with the remaining coin count are
        // shown; otherwise the loading shown by onStart or the handler is dismissed.
        if (purchased) {
            //购买成功后再显示
            AnimationDrawable animationDrawable = (AnimationDrawable) getResources().getDrawable(R.drawable.success_animation);
            imgBuy.setImageDrawable(animationDrawable);
            animationDrawable.start();
            ToastUtil.showLongToast(this, Html.fromHtml("剩余锦币：<font color='#E5AD3A'>" + CachedUser.getCoin() + "</font>"));
        } else {
            hideLoading();
        }
        mAlbumBo = albumBo;
        imgBought.setVisibility(View.VISIBLE);
        // The history button is only ever made visible here, never hidden again.
        if (albumBo.isDisplay_history()) {//展示知识
            mAlbumKnowledge.setVisibility(View.VISIBLE);
        }
        mCanvasAdapter = new CanvasAdapter(this, albumBo.getArtworks());
        // setOnScrollListener keeps a single listener, so reloading replaces it rather than
        // stacking another.
        mCanvasRcy.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Records the first visible child's top offset and adapter position, so the next
                // rebuild of the grid can return to the same place.
                View topView = recyclerView.getLayoutManager().getChildAt(0);
                lastOffset = topView.getTop();
                lastPosition = recyclerView.getLayoutManager().getPosition(topView);

            }
        });
        GridLayoutManager gmanager = new GridLayoutManager(this, countPerLine);
        mCanvasRcy.setLayoutManager(gmanager);
        mCanvasRcy.setAdapter(mCanvasAdapter);
        // GridLayoutManager extends LinearLayoutManager, so this cast succeeds and
        // scrollToPositionWithOffset restores the position saved by the scroll listener; for
        // example, position 4 with offset -30 puts item 4 30 px above the top.
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mCanvasRcy.getLayoutManager();
        linearLayoutManager.scrollToPositionWithOffset(lastPosition, lastOffset);


        mCanvasAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //====是否可以点击====
                if (mAlbumBo.isIs_pay() && !mAlbumBo.isIs_paid()) {//收费 / 没有买
                    ToastUtil.showShortToastCenter(AlbumDetailActivity.this, "请先解锁该画集");
                } else {
                    showLoading();
                    Log.e("ctqt", albumBo.getArtworks().get(position).getArtwork_id() + "");
                    mPresenter.artworkInfo(albumBo.getArtworks().get(position).getArtwork_id(), AlbumDetailActivity.this);
                }
            }
        });

        // Free albums keep the bought badge visible and never show the buy overlay.
        if (!mAlbumBo.isIs_pay()) {//免费
            return;
        }

        if (!mAlbumBo.isIs_paid()) {//付费 / 未买
            imgBought.setVisibility(View.GONE);//已购买
            AnimationDrawable animationDrawable = (AnimationDrawable) getResources().getDrawable(R.drawable.enter_animation);
            imgBuy.setImageDrawable(animationDrawable);
            animationDrawable.start();
            rlBuy.setVisibility(View.VISIBLE);//是否显示蒙层
            // The return value is ignored; the call starts the cover download so that buyResult
            // can later find a bitmap in bitmapCover.
            returnBitMap(mAlbumBrief.getCover());
            mTvCoin.setText("" + albumBo.getCoin());
        }
    }

    //购买成功
    @Override
    public void purchaseSuccess() {
        // The PurchaseHistoryEvent is posted before the reload, and the reload passes
        // purchased=true so that showCanvasList plays the success animation.
        EventBus.getDefault().post(new PurchaseHistoryEvent());
        mPresenter.loadDetail(mAlbumBrief.getId(), this, true);
    }

    //购买失败
    @Override
    public void purchaseFailed(final Result result) {
        // Restores the idle overlay state, because showBuyAnimation hid the price and swapped the
        // animation.
        AnimationDrawable animationDrawable = (AnimationDrawable) getResources().getDrawable(R.drawable.enter_animation);
        imgBuy.setImageDrawable(animationDrawable);
        animationDrawable.start();

        rlBuy.setVisibility(View.VISIBLE);
        mTvCoin.setVisibility(View.VISIBLE);
        mTvCoin.setText("" + mAlbumBo.getCoin());
        buyResult(result);
    }

    @OnClick({R.id.album_knowledge})
    void onh5AlbumClick() {
        // Opens the album history page in WebViewActivity with type "4" and album share data;
        // _openUrl uses type "3" for a single artwork.
        Intent i = new Intent(this, WebViewActivity.class);
        i.putExtra(WebViewActivity.URL, mAlbumBo.getHistory_url());
        i.putExtra(WebViewActivity.TYPE, "4");
        i.putExtra(WebViewActivity.SHARETITLE, mAlbumBrief.getTitle());
        i.putExtra(WebViewActivity.SHARECONTENT, mAlbumBrief.getContent());
        i.putExtra(WebViewActivity.SHARECOVER, mAlbumBrief.getCover());
        startActivity(i);
    }

    @Override
    public void showUnityData(String str) {
        // Kept as a raw string because the colour card screen receives the same JSON.
        unityData = str;
        Log.e("ctqtinfoBean", str);
        // Hands the artwork data to the Unity object "GameManager" before the Unity view is
        // revealed.
        mUnityPlayer.UnitySendMessage("GameManager", "InitPaintInit", str);
        artworkInfoBean = new Gson().fromJson(str, ArtworkInfoBean.class);//画集也用到
        mUnityView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, including a return from the colour card or share screen, so the
        // album is reloaded each time.
        showLoading();
        mPresenter.loadDetail(mAlbumBrief.getId(), this, false);
    }

    @Override
    protected void initLayout() {
        //初始化Activity数据,获取传递过来的Serializable
        mAlbumBrief = (AlbumBrief) getIntent().getSerializableExtra("ALBUM_BRIEF");
        // An id of 0 stops setup here: titles, cover, item spacing and the Unity player are all
        // skipped.
        if (mAlbumBrief.getId() == 0) {
            Logger.wtf("启动这个activity时候需要传递ALBUM_ID");
            return;
        }

        mTitleTxt.setText(mAlbumBrief.getTitle());
        mSubTitleTxt.setText(mAlbumBrief.getSubtitle());

        //加载封面大图或 日签信息
        if (!AlbumHelp.isDaily(mAlbumBrief)) {
            // Daily albums do not load the large cover image.
            Glide.with(mContext)
                    .load(mAlbumBrief.getOrigin())//封面大图
                    .into(mCoverImg);
        }
        // Added once per initLayout call; each call would stack another decoration.
        mCanvasRcy.addItemDecoration(new GridSpacingItemDecoration(spacing, 50));

        //初始化Unity3d
        if (mUnityPlayer != null) {
            // Guards against creating a second Unity player when the layout is initialised again.
            return;
        }
        showUnity();
    }


    // ================
    //  展示画集的画作
    // ================
    private int lastPosition = 0;
    /**
     * Saved by the scroll listener and reused when showCanvasList rebuilds the grid; both start at
     * 0, the top of the list.
     */
    private int lastOffset = 0;

    // ================
    //   购买
    // ================
    @OnClick(R.id.rl_buy)
    void onBuyClick() {
        // A tourist account gets the login popup instead of a purchase.
        if (SPUtils.getInstance().getBoolean("is_tourist", false)) {//是游客
            /**
             * 展示登录注册弹窗
             */
            mLoginPopup = new LoginPopup(this);
            mLoginPopup.showPopupWindow();
            return;
        }
        showBuyAnimation();
    }

    //购买时展示的动画
    private void showBuyAnimation() {
        // The price is hidden while the animation plays; purchaseFailed shows it again.
        mTvCoin.setVisibility(View.GONE);
        final AnimationDrawable animDrawable = (AnimationDrawable) getResources().getDrawable(R.drawable.click_animation);
        imgBuy.setImageDrawable(animDrawable);
        // Starting the animation in a posted runnable lets it begin after the drawable has been
        // set on the view.
        imgBuy.post(new Runnable() {
            @Override
            public void run() {
                animDrawable.start();
            }
        });
        //计算动画播完的时间
        int total = 0;
        // Sums the frame durations to find how long one pass lasts; for example, 8 frames of 60 ms
        // give a 480 ms delay before payment.
        for (int i = 0; i < animDrawable.getNumberOfFrames(); i++) {
            int duration = animDrawable.getDuration(i);
            total += duration;
        }
        //动画播完后再发起支付
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                final AnimationDrawable animDrawable1 = (AnimationDrawable) getResources().getDrawable(R.drawable.loading_animation);
                imgBuy.setImageDrawable(animDrawable1);
                animDrawable1.start();
                // The balance payment is requested only after the click animation, with a loading
                // animation shown in its place; the presenter replies through purchaseSuccess or
                // purchaseFailed.
                mPresenter.paymentBalancepay("album", mAlbumBrief.getId() + "", AlbumDetailActivity.this);
            }
        }, total);
    }

    //展示购买结果
    private void buyResult(final Result result) {
        // Builds a bottom popup that shows the server message from the result.
        View contentView = getLayoutInflater().inflate(R.layout.pop_buy_layout, null);

        ImageView imgDraw = (ImageView) contentView.findViewById(R.id.img_painting_reflection);
        TextView tvPurchaseResult = (TextView) contentView.findViewById(R.id.tv_purchase_result);
        TextView tvStartMaking = (TextView) contentView.findViewById(R.id.tv_start_making);
        ImageView mImgClose = (ImageView) contentView.findViewById(R.id.img_close);
        final Button button = (Button) contentView.findViewById(R.id.bt_buy);
        tvPurchaseResult.setText(result.getMsg());
        // Code 1005 turns the button into an offer to buy coins; for any other code the extra line
        // is hidden and the button only closes the popup.
        if (result.getCode() == 1005) {
            tvStartMaking.setText("剩余锦币不足，要购买锦币吗？");
            button.setText("确认购买");
        } else {
            tvStartMaking.setVisibility(View.GONE);
            button.setText("知道了");
        }
        // The reflected cover appears only if bitmapCover already holds a downloaded bitmap at
        // this moment.
        Bitmap masterBitMap = returnBitMap(mAlbumBrief.getCover());
        if (masterBitMap != null) {
            imgDraw.setImageBitmap(createReflectedBitmap(masterBitMap));
        }
        final PopupWindow pop = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pop.setAnimationStyle(R.style.pop_anim);
        // Anchored at the bottom and raised by the navigation bar height, so the popup sits above
        // the system buttons.
        pop.showAtLocation((View) findViewById(R.id.cover_img), Gravity.BOTTOM, 0, NavigationBarUtils.getNavigationBarHeight(this));

        pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (result.getCode() == 1005) {
                    startActivity(new Intent(AlbumDetailActivity.this, MyAccountActivity.class));
                }
                pop.dismiss();
            }
        });

        mImgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });

    }


    /**
     * Starts a background download and returns bitmapCover as it stands when this method returns;
     * the thread stores the decoded image in that field when it finishes, so a later call can
     * return it.
     */
    public Bitmap returnBitMap(final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                URL myFileUrl = null;
                try {
                    myFileUrl = new URL(url);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
                try {
                    HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
                    conn.setDoInput(true);
                    conn.connect();
                    InputStream is = conn.getInputStream();
                    bitmapCover = BitmapFactory.decodeStream(is);
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();

        return bitmapCover;
    }

    //创建倒影
    private Bitmap createReflectedBitmap(Bitmap bitmap) {
        // Worked example for a 200x100 bitmap: the lower half, 200x50, is flipped vertically, and
        // the result is 200x150 with the original drawn at the top.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.preScale(1, -1);
        // height / 2 uses integer division, so an odd height such as 101 gives a 50 px reflection.
        Bitmap reflectionBitmap = Bitmap.createBitmap(bitmap, 0, height / 2, width, height / 2, matrix, false);
        Bitmap bitmapWithReflection = Bitmap.createBitmap(width, height + height / 2, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmapWithReflection);
        canvas.drawBitmap(bitmap, 0, 0, null);
        // The reflection starts 14 px below the original; for the 200x100 example it is drawn from
        // y=114, and the part past y=150 falls outside the canvas.
        canvas.drawBitmap(reflectionBitmap, 0, height + 4 + 10, null);

        Paint shaderPaint = new Paint();
        LinearGradient shader;
        // Alpha fades from 0x30 to 0 between y=height+10 and the bottom plus 4 px, which makes the
        // reflection faint and then invisible.
        shader = new LinearGradient(0, bitmap.getHeight() + 10, 0, bitmapWithReflection.getHeight() + 4, 0x30ffffff, 0x00ffffff, Shader.TileMode.MIRROR);
        shaderPaint.setShader(shader);
        // DST_IN keeps the existing pixels scaled by the gradient's alpha, so only the reflection
        // area is faded and no white is painted.
        shaderPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawRect(0, height + 10, width, bitmapWithReflection.getHeight() + 4, shaderPaint);
        shaderPaint.setXfermode(null);
        return bitmapWithReflection;
    }


    /**
     * Starts the screen with a slide-in-from-right transition; a null intent is ignored.
     */
    private void pushActivity(Intent intent) {
        if (null == intent) {
            return;
        }
        startActivity(intent);
        overridePendingTransition(R.anim.push_in_right, R.anim.pop_out_left);
    }

    //============ unity3d ==============
    //初始化unity3d
    private void showUnity() {
        // Created once, from initLayout, and added to mUnityView; the key, touch and lifecycle
        // handlers below check it for null before use.
        mUnityPlayer = new MyUnityPlayer(this);
        mUnityView.addView(mUnityPlayer);
        mUnityPlayer.requestFocus();
    }

    public void _showUnity() {
        // Posts MSGSHOW through a WorkThread, so the handler hides the album layer and the loading
        // state on the UI thread.
        new WorkThread(MSGSHOW).start();
    }


    //============ 给unity3d的方法 ==============
    public String _svgFile(String url) {
        // The MD5 of the URL names the cache entry, so each distinct URL gets its own cached SVG
        // text.
        String name = Md5Value.getMd5Value(url);

        String svgContent = FileUtil.getDataFromInternalPath(name + "svg.txt", "/data/user/0/com.gartario.jinse/files/", this);
        // On a cache miss, the SVG is downloaded with openFile on the calling thread and then
        // saved.
        if (svgContent == null) {
            svgContent = openFile(url);
            saveRulesFigure(name + "svg", svgContent);
        }
        Log.e("ctqtimgBase64", svgContent);
        return svgContent;

    }

    public String _imgBase64String(String str) throws Exception {
        String name = Md5Value.getMd5Value(str);

        // The same cache scheme as _svgFile, keyed by the MD5 of the image URL; on a miss, the
        // image is fetched, Base64-encoded and saved.
        String imgBase64 = FileUtil.getDataFromInternalPath(name + ".txt", "/data/user/0/com.gartario.jinse/files/", this);
        if (imgBase64 == null) {
            URL url = new URL(str);
            imgBase64 = Base64BitmapUtil.encodeImageToBase64(url);
            saveRulesFigure(name, imgBase64);
        }
        Log.e("ctqtimgBase64", imgBase64);
        return imgBase64;

    }

    //保存图片
    private void saveRulesFigure(String name, String str1) {
        FileUtil.createInternalPathHxy(name, this, str1);
    }

    //打开色卡
    public void _openColorCards(String str) {
        // Forwards the colour data parsed from Unity's JSON together with the raw artwork JSON;
        // the result comes back in onActivityResult with request code 1.
        UnityColorData ucd = new Gson().fromJson(str, UnityColorData.class);
        Intent intent = new Intent(this, ColorCardActivity.class);
        intent.putExtra("infoBean", unityData);
        intent.putExtra("colorData", ucd);
        intent.putExtra("artwork_id", artworkInfoBean.getId() + "");


        startActivityForResult(intent, 1);
    }

    //打开分享界面
    public void _showShareUI(String str) {

        // The Base64 image from Unity is wrapped in a Base64imgBean and sent as an extra; the
        // share screen answers through request code 3.
        Base64imgBean cp = new Base64imgBean();
        cp.setBase64img(str);
        Intent intent = new Intent(this, ShareActivity.class);
        intent.putExtra("cover_file_path", cp);
        intent.putExtra("artwork_id", artworkInfoBean.getId() + "");
        intent.putExtra("edituserwork", "2");

        startActivityForResult(intent, 3);

    }

    //点击成功
    public void _clickTrue() {
        // Android vibration patterns alternate wait and vibrate times, so {50,100} waits 50 ms and
        // then vibrates 100 ms once, because the repeat index is -1.
        Vibrator vibrator =(Vibrator)getSystemService(Service.VIBRATOR_SERVICE);
        //设置震动，第一个参数表示震动的规律，第二个参数-1表示只震动一次
        vibrator.vibrate(new long[]{50,100},-1);
    }

    //点击失败
    public void _clickFalse() {
        // {30,30,30,30,30,30} gives three 30 ms pulses separated by 30 ms pauses, which sets the
        // failure feel apart from the single success pulse.
        Vibrator vibrator =(Vibrator)getSystemService(Service.VIBRATOR_SERVICE);
        //设置震动，第一个参数表示震动的规律，第二个参数-1表示只震动一次
        vibrator.vibrate(new long[]{30,30,30,30,30,30},-1);
    }

    //============ 线程 ==============
    private int MSG = 0;
    /**
     * MSG (0) and MSGSHOW (1) are the only what values the handler acts on.
     */
    private int MSGSHOW = 1;
    /**
     * Created with the activity on the main thread, so handleMessage runs there even when the
     * message comes from a WorkThread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // MSG follows a saved painting: the album list comes back and the album is reloaded.
            if (msg.what == MSG) {
                mRlAlbum.setVisibility(View.VISIBLE);
                showLoading();
                mPresenter.loadDetail(mAlbumBrief.getId(), AlbumDetailActivity.this, false);
            } else if (msg.what == MSGSHOW) {
                hideLoading();
                mRlAlbum.setVisibility(View.GONE);
            }
        }
    };


    private class WorkThread extends Thread {
        private int msgType = 0;

        public WorkThread(int what) {
            msgType = what;
        }

        /**
         * Sends a single message of the type given to the constructor, then the thread ends.
         */
        public void run() {
            Message m = new Message();
            m.what = this.msgType;
            handler.sendMessage(m);
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The colour card screen answers with result code 2 and a "data" string, which Unity
        // applies through SetColorsByRead.
        if (requestCode == 1 && resultCode == 2) {//取颜色
            String dataStr = data.getStringExtra("data");
            mUnityPlayer.UnitySendMessage("Canvas", "SetColorsByRead", dataStr);

        }
        // From the share screen, result 7 steps Unity back and reports that the picture went to
        // the gallery, and result 5 restarts the Unity game; other result codes do nothing.
        if (requestCode == 3) {
            if (resultCode == 7) {
                mUnityPlayer.UnitySendMessage("Canvas", "Btn_PreviousMethod", "");
                ToastUtil.showShortToastCenter(this, "已添加到画廊，请前去查看");
            } else if (resultCode == 5) {//不保存
                mUnityPlayer.UnitySendMessage("Canvas", "ReStartGame", "");
            }
        }
    }

    /*
     调用h5的画作详情
     */
    public void _openUrl() {
        Intent intent = new Intent(this, WebViewActivity.class);
        // Depends on artworkInfoBean from showUnityData for the artwork's history URL.
        intent.putExtra(WebViewActivity.URL, artworkInfoBean.getHistory_url());
        intent.putExtra(WebViewActivity.TYPE, "3");
        intent.putExtra(WebViewActivity.SHARETITLE, "锦色·国风绘本");
        intent.putExtra(WebViewActivity.SHARECONTENT, "年画艺术，是中国古代一种寓意吉祥的形象，是中国民间艺术的先河，同时也是中国社会的历史、生活、信仰和风俗的反映。");
        intent.putExtra(WebViewActivity.SHARECOVER, R.mipmap.app_icon);
        startActivity(intent);
    }

    //加载进初始化数据
    private static String openFile(String strurl) {
        // Stays empty when the response is not HTTP 200 or an IOException is caught, so callers
        // get "" rather than null in those cases.
        String sinitinfo = new String();
        //获取URL地址
        URL url = null;
        URLConnection urlconn = null;
        HttpURLConnection conn = null;

        int responseCode = 0;

        try {
            url = new URL(strurl);
            urlconn = url.openConnection();
            urlconn.connect();//建立到远程对象的实际连接
            conn = (HttpURLConnection) urlconn;
            responseCode = conn.getResponseCode();
            if (responseCode != HttpURLConnection.HTTP_OK) {
                System.out.print("无法连接到");
            } else {
                urlconn.getContentLength();//返回内容长度
                InputStream is = urlconn.getInputStream();
                InputStreamReader isr = new InputStreamReader(is, "UTF-8");
                BufferedReader br = new BufferedReader(isr);
                String sCurrentLine = "";
                StringBuffer sb = new StringBuffer();
                sCurrentLine = br.readLine();
                // Line breaks are replaced by spaces; for example, the lines "a" and "b" come back
                // as "a b ".
                while (sCurrentLine != null) {
                    sb.append(sCurrentLine);
                    sb.append(" ");
                    sCurrentLine = br.readLine();
                }

                System.out.print(sb.toString());
                sinitinfo = sb.toString();

            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sinitinfo;
    }


    //============ 截图 ==============
    public void _showUI(String str) {
        // Unity passes the finished picture as Base64, and it is saved under the current artwork's
        // id.
        savePaintFile(str);
    }

    private void savePaintFile(String imgBase64) {
        ArtworkImgBean aib = new ArtworkImgBean();
        aib.setArtwork_id(artworkInfoBean.getId());
        aib.setImgBase(imgBase64);
        // The file name is the artwork id followed by "jinse", so a new save for the same artwork
        // uses the same name.
        boolean saved = FileUtil.createInternalPathHxy(artworkInfoBean.getId() + "jinse", this, aib.toString());
        // Only a successful save posts MSG, which brings the album list back and reloads it.
        if (saved) {
            new WorkThread(MSG).start();
        }
    }


    /**
     * path is appended directly to the "/Ask" directory, so it needs its own leading slash; for
     * example, "/a.jpg" gives .../Ask/a.jpg.
     */
    public File saveFile(Bitmap bm, String path) {
        try {
            String savePath = Environment.getExternalStorageDirectory() + "/Ask";
            File filePic;
            filePic = new File(savePath);
            if (!filePic.exists()) {
                filePic.mkdir();
            }
            filePic = new File(savePath + path);
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(filePic));
            // Written as JPEG at quality 80; an IOException returns null instead of a file.
            bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
            bos.flush();
            bos.close();

            return filePic;
        } catch (IOException e) {
            return null;
        }
    }

    //=============== unity3d ===============
    @Override
    public void onPause() {
        // Pause, resume and destroy are passed on to the Unity player so that it follows the
        // activity's lifecycle.
        super.onPause();
        if (mUnityPlayer != null) {
            mUnityPlayer.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mUnityPlayer != null) {
            mUnityPlayer.resume();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mUnityPlayer != null) {
            mUnityPlayer.quit();
        }
    }

    // ===========
    // 调用 UnityPlayer.UnitySendMessage('方法名','方法内容');
    //===========
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // All touches on the activity go to the Unity player.
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mUnityPlayer != null) {
            mUnityPlayer.configurationChanged(newConfig);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (mUnityPlayer != null) {
            mUnityPlayer.windowFocusChanged(hasFocus);
        }

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only ACTION_MULTIPLE key events are sent straight to Unity here; other events follow
        // normal dispatch and reach onKeyDown and onKeyUp.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE && mUnityPlayer != null) {
            return mUnityPlayer.injectEvent(event);
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (mUnityPlayer != null) {
            return mUnityPlayer.injectEvent(event);
        }

        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back closes the screen only while the album list is showing; any other key, or back
        // while the Unity view is showing, sends Btn_PreviousMethod to Unity.
        if (keyCode == KeyEvent.KEYCODE_BACK && mRlAlbum.getVisibility() == View.VISIBLE) {
            finish();
        } else {
            mUnityPlayer.UnitySendMessage("Canvas", "Btn_PreviousMethod", "");
        }
        // The key event is also injected into Unity after the branch above has run.
        if (mUnityPlayer != null) {
            return mUnityPlayer.injectEvent(event);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Generic motion events, such as joystick or mouse input, go to Unity when a player exists;
     * otherwise they are reported as not handled.
     */
    public boolean onGenericMotionEvent(MotionEvent event) {
        if (mUnityPlayer != null) {
            return mUnityPlayer.injectEvent(event);
        }
        return false;
    }

    // low memory处理
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mUnityPlayer != null) {
            mUnityPlayer.lowMemory();
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Only the critical trim level while running frees Unity memory; other levels only reach
        // the base class.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL && mUnityPlayer != null) {
            mUnityPlayer.lowMemory();
        }
    }

}
