/*
 * Drives HttpUtils' weather and almanac requests against the test server and checks both the
 * success payloads and the error paths. Each helper records its callback's answer in a shared
 * list. It then idles until the list grows and returns the entry at the old size. Errors are
 * recorded as the string "error", so one list holds both outcomes and each caller casts or
 * compares the returned Object.
 */
package com.cynelin.weather.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.os.Looper;

import com.cynelin.weather.TestServer;
import com.cynelin.weather.bean.WeatherDataResult;
import com.cynelin.weather.calendar.bean.CalendarBean;
import com.nlf.calendar.Solar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilsTest {
    /**
     * Shared by both helpers. The size taken before a call marks where that call's answer lands,
     * which holds only because each call waits for its own answer before the next starts.
     */
    private final List<Object> answers = new ArrayList<>();

    private Object weather(String cityId) {
        int before = answers.size();
        HttpUtils.getInstance().getWeatherData(RuntimeEnvironment.getApplication(), cityId, new HttpUtils.WeatherDataCallBack() {
            @Override
            public void onSuccess(WeatherDataResult result) {
                // The success callback must run on the main looper; a failure here throws inside
                // the callback rather than in the test body.
                assertSame(Looper.getMainLooper(), Looper.myLooper());
                answers.add(result);
            }

            @Override
            public void onError() {
                answers.add("error");
            }
        });
        // Under Robolectric, a callback posted to the main looper runs only when the looper is
        // idled; without this wait, answers.get(before) would throw IndexOutOfBoundsException.
        TestServer.idleUntil(() -> answers.size() > before);
        return answers.get(before);
    }

    private Object almanac(String date) {
        int before = answers.size();
        HttpUtils.getInstance().getWangNianLiData(date, new HttpUtils.CalendarCallBack() {
            @Override
            public void onSuccess(CalendarBean calendarBean) {
                answers.add(calendarBean);
            }

            @Override
            public void onError() {
                answers.add("error");
            }
        });
        TestServer.idleUntil(() -> answers.size() > before);
        return answers.get(before);
    }

    @Test
    public void weatherAndAlmanacFromTheServer() {
        TestServer.start();
        WeatherDataResult weather = (WeatherDataResult) weather("101190101");
        assertEquals("26", weather.getDay().getTemperature());
        assertEquals("蓝色", weather.getDay().getAlarm().get(0).getAlarm_level());
        assertEquals("19:08", weather.getMonth().get(0).getSunset());
        // An id the server has no data for must end in onError, not in a success with an empty
        // result.
        assertEquals("error", weather("000"));
        // a district without a record of its own: the nearest city's within 50 km, else none
        assertEquals("31", ((WeatherDataResult) weather("101010300")).getDay().getTemperature());
        assertEquals("error", weather("1850147"));

        CalendarBean day = (CalendarBean) almanac("20240601");
        assertEquals(0, day.getErrorCode());
        // The expected value is built from the same lunar calendar library and joined with "|", so
        // the server's "do" field for 2024-06-01 must match it exactly, order included.
        assertEquals(String.join("|", Solar.fromYmd(2024, 6, 1).getLunar().getDayYi()), day.getResult().get("do"));
        assertEquals(String.join("|", Solar.fromYmd(2024, 6, 1).getLunar().getDayJi()), day.getResult().get("nodo"));
        assertFalse(day.getResult().get("do").isEmpty());
        // Both a month of 13 and a dashed date are rejected, so the request accepts only a valid
        // yyyyMMdd date.
        assertEquals("error", almanac("20241301"));
        assertEquals("error", almanac("2024-06-01"));
    }
}
