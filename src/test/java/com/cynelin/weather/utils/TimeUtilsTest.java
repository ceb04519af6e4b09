/*
 * Tests TimeUtils. isDayBySunsetAndSunrise reads the sunrise and sunset from a city's cached
 * weather in the database and says whether the fixed clock lies between them. It falls back to a
 * fixed hour window when the city has no cache or its times don't parse. The date helpers give
 * empty text when the input doesn't match the pattern.
 */
package com.cynelin.weather.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cynelin.weather.bean.WeatherDataResult;
import com.cynelin.weather.bean.WeatherMonthBean;
import com.cynelin.weather.bean.WeatherTodayBean;
import com.cynelin.weather.db.DbBusiness;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class TimeUtilsTest {

    @Before
    public void setUp() {
        // The cache lookups need the database opened on the test application before each test.
        DbBusiness.getInstance().initDatabase(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // Restores the system clock so a fixed time from setClock does not leak into other tests.
        DateTimeUtils.setCurrentMillisSystem();
    }

    /**
     * Stores a weather result whose only month entry holds the given sun times, keyed by
     * weatherData plus the city id, which is where the lookup finds them; an empty day bean is set
     * alongside.
     */
    private static void cacheSunTimes(String cityId, String sunrise, String sunset) {
        WeatherMonthBean today = new WeatherMonthBean();
        today.setSunrise(sunrise);
        today.setSunset(sunset);
        WeatherDataResult result = new WeatherDataResult();
        result.setDay(new WeatherTodayBean());
        result.setMonth(Collections.singletonList(today));
        DbBusiness.getInstance().insertObject("weatherData" + cityId, result);
    }

    private static void setClock(int hour, int minute) {
        DateTimeUtils.setCurrentMillisFixed(new DateTime(2026, 6, 1, hour, minute).getMillis());
    }

    @Test
    public void dayOrNightFollowsTheCachedSunTimes() {
        cacheSunTimes("101010100", "06:30", "18:45");
        // 06:40 is after the 06:30 sunrise, so it is day; 06:20 is before sunrise and 18:50 is
        // after the 18:45 sunset, so both are night.
        setClock(6, 40);
        assertTrue(TimeUtils.isDayBySunsetAndSunrise("101010100"));
        setClock(6, 20);
        assertFalse(TimeUtils.isDayBySunsetAndSunrise("101010100"));
        setClock(18, 50);
        assertFalse(TimeUtils.isDayBySunsetAndSunrise("101010100"));

        // A late sunrise in the cache wins over the fixed 7-to-18 window.
        cacheSunTimes("101020100", "13:00", "23:00");
        setClock(12, 0);
        assertFalse(TimeUtils.isDayBySunsetAndSunrise("101020100"));
    }

    @Test
    public void withoutCachedWeatherTheFixedHourWindowApplies() {
        setClock(12, 0);
        assertTrue(TimeUtils.isDayBySunsetAndSunrise("nocache"));
        setClock(19, 0);
        assertFalse(TimeUtils.isDayBySunsetAndSunrise("nocache"));
        // An unparseable sunrise falls back to the hour window even though the sunset is valid, so
        // noon counts as day.
        cacheSunTimes("101030100", "bad", "18:00");
        setClock(12, 0);
        assertTrue(TimeUtils.isDayBySunsetAndSunrise("101030100"));
    }

    @Test
    public void aDateNotInTheGivenFormGivesEmptyText() {
        // Only a yyyy-MM-dd string becomes MM/dd. A slash-separated string, or one lacking the
        // time the given pattern expects, gives "".
        assertEquals("03/05", TimeUtils.dateFormatMMDD("2020-03-05"));
        assertEquals("", TimeUtils.dateFormatMMDD("2020/03/05"));
        assertEquals("", TimeUtils.strFormatMMDD("2020-03-05", "yyyy-MM-dd HH:mm:ss", "HH:mm"));
    }
}
