// Stand-in for the app's own backend, which can't be had: a small HTTP server (JDK
// com.sun.net.httpserver) on this machine answering the requests of http.HttpUtils and of the weather
// SDK stand-in from the files in its data folder:
//   GET  /api/adConfig?appId=&pkg=&channel=  ad config of data/adconfig.json, the slots encrypted with
//                                            EncryptUtils for that app; another app gets code -1 (ads off)
//   GET  /api/weather?cityId=ID              data/weather/ID.json
//   GET  /api/wangnianli?date=yyyyMMdd       the day's 宜/忌 computed with cn.6tail:lunar
//   POST /api/useRecord                      counts and keeps the use records it is sent
//   GET  /qweather/<path>                    data/qweather/<path>.json as it is
//   GET  /page/<name>                        data/page/<name>.html
// JSON answers {"code":0,"data":...}; anything unknown is HTTP 404 {"code":404}.
package com.cynelin.weather.standin;

import com.alibaba.fastjson.JSON;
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
    private static final Pattern PATH = Pattern.compile("[A-Za-z0-9_-]+(/[A-Za-z0-9_-]+)*");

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
            String id = query.get("cityId");
            File f = id != null && NAME.matcher(id).matches() ? new File(data, "weather/" + id + ".json") : null;
            if (f == null || !f.isFile()) {
                notFound(ex);
            } else {
                ok(ex, JSON.parse(read(f)));
            }
        } else if (path.equals("/api/wangnianli")) {
            wangNianLi(ex, query.get("date"));
        } else if (path.startsWith("/qweather/") && PATH.matcher(path.substring(10)).matches()
                && new File(data, "qweather/" + path.substring(10) + ".json").isFile()) {
            send(ex, 200, "application/json", read(new File(data, "qweather/" + path.substring(10) + ".json")));
        } else if (path.startsWith("/page/") && NAME.matcher(path.substring(6)).matches()
                && new File(data, "page/" + path.substring(6) + ".html").isFile()) {
            send(ex, 200, "text/html; charset=utf-8", read(new File(data, "page/" + path.substring(6) + ".html")));
        } else {
            notFound(ex);
        }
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
