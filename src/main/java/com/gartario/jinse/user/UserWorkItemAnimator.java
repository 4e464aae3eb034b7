package com.gartario.jinse.user;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.animation.Interpolator;

/**
 * DefaultItemAnimator whose add and remove animations run with the given interpolator.
 */
public class UserWorkItemAnimator extends DefaultItemAnimator {

    private final Interpolator mInterpolator;

    public UserWorkItemAnimator(Interpolator interpolator) {
        mInterpolator = interpolator;
    }

    /**
     * super resets the view's animator to the default interpolator; the pending animation then
     * starts on that same animator, so the interpolator set here is the one it runs with.
     */
    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        boolean pending = super.animateAdd(holder);
        holder.itemView.animate().setInterpolator(mInterpolator);
        return pending;
    }

    @Override
    public boolean animateRemove(RecyclerView.ViewHolder holder) {
        boolean pending = super.animateRemove(holder);
        holder.itemView.animate().setInterpolator(mInterpolator);
        return pending;
    }
}
