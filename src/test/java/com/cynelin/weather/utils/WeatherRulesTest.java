/*
 * Checks the weather rules in IconUtils and AirUtils. A weather code, its description and a night
 * flag pick the icon, the background and the animation asset folder. An AQI text picks the
 * description, colour and badge of its band. The animation folders are also checked against the
 * real assets, so a rule cannot name a folder that doesn't ship.
 */
package com.cynelin.weather.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.cynelin.weather.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WeatherRulesTest {

    @Test
    public void dayAndNightPickTheirIconBackgroundAndAnimation() throws Exception {
        // The third argument is the night flag. Clear sky gives icon_100 by day and icon_150 at
        // night, cloudy has its own night icon, and overcast at night gets icon_104, which has no
        // n suffix.
        assertEquals(R.mipmap.icon_100, IconUtils.getWeatherIcon("qing", "晴", false));
        assertEquals(R.mipmap.icon_150, IconUtils.getWeatherIcon("qing", "晴", true));
        assertEquals(R.mipmap.icon_101n, IconUtils.getWeatherIcon("yun", "多云", true));
        assertEquals(R.mipmap.icon_104, IconUtils.getWeatherIcon("yin", "阴", true));
        assertEquals(R.mipmap.icon_502, IconUtils.getWeatherIcon("mai", "霾", false));
        assertEquals(R.mipmap.back_100n, IconUtils.getWeatherBack("qing", "晴", true));
        assertEquals(R.drawable.shape_color_2689e5, IconUtils.getWeatherBack("qing", "晴", false));
        // The description refines the code: under yu, 小雨 gives rain and 雷阵雨 gives thunderstorm,
        // while a weather with no animation gives "".
        assertEquals("night/rain/", IconUtils.getWeatherAnimDir("yu", "小雨", true));
        assertEquals("day/thunderstorm/", IconUtils.getWeatherAnimDir("yu", "雷阵雨", false));
        assertEquals("", IconUtils.getWeatherAnimDir("re", "炎热", false));
        // every folder the rule can name is in the app's assets
        Context context = RuntimeEnvironment.getApplication();
        String[][] cases = {{"qing", "晴"}, {"yun", "多云"}, {"yin", "阴"}, {"yu", "小雨"}, {"lei", "雷阵雨"},
                {"xue", "小雪"}, {"shachen", "扬沙"}, {"wu", "雾"}, {"mai", "霾"}};
        for (String[] c : cases) {
            for (boolean night : new boolean[]{false, true}) {
                String dir = IconUtils.getWeatherAnimDir(c[0], c[1], night);
                // Each folder must hold the JSON file and the first image frame; reading one byte
                // from each proves both exist and are non-empty.
                try (InputStream json = context.getAssets().open(dir + IconUtils.JSON);
                     InputStream image = context.getAssets().open(dir + IconUtils.IMG + "img_0.png")) {
                    assertEquals(true, json.read() >= 0 && image.read() >= 0);
                }
            }
        }
    }

    @Test
    public void aqiBandsGiveTextColourAndBadge() {
        Context context = RuntimeEnvironment.getApplication();
        // Each band is probed at both edges: "" counts as the best band, 50 and 51 split 空气优 from
        // 空气良, and so on up to 301, the first 严重 value.
        String[] aqi = {"", "50", "51", "100", "101", "150", "151", "200", "201", "300", "301"};
        String[] desc = {"空气优", "空气优", "空气良", "空气良", "轻度", "轻度", "中度", "中度", "重度", "重度", "严重"};
        int[] colour = {R.color.color_7BD11F, R.color.color_7BD11F, R.color.color_FFB000, R.color.color_FFB000,
                R.color.color_FB5A0c, R.color.color_FB5A0c, R.color.color_C60200, R.color.color_C60200,
                R.color.color_820100, R.color.color_820100, R.color.color_820100};
        int[] badge = {R.drawable.shape_corner2_colror_7bd11f, R.drawable.shape_corner2_colror_7bd11f,
                R.drawable.shape_corner2_colror_ffb000, R.drawable.shape_corner2_colror_ffb000,
                R.drawable.shape_corner2_colror_fb5a0c, R.drawable.shape_corner2_colror_fb5a0c,
                R.drawable.shape_corner2_colror_c60200, R.drawable.shape_corner2_colror_c60200,
                R.drawable.shape_corner2_colror_820100, R.drawable.shape_corner2_colror_820100,
                R.drawable.shape_corner2_colror_820100};
        for (int i = 0; i < aqi.length; i++) {
            // The AQI text is the assertion message, so a failure names the value that broke.
            assertEquals(aqi[i], desc[i], AirUtils.getAirDesc(aqi[i]));
            assertEquals(aqi[i], context.getResources().getColor(colour[i]), AirUtils.getAirColor(context, aqi[i]));
            assertEquals(aqi[i], badge[i], AirUtils.getAirDrawable(aqi[i]));
        }
    }
}
