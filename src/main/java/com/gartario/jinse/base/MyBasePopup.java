package com.gartario.jinse.base;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.gartario.jinse.R;
import com.gartario.jinse.data.event.WxPaySuccessEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import razerdp.basepopup.BasePopupWindow;

/**
 * Popup whose views are bound as soon as it is built, with a loading spinner (popup_loading in
 * every subclass layout) and an optional EventBus registration that ends on dismiss.
 */
public abstract class MyBasePopup extends BasePopupWindow {

    @Bind(R.id.popup_loading)
    ProgressBar mPopupLoading;
    protected Context context;

    public MyBasePopup(Activity context) {
        super(context);
        this.context = context;
        // Subclasses use their @Bind fields right after super(context).
        ButterKnife.bind(this, getPopupWindowView());
    }

    @Override
    protected Animation initShowAnimation() {
        return null;
    }

    public void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * A WeChat top-up has finished, so nothing this popup waits for is pending any more.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWxPaySuccess(WxPaySuccessEvent event) {
        hideLoading();
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void showLoading() {
        mPopupLoading.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        mPopupLoading.setVisibility(View.GONE);
    }
}
