/*
 * Reads the notification title and text colours from the platform's text styles once, in the
 * factory, and then sets them on TextViews inside a RemoteViews layout. The two setters return the
 * same object, so calls chain.
 */
package com.cynelin.weather.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.widget.RemoteViews;

/**
 * Gives a custom notification layout the system's notification title and text colours, so it
 * reads on both light and dark notification shades.
 */
public class NotificationCompatColor {

    private final int mTitleColor;
    private final int mTextColor;

    private NotificationCompatColor(Context context) {
        // From Lollipop the Material notification styles apply, with dark fallbacks for a light
        // shade. Before it, the status-bar event styles apply, with light fallbacks for a dark
        // shade.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mTitleColor = getTextColor(context, android.R.style.TextAppearance_Material_Notification_Title, Color.BLACK);
            mTextColor = getTextColor(context, android.R.style.TextAppearance_Material_Notification, Color.DKGRAY);
        } else {
            mTitleColor = getTextColor(context, android.R.style.TextAppearance_StatusBar_EventContent_Title, Color.WHITE);
            mTextColor = getTextColor(context, android.R.style.TextAppearance_StatusBar_EventContent, Color.LTGRAY);
        }
    }

    public static NotificationCompatColor AutomationUse(Context context) {
        return new NotificationCompatColor(context);
    }

    /**
     * Reads only android:textColor from the given style. When the style has no colour, defColor
     * comes back. recycle sits in finally so the TypedArray is returned even if getColor throws.
     */
    private static int getTextColor(Context context, int style, int defColor) {
        TypedArray a = context.obtainStyledAttributes(style, new int[]{android.R.attr.textColor});
        try {
            return a.getColor(0, defColor);
        } finally {
            a.recycle();
        }
    }

    public NotificationCompatColor setContentTitleColor(RemoteViews remoteViews, int viewId) {
        remoteViews.setTextColor(viewId, mTitleColor);
        return this;
    }

    public NotificationCompatColor setContentTextColor(RemoteViews remoteViews, int viewId) {
        remoteViews.setTextColor(viewId, mTextColor);
        return this;
    }
}
