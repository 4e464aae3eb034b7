/*
 * onClick hands a click to onDebouncedClick only when none was accepted within mIntervalMs before
 * it, timed on elapsedRealtime, which wall-clock changes don't move.
 */
package com.gartario.jinse.utils;

import android.os.SystemClock;
import android.view.View;

/**
 * Click listener that ignores clicks arriving within the interval after the last accepted one.
 */
public abstract class DebouncedOnClickListener implements View.OnClickListener {

    private final long mIntervalMs;
    private long mLastClickTime;

    public DebouncedOnClickListener() {
        this(1000);
    }

    public DebouncedOnClickListener(long intervalMs) {
        this.mIntervalMs = intervalMs;
    }

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        // The first click always passes; with 1000 ms, clicks at 5000, 5600 and 6100 give calls at
        // 5000 and 6100.
        if (mLastClickTime != 0 && now - mLastClickTime < mIntervalMs) {
            return;
        }
        mLastClickTime = now;
        onDebouncedClick(v);
    }

    protected abstract void onDebouncedClick(View v);
}
