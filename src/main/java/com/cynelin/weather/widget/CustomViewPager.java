/*
 * A ViewPager in which the two flags, both true by default, control whether finger paging is
 * allowed and whether setCurrentItem(int) animates.
 */
package com.cynelin.weather.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose finger swiping can be switched off (setScanScroll) and whose
 * setCurrentItem(int) scrolls smoothly or jumps (setSmoothScroll).
 */
public class CustomViewPager extends ViewPager {
    private boolean isSmoothScroll = true;
    private boolean isScanScroll = true;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSmoothScroll(boolean smoothScroll) {
        isSmoothScroll = smoothScroll;
    }

    public void setScanScroll(boolean scanScroll) {
        isScanScroll = scanScroll;
    }

    /**
     * Only the one-argument form reads the flag; setCurrentItem(int, boolean) still takes its own
     * argument.
     */
    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item, isSmoothScroll);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While swiping is off, super is never called, so the pager neither takes over nor tracks
        // the drag, but its children still get their touches.
        return isScanScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return isScanScroll && super.onTouchEvent(ev);
    }
}
