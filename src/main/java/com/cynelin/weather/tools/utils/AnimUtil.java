/*
 * Starts looping scale and fade animations on a view. Both methods return without effect for a
 * null view. They return nothing, so the started AnimatorSet is not kept by this class.
 */
package com.cynelin.weather.tools.utils;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.List;

public class AnimUtil {

    public static void playBottomAnim(View v) {
        if (v == null) {
            return;
        }

        List<Animator> animators = new ArrayList<>();
        // Pulses the view down to 90% size and back across each 2000 ms cycle, scaling X and Y in
        // step.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(v, "scaleX", 1f, 0.9f, 1f);
        scaleX.setRepeatCount(ObjectAnimator.INFINITE);
        scaleX.setRepeatMode(ObjectAnimator.INFINITE);
        animators.add(scaleX);

        ObjectAnimator scaleY = ObjectAnimator.ofFloat(v, "scaleY", 1f, 0.9f, 1f);
        scaleY.setRepeatCount(ObjectAnimator.INFINITE);
        scaleY.setRepeatMode(ObjectAnimator.INFINITE);
        animators.add(scaleY);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animators);
        set.setDuration(2000);
        set.start();
    }

    public static void playWaveAnimator(View v) {
        if (v == null) {
            return;
        }

        AnimatorSet set = new AnimatorSet();
        // Linear growth to 1.6x while alpha fades from 1 to 0 over 1000 ms gives an expanding,
        // vanishing ring that repeats.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(v, "scaleX", 1.0f, 1.6f);
        scaleX.setInterpolator(new LinearInterpolator());
        scaleX.setRepeatCount(ValueAnimator.INFINITE);

        ObjectAnimator scaleY = ObjectAnimator.ofFloat(v, "scaleY", 1.0f, 1.6f);
        scaleY.setInterpolator(new LinearInterpolator());
        scaleY.setRepeatCount(ValueAnimator.INFINITE);

        ObjectAnimator alpha = ObjectAnimator.ofFloat(v, "alpha", 1.0f, 0f);
        alpha.setInterpolator(new LinearInterpolator());
        alpha.setRepeatCount(ValueAnimator.INFINITE);

        // The duration set on the AnimatorSet applies to all three children, which keeps them in
        // sync.
        set.setDuration(1000);
        set.play(scaleX).with(scaleY).with(alpha);
        set.start();
    }
}
