/*
 * Picks the background for a weather warning from its colour level name, accepting the Chinese or
 * the English word. The string switch matches exactly and is case-sensitive, so "blue" or " Blue"
 * fall through. Null, empty or unknown text gets the yellow image.
 */
package com.cynelin.weather.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.cynelin.weather.R;

/**
 * 描述：预警 预警级别和预警的颜色一致性相同的
 *
 */
public class AlarmUtils {

    public static Drawable getAlarmBackground(Context context, String txt) {
        if (!TextUtils.isEmpty(txt)) {
            switch (txt) {
                case "蓝色":
                case "Blue":
                    // Blue and white use shape drawables, while yellow, orange and red use mipmap
                    // images.
                    return context.getResources().getDrawable(R.drawable.shape_blue_alarm);
                case "黄色":
                case "Yellow":
                    return context.getResources().getDrawable(R.mipmap.icon_yellow_alarm);
                case "橙色":
                case "Orange":
                    return context.getResources().getDrawable(R.mipmap.icon_orange_alarm);
                case "红色":
                case "Red":
                    return context.getResources().getDrawable(R.mipmap.icon_red_alarm);
                case "白色":
                case "White":
                    return context.getResources().getDrawable(R.drawable.shape_white_alarm);
            }
        }
        return context.getResources().getDrawable(R.mipmap.icon_yellow_alarm);
    }
}
