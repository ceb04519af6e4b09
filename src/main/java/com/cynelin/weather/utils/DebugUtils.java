/*
 * Caches Utility.isDebug() in a static flag on the first isDebug call and returns that cached
 * value on every later call.
 */
package com.cynelin.weather.utils;

/**
 * 描述：判断程序是实测环境还是线上环境
 *
 */
public class DebugUtils {

    private static boolean isInit = false;

    private static boolean DEBUG = false;

    public static boolean isDebug() {
        if (!isInit) {
            DEBUG = Utility.isDebug();
            isInit = true;
        }
        return DEBUG;
    }
}
