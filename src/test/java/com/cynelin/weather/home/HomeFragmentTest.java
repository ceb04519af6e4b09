/*
 * Runs MainActivity's home screen end to end against the test server. It covers first-start city
 * picking, the located city and its notification, paging between saved cities and pull to refresh.
 * It also covers a server failure and its retry, a failed location, and closing the home while
 * work is still queued. setUp pauses the Choreographer so frames follow the clock, which means
 * waitFor must advance the looper in small steps instead of idling it until empty. Page helpers
 * read views of the fragment currently shown in the view pager.
 */
package com.cynelin.weather.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynelin.weather.MainActivity;
import com.cynelin.weather.R;
import com.cynelin.weather.TestServer;
import com.cynelin.weather.air.AirActivity;
import com.cynelin.weather.city.AddCityActivity;
import com.cynelin.weather.city.DefaultCityActivity;
import com.cynelin.weather.city.bean.CityBean;
import com.cynelin.weather.city.bean.CityBeanResult;
import com.cynelin.weather.common.BusinessUtils;
import com.cynelin.weather.dataInterface.MainDataUtil;
import com.cynelin.weather.eventbus.ScrollStatusEvent;
import com.cynelin.weather.home.adapter.HomePagerAdapter;
import com.cynelin.weather.http.HttpUtils;
import com.cynelin.weather.minutely.MinutelyActivity;
import com.cynelin.weather.utils.SpUtils;
import com.cynelin.weather.web.WebViewActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept so tearDown can destroy the home. It is null when the home was never opened or the test
     * already destroyed it.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() {
        TestServer.start();
        // frames come with the clock, as on a device (the weather animation asks for them forever)
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void tearDown() {
        // the guard against double taps (FastClickUtil) runs out, as it does between a user's taps
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        // the closed home takes no more calls from city pages or city screens of later tests
        MainDataUtil.setDataInterface(null);
    }

    /** Lets the clock run, frame by frame, until done holds (10 s of real time at most). */
    private static void waitFor(BooleanSupplier done) {
        // The deadline is in real time because looper time is virtual. Each pass advances it 20
        // ms, so a whole-queue idle that would never end is avoided.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                // The real sleep gives worker threads, such as the HTTP requests, time to deliver
                // between looper steps.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private void openHome() {
        // setup() takes the activity through create, start, resume and visible.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** The city page shown. */
    private View page() {
        ViewPager pager = main.findViewById(R.id.view_pager);
        // Returns the fragment at the current position. Its view is null until created, which
        // pageText and count turn into "" and 0 so waitFor predicates don't throw.
        return ((HomePagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
    }

    private String pageText(int id) {
        return page() == null ? "" : ((TextView) page().findViewById(id)).getText().toString();
    }

    private int count(int id) {
        return page() == null ? 0 : ((RecyclerView) page().findViewById(id)).getAdapter().getItemCount();
    }

    private static CityBean city(String id, String name, String location) {
        CityBean bean = new CityBean();
        bean.setCityId(id);
        bean.setCityName(name);
        bean.setLocation(location);
        return bean;
    }

    /** Text of a view in a row of one of the page's lists, the row bound as the list binds it. */
    private String rowText(int list, int position, int id) {
        RecyclerView recycler = page().findViewById(list);
        // Binds a fresh holder instead of looking up an on-screen one, so a row can be read
        // without any layout.
        RecyclerView.ViewHolder row = recycler.getAdapter().createViewHolder(recycler, recycler.getAdapter().getItemViewType(position));
        recycler.getAdapter().bindViewHolder(row, position);
        return ((TextView) row.itemView.findViewById(id)).getText().toString();
    }

    /** First start: the home asks for a city, the preset at position is picked, its page fills. */
    private void pickPreset(int position) {
        openHome();
        // With no city saved, the home's first act is to open DefaultCityActivity.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(DefaultCityActivity.class.getName(), next.getComponent().getClassName());
        DefaultCityActivity picker = Robolectric.buildActivity(DefaultCityActivity.class, next).setup().get();
        RecyclerView grid = picker.findViewById(R.id.recyclerview);
        // Laid out so the grid creates holders for the presets.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        grid.layout(0, 0, 1080, 1920);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        assertTrue(picker.isFinishing());

        // The page counts as filled only when all three hold: loading hidden, the live list filled
        // and the minutely row shown.
        waitFor(() -> main.findViewById(R.id.loading_view).getVisibility() == View.GONE && count(R.id.recyclerview_live) > 0
                && page().findViewById(R.id.ll_minutely).getVisibility() == View.VISIBLE);
    }

    /** A tap on the screen at the middle of the view, as a finger gives it to the window. */
    private void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Centre of the view in window coordinates. A 96x96 view at (40, 100) gives (88, 148).
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Sent through the decor view, so the window's hit testing picks the target; a view
        // covered by another would not get the tap.
        main.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        main.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // the click waits for the next frame
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void firstStartPicksAPresetCityAndShowsItsWeather() {
        // Preset 1 is a picked city, not a located one, so the location icon stays invisible.
        pickPreset(1);
        assertEquals("杭州", text(R.id.tv_city_name));
        assertEquals(View.INVISIBLE, main.findViewById(R.id.iv_location).getVisibility());
        assertEquals("26°", pageText(R.id.tv_today_tmp));
        assertEquals("小雨", pageText(R.id.tv_today_cond));
        assertEquals("东南风", pageText(R.id.tv_wind_dir));
        assertEquals("12km/h", pageText(R.id.tv_wind_scal));
        assertEquals("83%", pageText(R.id.tv_humidity));
        assertEquals("空气良72", pageText(R.id.tv_air_desc));
        assertEquals("暴雨预警", pageText(R.id.tv_alarm_desc));
        assertEquals(View.VISIBLE, page().findViewById(R.id.ll_alarm).getVisibility());
        assertEquals("未来两小时有小雨，30分钟后雨势最大", pageText(R.id.tv_minutely));
        assertEquals(24, count(R.id.recyclerview_hourly));
        assertEquals(15, count(R.id.recyclerview_days));
        assertEquals(9, count(R.id.recyclerview_live));
        assertEquals("22°~29°", pageText(R.id.tv_today_min_max));
        assertEquals("05:00", pageText(R.id.tv_sunrise));
        assertEquals("18:58", pageText(R.id.tv_sunset));

        // The alarm row opens a dialog listing both warnings.
        page().findViewById(R.id.ll_alarm).performClick();
        LinearLayout alarms = ShadowDialog.getLatestDialog().findViewById(R.id.ll_warning_list);
        assertEquals(2, alarms.getChildCount());
        assertEquals("暴雨预警（黄色）", ((TextView) alarms.getChildAt(0).findViewById(R.id.tv_warning_title)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_warning_close).performClick();
        page().findViewById(R.id.ll_air_aqi).performClick();
        Intent air = shadowOf(main).getNextStartedActivity();
        assertEquals(AirActivity.class.getName(), air.getComponent().getClassName());
        assertEquals("101210101", air.getStringExtra("cityId"));
        page().findViewById(R.id.ll_minutely).performClick();
        Intent rain = shadowOf(main).getNextStartedActivity();
        assertEquals(MinutelyActivity.class.getName(), rain.getComponent().getClassName());
        assertEquals("120.15357,30.28745", rain.getStringExtra("location"));

        // The typhoon icon opens the web screen with its URL and the ad flag.
        main.findViewById(R.id.iv_tythoon).performClick();
        Intent typhoon = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), typhoon.getComponent().getClassName());
        assertEquals(app.getString(R.string.taifen_url), typhoon.getStringExtra("url"));
        assertTrue(typhoon.getBooleanExtra("isHasAd", false));
    }

    @Test
    public void presetCityBeyondTheFourShowsTodayAndThisHourFirst() {
        // Captured before and after pickPreset, so a day or hour change during the wait still
        // passes. Starting at 09:59 and ending at 10:00 accepts either "09:00" or "10:00".
        String[] before = {LocalDate.now().format(DateTimeFormatter.ofPattern("MM/dd")) + " 今天",
                LocalDateTime.now().format(DateTimeFormatter.ofPattern("HH:00"))};
        pickPreset(19);
        String[] after = {LocalDate.now().format(DateTimeFormatter.ofPattern("MM/dd")) + " 今天",
                LocalDateTime.now().format(DateTimeFormatter.ofPattern("HH:00"))};
        assertEquals("洪山", text(R.id.tv_city_name));
        assertEquals("29°", pageText(R.id.tv_today_tmp));
        assertEquals("40分钟后有阵雨，雨势逐渐增大", pageText(R.id.tv_minutely));
        String today = rowText(R.id.recyclerview_days, 0, R.id.tv_forecast_date);
        assertTrue(today, today.equals(before[0]) || today.equals(after[0]));
        String firstHour = rowText(R.id.recyclerview_hourly, 0, R.id.tv_hourly_time);
        assertTrue(firstHour, firstHour.equals(before[1]) || firstHour.equals(after[1]));
    }

    @Test
    public void locatedCityPageAndItsNotification() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // With permissions granted, the home reads this fix and the matched city becomes the
        // located city.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLongitude(120.1536);
        fix.setLatitude(30.2875);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        openHome();
        waitFor(() -> main.findViewById(R.id.loading_view).getVisibility() == View.GONE);
        // Located city id saved by the home.
        assertEquals("101210101", SpUtils.getString(app, SpUtils.NOW_CITY_ID));
        assertEquals("杭州", text(R.id.tv_city_name));
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_location).getVisibility());
        assertEquals("26°", pageText(R.id.tv_today_tmp));

        // the notification follows five seconds after the data
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        // Inflates the notification's RemoteViews so its text can be read.
        View shown = notification.contentView.apply(app, new FrameLayout(app));
        // The notification adds "C" to the temperature that the page shows as "26°".
        assertEquals("26°C", ((TextView) shown.findViewById(R.id.tv_current_temp)).getText().toString());
        assertEquals("小雨", ((TextView) shown.findViewById(R.id.tv_today_cond)).getText().toString());
    }

    @Test
    public void swipeBetweenCitiesAndPullToRefresh() throws Exception {
        // Two saved cities and no location permission, so the pager holds just these two pages.
        CityBeanResult saved = new CityBeanResult();
        saved.setCityBeans(new ArrayList<>(Arrays.asList(city("101010100", "北京", "116.40528,39.90498"),
                city("101020100", "上海", "121.47264,31.23170"))));
        SpUtils.saveBean(app, SpUtils.CITY_BEAN_RESULT, saved);
        openHome();
        waitFor(() -> main.findViewById(R.id.loading_view).getVisibility() == View.GONE);
        LinearLayout dots = main.findViewById(R.id.ll_round);
        // One dot per city; the enabled dot marks the page shown.
        assertEquals(2, dots.getChildCount());
        assertTrue(dots.getChildAt(0).isEnabled());
        assertEquals("北京", text(R.id.tv_city_name));

        ((ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(1);
        // The second page loads its own data, so the wait is for its temperature and not just the
        // page change.
        waitFor(() -> "25°".equals(pageText(R.id.tv_today_tmp)));
        assertEquals("上海", text(R.id.tv_city_name));
        assertFalse(dots.getChildAt(0).isEnabled());
        assertTrue(dots.getChildAt(1).isEnabled());

        SwipeRefreshLayout refresh = page().findViewById(R.id.swipeRefreshLayout);
        // Drags from y 200 down to 1200 in 20-pixel steps, 50 moves and 1000 pixels in all, with
        // event times of t+y ms.
        long t = SystemClock.uptimeMillis();
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 540, 200, 0));
        for (int y = 220; y <= 1200; y += 20) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 540, y, 0));
        }
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 1300, MotionEvent.ACTION_UP, 540, 1200, 0));
        assertTrue(refresh.isRefreshing());
        // the spinner's move into place ends with its view's onAnimationEnd, which Robolectric's
        // animation runner doesn't call
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Reaches the support library's private spinner field and View's onAnimationEnd by
        // reflection; both names must match that library.
        Field circle = SwipeRefreshLayout.class.getDeclaredField("mCircleView");
        circle.setAccessible(true);
        Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        end.invoke(circle.get(refresh));
        // the reload ends the spinner
        waitFor(() -> !refresh.isRefreshing());
    }

    @Test
    public void serverErrorShowsTheFailureAndItsRetry() {
        CityBeanResult saved = new CityBeanResult();
        // no weather record for this city nor any within 50 km: the server answers 404
        saved.setCityBeans(new ArrayList<>(Arrays.asList(city("1850147", "东京", "139.69171,35.68950"))));
        SpUtils.saveBean(app, SpUtils.CITY_BEAN_RESULT, saved);
        openHome();
        View failed = main.findViewById(R.id.ll_load_failed);
        // The failure view shows once the server's 404 has been handled.
        waitFor(failed::isShown);
        assertEquals(app.getString(R.string.loading_error), ShadowToast.getTextOfLatestToast());
        // With no page loaded, the dots are hidden.
        assertEquals(View.GONE, main.findViewById(R.id.ll_round).getVisibility());
        // the header above the failure still takes a tap
        tap(main.findViewById(R.id.iv_add_city));
        assertEquals(AddCityActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Cleared so the check below sees a toast from the retry, not the first one.
        ShadowToast.reset();
        main.findViewById(R.id.tv_retry).performClick();
        // Retry shows the loading view at once, before the request returns.
        assertTrue(main.findViewById(R.id.ll_loading).isShown());
        waitFor(failed::isShown);
        assertEquals(app.getString(R.string.loading_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedLocationKeepsTheLocatedCity() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Every provider is disabled, so getting a location fails.
        for (String provider : manager.getAllProviders()) {
            shadowOf(manager).setProviderEnabled(provider, false);
        }
        // A located city saved earlier, which the home keeps showing when location fails.
        SpUtils.putString(app, SpUtils.NOW_CITY_ID, "101210101");
        openHome();
        waitFor(() -> "26°".equals(pageText(R.id.tv_today_tmp)) && main.findViewById(R.id.loading_view).getVisibility() == View.GONE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Drains every recorded start: none may be the city picker.
        for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) {
            assertNotEquals(DefaultCityActivity.class.getName(), next.getComponent().getClassName());
        }
    }

    @Test
    public void closingTheHomeWhileWorkIsPending() throws Exception {
        // the banner's return after a scroll stop, with the server's ad config
        boolean[] ads = {false};
        // The server's ad config is fetched first, so the home can load its title native ads.
        BusinessUtils.getAdConfigData(app, () -> ads[0] = true);
        waitFor(() -> ads[0]);
        pickPreset(1);
        waitFor(() -> !HomeAdManager.getInstance().getTitleNativeAds().isEmpty());
        // A scroll-stop event is posted just before the home closes, so its delayed banner work
        // runs after destroy in the idle below.
        EventBus.getDefault().post(new ScrollStatusEvent(true));
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // a failed page load
        CityBeanResult saved = new CityBeanResult();
        saved.setCityBeans(new ArrayList<>(Arrays.asList(city("1850147", "东京", "139.69171,35.68950"))));
        SpUtils.saveBean(app, SpUtils.CITY_BEAN_RESULT, saved);
        // the app's requests wait until the home is closed
        Field executor = HttpUtils.class.getDeclaredField("executor");
        executor.setAccessible(true);
        CountDownLatch hold = new CountDownLatch(1);
        for (int thread = 0; thread < 2; thread++) {
            ((ExecutorService) executor.get(HttpUtils.getInstance())).execute(() -> {
                try {
                    hold.await();
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            });
        }
        openHome();
        waitFor(() -> page() != null);
        // The home is destroyed while its requests are held; controller is set to null so tearDown
        // doesn't destroy it twice.
        controller.pause().stop().destroy();
        controller = null;
        // Releasing the latch lets the held requests run; the real sleep and the idle then deliver
        // their results to the closed home, and the test passes if nothing throws.
        hold.countDown();
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
