package com.cynelin.weather.widget;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JzvdStd;

/**
 * The weather video on a city page: the standard Jiaozi player with its cover image.
 */
public class VideoPlayerView extends JzvdStd {

    public VideoPlayerView(Context context) {
        super(context);
    }

    public VideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
