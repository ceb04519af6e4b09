package com.cynelin.weather.tools.port;

import android.animation.Animator;

/**
 * An AnimatorListener with empty methods, so a caller overrides only the moments it needs.
 */
public class SimpleAnimListener implements Animator.AnimatorListener {
    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
