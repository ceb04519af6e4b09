/*
 * Sends requests to the app's server on a shared pool of daemon threads and hands results back
 * through callbacks. Each public method builds a path or form on the calling thread, then submits
 * a task that calls request, parses the body with fastjson and posts the outcome to the main
 * looper through onMain. Network errors, non-200 statuses and parse errors all end in the
 * callback's error branch, except in addWeatherUseRecord, which has no callback and only prints
 * them. getInstance creates the one instance lazily.
 */
package com.cynelin.weather.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cynelin.weather.R;
import com.cynelin.weather.WeatherApp;
import com.cynelin.weather.adhelper.adconfig.AdConfigResult;
import com.cynelin.weather.bean.WeatherDataResult;
import com.cynelin.weather.calendar.bean.CalendarBean;
import com.cynelin.weather.umeng.UmConstant;
import com.cynelin.weather.utils.ConstantsUtil;
import com.cynelin.weather.utils.TelephoneUtil;
import com.cynelin.weather.utils.Utility;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Calls to the app's own server, whose address is the string resource server_url. Requests run
 * off the main thread; every callback is delivered on the main thread. Answers are JSON
 * {"code":0,"data":...}, except the almanac, which is a CalendarBean itself.
 */
public class HttpUtils {
    /** Server answer for the ad config: no ads for this app. */
    public static final int CODE_ADS_OFF = -1;
    /** The server could not be reached or its answer could not be read. */
    public static final int CODE_NO_ANSWER = -2;

    /**
     * volatile is what makes the double-checked locking in getInstance sound: no thread can see
     * the reference before the constructor has finished.
     */
    private static volatile HttpUtils instance;
    /**
     * Two threads allow at most two requests at once; further tasks wait in the pool's queue.
     * Daemon threads do not keep the process's JVM from exiting.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(2, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "http");
            thread.setDaemon(true);
            return thread;
        }
    });

    private HttpUtils() {
    }

    public static HttpUtils getInstance() {
        if (instance == null) {
            synchronized (HttpUtils.class) {
                if (instance == null) {
                    instance = new HttpUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Reports one use of the app (app id, package, channel, version, device id); the answer is
     * ignored.
     */
    public void addWeatherUseRecord() {
        final Context context = WeatherApp.getContext();
        // Each value passes through encode, which turns null into an empty parameter, so the form
        // is always well formed even when a lookup returns null.
        final String form = "appId=" + ConstantsUtil.WEATHER_APP_ID
                + "&pkg=" + encode(Utility.getPackageName(context))
                + "&channel=" + encode(TelephoneUtil.getChannel(context, UmConstant.CHANNEL_DEFAULT_KEY))
                + "&version=" + encode(Utility.getVersionName(context))
                + "&deviceId=" + encode(Utility.getAndroidID(context));
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // A non-null form makes request send a POST instead of a GET.
                    request(context, "api/useRecord", form);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The ad config for this app, package and channel. onError gets CODE_ADS_OFF when the server
     * says there are no ads for this app, the server's code for another refusal, or
     * CODE_NO_ANSWER.
     */
    public void getAdConfigData(final AdConfigCallBack callBack) {
        final Context context = WeatherApp.getContext();
        final String path = "api/adConfig?appId=" + ConstantsUtil.WEATHER_APP_ID
                + "&pkg=" + encode(Utility.getPackageName(context))
                + "&channel=" + encode(TelephoneUtil.getChannel(context, UmConstant.CHANNEL_DEFAULT_KEY));
        executor.execute(new Runnable() {
            @Override
            public void run() {
                int code;
                AdConfigResult result = null;
                try {
                    // Any exception while fetching or parsing, including a non-200 status thrown
                    // by request, becomes CODE_NO_ANSWER in the catch below.
                    JSONObject body = JSON.parseObject(request(context, path, null));
                    // getIntValue gives 0 when code is absent, so an answer without a code is read
                    // as success and its data is parsed.
                    code = body.getIntValue("code");
                    if (code == 0) {
                        result = body.getObject("data", AdConfigResult.class);
                    }
                } catch (Exception e) {
                    code = CODE_NO_ANSWER;
                }
                // The anonymous Runnable may only capture final or effectively final locals, so
                // the results are copied into final ones first.
                final int errorCode = code;
                final AdConfigResult adConfigResult = result;
                onMain(new Runnable() {
                    @Override
                    public void run() {
                        // Only code 0 reaches onSuccess; CODE_ADS_OFF, any other server code and
                        // CODE_NO_ANSWER reach onError carrying that value.
                        if (errorCode == 0) {
                            callBack.onSuccess(adConfigResult);
                        } else {
                            callBack.onError(errorCode);
                        }
                    }
                });
            }
        });
    }

    /**
     * The weather of a city (its location id).
     */
    public void getWeatherData(Context context, final String cityId, final WeatherDataCallBack callBack) {
        // Only the application context is captured by the task, so an activity passed in is not
        // held while the request runs.
        final Context appContext = context.getApplicationContext();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                WeatherDataResult result = null;
                try {
                    JSONObject body = JSON.parseObject(request(appContext, "api/weather?cityId=" + encode(cityId), null));
                    // A non-zero code leaves result null; unlike the ad config, the caller gets
                    // onError with no code.
                    if (body.getIntValue("code") == 0) {
                        result = body.getObject("data", WeatherDataResult.class);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final WeatherDataResult weatherDataResult = result;
                onMain(new Runnable() {
                    @Override
                    public void run() {
                        // Success is judged by a non-null result, so a code 0 answer whose data is
                        // missing also ends in onError.
                        if (weatherDataResult != null) {
                            callBack.onSuccess(weatherDataResult);
                        } else {
                            callBack.onError();
                        }
                    }
                });
            }
        });
    }

    /**
     * The almanac (宜/忌) of a day, date as yyyyMMdd.
     */
    public void getWangNianLiData(final String date, final CalendarCallBack callBack) {
        final Context context = WeatherApp.getContext();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                CalendarBean bean = null;
                try {
                    // The almanac body is parsed straight into CalendarBean without the code and
                    // data wrapper; a body that parses to null also reaches onError.
                    bean = JSON.parseObject(request(context, "api/wangnianli?date=" + encode(date), null), CalendarBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final CalendarBean calendarBean = bean;
                onMain(new Runnable() {
                    @Override
                    public void run() {
                        if (calendarBean != null) {
                            callBack.onSuccess(calendarBean);
                        } else {
                            callBack.onError();
                        }
                    }
                });
            }
        });
    }

    /**
     * GET (form == null) or POST a form to server_url + path; the body of an HTTP 200 answer,
     * else IOException.
     */
    private static String request(Context context, String path, String form) throws IOException {
        // The base URL from the string resource is joined to path as is, so path must already
        // carry its query string, with values passed through encode.
        HttpURLConnection connection = (HttpURLConnection) new URL(context.getString(R.string.server_url) + path).openConnection();
        try {
            // Connecting may take up to 5 s and each read up to 10 s; expiry throws
            // SocketTimeoutException, an IOException the callers turn into their error branch.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(10000);
            if (form != null) {
                // setDoOutput must come before getOutputStream; the body is written and closed
                // before getResponseCode, which completes the request and waits for the status.
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = connection.getOutputStream();
                out.write(form.getBytes("UTF-8"));
                out.close();
            }
            int status = connection.getResponseCode();
            // Any status but 200, even another 2xx such as 204, throws, so callers treat it as a
            // failure.
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + status + " for " + path);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reads 4096-byte chunks until read returns -1; the whole body is buffered before
            // decoding as UTF-8, so a multi-byte character split across two chunks is still
            // decoded correctly.
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            return body.toString("UTF-8");
        } finally {
            // disconnect runs in finally, so the connection is released whether the call returned
            // a body or threw.
            connection.disconnect();
        }
    }

    /**
     * URL-encodes a query or form value as UTF-8, e.g. a space becomes "+"; null is sent as an
     * empty value.
     */
    private static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (IOException e) {
            // URLEncoder declares UnsupportedEncodingException, an IOException, but every Java
            // platform must support UTF-8, so this branch is not reached.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Posting to a Handler on the main looper queues the runnable, so every callback runs on the
     * main thread after the work already queued there.
     */
    private static void onMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * onError never receives 0; it gets CODE_ADS_OFF, CODE_NO_ANSWER or another non-zero code from
     * the server.
     */
    public interface AdConfigCallBack {
        void onSuccess(AdConfigResult adConfigResult);

        void onError(int errorCode);
    }

    public interface WeatherDataCallBack {
        void onSuccess(WeatherDataResult result);

        void onError();
    }

    public interface CalendarCallBack {
        void onSuccess(CalendarBean calendarBean);

        void onError();
    }
}
