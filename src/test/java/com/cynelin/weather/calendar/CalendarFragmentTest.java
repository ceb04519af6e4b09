/*
 * Tests the calendar tab of MainActivity with the Joda clock fixed at 2020-05-30 10:00, so the day
 * labels, week numbers and lunar text are fixed as well. Helpers find the month grid as the first
 * child of miui10Calendar, tap day cells by their text and swipe to page months. The yi and ji
 * rows come from the server and are cached in DbBusiness under calendarData plus the date.
 * tearDown destroys the activity if one was opened, clears the data hook and gives the Joda clock
 * back to the system.
 */
package com.cynelin.weather.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cynelin.weather.MainActivity;
import com.cynelin.weather.R;
import com.cynelin.weather.TestServer;
import com.cynelin.weather.WeatherApp;
import com.cynelin.weather.calendar.bean.CalendarBean;
import com.cynelin.weather.common.BusinessUtils;
import com.cynelin.weather.dataInterface.MainDataUtil;
import com.cynelin.weather.db.DbBusiness;
import com.cynelin.weather.standin.StandInServer;
import com.cynelin.weather.utils.PreferenceUtil;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CalendarFragmentTest {
    /**
     * Stays null in a test that never opens the tab, hence the check in tearDown.
     */
    private ActivityController<MainActivity> controller;
    private View page;

    @Before
    public void setUp() {
        // "Today" is 2020-05-30 10:00, the eighth day of a leap fourth lunar month.
        DateTimeUtils.setCurrentMillisFixed(new DateTime(2020, 5, 30, 10, 0).getMillis());
        TestServer.start();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        MainDataUtil.setDataInterface(null);
        // Only the Joda clock was fixed, so only the Joda clock is restored.
        DateTimeUtils.setCurrentMillisSystem();
    }

    /** Taps the main screen's calendar tab. */
    private void open() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().findViewById(R.id.ll_calendar).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // All helpers read from this root view, so open() must run before any of them.
        page = CalendarFragment.getInstance().getView();
    }

    private String text(int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private int visibility(int id) {
        return page.findViewById(id).getVisibility();
    }

    private ViewGroup grid() {
        return (ViewGroup) ((ViewGroup) page.findViewById(R.id.miui10Calendar)).getChildAt(0);
    }

    /** Taps the day of the shown month. */
    private void tap(int day) {
        ViewGroup grid = grid();
        // Row 0 is skipped. Only the first cell in row order whose text equals the number is
        // clicked, so a day number shown twice resolves to the earlier cell.
        for (int row = 1; row < grid.getChildCount(); row++) {
            ViewGroup line = (ViewGroup) grid.getChildAt(row);
            for (int col = 0; col < line.getChildCount(); col++) {
                TextView cell = (TextView) line.getChildAt(col);
                if (cell.getText().toString().equals(String.valueOf(day))) {
                    cell.performClick();
                    return;
                }
            }
        }
        throw new AssertionError("no day " + day);
    }

    /** Swipes over the month grid: months > 0 pages forward. */
    private void page(int months) {
        View grid = grid();
        for (int i = 0; i < Math.abs(months); i++) {
            // A forward page swipes right to left, from 90% of the width to 10%; with a width of
            // 1000 that runs from 900 to 100, and a backward page runs the other way. Each month
            // gets its own down, move and up at y = 100.
            float from = months > 0 ? grid.getWidth() * 0.9f : grid.getWidth() * 0.1f;
            float to = grid.getWidth() - from;
            long t = SystemClock.uptimeMillis();
            grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 100, 0));
            grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (from + to) / 2, 100, 0));
            grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, to, 100, 0));
        }
    }

    @Test
    public void calendarTabShowsTheDayAndItsYiJiFromTheServer() {
        open();
        assertEquals("2020年5月", text(R.id.tv_year_month));
        assertEquals("第22周 庚子鼠年", text(R.id.tv_week));
        assertEquals("5月30日 农历闰四月初八", text(R.id.tv_month_day));
        assertEquals("今天", text(R.id.tv_today));
        assertEquals(View.INVISIBLE, visibility(R.id.tv_jump_today));
        // The almanac arrives from a background request, so the test waits for it.
        TestServer.idleUntil(() -> !text(R.id.tv_yi).isEmpty());
        assertTrue(text(R.id.tv_yi), text(R.id.tv_yi).startsWith("嫁娶  祭祀  祈福  求嗣  开光  出行"));
        assertEquals("无", text(R.id.tv_ji));
        // The answer is cached under the shown date as yyyyMMdd.
        assertNotNull(DbBusiness.getInstance().getObject("calendarData20200530", CalendarBean.class));

        // another day: every line follows it
        tap(12);
        assertEquals("5月12日 农历四月二十", text(R.id.tv_month_day));
        assertEquals("第20周 庚子鼠年", text(R.id.tv_week));
        // 30 − 12 = 18 days before today.
        assertEquals("18天前", text(R.id.tv_today));
        assertEquals(View.VISIBLE, visibility(R.id.tv_jump_today));
        TestServer.idleUntil(() -> text(R.id.tv_ji).equals("开市  入宅  探病  出火  盖屋"));
        assertTrue(text(R.id.tv_yi).startsWith("嫁娶  祭祀  祈福  求嗣  斋醮  订盟"));

        // back to today: the almanac comes from the cache, before any answer could arrive
        page.findViewById(R.id.tv_jump_today).performClick();
        assertEquals("5月30日 农历闰四月初八", text(R.id.tv_month_day));
        assertEquals("今天", text(R.id.tv_today));
        assertEquals(View.INVISIBLE, visibility(R.id.tv_jump_today));
        // Read with no idle, so the value can only come from the cache.
        assertEquals("无", text(R.id.tv_ji));

        // the server fails: both rows and the divider go
        StandInServer.stop();
        try {
            tap(20);
            TestServer.idleUntil(() -> visibility(R.id.ll_yi) == View.GONE);
            assertEquals(View.GONE, visibility(R.id.ll_ji));
            assertEquals(View.GONE, visibility(R.id.line));
        } finally {
            TestServer.start();
        }
    }

    @Test
    public void daysFromTodayAndLunarFieldsOfKnownDates() {
        open();
        // Pairs of day of month and the label expected relative to 30 May.
        String[][] days = {{"29", "昨天"}, {"27", "3天前"}, {"31", "明天"}, {"30", "今天"}};
        for (String[] day : days) {
            tap(Integer.parseInt(day[0]));
            assertEquals(day[1], text(R.id.tv_today));
        }
        // paging keeps the day of the month
        page(1);
        assertEquals("2020年6月", text(R.id.tv_year_month));
        assertEquals("6月30日 农历五月初十", text(R.id.tv_month_day));
        // 30 June is 31 days after 30 May.
        assertEquals("31天后", text(R.id.tv_today));
        tap(1);
        assertEquals("2天后", text(R.id.tv_today));
        tap(21);
        assertEquals("6月21日 农历五月初一", text(R.id.tv_month_day));
        // Seven pages forward from June reach January 2021.
        page(7);
        tap(1);
        assertEquals("2021年1月", text(R.id.tv_year_month));
        // Week 53 and still 庚子, since 1 January 2021 comes before the lunar new year.
        assertEquals("第53周 庚子鼠年", text(R.id.tv_week));
        assertEquals("1月1日 农历冬月十八", text(R.id.tv_month_day));
        page(1);
        tap(11);
        assertEquals("2月11日 农历腊月三十", text(R.id.tv_month_day));
        tap(12);
        assertEquals("第6周 辛丑牛年", text(R.id.tv_week));
        // Here the lunar year changes, from 11 February to 12 February 2021.
        assertEquals("2月12日 农历正月初一", text(R.id.tv_month_day));
        page(-10);
        assertEquals("2020年4月", text(R.id.tv_year_month));
        // Ten pages back from February 2021 reach April 2020 and keep day 12; that is 18 days left
        // in April plus 30 in May, 48 in all.
        assertEquals("4月12日 农历三月二十", text(R.id.tv_month_day));
        assertEquals("48天前", text(R.id.tv_today));
    }

    @Test
    public void nativeAdShowsItsPlaceholderAndNothingWithAdsOff() {
        WeatherApp app = WeatherApp.getInstance();
        BusinessUtils.parseLocalAdConfig(app);
        // The local ad settings are stored in the background, so the test waits until the
        // calendarNative slot exists.
        TestServer.idleUntil(() -> DbBusiness.getInstance().getObject("calendarNative", Object.class) != null);
        PreferenceUtil.putBoolean(app, "isShowAd", true);
        open();
        FrameLayout ad = page.findViewById(R.id.fl_container_native);
        TestServer.idleUntil(() -> ad.getChildCount() == 1);
        assertEquals(View.VISIBLE, ad.getVisibility());
        // The first activity is destroyed here; open() replaces the controller, so tearDown
        // handles only the second.
        controller.pause().stop().destroy();

        PreferenceUtil.putBoolean(app, "isShowAd", false);
        open();
        FrameLayout none = page.findViewById(R.id.fl_container_native);
        // After two seconds of looper time with ads off, the container must still be empty and
        // gone.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals(0, none.getChildCount());
        assertEquals(View.GONE, none.getVisibility());
    }
}
