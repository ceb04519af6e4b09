/*
 * Maps a weather condition to an icon resource id, a background resource id and a relative
 * animation directory path. The three methods share one pattern: they switch on a short condition
 * key, pick a day or night variant from isNight, and, when the key matches no case, fall back to
 * substring checks on the free-text weather description. The rain and snow cases and those
 * fallbacks call weather.contains, so weather must be non-null whenever they are reached.
 */
package com.cynelin.weather.utils;

import android.text.TextUtils;

import com.cynelin.weather.R;

public class IconUtils {

    public static final String JSON = "data.json";
    public static final String IMG = "images/";

    //根据网络请求的天气图标获取对应的本地资源
    public static int getWeatherIcon(String iconName, String weather, boolean isNight) {
        // Returns -1 only for a null or empty key. Any other key yields a resource: a key the
        // switch does not recognise falls through to the text checks, whose last branch is the
        // unknown-weather icon.
        if (TextUtils.isEmpty(iconName)) {
            return -1;
        }
        int iconRes = -1;
        switch (iconName) {
            case "qing":
                iconRes = isNight ? R.mipmap.icon_150 : R.mipmap.icon_100;//晴
                break;
            case "yun":
                iconRes = isNight ? R.mipmap.icon_101n : R.mipmap.icon_101;//多云
                break;
            case "yin":
                iconRes = R.mipmap.icon_104;//阴
                break;
            case "yu":
                // Order matters here. Thunder is tested first, so a description such as "雷阵雨"
                // gives icon_302 rather than the shower icon it would also match. A description
                // containing "暴雨" gets the same icon as "阵雨".
                if (weather.contains("雷")) {
                    iconRes = R.mipmap.icon_302;//雷阵雨
                } else if (weather.contains("阵雨") || weather.contains("暴雨")) {
                    iconRes = R.mipmap.icon_300;//阵雨
                } else if (weather.contains("大雨")) {
                    iconRes = R.mipmap.icon_307;//大雨
                } else if (weather.contains("中雨")) {
                    iconRes = R.mipmap.icon_306;//中雨
                } else if (weather.contains("冻雨")) {
                    iconRes = R.mipmap.icon_313;//冻雨
                } else if (weather.contains("雪")) {
                    iconRes = R.mipmap.icon_404;//雨夹雪
                } else {
                    iconRes = R.mipmap.icon_305;//小雨
                }
                break;
            case "lei":
                iconRes = R.mipmap.icon_302;//雷阵雨
                break;
            case "xue":
                // Any description that also contains "雨" is treated as mixed rain and snow before
                // the snow intensities are checked, so that case wins over "中雪" or "大雪".
                if (weather.contains("雨")) {
                    iconRes = R.mipmap.icon_404;//雨夹雪
                } else if (weather.contains("中雪")) {
                    iconRes = R.mipmap.icon_401;//中雪
                } else if (weather.contains("大雪")) {
                    iconRes = R.mipmap.icon_402;//大雪
                } else if (weather.contains("暴雪") || weather.contains("阵雪")) {
                    iconRes = R.mipmap.icon_403;//暴雪
                } else {
                    iconRes = R.mipmap.icon_400;//小雪
                }
                break;
            case "shachen":
                iconRes = R.mipmap.icon_507;//扬沙
                break;
            case "wu":
                iconRes = R.mipmap.icon_500;//雾
                break;
            default:
                iconRes = -1;
                break;
        }
        // -1 here means the key matched no case, so the method goes on to the description text.
        if (iconRes != -1) {
            return iconRes;
        }
        if (weather.contains("扬沙")) {
            iconRes = R.mipmap.icon_503;//扬沙
        } else if (weather.contains("浮尘")) {
            iconRes = R.mipmap.icon_504;//浮尘
        } else if (weather.contains("霾")) {
            // Within haze, "中" is tested before "严重", and "严重" before "重". Because "严重" itself
            // contains "重", swapping the last two tests would send severe haze to icon_512 instead
            // of icon_513.
            if (weather.contains("中")) {
                iconRes = R.mipmap.icon_502;//霾
            } else if (weather.contains("严重")) {
                iconRes = R.mipmap.icon_513;//严重雾霾
            } else if (weather.contains("重")) {
                iconRes = R.mipmap.icon_512;//雾霾
            } else {
                iconRes = R.mipmap.icon_502;//霾
            }
        } else if (weather.contains("热")) {
            iconRes = R.mipmap.icon_900;//热
        } else if (weather.contains("冷")) {
            iconRes = R.mipmap.icon_901;//冷
        } else {
            iconRes = R.mipmap.icon_999;//未知
        }
        return iconRes;
    }

    //根据网络请求的天气图标获取对应的本地背景资源
    public static int getWeatherBack(String iconName, String weather, boolean isNight) {
        // iconName must be non-null here, since a switch on a null String throws
        // NullPointerException; an empty key simply matches no case.
        int iconRes = -1;
        switch (iconName) {
            case "qing":
                iconRes = isNight ? R.mipmap.back_100n : R.drawable.shape_color_2689e5;//晴
                break;
            case "yun":
                iconRes = isNight ? R.mipmap.back_101n : R.drawable.gardient_angle60_start_22518d_end5794e4;//多云
                break;
            case "yin":
                iconRes = isNight ? R.mipmap.back_104n : R.mipmap.back_104d;//阴
                break;
            case "yu":
                if (weather.contains("雷")) {//雷阵雨
                    iconRes = isNight ? R.mipmap.back_302n : R.mipmap.back_302d;//阵雨/雷阵雨
                } else {
                    iconRes = isNight ? R.mipmap.back_300n : R.mipmap.back_300d;
                }
                break;
            case "lei":
                iconRes = isNight ? R.mipmap.back_302n : R.mipmap.back_302d;//阵雨/雷阵雨
                break;
            // Snow, dust and fog each have a single background whatever isNight is.
            case "xue":
                iconRes = R.mipmap.back_400d;//雪
                break;
            case "shachen":
                iconRes = R.mipmap.back_503d;//扬沙
                break;
            case "wu":
                iconRes = R.mipmap.back_500d;//雾
                break;
            default:
                iconRes = -1;
                break;
        }
        if (iconRes != -1) {
            return iconRes;
        }
        if (weather.contains("霾")) {
            iconRes = R.mipmap.back_502d;//霾
        } else if (weather.contains("热")) {
            iconRes = R.mipmap.back_900d;//热
        } else if (weather.contains("冷")) {
            iconRes = isNight ? R.mipmap.back_901n : R.mipmap.back_901d;//冷
        } else {
            // Any other unmatched description gets the same drawable as a clear day, so this
            // method never returns -1.
            iconRes = R.drawable.shape_color_2689e5;
        }
        return iconRes;
    }

    /**
     * Returns a relative directory path ending in "/". For example, key "yu" with weather "雷阵雨"
     * and isNight true gives "night/thunderstorm/". An empty result, from the hot or cold branch,
     * means no animation is supported.
     */
    public static String getWeatherAnimDir(String iconName, String weather, boolean isNight) {
        String animDir = "";
        switch (iconName) {
            case "qing":
                animDir = isNight ? "night/sunny/" : "day/sunny/";//晴
                break;
            case "yun":
                animDir = isNight ? "night/cloudy/" : "day/cloudy/";//多云
                break;
            case "yin":
                animDir = isNight ? "night/overcast/" : "day/overcast/";//阴
                break;
            case "yu":
                if (weather.contains("雷")) {//雷阵雨
                    animDir = isNight ? "night/thunderstorm/" : "day/thunderstorm/";//阵雨/雷阵雨
                } else {
                    animDir = isNight ? "night/rain/" : "day/rain/";
                }
                break;
            case "lei":
                animDir = isNight ? "night/thunderstorm/" : "day/thunderstorm/";//阵雨/雷阵雨
                break;
            case "xue":
                animDir = "snowy/";//雪
                break;
            case "shachen":
                animDir = "dust/";//扬沙
                break;
            case "wu":
                animDir = "fog/";//雾
                break;
            default:
                break;
        }
        // The empty string doubles as the no-match marker, so the fallback below runs only for
        // keys outside the switch.
        if (!TextUtils.isEmpty(animDir)) {
            return animDir;
        }
        if (weather.contains("霾")) {
            animDir = "haze/";//霾
        } else if (weather.contains("热") || weather.contains("冷")) {
            animDir = "";//不支持
        } else {
            // Unrecognised descriptions default to the daytime sunny animation regardless of
            // isNight.
            animDir = "day/sunny/";
        }
        return animDir;
    }

}
