/*
 * Shows a recharge popup with four ChargeTypeView options; tapping one sends that option's
 * yuanBaoNo to the charge API, and the popup closes whatever the outcome. The constructor attaches
 * click handlers once the base popup exists. initShowAnimator fades the container in while the
 * options arrive in a staggered sequence. charge() runs the network call on an IO thread and
 * handles the result on the main thread, pairing showLoading with hideLoading on both result
 * paths.
 */
package com.gartario.jinse.charge;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.gartario.jinse.R;
import com.gartario.jinse.base.MyBasePopup;
import com.gartario.jinse.data.cache.CachedUser;
import com.gartario.jinse.data.model.Result;
import com.gartario.jinse.data.net.InitRetrofit;
import com.gartario.jinse.setting.PolicyActivity;
import com.gartario.jinse.utils.DebouncedOnClickListener;
import com.gartario.jinse.utils.SpringScaleInterpolator;
import com.gartario.jinse.view.ChargeTypeView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class ChargePopup extends MyBasePopup {

    @Bind(R.id.money_txt)
    TextView mMoneyTxt;
    @Bind(R.id.price)
    TextView mPrice;
    @Bind(R.id.first_charge_view)
    ChargeTypeView mFirstChargeView;
    @Bind(R.id.charge_60_view)
    ChargeTypeView mCharge60View;
    @Bind(R.id.charge_190_view)
    ChargeTypeView mCharge190View;
    @Bind(R.id.charge_390_view)
    ChargeTypeView mCharge390View;
    @Bind(R.id.popup_view)
    View mPopupView;
    @Bind(R.id.policy_txt)
    TextView mPolicyTxt;

    /**
     * super(context) must leave the four option fields and mPolicyTxt non-null, because each gets
     * a listener right away and a null one would throw NullPointerException.
     */
    public ChargePopup(Activity context) {
        super(context);
        ChargeTypeView[] chargeTypeViews = {mFirstChargeView, mCharge60View, mCharge190View, mCharge390View};
        // Each listener captures its own final view, so a tap charges that particular view's
        // getYuanBaoNo() value.
        for (final ChargeTypeView chargeTypeView : chargeTypeViews) {
            chargeTypeView.setOnClickListener(new DebouncedOnClickListener() {
                @Override
                protected void onDebouncedClick(View v) {
                    charge(chargeTypeView.getYuanBaoNo());
                }
            });
        }
        // The policy screen opens on top while the popup stays shown.
        mPolicyTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, PolicyActivity.class));
            }
        });
    }

    @Override
    protected Animator initShowAnimator() {
        // Every animator is added with play() alone and no ordering, so the fade and all four
        // option animations start together, offset only by their start delays.
        AnimatorSet animatorSet = new AnimatorSet();
        ValueAnimator popupShowValueAnimator = ValueAnimator.ofFloat(0, 1).setDuration(500);
        popupShowValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float currPercent = animation.getAnimatedFraction();
                mPopupView.setAlpha(currPercent);
            }
        });
        animatorSet.play(popupShowValueAnimator);
        int[] chargeRes = {R.id.first_charge_view, R.id.charge_60_view, R.id.charge_190_view, R.id.charge_390_view};
        int i = 0;
        for (final int viewToAnimateId : chargeRes) {
            // Each option animates for 1000 ms under SpringScaleInterpolator(0.8f), so the 500 ms
            // fade above finishes first.
            final ValueAnimator chargeShowValueAnimator = ValueAnimator.ofFloat(0, 1).setDuration(1000);
            chargeShowValueAnimator.setInterpolator(new SpringScaleInterpolator(0.8f));
            chargeShowValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float currPercent = animation.getAnimatedFraction();
                    // The view is looked up by id on every frame. At fraction f it has alpha f,
                    // scale 0.5+0.5f, is shifted right by (1-f)×150dp and is turned (1-f)×45°
                    // about Y. For example, f=0.5 gives alpha 0.5, scale 0.75, a 75dp offset and a
                    // 22.5° rotation.
                    View viewToAnimate = findViewById(viewToAnimateId);
                    viewToAnimate.setAlpha(currPercent);
                    viewToAnimate.setScaleX(new Float(0.5 + currPercent * 0.5));
                    viewToAnimate.setScaleY(new Float(0.5 + currPercent * 0.5));
                    viewToAnimate.setTranslationX((1 - currPercent) * ConvertUtils.dp2px(150));
                    viewToAnimate.setRotationY((1 - currPercent) * 45);
                }
            });
            // Delays grow by 100 ms per id, giving 0, 100, 200 and 300 ms, so the options arrive
            // in array order.
            chargeShowValueAnimator.setStartDelay(i);
            i = i + 100;
            animatorSet.play(chargeShowValueAnimator);
        }
        return animatorSet;
    }

    @Override
    public View getClickToDismissView() {
        // Returns the charge_lyt view to the base popup as its click-to-dismiss view.
        return findViewById(R.id.charge_lyt);
    }

    @Override
    public View onCreatePopupView() {
        return createPopupById(R.layout.popup_charge);
    }

    @Override
    public View initAnimaView() {
        // Returns the same popup_view that mPopupView is bound to, so this method and the fade
        // above refer to one view.
        return findViewById(R.id.popup_view);
    }

    private void charge(int yuanBaoNo) {
        // showLoading is matched by hideLoading in both the result consumer and the error
        // consumer, so the loading state clears whichever way the call ends.
        showLoading();
        InitRetrofit.getApiInstance().charge(yuanBaoNo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Result>() {
                    @Override
                    public void accept(Result result) {
                        hideLoading();
                        // On success the popup closes before the toast, and the cached user is
                        // stored again from its current cached value. A failed result shows the
                        // server's message and then closes the popup.
                        if (result.isSuccess()) {
                            dismiss();
                            ToastUtils.showShort(R.string.charge_success);
                            CachedUser.cache(CachedUser.get());
                        } else {
                            ToastUtils.showShort(result.getMsg());
                            dismiss();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        hideLoading();
                        // Errors show the throwable's string form, and the popup then closes just
                        // as in the failure branch.
                        ToastUtils.showShort(throwable.toString());
                        dismiss();
                    }
                });
    }
}
