/*
 * Checks MinutelyActivity, the minutely rain screen, against the data a city page would have left
 * behind. loadCity fetches the weather and stores it in DbBusiness under "weatherData" plus the
 * id. It then asks WeatherImpl for the minutely rain and waits for the answer. open builds the
 * activity from an intent carrying id, name and location and waits until the pm10 text is filled.
 * Tests cover the rain summary and list, day and night icons at fixed clock times, and a screen
 * whose air requests fail.
 */
package com.cynelin.weather.minutely;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynelin.weather.R;
import com.cynelin.weather.TestServer;
import com.cynelin.weather.bean.WeatherDataResult;
import com.cynelin.weather.db.DbBusiness;
import com.cynelin.weather.http.HttpUtils;
import com.cynelin.weather.presenters.WeatherInterface;
import com.cynelin.weather.presenters.impl.WeatherImpl;
import com.cynelin.weather.standin.StandInServer;
import com.qweather.sdk.bean.MinutelyBean;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MinutelyActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by the minutely callback and polled by idleUntil, so loadCity waits for the second
     * request, not just the weather.
     */
    private boolean loaded;

    @After
    public void tearDown() {
        // Tests fix the Joda clock; this puts it back on the system clock so later tests see real
        // time.
        DateTimeUtils.setCurrentMillisSystem();
    }

    /** What a city page leaves behind: the city's weather and its minutely rain. */
    private void loadCity(String cityId, String location) {
        TestServer.start();
        loaded = false;
        HttpUtils.getInstance().getWeatherData(app, cityId, new HttpUtils.WeatherDataCallBack() {
            @Override
            public void onSuccess(WeatherDataResult result) {
                // The key must match the one the activity reads; under another key the screen
                // would find no weather.
                DbBusiness.getInstance().insertObject("weatherData" + cityId, result);
                new WeatherImpl(app, new WeatherInterface() {
                    @Override
                    public void getMinuteLy(MinutelyBean minutelyBean) {
                        // Only the arrival is recorded; the MinutelyBean itself is not kept.
                        loaded = true;
                    }
                }).getMinuteLy(location);
            }

            @Override
            public void onError() {
            }
        });
        TestServer.idleUntil(() -> loaded);
    }

    private MinutelyActivity open(String cityId, String cityName, String location) {
        Intent intent = new Intent(app, MinutelyActivity.class)
                .putExtra("cityId", cityId).putExtra("cityName", cityName).putExtra("location", location);
        MinutelyActivity activity = Robolectric.buildActivity(MinutelyActivity.class, intent).setup().get();
        TextView pm10 = activity.findViewById(R.id.tv_pm10);
        // Waits only for the pm10 text to be non-empty; the other fields the tests read are
        // checked after this point.
        TestServer.idleUntil(() -> pm10.getText().length() > 0);
        return activity;
    }

    private static String text(MinutelyActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void rainScreenShowsTheComingRain() {
        loadCity("101210101", "120.15357,30.28745");
        MinutelyActivity activity = open("101210101", "杭州", "120.15357,30.28745");
        assertEquals("未来两小时有小雨，30分钟后雨势最大", text(activity, R.id.tv_precip_desc));
        assertEquals("0.4", text(activity, R.id.tv_max_precip));
        assertEquals("0.2", text(activity, R.id.tv_mid_precip));
        // The minutely list is expected to hold 24 rows.
        assertEquals(24, ((RecyclerView) activity.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
        assertEquals("26°", text(activity, R.id.tv_tmp));
        assertEquals("1008hPa", text(activity, R.id.tv_pressure));
        assertEquals("68", text(activity, R.id.tv_pm10));
    }

    @Test
    public void dayAndNightIcons() {
        loadCity("101010100", "116.40528,39.90498");
        // The icon is chosen from the Joda clock when the screen opens: at 12:00 it is icon_100,
        // and at 23:00 on the same day it is icon_150.
        DateTimeUtils.setCurrentMillisFixed(new DateTime(2024, 6, 1, 12, 0).getMillis());
        MinutelyActivity day = open("101010100", "北京", "116.40528,39.90498");
        assertEquals(R.mipmap.icon_100, shadowOf(((ImageView) day.findViewById(R.id.iv_icon)).getDrawable()).getCreatedFromResId());
        DateTimeUtils.setCurrentMillisFixed(new DateTime(2024, 6, 1, 23, 0).getMillis());
        MinutelyActivity night = open("101010100", "北京", "116.40528,39.90498");
        assertEquals(R.mipmap.icon_150, shadowOf(((ImageView) night.findViewById(R.id.iv_icon)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void withoutAirReadingsTheWeatherAndRainStay() throws InterruptedException {
        loadCity("101210101", "120.15357,30.28745");
        // With the server stopped, the screen's network requests fail while the weather and rain
        // stored by loadCity stay in place.
        StandInServer.stop();
        try {
            Intent intent = new Intent(app, MinutelyActivity.class)
                    .putExtra("cityId", "101210101").putExtra("cityName", "杭州").putExtra("location", "120.15357,30.28745");
            MinutelyActivity activity = Robolectric.buildActivity(MinutelyActivity.class, intent).setup().get();
            // the air request and the lookup of the parent area both fail
            for (long end = System.currentTimeMillis() + 2000; System.currentTimeMillis() < end; Thread.sleep(10)) {
                shadowOf(Looper.getMainLooper()).idle();
            }
            // The failed requests must not close the screen, and the stored weather and rain must
            // still show.
            assertFalse(activity.isFinishing());
            assertEquals("26°", text(activity, R.id.tv_tmp));
            assertEquals("未来两小时有小雨，30分钟后雨势最大", text(activity, R.id.tv_precip_desc));
        } finally {
            // The server is restarted in finally so it runs again even when an assertion above
            // fails.
            TestServer.start();
        }
    }
}
