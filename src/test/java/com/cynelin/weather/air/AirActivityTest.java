package com.cynelin.weather.air;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.cynelin.weather.R;
import com.cynelin.weather.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AirActivityTest {

    private static AirActivity open(String cityId, String cityName) {
        TestServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AirActivity.class)
                .putExtra("cityId", cityId).putExtra("cityName", cityName);
        return Robolectric.buildActivity(AirActivity.class, intent).setup().get();
    }

    @Test
    public void airScreenShowsTheCitysAir() {
        AirActivity activity = open("101210101", "杭州");
        TextView aqi = activity.findViewById(R.id.tv_aqi);
        TestServer.idleUntil(() -> aqi.getText().length() > 0);
        assertEquals("72", aqi.getText().toString());
        assertEquals("空气良", ((TextView) activity.findViewById(R.id.tv_category)).getText().toString());
        assertEquals("41", ((TextView) activity.findViewById(R.id.tv_pm2p5)).getText().toString());
        assertEquals("杭州空气质量", ((TextView) activity.findViewById(R.id.common_title)).getText().toString());
    }

    @Test
    public void cityWithoutAirCloses() {
        // no record for the city, nor for its city (by name): the screen closes
        AirActivity activity = open("101010300", "朝阳");
        TestServer.idleUntil(activity::isFinishing);
        assertTrue(activity.isFinishing());
    }
}
