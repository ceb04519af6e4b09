/*
 * Exercises the daily-detail screen opened from a city page's today or tomorrow card. setUp loads
 * one city's weather through a WeatherFragment hosted in a plain FragmentActivity, then opens the
 * air screen so both the weather and the AQI are cached. open() then replays the card's intent
 * into an EverydayDetailActivity. swipe drives a real drag on the pager, and assertSelectedTab and
 * assertDay check that the tab strip, the pager and the page content stay in step. Tests also
 * cover a city with nothing cached and the native ad placeholders once ads are turned on.
 */
package com.cynelin.weather.everyday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynelin.weather.R;
import com.cynelin.weather.TestServer;
import com.cynelin.weather.WeatherApp;
import com.cynelin.weather.air.AirActivity;
import com.cynelin.weather.bean.WeatherDataResult;
import com.cynelin.weather.bean.WeatherMonthBean;
import com.cynelin.weather.common.BusinessUtils;
import com.cynelin.weather.db.DbBusiness;
import com.cynelin.weather.home.WeatherFragment;
import com.cynelin.weather.utils.PreferenceUtil;
import com.cynelin.weather.utils.SpUtils;
import com.cynelin.weather.utils.TimeUtils;
import com.cynelin.weather.widget.CustomViewPager;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentStatePagerItemAdapter;
import com.qweather.sdk.bean.air.AirNowBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

@RunWith(RobolectricTestRunner.class)
public class EverydayDetailActivityTest {
    /**
     * City id used in the cache keys "weatherData" + CITY and WEATHER_AIR_NOW + CITY that setUp
     * waits on and assertDay reads.
     */
    private static final String CITY = "101010100";
    private final WeatherApp app = WeatherApp.getInstance();
    private FragmentActivity cityPage;
    private EverydayDetailActivity activity;

    /**
     * The city page has loaded the city's weather, and its AQI row has opened the air screen:
     * both keep what they got, as on a visit.
     */
    @Before
    public void setUp() {
        TestServer.start();
        // A plain FragmentActivity hosts the city page, so MainActivity's startup flow plays no
        // part.
        cityPage = Robolectric.setupActivity(FragmentActivity.class);
        // commitNow makes the fragment's view exist before the wait below begins.
        cityPage.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, WeatherFragment.newInstance(0, CITY, "北京", "116.40528,39.90498", false)).commitNow();
        TestServer.idleUntil(() -> DbBusiness.getInstance().getObject("weatherData" + CITY, WeatherDataResult.class) != null);
        cityPage.findViewById(R.id.ll_air_aqi).performClick();
        // Builds the air screen from the intent the AQI tap recorded. The wait below ensures its
        // AirNowBean is in SpUtils before any detail page is built.
        Robolectric.buildActivity(AirActivity.class, shadowOf(cityPage).getNextStartedActivity()).setup();
        TestServer.idleUntil(() -> SpUtils.getBean(app, SpUtils.WEATHER_AIR_NOW + CITY, AirNowBean.class) != null);
    }

    /** Taps the city page's today (ll_today) or tomorrow (ll_tomorrow) card. */
    private void open(int card) {
        // Under Robolectric the tap only records the intent; the next line takes it and builds the
        // activity from it.
        cityPage.findViewById(card).performClick();
        Intent intent = shadowOf(cityPage).getNextStartedActivity();
        activity = Robolectric.buildActivity(EverydayDetailActivity.class, intent).setup().get();
        // Runs the posted work, so the pages and tabs are bound before any assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private CustomViewPager pager() {
        return activity.findViewById(R.id.viewpager);
    }

    private View page(int position) {
        return ((FragmentStatePagerItemAdapter) pager().getAdapter()).getPage(position).getView();
    }

    private View tab(int position) {
        RecyclerView tabs = activity.findViewById(R.id.recyclerview);
        // Throws a NullPointerException when the tab has no holder, that is, when it is not laid
        // out in view.
        return tabs.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** A finger drags the pager one page forward. */
    private void swipe() {
        View pager = pager();
        // Drags from 80% to 10% of the pager width. For a 1000-pixel width that is 800 down to
        // 100, with moves at 660, 520, 380, 240 and 100.
        float from = pager.getWidth() * 0.8f;
        float to = pager.getWidth() * 0.1f;
        long t = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 20, 0));
        for (int i = 1; i <= 5; i++) {
            // Five MOVE events 10 ms apart, then UP at t+60, which is fast enough to count as a
            // flick toward the next page.
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, from + (to - from) * i / 5, 20, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, to, 20, 0));
        // the settle animation runs out; the next two frames end it (no frames are drawn here)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        pager.computeScroll();
        pager.computeScroll();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The pager shows the page and the strip underlines its tab alone; the tab is in sight. */
    private void assertSelectedTab(int selected) {
        assertEquals(selected, pager().getCurrentItem());
        RecyclerView tabs = activity.findViewById(R.id.recyclerview);
        // A non-null holder shows the strip scrolled the selected tab into view.
        assertTrue(tabs.findViewHolderForAdapterPosition(selected) != null);
        // All 15 days are checked; tabs that have no holder are skipped.
        for (int i = 0; i < 15; i++) {
            RecyclerView.ViewHolder holder = tabs.findViewHolderForAdapterPosition(i);
            if (holder != null) {
                assertEquals("tab " + i, i == selected ? View.VISIBLE : View.INVISIBLE, holder.itemView.findViewById(R.id.line).getVisibility());
                assertEquals("tab " + i, i == selected, holder.itemView.findViewById(R.id.tv_week).isSelected());
            }
        }
    }

    /** The page shows its own day: the day or night half as the city's sun says, and the range. */
    private void assertDay(int position) {
        // Month entries share their index with pager positions.
        WeatherMonthBean day = DbBusiness.getInstance().getObject("weatherData" + CITY, WeatherDataResult.class).getMonth().get(position);
        View page = page(position);
        // Uses the same sunrise and sunset helper as the page, so the expected phrase follows the
        // clock at test time.
        boolean isDay = TimeUtils.isDayBySunsetAndSunrise(CITY);
        assertEquals((isDay ? day.getDay() : day.getNight()).getPhrase(), text(page, R.id.tv_weather_desc));
        // The range is night temperature then day temperature, for example "22~29°".
        assertEquals(day.getNight().getTemperature() + "~" + day.getDay().getTemperature() + "°", text(page, R.id.tv_min_max_tmp));
        assertEquals("空气质量：中度污染", text(page, R.id.tv_air_desc));
        assertEquals("1002hPa", text(page, R.id.tv_pressure));
        // Each day page lists 24 hourly rows.
        assertEquals(24, ((RecyclerView) page.findViewById(R.id.recyclerview_hourly)).getAdapter().getItemCount());
    }

    @Test
    public void tabsAndPagesOpenOnTheChosenDayAndStayInStep() {
        open(R.id.ll_tomorrow);
        assertEquals("北京", text(activity.getWindow().getDecorView(), R.id.common_title));
        assertEquals(15, pager().getAdapter().getCount());
        assertEquals(15, ((RecyclerView) activity.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
        assertEquals("今天", text(tab(0), R.id.tv_week));
        assertEquals("明天", text(tab(1), R.id.tv_week));
        assertEquals("后天", text(tab(2), R.id.tv_week));
        // Tomorrow's date comes from the test clock, so the check holds on any day, month ends
        // included.
        assertEquals(LocalDate.now().plusDays(1).format(DateTimeFormatter.ofPattern("MM/dd")), text(tab(1), R.id.tv_time));
        assertSelectedTab(1);
        assertDay(1);

        swipe();
        assertSelectedTab(2);
        assertDay(2);

        // A tab tap jumps the pager from page 2 straight to page 4.
        tab(4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertSelectedTab(4);
        assertDay(4);

        activity.findViewById(R.id.common_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cityWithoutCachedWeatherCloses() {
        // An id whose weather was never cached: the screen finishes during setup.
        Intent intent = new Intent(app, EverydayDetailActivity.class).putExtra("cityId", "101020100");
        assertTrue(Robolectric.buildActivity(EverydayDetailActivity.class, intent).setup().get().isFinishing());
    }

    @Test
    public void pagesShowTheirAdPlaceholdersAndNothingWithAdsOff() {
        open(R.id.ll_today);
        // Ads are off by default: no native ads are loaded and the placeholder stays empty.
        assertEquals(0, EveryDayAdManager.getInstance().getNativeAds().size());
        assertEquals(0, ((FrameLayout) page(0).findViewById(R.id.fl_native_ad)).getChildCount());

        // Parses the bundled config and waits until its everyDayNative slot is stored, before ads
        // are switched on.
        BusinessUtils.parseLocalAdConfig(app);
        TestServer.idleUntil(() -> DbBusiness.getInstance().getObject("everyDayNative", Object.class) != null);
        PreferenceUtil.putBoolean(app, "isShowAd", true);
        open(R.id.ll_today);
        // With ads on, the manager holds three native ads for the pages.
        assertEquals(3, EveryDayAdManager.getInstance().getNativeAds().size());
        swipe();
        FrameLayout second = page(1).findViewById(R.id.fl_native_ad);
        assertEquals(1, second.getChildCount());
        assertEquals(View.VISIBLE, second.getVisibility());
        // The margin is 16 times the density cast to int, so the density is truncated first:
        // density 1.5 gives 1 and a 16-pixel margin.
        assertEquals(16 * (int) app.getResources().getDisplayMetrics().density,
                ((LinearLayout.LayoutParams) second.getLayoutParams()).leftMargin);
        tab(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        FrameLayout first = page(0).findViewById(R.id.fl_native_ad);
        assertEquals(1, first.getChildCount());
        // Each page gets its own ad view; the first and second pages never share one.
        assertTrue(first.getChildAt(0) != second.getChildAt(0));
    }
}
