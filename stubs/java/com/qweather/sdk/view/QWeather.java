// Stand-in for the QWeather Android SDK, which no registry serves: city lookup, air quality,
// minute rain and life indices, read over HTTP from the stand-in server's qweather/ data.
package com.qweather.sdk.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.qweather.sdk.bean.IndicesBean;
import com.qweather.sdk.bean.MinutelyBean;
import com.qweather.sdk.bean.air.AirNowBean;
import com.qweather.sdk.bean.base.Code;
import com.qweather.sdk.bean.base.IndicesType;
import com.qweather.sdk.bean.base.Lang;
import com.qweather.sdk.bean.base.Range;
import com.qweather.sdk.bean.geo.GeoBean;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Each call works on a background thread and answers on the main thread, through onSuccess with
 * a bean whose code is OK, or through onError when the location is unknown or the server can't
 * be read.
 *
 * Data: the host app's string resource "server_url" names the server; under it,
 * qweather/cities is the city table (a JSON array of GeoBean.LocationBean), and
 * qweather/air/ID, qweather/minutely/ID and qweather/indices/ID are the records of the city
 * with location id ID. A location given as "lon,lat" stands for the nearest city of the table.
 */
public class QWeather {
    private static final Pattern COORDINATES = Pattern.compile("\\s*(-?\\d+(?:\\.\\d+)?)\\s*,\\s*(-?\\d+(?:\\.\\d+)?)\\s*");
    private static final ExecutorService WORKER = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "qweather");
        thread.setDaemon(true);
        return thread;
    });

    public interface OnResultGeoListener {
        void onError(Throwable throwable);

        void onSuccess(GeoBean geoBean);
    }

    public interface OnResultAirNowListener {
        void onError(Throwable throwable);

        void onSuccess(AirNowBean airNowBean);
    }

    public interface OnResultMinutelyListener {
        void onError(Throwable throwable);

        void onSuccess(MinutelyBean minutelyBean);
    }

    public interface OnResultIndicesListener {
        void onError(Throwable throwable);

        void onSuccess(IndicesBean indicesBean);
    }

    private interface Result<T> {
        void onError(Throwable throwable);

        void onSuccess(T bean);
    }

    private interface Work<T> {
        T run() throws Exception;
    }

    /**
     * Finds cities by "lon,lat" (the nearest city), by location id, or by a keyword contained in
     * the city's name; at most number cities inside range.
     */
    public static void getGeoCityLookup(Context context, String location, Range range, int number, Lang lang,
                                        OnResultGeoListener listener) {
        // The lang argument goes unused here and in every other call of this stub, so the answers
        // keep whatever language the stored records hold, whereas the QWeather service chooses the
        // language of its texts by lang.
        final Context app = context.getApplicationContext();
        run(() -> {
            List<GeoBean.LocationBean> found = new ArrayList<>();
            Matcher matcher = COORDINATES.matcher(location == null ? "" : location);
            List<GeoBean.LocationBean> cities = inRange(readCities(app), range);
            if (matcher.matches()) {
                GeoBean.LocationBean nearest = nearest(cities, Double.parseDouble(matcher.group(1)), Double.parseDouble(matcher.group(2)));
                if (nearest != null) {
                    found.add(nearest);
                }
            } else if (location != null && !location.trim().isEmpty()) {
                String key = location.trim();
                for (GeoBean.LocationBean city : cities) {
                    if (key.equals(city.getId()) || (city.getName() != null && city.getName().contains(key))) {
                        found.add(city);
                    }
                }
            }
            if (found.isEmpty()) {
                throw new IllegalArgumentException("no city for location " + location);
            }
            GeoBean bean = new GeoBean();
            bean.setCode(Code.OK);
            bean.setLocationBean(new ArrayList<>(found.subList(0, Math.min(Math.max(number, 1), found.size()))));
            return bean;
        }, new Result<GeoBean>() {
            @Override
            public void onError(Throwable throwable) {
                listener.onError(throwable);
            }

            @Override
            public void onSuccess(GeoBean bean) {
                listener.onSuccess(bean);
            }
        });
    }

    public static void getAirNow(Context context, String location, Lang lang, OnResultAirNowListener listener) {
        final Context app = context.getApplicationContext();
        run(() -> {
            AirNowBean bean = JSON.parseObject(read(app, record(app, "air", location)), AirNowBean.class);
            if (bean == null || bean.getNow() == null) {
                throw new IOException("no air record for " + location);
            }
            bean.setCode(Code.OK);
            return bean;
        }, new Result<AirNowBean>() {
            @Override
            public void onError(Throwable throwable) {
                listener.onError(throwable);
            }

            @Override
            public void onSuccess(AirNowBean bean) {
                listener.onSuccess(bean);
            }
        });
    }

    public static void getMinuteLy(Context context, String location, Lang lang, OnResultMinutelyListener listener) {
        final Context app = context.getApplicationContext();
        run(() -> {
            MinutelyBean bean = JSON.parseObject(read(app, record(app, "minutely", location)), MinutelyBean.class);
            if (bean == null || bean.getMinutelyList() == null) {
                throw new IOException("no minutely record for " + location);
            }
            bean.setCode(Code.OK);
            return bean;
        }, new Result<MinutelyBean>() {
            @Override
            public void onError(Throwable throwable) {
                listener.onError(throwable);
            }

            @Override
            public void onSuccess(MinutelyBean bean) {
                listener.onSuccess(bean);
            }
        });
    }

    /**
     * Today's indices of the kinds asked for, in the record's order.
     */
    public static void getIndices1D(Context context, String location, Lang lang, List<IndicesType> types,
                                    OnResultIndicesListener listener) {
        final Context app = context.getApplicationContext();
        run(() -> {
            IndicesBean indices = JSON.parseObject(read(app, record(app, "indices", location)), IndicesBean.class);
            if (indices == null || indices.getDailyList() == null) {
                throw new IOException("no indices record for " + location);
            }
            List<IndicesBean.DailyBean> asked = new ArrayList<>();
            for (IndicesBean.DailyBean daily : indices.getDailyList()) {
                for (IndicesType type : types) {
                    if (type.getCode().equals(daily.getType())) {
                        asked.add(daily);
                        break;
                    }
                }
            }
            indices.setDailyList(asked);
            indices.setCode(Code.OK);
            return indices;
        }, new Result<IndicesBean>() {
            @Override
            public void onError(Throwable throwable) {
                listener.onError(throwable);
            }

            @Override
            public void onSuccess(IndicesBean bean) {
                listener.onSuccess(bean);
            }
        });
    }

    private static <T> void run(Work<T> work, Result<T> result) {
        Handler main = new Handler(Looper.getMainLooper());
        WORKER.execute(() -> {
            try {
                T bean = work.run();
                main.post(() -> result.onSuccess(bean));
            } catch (Throwable e) {
                main.post(() -> result.onError(e));
            }
        });
    }

    /**
     * A "lon,lat" location becomes the id of the nearest city; anything else is taken as an id.
     */
    private static String record(Context context, String kind, String location) throws IOException {
        return kind + "/" + URLEncoder.encode(locationId(context, location), "UTF-8").replace("+", "%20");
    }

    private static String locationId(Context context, String location) throws IOException {
        if (location == null || location.trim().isEmpty()) {
            throw new IllegalArgumentException("no location");
        }
        Matcher matcher = COORDINATES.matcher(location);
        if (!matcher.matches()) {
            return location.trim();
        }
        GeoBean.LocationBean nearest = nearest(readCities(context), Double.parseDouble(matcher.group(1)), Double.parseDouble(matcher.group(2)));
        if (nearest == null) {
            throw new IllegalArgumentException("no city near " + location);
        }
        return nearest.getId();
    }

    private static List<GeoBean.LocationBean> readCities(Context context) throws IOException {
        List<GeoBean.LocationBean> cities = JSON.parseArray(read(context, "cities"), GeoBean.LocationBean.class);
        return cities == null ? new ArrayList<>() : cities;
    }

    private static List<GeoBean.LocationBean> inRange(List<GeoBean.LocationBean> cities, Range range) {
        if (range == null || range.getCountry() == null) {
            return cities;
        }
        List<GeoBean.LocationBean> inside = new ArrayList<>();
        for (GeoBean.LocationBean city : cities) {
            if (range.getCountry().equals(city.getCountry())) {
                inside.add(city);
            }
        }
        return inside;
    }

    /**
     * The city at the shortest great-circle distance from the point.
     */
    private static GeoBean.LocationBean nearest(List<GeoBean.LocationBean> cities, double lon, double lat) {
        GeoBean.LocationBean best = null;
        double bestDistance = Double.MAX_VALUE;
        for (GeoBean.LocationBean city : cities) {
            double cityLon = Math.toRadians(Double.parseDouble(city.getLon()));
            double cityLat = Math.toRadians(Double.parseDouble(city.getLat()));
            double dLat = cityLat - Math.toRadians(lat);
            double dLon = cityLon - Math.toRadians(lon);
            double a = Math.pow(Math.sin(dLat / 2), 2)
                    + Math.cos(cityLat) * Math.cos(Math.toRadians(lat)) * Math.pow(Math.sin(dLon / 2), 2);
            double distance = 2 * Math.asin(Math.min(1, Math.sqrt(a)));
            if (distance < bestDistance) {
                bestDistance = distance;
                best = city;
            }
        }
        return best;
    }

    /**
     * GETs server_url + "qweather/" + path; anything but HTTP 200 is an IOException.
     */
    private static String read(Context context, String path) throws IOException {
        int id = context.getResources().getIdentifier("server_url", "string", context.getPackageName());
        if (id == 0) {
            throw new IOException("the app has no server_url setting");
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(context.getString(id) + "qweather/" + path).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try {
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + status + " for qweather/" + path);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                return new String(out.toByteArray(), "UTF-8");
            }
        } finally {
            connection.disconnect();
        }
    }
}
