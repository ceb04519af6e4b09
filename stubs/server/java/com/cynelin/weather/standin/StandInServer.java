// Stand-in for the app's own backend, which can't be had: a small HTTP server (JDK
// com.sun.net.httpserver) on this machine answering the requests of http.HttpUtils and of the weather
// SDK stand-in from the files in its data folder:
//   GET  /api/adConfig?appId=&pkg=&channel=  ad config of data/adconfig.json, the slots encrypted with
//                                            EncryptUtils for that app; another app gets code -1 (ads off)
//   GET  /api/weather?cityId=ID              data/weather/ID.json, as of the request
//   GET  /api/wangnianli?date=yyyyMMdd       the day's 宜/忌 computed with cn.6tail:lunar
//   POST /api/useRecord                      counts and keeps the use records it is sent
//   GET  /qweather/<path>                    data/qweather/<path>.json; air and minutely as of the request
//   GET  /page/<name>                        data/page/<name>.html
// A city id without a record of its own gets the records of the nearest city of qweather/cities.json
// that has them, within 50 km. "As of the request": every date and time of the record moves by the
// one offset that puts its first hour at the current hour, so its first day is today.
// JSON answers {"code":0,"data":...}; anything unknown is HTTP 404 {"code":404}.
package com.cynelin.weather.standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cynelin.weather.utils.encrypt.EncryptUtils;
import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

public final class StandInServer {
    /** Set while a server runs in this JVM, whichever class loader started it. */
    private static final String RUNNING = "cynelin.standin.server.port";
    private static final Pattern NAME = Pattern.compile("[A-Za-z0-9_-]+");
    private static final Pattern FOLDER = Pattern.compile("weather|qweather/[a-z]+");
    private static final DateTimeFormatter HOUR = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final DateTimeFormatter SECOND = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final double NEAR_KM = 50;

    private static HttpServer server;
    private static File data;
    private static final List<Map<String, String>> useRecords = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    private StandInServer() {
    }

    /** Starts the server once per JVM; later calls do nothing while it runs. */
    public static synchronized void start(int port, File dataDir) throws IOException {
        if (server != null || System.getProperty(RUNNING) != null) {
            return;
        }
        data = dataDir;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    route(exchange);
                } catch (RuntimeException e) {
                    send(exchange, 500, "application/json", "{\"code\":500}");
                } finally {
                    exchange.close();
                }
            }
        });
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        System.setProperty(RUNNING, String.valueOf(port));
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
            System.clearProperty(RUNNING);
        }
    }

    private static void route(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> query = params(ex.getRequestURI().getRawQuery());
        if (path.equals("/api/useRecord") && "POST".equals(ex.getRequestMethod())) {
            Map<String, String> record = params(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8));
            record.put("time", String.valueOf(System.currentTimeMillis()));
            useRecords.add(record);
            JSONObject count = new JSONObject();
            count.put("count", useRecords.size());
            ok(ex, count);
        } else if (!"GET".equals(ex.getRequestMethod())) {
            notFound(ex);
        } else if (path.equals("/api/adConfig")) {
            adConfig(ex, query);
        } else if (path.equals("/api/weather")) {
            File f = record("weather", query.get("cityId"));
            if (f == null) {
                notFound(ex);
            } else {
                ok(ex, weatherAsOfNow(JSON.parseObject(read(f))));
            }
        } else if (path.equals("/api/wangnianli")) {
            wangNianLi(ex, query.get("date"));
        } else if (path.startsWith("/qweather/")) {
            qweather(ex, path.substring(10));
        } else if (path.startsWith("/page/") && NAME.matcher(path.substring(6)).matches()
                && new File(data, "page/" + path.substring(6) + ".html").isFile()) {
            send(ex, 200, "text/html; charset=utf-8", read(new File(data, "page/" + path.substring(6) + ".html")));
        } else {
            notFound(ex);
        }
    }

    /**
     * The file folder/ID.json, else that of the nearest city of qweather/cities.json that has one,
     * within 50 km of the city with that id; null when there is none.
     */
    private static File record(String folder, String id) throws IOException {
        if (id == null || !NAME.matcher(id).matches() || !FOLDER.matcher(folder).matches()) {
            return null;
        }
        File own = new File(data, folder + "/" + id + ".json");
        if (own.isFile()) {
            return own;
        }
        JSONArray cities = JSON.parseArray(read(new File(data, "qweather/cities.json")));
        JSONObject city = null;
        for (int i = 0; i < cities.size(); i++) {
            if (id.equals(cities.getJSONObject(i).getString("id"))) {
                city = cities.getJSONObject(i);
            }
        }
        File nearest = null;
        double nearestKm = NEAR_KM;
        for (int i = 0; city != null && i < cities.size(); i++) {
            JSONObject other = cities.getJSONObject(i);
            File f = new File(data, folder + "/" + other.getString("id") + ".json");
            double km = kilometres(city, other);
            if (f.isFile() && km <= nearestKm) {
                nearest = f;
                nearestKm = km;
            }
        }
        return nearest;
    }

    /** Great-circle distance between two cities of the table. */
    private static double kilometres(JSONObject a, JSONObject b) {
        double latA = Math.toRadians(a.getDoubleValue("lat"));
        double latB = Math.toRadians(b.getDoubleValue("lat"));
        double dLon = Math.toRadians(b.getDoubleValue("lon") - a.getDoubleValue("lon"));
        double h = Math.pow(Math.sin((latB - latA) / 2), 2) + Math.cos(latA) * Math.cos(latB) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    /** Moves the hours, the update time and the days by the offset that puts the first hour now. */
    private static JSONObject weatherAsOfNow(JSONObject record) {
        JSONArray hours = record.getJSONArray("hours");
        LocalDateTime first = LocalDateTime.parse(hours.getJSONObject(0).getString("time"), HOUR).truncatedTo(ChronoUnit.HOURS);
        Duration offset = Duration.between(first, LocalDateTime.now().truncatedTo(ChronoUnit.HOURS));
        long days = ChronoUnit.DAYS.between(first.toLocalDate(), first.plus(offset).toLocalDate());
        for (int i = 0; i < hours.size(); i++) {
            JSONObject hour = hours.getJSONObject(i);
            hour.put("time", LocalDateTime.parse(hour.getString("time"), HOUR).plus(offset).format(HOUR));
        }
        record.put("updateTimeFormat", LocalDateTime.parse(record.getString("updateTimeFormat"), SECOND).plus(offset).format(SECOND));
        JSONArray month = record.getJSONArray("month");
        for (int i = 0; i < month.size(); i++) {
            JSONObject day = month.getJSONObject(i);
            day.put("date", LocalDate.parse(day.getString("date")).plusDays(days).toString());
        }
        return record;
    }

    /** The city table as it is; an air or minutely record as of now, indices as they are. */
    private static void qweather(HttpExchange ex, String path) throws IOException {
        int slash = path.indexOf('/');
        File f = slash < 0 ? null : record("qweather/" + path.substring(0, slash), path.substring(slash + 1));
        if (path.equals("cities")) {
            send(ex, 200, "application/json", read(new File(data, "qweather/cities.json")));
        } else if (f == null) {
            notFound(ex);
        } else {
            send(ex, 200, "application/json", qweatherAsOfNow(JSON.parseObject(read(f))).toJSONString());
        }
    }

    /** Moves the air's pubTime, or the minutely fxTimes, by the offset that puts the first one's hour now. */
    private static JSONObject qweatherAsOfNow(JSONObject record) {
        String key = record.containsKey("now") ? "pubTime" : "fxTime";
        List<Object> timed = record.containsKey("now") ? Collections.singletonList(record.get("now"))
                : record.containsKey("minutelyList") ? record.getJSONArray("minutelyList") : Collections.emptyList();
        Duration offset = null;
        for (Object each : timed) {
            JSONObject item = (JSONObject) each;
            OffsetDateTime time = OffsetDateTime.parse(item.getString(key));
            if (offset == null) {
                offset = Duration.between(time.truncatedTo(ChronoUnit.HOURS), OffsetDateTime.now().truncatedTo(ChronoUnit.HOURS));
            }
            item.put(key, time.plus(offset).toString());
        }
        return record;
    }

    private static void adConfig(HttpExchange ex, Map<String, String> query) throws IOException {
        JSONObject config = JSON.parseObject(read(new File(data, "adconfig.json")));
        String appId = query.get("appId");
        String pkg = query.get("pkg");
        if (appId == null || pkg == null || !appId.equals(config.getString("appId")) || !pkg.equals(config.getString("pkg"))) {
            JSONObject off = new JSONObject();
            off.put("code", -1);
            off.put("msg", "no ads for this app");
            send(ex, 200, "application/json", off.toJSONString());
            return;
        }
        JSONObject result = new JSONObject();
        result.put("adChannel", config.getString("adChannel"));
        result.put("weahterParam", config.getJSONObject("weahterParam"));
        try {
            String key = EncryptUtils.generateKey(Integer.parseInt(appId), pkg);
            result.put("adConfig", EncryptUtils.encrypt(key, config.getJSONObject("adConfig").toJSONString()));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        ok(ex, result);
    }

    private static void wangNianLi(HttpExchange ex, String date) throws IOException {
        JSONObject bean = new JSONObject(true);
        bean.put("ApiName", "wangnianli");
        Calendar day = Calendar.getInstance();
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
            format.setLenient(false);
            if (date == null || !date.matches("\\d{8}")) {
                throw new ParseException("not yyyyMMdd: " + date, 0);
            }
            day.setTime(format.parse(date));
        } catch (ParseException e) {
            bean.put("ErrorCode", 400);
            bean.put("ErrorReason", "date must be yyyyMMdd");
            send(ex, 400, "application/json", bean.toJSONString());
            return;
        }
        Lunar lunar = Solar.fromYmd(day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH)).getLunar();
        Map<String, String> result = new HashMap<>();
        result.put("do", String.join("|", lunar.getDayYi()));
        result.put("nodo", String.join("|", lunar.getDayJi()));
        bean.put("ErrorCode", 0);
        bean.put("ErrorReason", "");
        bean.put("Result", result);
        send(ex, 200, "application/json", bean.toJSONString());
    }

    private static void ok(HttpExchange ex, Object dataObject) throws IOException {
        JSONObject body = new JSONObject(true);
        body.put("code", 0);
        body.put("data", dataObject);
        send(ex, 200, "application/json", body.toJSONString());
    }

    private static void notFound(HttpExchange ex) throws IOException {
        send(ex, 404, "application/json", "{\"code\":404}");
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type.contains("charset") ? type : type + "; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> params(String raw) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
        return map;
    }

    private static String read(File f) throws IOException {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
