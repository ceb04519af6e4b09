/*
 * Gives the status bar height in pixels through the application context, or 0 when the system has
 * no such dimension.
 */
package com.cynelin.weather.tools.utils;

import com.cynelin.weather.WeatherApp;
import com.cynelin.weather.utils.Utility;

public class BarUtils {

    public static int getStatusBarHeight() {
        return Utility.getStatusBarHeight(WeatherApp.getContext());
    }
}
