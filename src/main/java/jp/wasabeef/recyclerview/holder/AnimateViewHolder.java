/*
 * Contract for RecyclerView holders that animate themselves: the `pre` methods run before an add
 * or remove, and the `animate` methods receive the caller's ViewPropertyAnimatorListener for that
 * animation.
 */
package jp.wasabeef.recyclerview.holder;

import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v7.widget.RecyclerView;

/**
 * Interface for the RecyclerView.ViewHolders that know how to animate
 * themselves.
 */
public interface AnimateViewHolder {

  void preAnimateAddImpl(RecyclerView.ViewHolder holder);

  void preAnimateRemoveImpl(RecyclerView.ViewHolder holder);

  void animateAddImpl(RecyclerView.ViewHolder holder,
                      ViewPropertyAnimatorListener viewPropertyAnimatorListener);

  void animateRemoveImpl(RecyclerView.ViewHolder holder,
                         ViewPropertyAnimatorListener viewPropertyAnimatorListener);
}
