/*
 * Small shared helpers: device and package facts, picking the weather service's id and key by
 * build date, status bar height, layout margins, network state, channel checks and hiding the
 * keyboard. Several read BuildConfig, so their results depend on how the app was built.
 */
package com.cynelin.weather.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.cynelin.weather.BuildConfig;
import com.cynelin.weather.umeng.UmConstant;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class Utility {
    /**
     * One generator shared by every getRandom call.
     */
    private static final Random RANDOM = new Random();

    public static String getAndroidID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Gives "" instead of null when the system has no ID.
        return id == null ? "" : id;
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * The weather service's account: the test one on the build date (see isBuildDate), the public
     * one otherwise.
     */
    public static String getPublicId() {
        return isBuildDate() ? ConstantsUtil.PUBLIC_CS_ID : ConstantsUtil.PUBLIC_ZS_ID;
    }

    public static String getPublicKey() {
        return isBuildDate() ? ConstantsUtil.APK_CS_KEY : ConstantsUtil.APK_ZS_KEY;
    }

    /**
     * True on the day the build was made (BuildConfig.BUILD_DATE, yyyyMMdd).
     */
    public static boolean isBuildDate() {
        // The date uses the device's time zone, so the day turns at local midnight. String.valueOf
        // lets BUILD_DATE be a number or a string; it must match all eight digits exactly.
        String today = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
        return String.valueOf(BuildConfig.BUILD_DATE).equals(today);
    }

    public static boolean isDebug() {
        return BuildConfig.DEBUG;
    }

    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the dimension doesn't exist, which gives a height of 0.
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // "" when the package can't be found.
            return "";
        }
    }

    /**
     * A random index in [0, n).
     */
    public static int getRandom(int n) {
        // n must be positive; nextInt throws IllegalArgumentException for 0 or less.
        return RANDOM.nextInt(n);
    }

    public static void setMargins(View view, int left, int top, int right, int bottom) {
        // Only MarginLayoutParams carry margins, so any other view, or one not yet laid out, is
        // left unchanged. requestLayout applies the new margins.
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            params.setMargins(left, top, right, bottom);
            view.requestLayout();
        }
    }

    public static boolean isNetWorkEnabled(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null is checked at both steps: the service may be missing, and there is no active
        // network when offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Every channel shows the news part of a city page.
     */
    public static boolean isShowNews(Context context) {
        return true;
    }

    public static boolean isHuaweiMarket(Context context) {
        // True only when the channel read under UmConstant's default key is exactly "huawei",
        // lower case.
        return "huawei".equals(TelephoneUtil.getChannel(context, UmConstant.CHANNEL_DEFAULT_KEY));
    }

    public static void hideSoftKeyboard(Activity activity) {
        // The window token comes from the focused view. With no focus there is nothing to hide, so
        // nothing is done.
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
