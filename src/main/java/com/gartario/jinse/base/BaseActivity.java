package com.gartario.jinse.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.gartario.jinse.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * Lays out the screen from getContentViewId(), binds its views, goes full screen and then calls
 * initLayout(). Loading is a progress spinner over the content; errors are toasts.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected Context mContext;
    private ProgressBar mLoadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(getContentViewId());
        // Views are bound before initLayout, which uses them.
        ButterKnife.bind(this);
        setFullScreen();
        initLayout();
    }

    protected abstract int getContentViewId();

    protected abstract void initLayout();

    /**
     * Hides the status bar and lays the content out behind the system bars.
     */
    protected void setFullScreen() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                View.SYSTEM_UI_FLAG_FULLSCREEN |
                View.SYSTEM_UI_FLAG_IMMERSIVE);
    }

    public void showLoading() {
        if (mLoadingView == null) {
            // Added once on top of the content and then only shown or hidden.
            mLoadingView = new ProgressBar(this);
            ViewGroup content = findViewById(android.R.id.content);
            content.addView(mLoadingView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        mLoadingView.bringToFront();
        mLoadingView.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
        }
    }

    public void onError(String msg) {
        ToastUtil.showShortToastCenter(this, msg);
    }

    public void onError(@StringRes int resId) {
        ToastUtil.showShortToastCenter(this, resId);
    }

    @Override
    protected void onDestroy() {
        // Screens that register in initLayout are never unregistered elsewhere.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        ButterKnife.unbind(this);
        super.onDestroy();
    }
}
