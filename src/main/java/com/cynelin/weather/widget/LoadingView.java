package com.cynelin.weather.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.cynelin.weather.R;

/**
 * Covers the screen while the weather loads (state 1), shows the failure with a retry button
 * (state 2), or steps aside (state 4). A tap on retry shows the loading state again and calls
 * the retry listener.
 */
public class LoadingView extends FrameLayout {
    public static final int STATE_LOADING = 1;
    public static final int STATE_FAILED = 2;
    public static final int STATE_DONE = 4;

    public interface OnRetryListener {
        void onRetry();
    }

    private final View mLoading;
    private final View mFailed;
    private OnRetryListener mOnRetryListener;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_loading_view, this, true);
        mLoading = findViewById(R.id.ll_loading);
        mFailed = findViewById(R.id.ll_load_failed);
        setClickable(true);
        findViewById(R.id.tv_retry).setOnClickListener(v -> {
            setState(STATE_LOADING);
            if (mOnRetryListener != null) {
                mOnRetryListener.onRetry();
            }
        });
        setState(STATE_LOADING);
    }

    public void setOnRetryListener(OnRetryListener listener) {
        mOnRetryListener = listener;
    }

    public void setState(int state) {
        setVisibility(state == STATE_DONE ? GONE : VISIBLE);
        mLoading.setVisibility(state == STATE_LOADING ? VISIBLE : GONE);
        mFailed.setVisibility(state == STATE_FAILED ? VISIBLE : GONE);
    }
}
