/*
 * Abstract popup that offers to unlock content, built on MyBasePopup with the popup_unlock layout.
 * The constructor registers the event bus and makes the policy text open PolicyActivity. Each time
 * the popup is shown, it passes the cached user to showViewByUser so subclasses can fill the
 * views. The show and exit animators both run a 500 ms fraction from 0 to 1. They drive the fade
 * of popup_view and the slide, scale and turn of the card and money layout.
 */
package com.gartario.jinse.album.detail;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.blankj.utilcode.util.ConvertUtils;
import com.gartario.jinse.R;
import com.gartario.jinse.base.MyBasePopup;
import com.gartario.jinse.charge.ChargePopup;
import com.gartario.jinse.data.cache.CachedUser;
import com.gartario.jinse.data.model.User;
import com.gartario.jinse.setting.PolicyActivity;

public abstract class UnlockPopup extends MyBasePopup {

    @Bind(R.id.price)
    TextView mPrice;
    @Bind(R.id.policy_txt)
    TextView mPolicyTxt;
    @Bind(R.id.unlock_btn)
    TextView mUnlockBtn;
    @Bind(R.id.to_charge_btn)
    View mToChargeBtn;
    @Bind(R.id.money_txt)
    TextView mMoneyTxt;
    @Bind(R.id.money_lyt)
    View mMoneyLyt;
    @Bind(R.id.cardView)
    View mCardView;
    @Bind(R.id.popup_view)
    View mPopupView;
    @Bind(R.id.buy_type_txt)
    TextView buyTypeTxt;
    private ChargePopup mChargePopup;


    UnlockPopup(Activity context) {
        super(context);
        registerEventBus();
        // This line relies on the @Bind fields already being set when super(context) returns.
        // Otherwise mPolicyTxt would be null here and this call would throw.
        mPolicyTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, PolicyActivity.class));
            }
        });
    }

    @Override
    public void showPopupWindow() {
        super.showPopupWindow();

        // The user is read after the window is shown, so every showing reflects whatever
        // CachedUser.get returns at that moment.
        showViewByUser(CachedUser.get());
    }

    /**
     * Empty hook called on every show; subclasses override it to update the views from the user.
     */
    void showViewByUser(User user){}

    @Override
    protected Animator initShowAnimator() {
        final ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1).setDuration(500);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = animation.getAnimatedFraction();
                mPopupView.setAlpha(value);
                // The money layout slides in from 120 dp to the right. At a fraction of 0.5 it
                // sits 60 dp out, and at 1 it is in place.
                mMoneyLyt.setTranslationX(ConvertUtils.dp2px(120) * (1 - value));

                // The card scale grows from 0.5 to 1, so a fraction of 0.5 gives 0.75.
                Float value2 = new Float(0.5 + value * 0.5);
                mCardView.setScaleX(value2);
                mCardView.setScaleY(value2);

                mCardView.setTranslationX(ConvertUtils.dp2px(150) * (1 - value));
                // The card turns about the Y axis from 45 degrees to 0 while sliding in from 150
                // dp to the right.
                mCardView.setRotationY(45 * (1 - value));
            }
        });
        return valueAnimator;
    }

    @Override
    protected Animator initExitAnimator() {
        final ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1).setDuration(500);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = animation.getAnimatedFraction();

                // On exit the scale shrinks from 1 to 0.5; a fraction of 0.5 gives 0.75.
                Float value2 = new Float(1 - value * 0.5);
                mPopupView.setAlpha(1 - value);
                mCardView.setScaleX(value2);
                mCardView.setScaleY(value2);

                // The card leaves to the left, up to 150 dp, and turns to -60 degrees, the same
                // direction it entered in.
                mCardView.setTranslationX(-value * ConvertUtils.dp2px(150));
                mCardView.setRotationY(-60 * value);
            }
        });
        return valueAnimator;
    }

    @Override
    public View getClickToDismissView() {
        return findViewById(R.id.close_btn);
    }

    @Override
    public View onCreatePopupView() {
        return createPopupById(R.layout.popup_unlock);
    }

    @Override
    public View initAnimaView() {
        // popup_view is the same view that mPopupView fades in the animators above.
        return findViewById(R.id.popup_view);
    }


}
