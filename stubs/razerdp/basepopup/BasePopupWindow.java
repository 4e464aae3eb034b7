// Replacement for razerdp BasePopup 1.x's BasePopupWindow (only 3.x, another API, is served): only
// the members this app calls. A full-window PopupWindow shown over the activity's decor view; the
// popup view is made in the constructor, before the subclass's own fields are set.
package razerdp.basepopup;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.PopupWindow;

public abstract class BasePopupWindow implements BasePopup, PopupWindow.OnDismissListener {

    private final Context mContext;
    private final View mPopupView;
    private final View mAnimaView;
    private final Animation mShowAnimation;
    private final Animator mShowAnimator;
    private final Animator mExitAnimator;
    private final PopupWindowProxy mPopupWindow;
    private boolean mDismissWhenTouchOutside = true;
    private boolean mBackPressEnable = true;
    private boolean mTouchedOutside;
    private boolean mExiting;

    public BasePopupWindow(Context context) {
        mContext = context;
        mPopupView = onCreatePopupView();
        mAnimaView = initAnimaView();
        View dismissView = getClickToDismissView();
        if (dismissView != null) {
            dismissView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        mShowAnimation = initShowAnimation();
        mShowAnimator = initShowAnimator();
        mExitAnimator = initExitAnimator();
        if (mExitAnimator != null) {
            mExitAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (mExiting) {
                        mExiting = false;
                        mPopupWindow.dismissNow();
                    }
                }
            });
        }

        mPopupWindow = new PopupWindowProxy(mPopupView);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setOnDismissListener(this);
        mPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean outside = event.getAction() == MotionEvent.ACTION_OUTSIDE
                        || (event.getAction() == MotionEvent.ACTION_DOWN
                        && (event.getX() < 0 || event.getY() < 0
                        || event.getX() >= v.getWidth() || event.getY() >= v.getHeight()));
                if (outside && !mDismissWhenTouchOutside) {
                    // swallowed, so the window does not dismiss itself
                    return true;
                }
                mTouchedOutside = outside;
                return false;
            }
        });
    }

    /**
     * Runs on the anima view when the popup shows (null for none).
     */
    protected abstract Animation initShowAnimation();

    /**
     * Started when the popup shows (null for none).
     */
    protected Animator initShowAnimator() {
        return null;
    }

    /**
     * Played before the popup closes on dismiss() (null: it closes at once).
     */
    protected Animator initExitAnimator() {
        return null;
    }

    /**
     * A click on this view dismisses the popup (null for none).
     */
    public abstract View getClickToDismissView();

    public View createPopupById(int layoutId) {
        return LayoutInflater.from(mContext).inflate(layoutId, null);
    }

    public View findViewById(int id) {
        return mPopupView == null ? null : mPopupView.findViewById(id);
    }

    public View getPopupWindowView() {
        return mPopupView;
    }

    /**
     * Also covers the status bar.
     */
    public BasePopupWindow setPopupWindowFullScreen(boolean fullScreen) {
        mPopupWindow.setClippingEnabled(!fullScreen);
        return this;
    }

    public BasePopupWindow setDismissWhenTouchOuside(boolean dismissWhenTouchOutside) {
        mDismissWhenTouchOutside = dismissWhenTouchOutside;
        return this;
    }

    public BasePopupWindow setBackPressEnable(boolean backPressEnable) {
        mBackPressEnable = backPressEnable;
        return this;
    }

    /**
     * Shows over the activity; before the activity's window is attached, it shows once it is.
     */
    public void showPopupWindow() {
        final View decorView = ((Activity) mContext).getWindow().getDecorView();
        if (decorView.getWindowToken() == null) {
            decorView.post(new Runnable() {
                @Override
                public void run() {
                    show(decorView);
                }
            });
        } else {
            show(decorView);
        }
    }

    private void show(View decorView) {
        if (mPopupWindow.isShowing() || ((Activity) mContext).isFinishing()) {
            return;
        }
        mPopupWindow.showAtLocation(decorView, Gravity.CENTER, 0, 0);
        if (mShowAnimation != null && mAnimaView != null) {
            mAnimaView.startAnimation(mShowAnimation);
        }
        if (mShowAnimator != null) {
            mShowAnimator.start();
        }
    }

    /**
     * Plays the exit animator first, if there is one.
     */
    public void dismiss() {
        if (!mPopupWindow.isShowing() || mExiting) {
            return;
        }
        if (mExitAnimator == null) {
            mPopupWindow.dismissNow();
            return;
        }
        if (mShowAnimator != null) {
            mShowAnimator.cancel();
        }
        mExiting = true;
        mExitAnimator.start();
    }

    public void dismissWithOutAnima() {
        if (mExiting) {
            mExiting = false;
            mExitAnimator.cancel();
        }
        mPopupWindow.dismissNow();
    }

    /**
     * Called once the popup window has closed.
     */
    @Override
    public void onDismiss() {
    }

    /**
     * The PopupWindow calls dismiss() itself on the Back key and on a touch outside it; those go
     * through the two switches and then BasePopupWindow.dismiss().
     */
    private class PopupWindowProxy extends PopupWindow {

        PopupWindowProxy(View contentView) {
            super(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        }

        @Override
        public void dismiss() {
            boolean allowed = mTouchedOutside ? mDismissWhenTouchOutside : mBackPressEnable;
            mTouchedOutside = false;
            if (allowed) {
                BasePopupWindow.this.dismiss();
            }
        }

        void dismissNow() {
            super.dismiss();
        }
    }
}
