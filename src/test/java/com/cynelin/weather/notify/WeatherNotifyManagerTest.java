/*
 * Checks WeatherNotifyManager.showNotification in two steps. First, with the current city id and
 * county name in preferences but no stored weather, no notification with id 1 is posted. Then the
 * server's JSON for that city is parsed and stored in DbBusiness under "weatherData" plus the id.
 * Now a notification on "channel_weather" is posted, and its remote view shows temperature,
 * condition, range, air, publish time and county. A click on the view starts EntranceActivity.
 */
package com.cynelin.weather.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cynelin.weather.R;
import com.cynelin.weather.bean.WeatherDataResult;
import com.cynelin.weather.db.DbBusiness;
import com.cynelin.weather.utils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class WeatherNotifyManagerTest {

    @Test
    public void notificationOfTheCurrentCitysWeather() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        SpUtils.putString(app, SpUtils.NOW_CITY_ID, "101190101");
        SpUtils.putString(app, SpUtils.NOW_COUNTY_NAME, "玄武区");
        // nothing loaded yet: no notification
        WeatherNotifyManager.getInstance().showNotification(app);
        // Id 1 is the notification checked throughout. With no weather stored, showNotification
        // posts nothing under it.
        assertNull(shadowOf(manager).getNotification(1));

        // the weather as the server sent it and the home tab stored it
        String json = new String(Files.readAllBytes(Paths.get("stubs/server/data/weather/101190101.json")), StandardCharsets.UTF_8);
        DbBusiness.getInstance().insertObject("weatherData101190101", JSON.parseObject(json, WeatherDataResult.class));
        WeatherNotifyManager.getInstance().showNotification(app);

        Notification notification = shadowOf(manager).getNotification(1);
        assertEquals("channel_weather", notification.getChannelId());
        assertNotNull(manager.getNotificationChannel("channel_weather"));
        // apply inflates the RemoteViews into a real view, so its texts and click handlers can be
        // checked.
        View shown = notification.contentView.apply(app, null);
        // Parallel arrays: texts[i] is expected in the view ids[i]. The last one, the county,
        // comes from preferences, not from the JSON.
        String[] texts = {"26°C", "小雨", "21°~27°C", "空气优42", "13:55发布", "玄武区"};
        int[] ids = {R.id.tv_current_temp, R.id.tv_today_cond, R.id.tv_today_min_max, R.id.tv_air_desc,
                R.id.tv_pub_time, R.id.tv_city_name};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(texts[i], ((TextView) shown.findViewById(ids[i])).getText().toString());
        }
        // a tap opens the app
        shown.findViewById(R.id.ll_close).performClick();
        assertEquals("com.cynelin.weather.EntranceActivity",
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
