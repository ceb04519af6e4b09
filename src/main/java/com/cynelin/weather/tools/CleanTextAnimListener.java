/*
 * Keeps the clean button's label in step with the junk-size animation. When the animation ends or
 * is cancelled, it sets the fragment's clean text to the "clean immediately" string, but only
 * while the fragment is attached and its activity is not finishing.
 */
package com.cynelin.weather.tools;

import android.animation.Animator;

import com.cynelin.weather.R;
import com.cynelin.weather.tools.port.SimpleAnimListener;

/**
 * Sets the clean button text once the garbage size animation ends or is cancelled.
 */
class CleanTextAnimListener extends SimpleAnimListener {

    /**
     * Its tvClean field is package-private, which lets this listener write the label directly.
     */
    final ToolsFragment toolsFragment;

    CleanTextAnimListener(ToolsFragment toolsFragment) {
        this.toolsFragment = toolsFragment;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        super.onAnimationCancel(animation);
        // Callbacks can fire after the user has left the screen, so any state without a live
        // activity leaves the label untouched.
        if (toolsFragment.getActivity() == null || toolsFragment.getActivity().isFinishing() || toolsFragment.isDetached()) {
            return;
        }
        toolsFragment.tvClean.setText(toolsFragment.getString(R.string.clean_immediately));
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        if (toolsFragment.getActivity() == null || toolsFragment.getActivity().isFinishing() || toolsFragment.isDetached()) {
            return;
        }
        toolsFragment.tvClean.setText(toolsFragment.getString(R.string.clean_immediately));
    }
}
