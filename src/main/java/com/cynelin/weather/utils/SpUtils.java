package com.cynelin.weather.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;

/**
 * The current city and the weather SDK's cached answers, in SharedPreferences. Beans are kept as
 * JSON. The WEATHER_* keys are prefixes, followed by a location.
 */
public class SpUtils {
    private static final String NAME = "weather_data";

    public static final String CITY_BEAN_RESULT = "cityBeanResult";
    public static final String NOW_CITY_ID = "nowCityId";
    public static final String NOW_CITY_NAME = "nowCityName";
    public static final String NOW_COUNTY_NAME = "nowCountyName";
    public static final String NOW_LOCATION = "nowLocation";
    public static final String WEATHER_AIR_NOW = "weatherAirNow";
    public static final String WEATHER_MINUTELY = "weatherMinutely";
    public static final String WEATHER_INDICES = "weatherIndices";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        getSp(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key) {
        return getSp(context).getString(key, "");
    }

    public static void putLong(Context context, String key, long value) {
        getSp(context).edit().putLong(key, value).apply();
    }

    public static long getLong(Context context, String key) {
        return getSp(context).getLong(key, 0L);
    }

    public static void saveBean(Context context, String key, Object bean) {
        putString(context, key, JSON.toJSONString(bean));
    }

    /**
     * Returns the bean stored under key, or null when there is none.
     */
    public static <T> T getBean(Context context, String key, Class<T> clazz) {
        String json = getSp(context).getString(key, null);
        return json == null ? null : JSON.parseObject(json, clazz);
    }
}
