package com.gartario.jinse.utils;

import android.view.animation.Interpolator;

/**
 * Overshoots past 1 and settles back in decaying waves, like a spring; a smaller factor springs
 * faster.
 */
public class SpringScaleInterpolator implements Interpolator {

    private final float mFactor;

    public SpringScaleInterpolator(float factor) {
        this.mFactor = factor;
    }

    @Override
    public float getInterpolation(float input) {
        return (float) (Math.pow(2, -10 * input) * Math.sin((input - mFactor / 4) * (2 * Math.PI) / mFactor) + 1);
    }
}
