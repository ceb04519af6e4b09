/*
 * Maps an air-quality index, given as a decimal string, to display resources: a background icon, a
 * suggestion icon, a colour, a rounded shape id, a short label and advice text. Each method parses
 * the string with Integer.parseInt and checks ascending upper bounds of 50, 100, 150, 200 and, in
 * some methods, 300; a value falls into the first band whose bound it does not exceed. A null or
 * empty string gets the lowest band, and non-numeric text throws NumberFormatException. The
 * Context-taking methods need a non-null Context.
 */
package com.cynelin.weather.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.cynelin.weather.R;

/**
 * 描述：空气相关计算服务
 *
 */
public class AirUtils {

    public static Drawable getAirBackground(Context context, String airStr) {
        if (TextUtils.isEmpty(airStr)) {
            return context.getResources().getDrawable(R.mipmap.icon_aqi_excellent);
        }
        int air = Integer.parseInt(airStr);
        // For example "75" fails <=50 and passes <=100, giving icon_aqi_good; negative values land
        // in the first band.
        if (air <= 50) {
            return context.getResources().getDrawable(R.mipmap.icon_aqi_excellent);
        } else if (air <= 100) {
            return context.getResources().getDrawable(R.mipmap.icon_aqi_good);
        } else if (air <= 150) {
            return context.getResources().getDrawable(R.mipmap.icon_aqi_low);
        } else if (air <= 200) {
            return context.getResources().getDrawable(R.mipmap.icon_aqi_mid);
        } else if (air <= 300) {
            return context.getResources().getDrawable(R.mipmap.icon_aqi_bad);
        }
        // Values above 300 reuse the 201–300 icon, so six ranges share five images.
        return  context.getResources().getDrawable(R.mipmap.icon_aqi_bad);
    }

    /**
     * Same bands as getAirBackground but with the numbered suggestion icons: "120" gives
     * icon_air_suggest_3, and anything above 200 gives icon_air_suggest_5.
     */
    public static Drawable getAirCurrentAir(Context context, String airStr) {
        if (TextUtils.isEmpty(airStr)) {
            return context.getResources().getDrawable(R.mipmap.icon_air_suggest_1);
        }
        int air = Integer.parseInt(airStr);
        if (context != null){
            if (air <= 50) {
                return context.getResources().getDrawable(R.mipmap.icon_air_suggest_1);
            } else if (air <= 100) {
                return context.getResources().getDrawable(R.mipmap.icon_air_suggest_2);
            } else if (air <= 150) {
                return context.getResources().getDrawable(R.mipmap.icon_air_suggest_3);
            } else if (air <= 200) {
                return context.getResources().getDrawable(R.mipmap.icon_air_suggest_4);
            } else if (air <= 300) {
                return context.getResources().getDrawable(R.mipmap.icon_air_suggest_5);
            }
            return  context.getResources().getDrawable(R.mipmap.icon_air_suggest_5);
        }
        return  context.getResources().getDrawable(R.mipmap.icon_air_suggest_1);
    }

    /**
     * The only method with six distinct results: above 300 gives "严重", so "250" returns "重度" and
     * "350" returns "严重".
     */
    public static String getAirDesc(String airStr) {
        if (TextUtils.isEmpty(airStr)) {
            return "空气优";
        }
        int air = Integer.parseInt(airStr);
        if (air <= 50) {
            return "空气优";
        } else if (air <= 100) {
            return "空气良";
        } else if (air <= 150) {
            return "轻度";
        } else if (air <= 200) {
            return "中度";
        } else if (air <= 300) {
            return "重度";
        }
        return  "严重";
    }

    /**
     * Returns a resolved colour int, not a resource id; values above 200, for example 250 or 500,
     * both give color_820100.
     */
    public static int getAirColor(Context context, String airStr) {
        if (TextUtils.isEmpty(airStr)) {
            return context.getResources().getColor(R.color.color_7BD11F);
        }
        int air = Integer.parseInt(airStr);
        if (context != null){
            if (air <= 50) {
                return  context.getResources().getColor(R.color.color_7BD11F);
            } else if (air <= 100) {
                return context.getResources().getColor(R.color.color_FFB000);
            } else if (air <= 150) {
                return context.getResources().getColor(R.color.color_FB5A0c);
            } else if (air <= 200) {
                return  context.getResources().getColor(R.color.color_C60200);
            } else if (air <= 300) {
                return  context.getResources().getColor(R.color.color_820100);
            }
            return  context.getResources().getColor(R.color.color_820100);
        }
        return  context.getResources().getColor(R.color.color_7BD11F);
    }

    /**
     * Returns a resource id and stops at 200, so 201 and 500 both get the 820100 shape, which
     * matches getAirColor for those values.
     */
    public static int getAirDrawable(String airStr) {
        if (TextUtils.isEmpty(airStr)) {
            return R.drawable.shape_corner2_colror_7bd11f;
        }
        int air = Integer.parseInt(airStr);
        if (air <= 50) {
            return R.drawable.shape_corner2_colror_7bd11f;
        } else if (air <= 100) {
            return R.drawable.shape_corner2_colror_ffb000;
        } else if (air <= 150) {
            return R.drawable.shape_corner2_colror_fb5a0c;
        } else if (air <= 200) {
            return R.drawable.shape_corner2_colror_c60200;
        }
        return R.drawable.shape_corner2_colror_820100;
    }

    /**
     * Also stops at 200: "180" gets the moderate-pollution text, and anything above 200 gets the
     * heavy-pollution advice.
     */
    public static String getAirSuggest(String airStr) {
        if (TextUtils.isEmpty(airStr)) {
            return "空气清晰，打开窗户呼吸下新鲜空气";
        }
        int air = Integer.parseInt(airStr);
        if (air <= 50) {
            return "空气清晰，打开窗户呼吸下新鲜空气";
        } else if (air <= 100) {
            return "空气一般，敏感人群应避免户外活动";
        } else if (air <= 150) {
            return "轻度污染，一般人群出现刺激症状";
        } else if (air <= 200) {
            return "中度污染，进一步加剧敏感人群症状";
        }
        return "重度污染，所有人应留在室内减少户外互动";
    }
}
