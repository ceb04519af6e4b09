package com.cynelin.weather.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynelin.weather.R;
import com.cynelin.weather.TestServer;
import com.cynelin.weather.air.AirActivity;
import com.cynelin.weather.minutely.MinutelyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WeatherFragmentTest {

    private static FragmentActivity page(String cityId, String cityName, String location) {
        TestServer.start();
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, WeatherFragment.newInstance(0, cityId, cityName, location, false)).commitNow();
        return activity;
    }

    private static String text(FragmentActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int count(FragmentActivity activity, int id) {
        return ((RecyclerView) activity.findViewById(id)).getAdapter().getItemCount();
    }

    @Test
    public void cityPageShowsTheServersWeather() {
        FragmentActivity activity = page("101210101", "杭州", "120.15357,30.28745");
        TestServer.idleUntil(() -> text(activity, R.id.tv_today_tmp).length() > 0 && count(activity, R.id.recyclerview_live) > 0
                && activity.findViewById(R.id.ll_minutely).getVisibility() == View.VISIBLE);
        assertEquals("26°", text(activity, R.id.tv_today_tmp));
        assertEquals("小雨", text(activity, R.id.tv_today_cond));
        assertEquals("东南风", text(activity, R.id.tv_wind_dir));
        assertEquals("12km/h", text(activity, R.id.tv_wind_scal));
        assertEquals("83%", text(activity, R.id.tv_humidity));
        assertEquals("空气良72", text(activity, R.id.tv_air_desc));
        assertEquals("暴雨预警", text(activity, R.id.tv_alarm_desc));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_alarm).getVisibility());
        assertEquals("未来两小时有小雨，30分钟后雨势最大", text(activity, R.id.tv_minutely));
        assertEquals(24, count(activity, R.id.recyclerview_hourly));
        assertEquals(15, count(activity, R.id.recyclerview_days));
        assertEquals(9, count(activity, R.id.recyclerview_live));
        assertEquals("05:00", text(activity, R.id.tv_sunrise));
        assertEquals("18:58", text(activity, R.id.tv_sunset));
        assertEquals("22°~29°", text(activity, R.id.tv_today_min_max));

        activity.findViewById(R.id.ll_alarm).performClick();
        LinearLayout alarms = ShadowDialog.getLatestDialog().findViewById(R.id.ll_warning_list);
        assertEquals(2, alarms.getChildCount());
        assertEquals("暴雨预警（黄色）", ((TextView) alarms.getChildAt(0).findViewById(R.id.tv_warning_title)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_warning_close).performClick();

        activity.findViewById(R.id.ll_air_aqi).performClick();
        Intent air = shadowOf(activity).getNextStartedActivity();
        assertEquals(AirActivity.class.getName(), air.getComponent().getClassName());
        assertEquals("101210101", air.getStringExtra("cityId"));
        activity.findViewById(R.id.ll_minutely).performClick();
        Intent rain = shadowOf(activity).getNextStartedActivity();
        assertEquals(MinutelyActivity.class.getName(), rain.getComponent().getClassName());
        assertEquals("120.15357,30.28745", rain.getStringExtra("location"));
    }

    @Test
    public void pullToRefreshReloadsAndAServerErrorSaysSo() throws Exception {
        // no weather record for this city: the server answers 404
        FragmentActivity activity = page("101010300", "朝阳", "116.48641,39.92148");
        String failed = activity.getString(R.string.loading_error);
        TestServer.idleUntil(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
        View refresh = activity.findViewById(R.id.swipeRefreshLayout);
        refresh.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        refresh.layout(0, 0, 1080, 1920);
        long t = SystemClock.uptimeMillis();
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 540, 200, 0));
        for (int y = 220; y <= 1200; y += 20) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 540, y, 0));
        }
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 1300, MotionEvent.ACTION_UP, 540, 1200, 0));
        // the spinner's move into place ends with its view's onAnimationEnd, which Robolectric's
        // animation runner doesn't call
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Field circle = SwipeRefreshLayout.class.getDeclaredField("mCircleView");
        circle.setAccessible(true);
        Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        end.invoke(circle.get(refresh));
        TestServer.idleUntil(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ShadowToast.shownToastCount() > 0);
    }
}
