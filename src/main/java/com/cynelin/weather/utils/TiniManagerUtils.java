package com.cynelin.weather.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * Status-bar text colour. Dark text needs Android 6.0; the return value tells the caller whether
 * it was applied, so that it can pick a background the text stays readable on.
 */
public class TiniManagerUtils {

    public static boolean setStatusBarTextColor(Activity activity, boolean darkText) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        View decorView = activity.getWindow().getDecorView();
        int flags = decorView.getSystemUiVisibility();
        if (darkText) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
        return darkText;
    }
}
