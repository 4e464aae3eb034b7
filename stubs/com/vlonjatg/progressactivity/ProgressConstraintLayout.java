// Replacement for ProgressActivity's ProgressConstraintLayout (not served in a form that fits): only
// the members this app calls. showLoading hides the content and shows a centred spinner;
// showContent brings the content back.
package com.vlonjatg.progressactivity;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.List;

public class ProgressConstraintLayout extends ConstraintLayout {

    private ProgressBar mLoadingView;
    /** The content views that showLoading hid. */
    private final List<View> mHiddenViews = new ArrayList<>();

    public ProgressConstraintLayout(Context context) {
        super(context);
    }

    public ProgressConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProgressConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void showLoading() {
        if (mLoadingView == null) {
            mLoadingView = new ProgressBar(getContext());
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.leftToLeft = LayoutParams.PARENT_ID;
            params.rightToRight = LayoutParams.PARENT_ID;
            params.topToTop = LayoutParams.PARENT_ID;
            params.bottomToBottom = LayoutParams.PARENT_ID;
            addView(mLoadingView, params);
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mLoadingView && child.getVisibility() == View.VISIBLE) {
                child.setVisibility(View.INVISIBLE);
                mHiddenViews.add(child);
            }
        }
        mLoadingView.setVisibility(View.VISIBLE);
    }

    /**
     * Views that the app itself changed while loading keep what it set.
     */
    public void showContent() {
        for (View view : mHiddenViews) {
            if (view.getVisibility() == View.INVISIBLE) {
                view.setVisibility(View.VISIBLE);
            }
        }
        mHiddenViews.clear();
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
        }
    }
}
