/*
 * Filters the gestures this layout may take over. ACTION_DOWN records where the finger started and
 * clears the sideways mark. Each ACTION_MOVE is then measured against that point. A move that
 * turns out mostly horizontal is refused for the rest of the gesture. A downward move shorter than
 * mTouchSlop is also refused. Everything else goes to SwipeRefreshLayout.
 */
package com.cynelin.weather.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * A SwipeRefreshLayout that takes a pull only after the finger has gone touchSlop px down, and
 * never a mostly sideways drag, so swiping between city pages doesn't start a refresh.
 */
public class MySwipeRefreshLayout extends SwipeRefreshLayout {
    /**
     * Only mTouchSlop can be changed, through setTouchSlop. mSideSlop stays at the system touch
     * slop.
     */
    private int mTouchSlop;
    private final int mSideSlop;
    private float mDownX;
    private float mDownY;
    private boolean isSideways;

    public MySwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public MySwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSideSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTouchSlop = mSideSlop;
    }

    public void setTouchSlop(int touchSlop) {
        mTouchSlop = touchSlop;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                // The sideways mark lasts for one gesture and is reset on each new touch.
                isSideways = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - mDownX);
                // dy keeps its sign, so any upward drag is below mTouchSlop and is never taken.
                float dy = ev.getY() - mDownY;
                // With a slop of 8 px, a move of dx 20 and dy 10 is marked sideways, and every
                // later move in that gesture returns false, even one that turns downward.
                if (isSideways || (dx > mSideSlop && dx > Math.abs(dy))) {
                    isSideways = true;
                    return false;
                }
                // With mTouchSlop set to 50, a drag of dy 30 is not yet taken, while dy 60 goes on
                // to super.
                if (dy < mTouchSlop) {
                    return false;
                }
                break;
            default:
                break;
        }
        // DOWN always reaches super, so it starts tracking from where the finger went down.
        return super.onInterceptTouchEvent(ev);
    }
}
