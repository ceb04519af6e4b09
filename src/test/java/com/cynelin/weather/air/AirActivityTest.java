/*
 * Opens AirActivity with cityId and cityName extras against the local server, which open() starts
 * each time. One test checks that a known city's fetched air values fill the screen. The other
 * checks that a city with no air data closes the screen. Both wait with TestServer.idleUntil,
 * because the data arrives from a background request posted back to the main looper.
 */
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

import java.time.LocalTime;
import java.time.format.DateTimeFormatter;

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
        // The expected hour is read both before and after the load, since the hour may turn in
        // between. At 10:59:59 the label may read 10:00发布 or 11:00发布.
        String before = LocalTime.now().format(DateTimeFormatter.ofPattern("HH:00发布"));
        AirActivity activity = open("101210101", "杭州");
        TextView aqi = activity.findViewById(R.id.tv_aqi);
        // The AQI label fills only after the answer is posted back; idleUntil fails after 10 s.
        TestServer.idleUntil(() -> aqi.getText().length() > 0);
        // published as of the request: this hour
        String published = ((TextView) activity.findViewById(R.id.tv_time)).getText().toString();
        assertTrue(published, published.equals(before) || published.equals(LocalTime.now().format(DateTimeFormatter.ofPattern("HH:00发布"))));
        // These values come from the server's data for city 101210101.
        assertEquals("72", aqi.getText().toString());
        assertEquals("空气良", ((TextView) activity.findViewById(R.id.tv_category)).getText().toString());
        assertEquals("41", ((TextView) activity.findViewById(R.id.tv_pm2p5)).getText().toString());
        assertEquals("杭州空气质量", ((TextView) activity.findViewById(R.id.common_title)).getText().toString());
    }

    @Test
    public void cityWithoutAirCloses() {
        // no record for the city nor any within 50 km, nor for its city (by name): the screen closes
        AirActivity activity = open("1850147", "东京");
        // idleUntil already fails if the screen never finishes within 10 s.
        TestServer.idleUntil(activity::isFinishing);
        assertTrue(activity.isFinishing());
    }
}
