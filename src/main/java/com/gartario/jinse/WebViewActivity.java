/*
 * Shows a web page inside the app and lets the user share it through a bottom popup of share
 * targets. initLayout reads the Intent: TYPE sets how the title bar looks, and URL is saved in the
 * url field and handed to initWebView, which configures the WebView and loads the page. Tapping
 * the share icon opens sharePopwindow. Each of its five target buttons calls shareData with one
 * SHARE_MEDIA value. shareData reads the share title, content and cover from the same Intent and
 * passes them, with the saved url, to ShareResult.shareWeb. onActivityResult forwards results to
 * UMShareAPI so the share library sees what the target app returned.
 */
package com.gartario.jinse;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.gartario.jinse.base.BaseActivity;
import com.gartario.jinse.data.model.AlbumBrief;
import com.gartario.jinse.share.ShareResult;
import com.gartario.jinse.utils.DarkenBackground;
import com.gartario.jinse.utils.NavigationBarUtils;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class WebViewActivity extends BaseActivity {
    /**
     * Intent extra keys that callers use to set up this screen. SHARECOVER holds a String when
     * TYPE is "4" and an int otherwise, as shareData reads it.
     */
    public static String URL = "URL";
    public static String TYPE = "TYPE";
    public static String TITLE = "TITLE";
    public static String SHARETITLE = "share_title";
    public static String SHARECONTENT = "share_content";
    public static String SHARECOVER = "share_cover";
    public static String ALBUMDATA = "AlbumData";
    /**
     * These three fields are filled by WebViewActivity$$ViewBinder and are null again after
     * unbind.
     */
    @Bind(R.id.detail_desc_web)
    WebView mDetailDescWeb;
    @Bind(R.id.tv_title)
    TextView mTvTitle;
    @Bind(R.id.img_share)
    ImageView mImgShare;


    /**
     * Set in initLayout and read later by shareData, so the shared link is the page first opened
     * here. It stays null when the URL extra is missing.
     */
    private String url;
    private AlbumBrief mAlbumBrief;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_album_detail_desc;
    }

    @Override
    protected void initLayout() {
        // TYPE "1" shows the TITLE extra and hides the share icon. TYPE "3" shows a fixed title
        // and keeps the share icon. Any other value hides the title view. A missing TYPE also
        // lands there, because TextUtils.equals(null, "1") is false.
        if (TextUtils.equals(getIntent().getStringExtra(TYPE), "1")) {
            mTvTitle.setText(getIntent().getStringExtra(TITLE));
            mImgShare.setVisibility(View.GONE);
        } else if (TextUtils.equals(getIntent().getStringExtra(TYPE), "3")) {
            mTvTitle.setText("查看原图");
        } else {
            mTvTitle.setVisibility(View.GONE);
        }
        url = getIntent().getStringExtra(URL);
        // Without a URL the WebView is neither configured nor loaded, and the screen stays blank.
        if (url == null) {
            return;
        }
        initWebView(url);
    }

    private void initWebView(String url) {
        // Clearing the cache (true also removes disk files), the history and the form data keeps
        // content from earlier pages out of this load.
        mDetailDescWeb.clearCache(true);
        mDetailDescWeb.clearHistory();
        mDetailDescWeb.clearFormData();
        mDetailDescWeb.getSettings().setJavaScriptEnabled(true);
        //set false to solve the risk of storing password
        mDetailDescWeb.getSettings().setSavePassword(false);
        //to solve the risk of accessing local filesystem using "file:" scheme URL
        mDetailDescWeb.getSettings().setAllowFileAccess(false);
        // These two extend the restriction to scripts in a page loaded from a file: URL, which may
        // then read neither other file: URLs nor content from any origin.
        mDetailDescWeb.getSettings().setAllowFileAccessFromFileURLs(false);
        mDetailDescWeb.getSettings().setAllowUniversalAccessFromFileURLs(false);
        mDetailDescWeb.requestFocusFromTouch();
        // Returning true after loading the link in the same view keeps link taps inside this
        // WebView instead of leaving the app. The other overrides keep the default behaviour.
        mDetailDescWeb.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });

        mDetailDescWeb.loadUrl(url);

    }


    @OnClick(R.id.img_share)
    void onImgShare() {
        sharePopwindow();
    }

    @OnClick(R.id.back_btn)
    void onBackClick() {
        finish();
    }

    /**
     * Inflates the share layout and dims the activity to half alpha. It shows a full-width,
     * content-height, focusable popup and restores full alpha when the popup is dismissed.
     * Choosing a target starts the share but leaves the popup open.
     */
    private void sharePopwindow() {
        View contentView = getLayoutInflater().inflate(R.layout.pop_share_layout, null);
        DarkenBackground.darkenBackground(0.5f, WebViewActivity.this);
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setAnimationStyle(R.style.pop_anim);
        popupWindow.setContentView(contentView);

        ImageView wechat = (ImageView) contentView.findViewById(R.id.share_wechat_btn);
        ImageView friendCircle = (ImageView) contentView.findViewById(R.id.share_friend_circle_btn);
        ImageView qq = (ImageView) contentView.findViewById(R.id.share_qq_btn);
        ImageView qzone = (ImageView) contentView.findViewById(R.id.share_qzone_btn);
        ImageView weibo = (ImageView) contentView.findViewById(R.id.share_weibo_btn);

        // The back button only supplies the window to attach to. Gravity.BOTTOM with the
        // navigation bar height as the y offset lifts the popup above the system navigation bar.
        popupWindow.showAtLocation((View) findViewById(R.id.back_btn), Gravity.BOTTOM, 0, NavigationBarUtils.getNavigationBarHeight(this));

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                DarkenBackground.darkenBackground(1f, WebViewActivity.this);
            }
        });

        wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMShareWechatBtnClicked();
            }
        });

        friendCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onMShareFriendCircleBtnClicked();
            }
        });

        qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onMShareQqBtnClicked();
            }
        });

        qzone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onMShareQzoneBtnClicked();
            }
        });
        weibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onMShareWeiBoBtnClicked();
            }
        });
    }

    public void onMShareWechatBtnClicked() {
        shareData(SHARE_MEDIA.WEIXIN);
    }

    public void onMShareFriendCircleBtnClicked() {
        shareData(SHARE_MEDIA.WEIXIN_CIRCLE);
    }

    public void onMShareQqBtnClicked() {
        shareData(SHARE_MEDIA.QQ);
    }

    public void onMShareQzoneBtnClicked() {
        shareData(SHARE_MEDIA.QZONE);
    }

    public void onMShareWeiBoBtnClicked() {
        shareData(SHARE_MEDIA.SINA);
    }

    /**
     * Exactly one cover source is filled in. With TYPE "4", coverUrl is the SHARECOVER string and
     * cover stays 0. With any other TYPE, cover is the SHARECOVER int (0 when absent) and coverUrl
     * stays null.
     */
    private void shareData(SHARE_MEDIA shareMedia) {
        int cover = 0;
        String coverUrl = null;
        String title = getIntent().getStringExtra(SHARETITLE);
        String content = getIntent().getStringExtra(SHARECONTENT);
        if (TextUtils.equals(getIntent().getStringExtra(TYPE), "4")) {
            coverUrl = getIntent().getStringExtra(SHARECOVER);
        } else {
            cover = getIntent().getIntExtra(SHARECOVER, 0);
        }
        ShareResult.shareWeb(this, url, title, content, cover, coverUrl, shareMedia);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share library needs the result of the activity it launched for the target app, so
        // the call is passed on after the base handling.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
