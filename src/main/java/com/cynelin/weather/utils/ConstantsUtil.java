/*
 * Holds static app IDs for several SDKs and reads the current location and city fields from
 * SpUtils, using the application context from WeatherApp. Each getter reads storage again on every
 * call, so it reflects the last value saved under its SpUtils key. What a getter returns when
 * nothing is saved depends on SpUtils.getString.
 */
package com.cynelin.weather.utils;

import com.cynelin.weather.WeatherApp;

public class ConstantsUtil {


    public static final String PUBLIC_ZS_ID = "YOUR_PUBLIC_ZS_ID";// 账号ID 公网
    public static final String APK_ZS_KEY = "YOUR_APK_ZS_KEY";// 此处填秘钥 公网的
    public static final String PUBLIC_CS_ID = "YOUR_PUBLIC_CS_ID";// 账号ID 公网
    public static final String APK_CS_KEY = "YOUR_APK_CS_KEY";// 此处填秘钥 公网的

    public static String TT_APP_ID = "YOUR_TT_APP_ID";
    public static String GDT_APP_ID = "YOUR_GDT_APP_ID";
    public static String KUAIS_APP_ID = "YOUR_KUAIS_APP_ID";
    public static int WEATHER_APP_ID = 10000;

    public static String getLocation() {
        return SpUtils.getString(WeatherApp.getContext(), SpUtils.NOW_LOCATION);
    }

    public static String getAddress() {
        return SpUtils.getString(WeatherApp.getContext(), SpUtils.NOW_CITY_NAME);
    }

    public static String getNowCityId() {
        return SpUtils.getString(WeatherApp.getContext(), SpUtils.NOW_CITY_ID);
    }

    public static String getNowCounty() {
        return SpUtils.getString(WeatherApp.getContext(), SpUtils.NOW_COUNTY_NAME);
    }
}
