package com.cynelin.weather.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.cynelin.weather.tools.utils.ConstantUtil;

/**
 * The app's settings in SharedPreferences. Every call takes the Context to read through, since
 * WeatherApp reads it in attachBaseContext, before the application instance is set.
 */
public class PreferenceUtil {
    private static final String NAME = "weather_setting";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key) {
        return getSp(context).getBoolean(key, false);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getSp(context).edit().putBoolean(key, value).apply();
    }

    public static String getString(Context context, String key) {
        return getString(context, key, "");
    }

    public static String getString(Context context, String key, String defValue) {
        return getSp(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        getSp(context).edit().putString(key, value).apply();
    }

    public static long getLong(Context context, String key, long defValue) {
        return getSp(context).getLong(key, defValue);
    }

    public static void putLong(Context context, String key, long value) {
        getSp(context).edit().putLong(key, value).apply();
    }

    /**
     * Whether ads are shown, as BusinessUtils last stored it from the ad config.
     */
    public static boolean isShowAd(Context context) {
        return getBoolean(context, "isShowAd");
    }

    /**
     * A tool needs a new scan unless ResultActivity stored its clean time less than
     * ConstantUtil.CLEAN_TIME ago.
     */
    public static boolean isNeedClean(Context context, int funId) {
        long cleanTime = getLong(context, "cleanTime" + funId, 0L);
        return System.currentTimeMillis() - cleanTime > ConstantUtil.CLEAN_TIME;
    }

    /**
     * The key of the last garbage size found by the tools scan.
     */
    public static String getGarbageSizeKey() {
        return "garbageSize";
    }
}
