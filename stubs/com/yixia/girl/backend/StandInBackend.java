/*
 * Stand-in for the app's servers: the API root ApiConstants.apiUrl (http://api.videoapp.example/open in the
 * shipped code) and the other hosts the code names literally. Not part of the app: a small HTTP server on
 * 127.0.0.1 (JDK com.sun.net.httpserver) that answers the app's endpoints from data it holds in memory, with
 * the JSON shapes the app's code parses ({status, msg, result, total}). What a call changes (a follow, an
 * ad statistic, a like, a comment, an upload ...) shows in later answers.
 *
 * Routing: one handler per path relative to the API root ("ad.json", "v2relation/follow.json"), or per
 * full path for the other hosts ("/vq/v2_play.json"). Requests sent through the JVM proxy properties
 * (http.proxyHost/http.proxyPort) arrive with an absolute URI: they are routed by the URI's path as well.
 * Later endpoints: backend.handle("x.json", request -> ...).
 *
 * The https hosts (https://api.video.example/m/..., https://api.videoservice.example/.../qiniu_callback.json,
 * https://pay.example/m/...) come through StandInTls (a CONNECT proxy StartMain sets as https.proxyHost) by path too.
 * No payment server stands behind this backend: a pay order is created unpaid and query_order.json answers "unpaid"
 * for it (only a test's own call may set an order's "paid").
 */
package com.yixia.girl.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class StandInBackend {

    public static final String API_ROOT = "/open";

    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    public static class Request {
        public String method;
        public String path;
        public String name;
        public Map<String, String> params = new LinkedHashMap<String, String>();
        public Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
        public Map<String, List<String>> headers;
        public byte[] body;
        public int status = 200;
        public String replyType;
        public Map<String, String> replyHeaders = new LinkedHashMap<String, String>();

        public String param(String key) {
            return params.get(key);
        }

        public String param(String key, String def) {
            String value = params.get(key);
            return value == null || value.length() == 0 ? def : value;
        }

        public int intParam(String key, int def) {
            try {
                return Integer.parseInt(params.get(key));
            } catch (Exception e) {
                return def;
            }
        }

        public boolean isDelete() {
            return "delete".equalsIgnoreCase(params.get("_method")) || "DELETE".equalsIgnoreCase(method);
        }
    }

    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");
    private static final byte[] EMPTY_ZIP = {0x50, 0x4b, 0x05, 0x06, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

    private final Map<String, Handler> handlers = new ConcurrentHashMap<String, Handler>();
    private final List<String> requests = new CopyOnWriteArrayList<String>();
    private HttpServer server;
    private ExecutorService executor;

    public final Map<String, Map<String, Object>> users = Collections.synchronizedMap(new LinkedHashMap<String, Map<String, Object>>());
    public final Map<String, Map<String, Object>> videos = Collections.synchronizedMap(new LinkedHashMap<String, Map<String, Object>>());
    public final Map<Integer, String> categories = Collections.synchronizedMap(new LinkedHashMap<Integer, String>());
    public final Map<String, String> tokens = new ConcurrentHashMap<String, String>();
    public final Set<String> follows = Collections.synchronizedSet(new LinkedHashSet<String>());
    public final Map<Integer, Integer> adStats = new ConcurrentHashMap<Integer, Integer>();
    public final Map<String, Map<String, Integer>> remind = new ConcurrentHashMap<String, Map<String, Integer>>();
    public volatile boolean debug;
    public volatile int userGroup;
    public final List<String> statLogs = new CopyOnWriteArrayList<String>();
    public final Map<String, Object> ad = new LinkedHashMap<String, Object>();
    public String hotWord = "搞笑";
    public volatile boolean openLive;
    public final Map<String, Long> likes = Collections.synchronizedMap(new LinkedHashMap<String, Long>());
    public final Map<String, Map<String, Object>> comments = Collections.synchronizedMap(new LinkedHashMap<String, Map<String, Object>>());
    public final Map<String, Map<String, Object>> forwards = Collections.synchronizedMap(new LinkedHashMap<String, Map<String, Object>>());
    public final Map<String, Map<String, Object>> topics = Collections.synchronizedMap(new LinkedHashMap<String, Map<String, Object>>());
    public final Set<String> topicFollows = Collections.synchronizedSet(new LinkedHashSet<String>());
    public final List<Map<String, Object>> messages = new CopyOnWriteArrayList<Map<String, Object>>();
    public final List<Map<String, Object>> activities = new CopyOnWriteArrayList<Map<String, Object>>();
    public final List<Map<String, Object>> themes = new CopyOnWriteArrayList<Map<String, Object>>();
    public final Map<String, String> themeTypes = Collections.synchronizedMap(new LinkedHashMap<String, String>());
    public final List<Map<String, Object>> musicCategories = new CopyOnWriteArrayList<Map<String, Object>>();
    public final List<Map<String, Object>> musicGroups = new CopyOnWriteArrayList<Map<String, Object>>();
    public final List<Map<String, Object>> columns = new CopyOnWriteArrayList<Map<String, Object>>();
    public final List<Map<String, Object>> banners = new CopyOnWriteArrayList<Map<String, Object>>();
    public final Map<String, Map<String, Object>> rewards = Collections.synchronizedMap(new LinkedHashMap<String, Map<String, Object>>());
    public final Set<String> rewardFavours = Collections.synchronizedSet(new LinkedHashSet<String>());
    public final Set<String> rewardEliminated = Collections.synchronizedSet(new LinkedHashSet<String>());
    public final List<Map<String, Object>> orders = new CopyOnWriteArrayList<Map<String, Object>>();
    public final Map<String, List<String[]>> contacts = new ConcurrentHashMap<String, List<String[]>>();
    public final Map<String, String> devices = new ConcurrentHashMap<String, String>();
    public final Map<String, Map<String, Integer>> remindSets = new ConcurrentHashMap<String, Map<String, Integer>>();
    public final List<Map<String, Object>> feedbacks = new CopyOnWriteArrayList<Map<String, Object>>();
    public final List<Map<String, Object>> balanceRecords = new CopyOnWriteArrayList<Map<String, Object>>();
    public final List<Map<String, Object>> shares = new CopyOnWriteArrayList<Map<String, Object>>();
    public final List<Map<String, Object>> pois = new CopyOnWriteArrayList<Map<String, Object>>();
    public final Map<String, byte[]> pictures = new ConcurrentHashMap<String, byte[]>();
    public final Map<String, String> imageCaptchas = new ConcurrentHashMap<String, String>();
    public final Map<String, String> smsCaptchas = new ConcurrentHashMap<String, String>();
    public final Map<String, String> interests = new ConcurrentHashMap<String, String>();
    public final Map<String, Object> latestVersion = Collections.synchronizedMap(new LinkedHashMap<String, Object>());
    public final Map<String, Map<Integer, Integer>> uploadParts = new ConcurrentHashMap<String, Map<Integer, Integer>>();
    private final AtomicInteger seq = new AtomicInteger(2000);
    private final Random random = new Random();

    public StandInBackend() {
        seed();
        routes();
    }

    public synchronized StandInBackend start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
            server.createContext("/", new Dispatcher());
            executor = Executors.newCachedThreadPool();
            server.setExecutor(executor);
            server.start();
        }
        return this;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public String apiUrl() {
        return url() + API_ROOT;
    }

    public void handle(String path, Handler handler) {
        handlers.put(path, handler);
    }

    public List<String> requests() {
        return new ArrayList<String>(requests);
    }

    public int requestCount(String name) {
        int n = 0;
        for (String r : requests) {
            String p = r.substring(r.indexOf(' ') + 1);
            int q = p.indexOf('?');
            if (q >= 0) {
                p = p.substring(0, q);
            }
            if (p.endsWith("/" + name) || p.equals(name)) {
                n++;
            }
        }
        return n;
    }

    private class Dispatcher implements HttpHandler {
        @Override
        public void handle(HttpExchange exchange) throws IOException {
            Request request = new Request();
            byte[] body = new byte[0];
            int code = 200;
            String type = "application/json; charset=UTF-8";
            try {
                URI uri = exchange.getRequestURI();
                request.method = exchange.getRequestMethod();
                request.path = uri.getRawPath();
                request.headers = exchange.getRequestHeaders();
                parseQuery(uri.getRawQuery(), request.params);
                String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
                byte[] posted = readAll(exchange.getRequestBody());
                request.body = posted;
                if (contentType != null && contentType.startsWith("multipart/form-data")) {
                    parseMultipart(posted, contentType, request);
                } else if (contentType == null || contentType.startsWith("application/x-www-form-urlencoded") || isText(posted)) {
                    parseQuery(new String(posted, "UTF-8"), request.params);
                }
                Handler handler = find(request);
                Object answer;
                if (handler == null) {
                    code = 404;
                    answer = error(404, "not found: " + request.path);
                } else {
                    answer = handler.handle(request);
                    code = request.status;
                }
                requests.add(request.method + " " + request.path + (uri.getRawQuery() != null ? "?" + uri.getRawQuery() : ""));
                if (answer instanceof byte[]) {
                    body = (byte[]) answer;
                    type = request.replyType != null ? request.replyType : "image/png";
                } else if (answer instanceof String) {
                    body = ((String) answer).getBytes("UTF-8");
                } else {
                    body = Json.write(answer).getBytes("UTF-8");
                }
            } catch (Exception e) {
                code = 500;
                body = Json.write(error(500, String.valueOf(e))).getBytes("UTF-8");
            }
            exchange.getResponseHeaders().set("Content-Type", type);
            for (Map.Entry<String, String> e : request.replyHeaders.entrySet()) {
                exchange.getResponseHeaders().set(e.getKey(), e.getValue());
            }
            exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        }
    }

    private Handler find(Request request) {
        String path = request.path;
        Handler handler = handlers.get(path);
        if (handler != null) {
            request.name = path;
            return handler;
        }
        for (Map.Entry<String, Handler> e : handlers.entrySet()) {
            String key = e.getKey();
            if (key.endsWith("/*") && path.startsWith(key.substring(0, key.length() - 1))) {
                request.name = path;
                return e.getValue();
            }
        }
        String rest = path;
        while (rest.indexOf('/') >= 0) {
            rest = rest.substring(rest.indexOf('/') + 1);
            handler = handlers.get(rest);
            if (handler != null) {
                request.name = rest;
                return handler;
            }
        }
        return null;
    }

    private static void parseQuery(String query, Map<String, String> into) throws UnsupportedEncodingException {
        if (query == null || query.length() == 0) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq >= 0 ? pair.substring(0, eq) : pair;
            String value = eq >= 0 ? pair.substring(eq + 1) : "";
            if (key.length() > 0) {
                into.put(decode(key), decode(value));
            }
        }
    }

    private static String decode(String s) throws UnsupportedEncodingException {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    private static boolean isText(byte[] body) {
        for (byte b : body) {
            if ((b & 0xff) < 0x20 && b != '\r' && b != '\n' && b != '\t') {
                return false;
            }
        }
        return body.length > 0;
    }

    private static void parseMultipart(byte[] body, String contentType, Request request) throws UnsupportedEncodingException {
        int b = contentType.indexOf("boundary=");
        if (b < 0) {
            return;
        }
        String boundary = "--" + contentType.substring(b + 9).replace("\"", "").trim();
        String text = new String(body, "ISO-8859-1");
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            int n = part.indexOf("name=\"");
            if (split < 0 || n < 0 || n > split) {
                continue;
            }
            String head = part.substring(0, split);
            String value = part.substring(split + 4);
            if (value.endsWith("\r\n")) {
                value = value.substring(0, value.length() - 2);
            }
            String name = head.substring(n + 6, head.indexOf('"', n + 6));
            if (head.contains("filename=")) {
                request.files.put(name, value.getBytes("ISO-8859-1"));
            } else {
                request.params.put(name, new String(value.getBytes("ISO-8859-1"), "UTF-8"));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    public static Map<String, Object> ok(Object result) {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("status", 200);
        map.put("msg", "");
        if (result != null) {
            map.put("result", result);
        }
        return map;
    }

    public static Map<String, Object> error(int status, String msg) {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("status", status);
        map.put("msg", msg);
        return map;
    }

    public static Map<String, Object> obj(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    public String suidOf(Request request) {
        String token = request.param("token");
        return token == null ? null : tokens.get(token);
    }

    public String tokenFor(String suid) {
        for (Map.Entry<String, String> e : tokens.entrySet()) {
            if (e.getValue().equals(suid)) {
                return e.getKey();
            }
        }
        String token = "tk" + suid + "_" + Long.toHexString(System.nanoTime());
        tokens.put(token, suid);
        return token;
    }

    public String picture(String name) {
        return url() + "/pic/" + name + ".png";
    }

    private void routes() {
        handle("/pic/*", new Handler() {
            public Object handle(Request request) {
                byte[] stored = pictures.get(request.path.substring(request.path.lastIndexOf('/') + 1).replace(".png", ""));
                return stored != null ? stored : PNG;
            }
        });
        handle("ad.json", new Handler() {
            public Object handle(Request request) {
                return ok(adResult());
            }
        });
        handle("init_ad_stat.json", new Handler() {
            public Object handle(Request request) {
                int type = request.intParam("type", 0);
                synchronized (adStats) {
                    Integer n = adStats.get(type);
                    adStats.put(type, n == null ? 1 : n + 1);
                }
                return ok(null);
            }
        });
        handle("v4_remind.json", new Handler() {
            public Object handle(Request request) {
                return remindResult(suidOf(request));
            }
        });
        handle("hot_word.json", new Handler() {
            public Object handle(Request request) {
                return ok(hotWord);
            }
        });
        handle("app_feed_stat_log.json", new Handler() {
            public Object handle(Request request) {
                statLogs.add(request.param("log", ""));
                return ok(null);
            }
        });
        handle("upload_log.json", request -> {
            statLogs.add(request.param("type", "") + " " + request.param("log", ""));
            return ok(null);
        });
        handle("push_stat.json", new Handler() {
            public Object handle(Request request) {
                statLogs.add("push act=" + request.param("act", "") + " " + request.param("msg", ""));
                return ok(null);
            }
        });
        handle("plaza_stat.json", new Handler() {
            public Object handle(Request request) {
                statLogs.add("plaza " + request.param("code", ""));
                return ok(null);
            }
        });
        handle("index_category.json", new Handler() {
            public Object handle(Request request) {
                List<Object> list = new ArrayList<Object>();
                synchronized (categories) {
                    for (Map.Entry<Integer, String> e : categories.entrySet()) {
                        list.add(obj("categoryId", e.getKey(), "categoryName", e.getValue(), "icon", ""));
                    }
                }
                return ok(list);
            }
        });
        handle("hot_channel.json", new Handler() {
            public Object handle(Request request) {
                return feedResult(request);
            }
        });
        handle("ascent_channel.json", new Handler() {
            public Object handle(Request request) {
                return channelList(request, null, suidOf(request));
            }
        });
        handle("same_city.json", new Handler() {
            public Object handle(Request request) {
                return channelList(request, null, suidOf(request));
            }
        });
        handle("recommend_follows_unlogin.json", new Handler() {
            public Object handle(Request request) {
                Map<String, Object> result = obj("list", recommendUsers(suidOf(request)));
                return ok(result);
            }
        });
        handle("v5_recommend_follow_ids.json", new Handler() {
            public Object handle(Request request) {
                return ok(recommendUsers(suidOf(request)));
            }
        });
        handle("follow.json", new Handler() {
            public Object handle(Request request) {
                String me = suidOf(request);
                if (me == null) {
                    return error(401, "请先登录");
                }
                String target = request.param("suid", "");
                for (String suid : target.split(",")) {
                    if (!users.containsKey(suid) || suid.equals(me)) {
                        continue;
                    }
                    if (request.isDelete()) {
                        follows.remove(me + ">" + suid);
                    } else if (follows.add(me + ">" + suid)) {
                        message(suid, "follow", me, null, "");
                    }
                }
                Map<String, Object> map = ok(null);
                map.put("relation", relation(me, target.split(",")[0]));
                return map;
            }
        });
        handle("v2_userinfo.json", new Handler() {
            public Object handle(Request request) {
                String viewer = suidOf(request);
                String suid = request.param("suid", viewer);
                if (suid == null) {
                    return ok(obj("extend", extendJson(null)));
                }
                if (!users.containsKey(suid)) {
                    return error(404, "用户不存在");
                }
                Map<String, Object> json = profileJson(suid, viewer);
                if ("1".equals(request.param("extend"))) {
                    json.put("extend", extendJson(suid));
                }
                return ok(json);
            }
        });
        handle("v2relation/follow.json", new Handler() {
            public Object handle(Request request) {
                return relationList(request, true);
            }
        });
        handle("v2relation/fans.json", new Handler() {
            public Object handle(Request request) {
                return relationList(request, false);
            }
        });

        handle("rmfans.json", request -> {
            String me = suidOf(request);
            if (me == null) {
                return error(401, "请先登录");
            }
            follows.remove(request.param("suid", "") + ">" + me);
            return ok(null);
        });
        handle("search-user.json", request -> {
            String me = suidOf(request);
            String keyword = request.param("keyword", "");
            List<Object> found = new ArrayList<Object>();
            for (String suid : userIds()) {
                if (str(users.get(suid).get("nick")).contains(keyword)) {
                    found.add(entryJson(suid, me));
                }
            }
            return paged(found, request);
        });
        handle("search_hint.json", request -> {
            String keyword = request.param("keyword", "");
            List<Object> data = new ArrayList<Object>();
            for (String suid : userIds()) {
                if (keyword.length() > 0 && str(users.get(suid).get("nick")).contains(keyword)) {
                    data.add(briefJson(suid));
                }
            }
            Map<String, Object> map = ok(null);
            map.put("data", data);
            return map;
        });
        handle("v3_weibofriends.json", request -> ok(weiboFriends(suidOf(request), 1)));
        handle("v2_sinafriends.json", request -> ok(weiboFriends(suidOf(request), request.intParam("joins", 1))));
        handle("upload_contacts.json", request -> {
            String me = suidOf(request);
            if (me == null) {
                return error(401, "请先登录");
            }
            List<String[]> list = new ArrayList<String[]>();
            for (String line : request.param("contacts", "").split("\n")) {
                String[] pair = line.trim().split(",", 2);
                if (pair.length == 2 && pair[1].trim().length() > 0) {
                    list.add(new String[]{pair[0].trim(), pair[1].replaceAll("[^0-9]", "").replaceFirst("^86(?=\\d{11}$)", "")});
                }
            }
            contacts.put(me, list);
            users.get(me).put("uploaded_contacts", true);
            return ok(null);
        });
        handle("contacts_friend.json", request -> {
            String me = suidOf(request);
            List<Object> result = new ArrayList<Object>();
            for (String[] contact : contactsOf(me)) {
                String suid = userByPhone(contact[1]);
                if (suid != null && !suid.equals(me)) {
                    Map<String, Object> user = userJson(suid, me);
                    user.put("name", contact[0]);
                    result.add(user);
                }
            }
            return paged(result, request);
        });
        handle("smsinvitelist.json", request -> {
            List<Object> result = new ArrayList<Object>();
            for (String[] contact : contactsOf(suidOf(request))) {
                if (userByPhone(contact[1]) == null) {
                    result.add(obj("name", contact[0], "phone", contact[1]));
                }
            }
            return paged(result, request);
        });
        handle("user_category.json", request -> {
            String me = suidOf(request);
            List<Object> groups = new ArrayList<Object>();
            for (Integer categoryId : new ArrayList<Integer>(categories.keySet())) {
                List<Object> group = categoryUsers(categoryId, me);
                if (!group.isEmpty()) {
                    groups.add(group);
                }
            }
            Map<String, Object> map = ok(groups);
            map.put("only_one", groups.size() == 1);
            return map;
        });
        handle("user_category_byId.json", request -> {
            String id = request.param("id", "");
            List<Object> group = new ArrayList<Object>();
            try {
                group = categoryUsers(Integer.valueOf(id), suidOf(request));
            } catch (NumberFormatException e) {
            }
            int size = request.intParam("size", group.size());
            return ok(obj(id, group.subList(0, Math.min(size, group.size()))));
        });
        handle("interestrec.json", request -> {
            String me = suidOf(request);
            List<Object> groups = new ArrayList<Object>();
            for (String type : request.param("types", "").split(",")) {
                try {
                    List<Object> group = new ArrayList<Object>();
                    for (String suid : userIds()) {
                        if (suid.equals(me) || !type.trim().equals(str(users.get(suid).get("interest")))) {
                            continue;
                        }
                        Map<String, Object> user = userJson(suid, me);
                        user.put("rec_type", 1);
                        group.add(user);
                    }
                    if (!group.isEmpty()) {
                        groups.add(group);
                    }
                } catch (NumberFormatException e) {
                }
            }
            return ok(groups);
        });
        handle("v5_randfriends.json", request -> {
            String me = suidOf(request);
            List<String> pool = me != null ? followList(me, true) : new ArrayList<String>();
            if (pool.isEmpty()) {
                pool = userIds();
                pool.remove(me);
            }
            pool.remove(request.param("suid"));
            if (pool.isEmpty()) {
                return error(404, "没有好友");
            }
            String suid = pool.get(random.nextInt(pool.size()));
            return ok(obj("user", briefJson(suid), "relation", relation(me, suid)));
        });
        handle("v5_rec2_user.json", request -> {
            String me = suidOf(request);
            List<Object> result = new ArrayList<Object>();
            String type = request.param("type", "");
            for (String suid : userIds()) {
                if (suid.equals(me) || videosBy(suid).isEmpty()
                        || (type.length() > 0 && !type.equals(str(users.get(suid).get("recommendType")))
                        && !type.equals(str(users.get(suid).get("category"))))) {
                    continue;
                }
                Map<String, Object> user = profileJson(suid, me);
                List<Object> recent = new ArrayList<Object>();
                for (Map<String, Object> video : videosBy(suid)) {
                    if (recent.size() < 3) {
                        recent.add(channelJson(video, me));
                    }
                }
                user.put("recent", recent);
                result.add(user);
            }
            return paged(result, request);
        });
        handle("v2_user.json", request -> {
            String me = suidOf(request);
            String suid = request.param("nick") != null ? userByNick(request.param("nick")) : request.param("suid", me);
            if (suid == null || !users.containsKey(suid)) {
                return error(404, "用户不存在");
            }
            List<Object> result = new ArrayList<Object>();
            for (String common : followList(suid, true)) {
                List<Map<String, Object>> list = videosBy(common);
                if (me != null && follows.contains(me + ">" + common) && !list.isEmpty()) {
                    result.add(channelJson(list.get(0), me));
                }
            }
            Map<String, Object> map = paged(result, request);
            map.put("header", profileJson(suid, me));
            map.put("relation", relation(me, suid));
            return map;
        });
        handle("v2_attention.json", request -> {
            String me = suidOf(request);
            List<String> followed = me != null ? followList(me, true) : new ArrayList<String>();
            if (me == null) {
                for (String suid : request.param("suids", "").split(",")) {
                    if (users.containsKey(suid)) {
                        followed.add(suid);
                    }
                }
            }
            List<Object> result = new ArrayList<Object>();
            String latest = null;
            for (Map<String, Object> video : published()) {
                if (followed.contains(str(video.get("suid")))) {
                    latest = latest == null ? str(video.get("suid")) : latest;
                    result.add(channelJson(video, me));
                }
            }
            if (me != null && request.intParam("page", 1) == 1 && remind.containsKey(me)) {
                remind.get(me).remove("feed");
            }
            Map<String, Object> map = paged(result, request);
            if (latest != null) {
                map.put("header", obj("user", profileJson(latest, me), "relation", relation(me, latest)));
            }
            return map;
        });
        handle("v2_friendlike.json", request -> {
            String me = suidOf(request);
            List<Object> result = new ArrayList<Object>();
            for (String friend : me != null ? followList(me, true) : new ArrayList<String>()) {
                List<Object> channels = new ArrayList<Object>();
                long updated = 0;
                for (Map.Entry<String, Long> like : likeEntries()) {
                    if (like.getKey().startsWith(friend + ">") && videos.containsKey(like.getKey().substring(friend.length() + 1))) {
                        channels.add(0, channelInner(videos.get(like.getKey().substring(friend.length() + 1)), me));
                        updated = Math.max(updated, like.getValue());
                    }
                }
                if (!channels.isEmpty()) {
                    result.add(obj("updateTime", updated, "cnt", channels.size(), "user", briefJson(friend),
                            "channel", channels.subList(0, Math.min(2, channels.size()))));
                }
            }
            return paged(result, request);
        });
        handle("rpt_devid.json", request -> {
            devices.put(suidOf(request) != null ? suidOf(request) : "guest", request.param("id", ""));
            return ok(null);
        });
        handle("remind_set.json", request -> {
            String me = suidOf(request);
            if (me == null) {
                return error(401, "请先登录");
            }
            remindSet(me).put(request.param("type", ""), request.intParam("set", 1));
            return ok(null);
        });

        handle("mp_cate_channel.json", request -> {
            Map<String, Object> map = channelList(request, request.intParam("cateid", -2), suidOf(request));
            map.put("name", categories.get(request.intParam("cateid", -2)));
            map.put("banner", bannersOf(request.intParam("cateid", -2)));
            return map;
        });
        handle("hot_live.json", request -> {
            List<Object> result = new ArrayList<Object>();
            for (Map<String, Object> video : published()) {
                if (num(video.get("mediaType")) == 1) {
                    result.add(channelJson(video, suidOf(request)));
                }
            }
            return paged(result, request);
        });
        handle("link_stat.json", request -> {
            statLogs.add("link " + request.param("type", ""));
            return ok(null);
        });
        handle("channel.json", request -> {
            Map<String, Object> video = videos.get(request.param("scid", ""));
            if (video == null || !visible(video)) {
                return error(404, "视频不存在");
            }
            return ok(channelJson(video, suidOf(request)));
        });
        handle("batch_channels.json", request -> {
            List<Object> result = new ArrayList<Object>();
            for (String scid : request.param("scids", "").split(",")) {
                if (videos.containsKey(scid) && visible(videos.get(scid))) {
                    result.add(channelJson(videos.get(scid), suidOf(request)));
                }
            }
            return ok(result);
        });
        handle("search_channel.json", request -> {
            List<Object> result = new ArrayList<Object>();
            for (Map<String, Object> video : published()) {
                if (str(video.get("t")).contains(request.param("keyword", ""))) {
                    result.add(channelJson(video, suidOf(request)));
                }
            }
            return paged(result, request);
        });
        handle("related_channel.json", request -> {
            Map<String, Object> of = videos.get(request.param("scid", ""));
            List<Object> result = new ArrayList<Object>();
            for (Map<String, Object> video : published()) {
                if (of != null && video != of && (video.get("categoryId").equals(of.get("categoryId")) || video.get("suid").equals(of.get("suid")))) {
                    result.add(channelJson(video, suidOf(request)));
                }
            }
            return paged(result, request);
        });
        handle("shot_channel.json", request -> {
            String me = suidOf(request);
            String suid = request.param("suid", me);
            if (suid == null || !users.containsKey(suid)) {
                return error(404, "用户不存在");
            }
            List<Object> result = new ArrayList<Object>();
            for (Map<String, Object> video : videosBy(suid)) {
                result.add(channelJson(video, me));
            }
            Map<String, Object> map = paged(result, request);
            map.put("header", profileJson(suid, me));
            map.put("relation", relation(me, suid));
            return map;
        });
        handle("liked_video.json", request -> {
            String me = suidOf(request);
            String suid = request.param("suid", me);
            List<Object> result = new ArrayList<Object>();
            for (Map.Entry<String, Long> like : likeEntries()) {
                Map<String, Object> video = videos.get(like.getKey().substring(like.getKey().indexOf('>') + 1));
                if (like.getKey().startsWith(suid + ">") && video != null && visible(video)) {
                    result.add(0, channelJson(video, me));
                }
            }
            return paged(result, request);
        });
        handle("channel_mark.json", request -> {
            String me = suidOf(request);
            if (me == null) {
                return error(401, "请先登录");
            }
            String scid = request.param("scid", "");
            if (!videos.containsKey(scid)) {
                return error(404, "视频不存在");
            }
            like(me, scid, !request.isDelete());
            return ok(obj("scid", scid, "lcnt", likeCount(scid), "selfmark", liked(me, scid) ? 6 : 0));
        });
        handle("batch_channel_mark", request -> {
            String me = suidOf(request);
            if (me == null) {
                return error(401, "请先登录");
            }
            for (String scid : request.param("scids", "").split(",")) {
                if (videos.containsKey(scid)) {
                    like(me, scid, true);
                }
            }
            return ok(null);
        });
        handle("comment.json", request -> {
            String me = suidOf(request);
            if ("GET".equalsIgnoreCase(request.method) && !request.isDelete()) {
                List<Object> result = new ArrayList<Object>();
                for (Map<String, Object> comment : values(comments)) {
                    if (comment.get("scid").equals(request.param("scid"))) {
                        result.add(0, commentJson(comment));
                    }
                }
                return paged(result, request);
            }
            if (me == null) {
                return error(401, "请先登录");
            }
            if (request.isDelete()) {
                Map<String, Object> comment = comments.get(request.param("scmtid", ""));
                if (comment == null) {
                    return error(404, "评论不存在");
                }
                Map<String, Object> video = videos.get(comment.get("scid"));
                if (!me.equals(comment.get("suid")) && (video == null || !me.equals(video.get("suid")))) {
                    return error(403, "没有权限删除这条评论");
                }
                comments.remove(comment.get("scmtid"));
                messages.removeIf(m -> comment.get("scmtid").equals(m.get("scmtid")));
                return ok(null);
            }
            Map<String, Object> video = videos.get(request.param("scid", ""));
            String content = request.param("content", "").trim();
            if (video == null || !visible(video)) {
                return error(404, "视频不存在");
            }
            if (content.length() == 0) {
                return error(400, "评论内容不能为空");
            }
            Map<String, Object> replied = comments.get(request.param("scmtid", ""));
            Map<String, Object> comment = obj("scmtid", newId("c"), "scid", video.get("scid"), "suid", me, "content", content,
                    "toSuid", replied != null ? replied.get("suid") : null, "createTime", now());
            comments.put((String) comment.get("scmtid"), comment);
            message(str(video.get("suid")), "comment", me, str(video.get("scid")), content).put("scmtid", comment.get("scmtid"));
            if (replied != null && !replied.get("suid").equals(video.get("suid"))) {
                message(str(replied.get("suid")), "comment", me, str(video.get("scid")), content).put("scmtid", comment.get("scmtid"));
            }
            mentions(content, me, str(video.get("scid")));
            return ok(commentJson(comment));
        });
        handle("forward.json", request -> {
            String me = suidOf(request);
            if ("POST".equalsIgnoreCase(request.method)) {
                if (me == null) {
                    return error(401, "请先登录");
                }
                Map<String, Object> video = videos.get(request.param("scid", ""));
                if (video == null || !visible(video)) {
                    return error(404, "视频不存在");
                }
                Map<String, Object> forward = obj("sevtid", newId("e"), "suid", me, "scid", video.get("scid"),
                        "content", request.param("content", ""), "forwardTime", now());
                forwards.put((String) forward.get("sevtid"), forward);
                message(str(video.get("suid")), "forward", me, str(video.get("scid")), str(forward.get("content")));
                mentions(str(forward.get("content")), me, str(video.get("scid")));
                return ok(obj("sevtid", forward.get("sevtid")));
            }
            String suid = request.param("suid", me);
            if (suid == null || !users.containsKey(suid)) {
                return error(404, "用户不存在");
            }
            List<Object> result = new ArrayList<Object>();
            for (Map<String, Object> forward : values(forwards)) {
                Map<String, Object> video = videos.get(forward.get("scid"));
                if (forward.get("suid").equals(suid) && video != null && visible(video)) {
                    Map<String, Object> card = channelJson(video, me);
                    card.put("type", "forward");
                    card.put("sevtid", forward.get("sevtid"));
                    card.put("forwardTime", ((Number) forward.get("forwardTime")).longValue() * 1000);
                    card.put("forwardTimeNice", nice(forward.get("forwardTime")));
                    card.put("content", forward.get("content"));
                    card.put("user", briefJson(suid));
                    result.add(0, obj("card", card));
                }
            }
            Map<String, Object> map = paged(result, request);
            map.put("header", profileJson(suid, me));
            map.put("relation", relation(me, suid));
            return map;
        });
        handle("share_weibo_id.json", request -> share(request, "weibo_id"));
        handle("share-weibo.json", request -> share(request, "weibo"));
        handle("unbind-weibo.json", request -> {
            String me = suidOf(request);
            if (me == null) {
                return error(401, "请先登录");
            }
            users.get(me).remove("weibo");
            return ok(null);
        });
        handle("/vq/v2_play.json", request -> {
            Map<String, Object> video = videos.get(request.param("scid", ""));
            if (video != null) {
                video.put("vcnt", num(video.get("vcnt")) + 1);
            }
            statLogs.add("play " + request.param("scid", "") + " status=" + request.param("status_code", ""));
            return ok(null);
        });
        handle("/stream/*", request -> {
            String name = request.path.substring(request.path.lastIndexOf('/') + 1);
            if (name.endsWith(".json")) {
                String scid = name.substring(0, name.length() - 5);
                if (!videos.containsKey(scid)) {
                    return error(404, "视频不存在");
                }
                return ok(Collections.singletonList(obj("name", "standin", "host", "127.0.0.1:" + port(),
                        "path", "/stream/" + scid + ".mp4", "scheme", "http://", "sign", request.param("sign", scid))));
            }
            // Any path not ending in .json gets an empty video/mp4 body, so a player receives no
            // frames; no video data is held anywhere here.
            request.replyType = "video/mp4";
            return new byte[0];
        });
        handle("poi_list.json", request -> {
            List<Object> found = new ArrayList<Object>();
            double lat = Double.parseDouble(request.param("lat", "0"));
            double lon = Double.parseDouble(request.param("long", "0"));
            for (Map<String, Object> poi : pois) {
                if (str(poi.get("title")).contains(request.param("q", ""))
                        && distance(lat, lon, poi) <= request.intParam("range", 1000)) {
                    found.add(poi);
                }
            }
            found.sort((a, b) -> Double.compare(distance(lat, lon, (Map<String, Object>) a), distance(lat, lon, (Map<String, Object>) b)));
            int count = Math.max(1, request.intParam("count", 20));
            int from = Math.min(found.size(), (Math.max(1, request.intParam("page", 1)) - 1) * count);
            Map<String, Object> map = ok(null);
            map.put("pois", found.subList(from, Math.min(found.size(), from + count)));
            map.put("total_number", found.size());
            return map;
        });

        handle("v2_hottopic.json", request -> {
            List<Object> result = new ArrayList<Object>();
            for (Map<String, Object> topic : topicsBy(false)) {
                Map<String, Object> json = topicJson(topic);
                json.put("data", topicJson(topic));
                result.add(json);
            }
            return paged(result, request);
        });
        handle("all-topic.json", request -> {
            List<Object> result = new ArrayList<Object>();
            for (Map<String, Object> topic : topicsBy(true)) {
                result.add(topicJson(topic));
            }
            return paged(result, request);
        });
        handle("new_topic_rank.json", request -> topicRanks(request, true));
        handle("topic_rank.json", request -> topicRanks(request, false));
        handle("host_rank.json", request -> {
            List<Object> result = new ArrayList<Object>();
            for (Map<String, Object> topic : topicsBy(false)) {
                if (topic.get("host") != null) {
                    Map<String, Object> json = topicJson(topic);
                    Map<String, Object> host = briefJson((String) topic.get("host"));
                    host.put("top_num", hostedTopics((String) topic.get("host")));
                    json.put("user", host);
                    result.add(json);
                }
            }
            return paged(result, request);
        });
        handle("column.json", request -> {
            List<Object> result = new ArrayList<Object>();
            for (Map<String, Object> topic : topicsBy(false)) {
                if (Boolean.TRUE.equals(topic.get("column"))) {
                    result.add(topicJson(topic));
                }
            }
            return paged(result, request);
        });
        handle("search_topic.json", request -> {
            List<Object> result = new ArrayList<Object>();
            for (Map<String, Object> topic : topicsBy(false)) {
                if (str(topic.get("topic")).contains(request.param("keyword", ""))) {
                    result.add(topicJson(topic));
                }
            }
            return paged(result, request);
        });
        handle("v2_topic.json", request -> {
            String me = suidOf(request);
            Map<String, Object> topic = request.param("stpid") != null ? topics.get(request.param("stpid"))
                    : topicByName(request.param("topicname", "").replace("#", ""));
            if (topic == null) {
                return error(404, "话题不存在");
            }
            if (Boolean.TRUE.equals(topic.get("forbidden"))) {
                return error(403, "该话题已被屏蔽");
            }
            List<Map<String, Object>> list = topicVideos(topic);
            String key = "2".equals(request.param("type")) ? "vcnt" : "0".equals(request.param("type")) ? "createTime" : null;
            if (key != null) {
                Collections.sort(list, (a, b) -> Integer.compare(num(b.get(key)), num(a.get(key))));
            }
            List<Object> result = new ArrayList<Object>();
            for (Map<String, Object> video : list) {
                result.add(channelJson(video, me));
            }
            Map<String, Object> map = paged(result, request);
            map.putAll(topicJson(topic));
            String host = (String) topic.get("host");
            map.put("isfollow", me != null && topicFollows.contains(me + ">" + topic.get("stpid")));
            map.put("host", me != null && me.equals(host));
            map.put("showTopic", 1);
            if (host != null) {
                map.put("user", profileJson(host, me));
            }
            map.put("extend", extendJson(host));
            Map<String, Object> pinned = videos.get(str(topic.get("pinned")));
            if (pinned != null && visible(pinned)) {
                map.put("channel", channelJson(pinned, me));
            }
            List<Object> recommended = new ArrayList<Object>();
            for (Object stpid : (List<?>) topic.get("recommend")) {
                if (topics.containsKey(stpid)) {
                    recommended.add(obj("name", topics.get(stpid).get("topic"), "stpid", stpid));
                }
            }
            map.put("topics", recommended);
            return map;
        });
        handle("topic_modify.json", request -> {
            String me = suidOf(request);
            Map<String, Object> topic = topics.get(request.param("stpid", ""));
            if (topic == null) {
                return error(404, "话题不存在");
            }
            String hostsuid = request.param("hostsuid");
            if (hostsuid != null) {
                if (topic.get("host") != null) {
                    return error(404, "该话题已有主持人");
                }
                boolean recorded = false;
                for (Map<String, Object> video : topicVideos(topic)) {
                    recorded |= hostsuid.equals(video.get("suid"));
                }
                if (!hostsuid.equals(me) || !recorded) {
                    return error(403, "成为主持人前需要先拍一段视频");
                }
                topic.put("host", me);
                return ok(null);
            }
            if (me == null || !me.equals(topic.get("host"))) {
                return error(403, "只有主持人可以修改话题");
            }
            List<Object> recommend = (List<Object>) topic.get("recommend");
            Map<String, Object> other = topics.get(request.param("recommendtopic", ""));
            if (other == null) {
                other = topicByName(request.param("recommendtopic", "").replace("#", ""));
            }
            if ("delete".equals(request.param("recommendtype"))) {
                if (other == null) {
                    return error(404, "话题不存在");
                }
                recommend.remove(other.get("stpid"));
                return ok(null);
            }
            if (request.param("info") != null) {
                topic.put("desc", request.param("info"));
            }
            if (request.param("scid") != null) {
                if (!videos.containsKey(request.param("scid"))) {
                    return error(404, "视频不存在");
                }
                topic.put("pinned", request.param("scid"));
            }
            if (other != null && other != topic && !recommend.contains(other.get("stpid"))) {
                recommend.add(other.get("stpid"));
            }
            return ok(null);
        });
        handle("follow-topic.json", request -> {
            String me = suidOf(request);
            if (me == null) {
                return error(401, "请先登录");
            }
            if ("POST".equalsIgnoreCase(request.method)) {
                String stpid = request.param("stpid", "");
                if (!topics.containsKey(stpid)) {
                    return error(404, "话题不存在");
                }
                if (request.isDelete()) {
                    topicFollows.remove(me + ">" + stpid);
                } else {
                    topicFollows.add(me + ">" + stpid);
                }
                return ok(null);
            }
            List<Object> result = new ArrayList<Object>();
            for (String f : keys(topicFollows)) {
                Map<String, Object> topic = topics.get(f.substring(f.indexOf('>') + 1));
                if (f.startsWith(me + ">") && topic != null) {
                    Map<String, Object> json = topicJson(topic);
                    json.put("isnew", num(json.get("lastModify")) > now() - 86400);
                    if (topic.get("host") != null) {
                        json.put("user", briefJson((String) topic.get("host")));
                    }
                    result.add(0, json);
                }
            }
            return paged(result, request);
        });
        handle("attend_topic.json", request -> {
            String me = suidOf(request);
            String suid = request.param("suid", me);
            if (suid == null || !users.containsKey(suid)) {
                return error(404, "用户不存在");
            }
            List<Object> result = new ArrayList<Object>();
            for (Map<String, Object> topic : topicsBy(false)) {
                List<Object> channels = new ArrayList<Object>();
                for (Map<String, Object> video : topicVideos(topic)) {
                    if (video.get("suid").equals(suid)) {
                        channels.add(channelJson(video, me));
                    }
                }
                if (!channels.isEmpty()) {
                    result.add(obj("name", topic.get("topic"), "stpid", topic.get("stpid"), "channel", channels));
                }
            }
            Map<String, Object> map = paged(result, request);
            map.put("header", profileJson(suid, me));
            map.put("user", profileJson(suid, me));
            return map;
        });
        handle("v6_attend_topic_video.json", request -> {
            Map<String, Object> topic = topics.get(request.param("stpid", ""));
            List<Object> result = new ArrayList<Object>();
            for (Map<String, Object> video : topic != null ? topicVideos(topic) : new ArrayList<Map<String, Object>>()) {
                if (video.get("suid").equals(request.param("suid"))) {
                    result.add(channelJson(video, suidOf(request)));
                }
            }
            return paged(result, request);
        });

        handle("v2_replyme.json", request -> messageList(request, "comment", "comment"));
        handle("v2_atme.json", request -> messageList(request, "atme", "atme"));
        handle("v2_followme.json", request -> messageList(request, "fans", "follow"));
        handle("v2_likeme.json", request -> messageList(request, "like", "like", "forward"));
        handle("v2_sysmsg.json", request -> messageList(request, "sysmsg", "msg"));
        handle("v2_activity.json", request -> {
            List<Object> result = new ArrayList<Object>();
            for (Map<String, Object> activity : activities) {
                Map<String, Object> json = abs(activity);
                json.put("createTime", ((Number) activity.get("createTime")).longValue() * 1000);
                json.put("createTimeNice", nice(activity.get("createTime")));
                result.add(0, json);
            }
            return paged(result, request);
        });

        handle("modify-info.json", request -> {
            String me = suidOf(request);
            if (me == null) {
                return error(401, "请先登录");
            }
            String nick = request.param("nick");
            if (nick != null) {
                nick = nick.trim();
                String owner = userByNick(nick);
                if (nick.length() == 0) {
                    return error(400, "昵称不能为空");
                }
                if (owner != null && !owner.equals(me)) {
                    return error(400, "昵称已被使用");
                }
                users.get(me).put("nick", nick);
            }
            if (request.param("gender") != null) {
                users.get(me).put("gender", request.intParam("gender", 0));
            }
            if (request.param("desc") != null) {
                users.get(me).put("desc", request.param("desc"));
            }
            Map<String, Object> map = ok(null);
            map.put("nick", users.get(me).get("nick"));
            return map;
        });
        handle("upload-icon.json", request -> {
            String me = suidOf(request);
            byte[] icon = request.files.get("icon");
            if (me == null) {
                return error(401, "请先登录");
            }
            if (icon == null || icon.length == 0) {
                return error(400, "没有头像文件");
            }
            String name = "icon_" + me + "_" + seq.incrementAndGet();
            pictures.put(name, icon);
            users.get(me).put("icon", picture(name));
            Map<String, Object> map = ok(null);
            map.put("newIcon", picture(name));
            return map;
        });
        handle("myBalance.json", request -> {
            String me = suidOf(request);
            if (me == null) {
                return error(401, "请先登录");
            }
            Map<String, Object> user = users.get(me);
            String phone = str(user.get("phone"));
            return ok(obj("balance", user.containsKey("balance") ? user.get("balance") : 0, "isBindMobile", phone.length() > 0 ? 1 : 0,
                    "bindMobile", phone, "freezed", 0, "rootState", 1, "withDrawRec", 0));
        });
        handle("myBalanceRecord.json", request -> {
            String me = suidOf(request);
            if (me == null) {
                return error(401, "请先登录");
            }
            List<Object> result = new ArrayList<Object>();
            for (Map<String, Object> record : balanceRecords) {
                if (me.equals(record.get("suid")) && record.get("type").equals(request.param("type", "income"))) {
                    Map<String, Object> json = new LinkedHashMap<String, Object>(record);
                    json.put("createTimeNice", nice(record.get("createTime")));
                    result.add(0, json);
                }
            }
            return paged(result, request);
        });
        handle("alipay_transfers.json", request -> transfer(request, "提现到支付宝"));
        handle("weixin_transfers.json", request -> transfer(request, "提现到微信"));
        handle("feedback.json", request -> {
            if (request.param("content", "").trim().length() == 0) {
                return error(400, "反馈内容不能为空");
            }
            feedbacks.add(obj("suid", suidOf(request), "content", request.param("content"), "contact", request.param("contact", ""),
                    "attachment", request.param("attachment", ""), "version", request.param("version", ""),
                    "device", request.param("device", ""), "createTime", now(), "reply", ""));
            return ok(null);
        });
        handle("feedback_list.json", request -> {
            String me = suidOf(request);
            List<Object> result = new ArrayList<Object>();
            for (Map<String, Object> feedback : feedbacks) {
                if (me != null && me.equals(feedback.get("suid"))) {
                    Map<String, Object> json = new LinkedHashMap<String, Object>(feedback);
                    json.put("createTimeNice", nice(feedback.get("createTime")));
                    result.add(0, json);
                }
            }
            return paged(result, request);
        });
        handle("sms_img_cap.json", request -> {
            String code = "";
            for (int i = 0; i < 4; i++) {
                code += "abcdefhkmnprstwxy345678".charAt(random.nextInt(23));
            }
            imageCaptchas.put(request.param("reqid", ""), code);
            return PNG;
        });

        handle("sms_img_cap_check.json", request -> {
            if (!request.param("cap", "").equalsIgnoreCase(str(imageCaptchas.get(request.param("reqid", ""))))) {
                return error(400, "图片验证码错误");
            }
            return ok(null);
        });
        handle("sms_cap.json", request -> {
            String phone = request.param("phone", "");
            int type = request.intParam("type", 0);
            String owner = userByPhone(phone);
            if (!request.param("cap", "").equalsIgnoreCase(str(imageCaptchas.remove(request.param("reqid", ""))))) {
                return error(400, "图片验证码错误");
            }
            if (type == 0 && owner != null) {
                return error(400, "该手机号已注册");
            }
            if ((type == 1 || type == 7) && owner == null) {
                return error(404, "该手机号未注册");
            }
            // No text message goes out: the six-digit code (100000 to 999999) exists only in
            // smsCaptchas under the phone number, so a caller has to read it from there.
            smsCaptchas.put(phone, String.valueOf(100000 + random.nextInt(900000)));
            return ok(null);
        });
        handle("login.json", request -> {
            String suid = userByPhone(request.param("phone", ""));
            if (suid == null || !request.param("pwd", "").equals(users.get(suid).get("pwd"))) {
                return error(400, "手机号或密码错误");
            }
            return loginAnswer(suid, false);
        });
        handle("sms_login.json", request -> {
            String phone = request.param("phone", "");
            int type = request.intParam("type", 0);
            if (request.param("captcha", "").length() == 0 || !request.param("captcha").equals(smsCaptchas.get(phone))) {
                return error(400, "验证码错误");
            }
            if (type != 2) {
                smsCaptchas.remove(phone);
            }
            String owner = userByPhone(phone);
            if (type == 0) {
                if (owner != null) {
                    return error(400, "该手机号已注册");
                }
                String suid = String.valueOf(seq.incrementAndGet());
                addUser(suid, "秒拍用户" + phone.substring(phone.length() - 4), "").put("phone", phone);
                users.get(suid).put("pwd", request.param("pwd", ""));
                return loginAnswer(suid, true);
            }
            if (type == 1 || type == 7) {
                if (owner == null) {
                    return error(404, "该手机号未注册");
                }
                if (type == 7) {
                    users.get(owner).put("pwd", request.param("pwd", ""));
                }
                return loginAnswer(owner, false);
            }
            String me = suidOf(request);
            if (me == null) {
                return error(401, "请先登录");
            }
            if (owner != null && !owner.equals(me)) {
                return error(400, "该手机号已绑定其他账号");
            }
            if (request.param("oldPhone", "").length() > 0 && !request.param("oldPhone").equals(str(users.get(me).get("phone")))) {
                return error(400, "原手机号不正确");
            }
            users.get(me).put("phone", phone);
            return ok(null);
        });
        handle("register.json", request -> suidOf(request) == null ? error(401, "请先登录") : ok(null));
        // Refuses every WeChat login with 403, whatever is sent; no WeChat authorization is ever
        // checked.
        handle("weixin_login.json", request -> error(403, "微信授权无效"));
        handle("set_interest.json", request -> {
            interests.put(suidOf(request) == null ? "" : suidOf(request), request.param("types", ""));
            return ok(null);
        });
        handle("check_version.json", request -> {
            Map<String, Object> map = ok(null);
            synchronized (latestVersion) {
                map.putAll(latestVersion);
            }
            if (num(map.get("ver")) <= request.intParam("version", 0)) {
                map.put("message", "已是最新版本");
            }
            return map;
        });

        handle("discover_column.json", request -> {
            List<Object> result = new ArrayList<Object>();
            for (Map<String, Object> column : columns) {
                result.add(abs(column));
            }
            return ok(result);
        });
        Handler apk = request -> {
            request.replyType = "application/vnd.android.package-archive";
            return EMPTY_ZIP;
        };
        handle("/download", apk);
        handle("/download/*", apk);
        handle("/theme/*", request -> {
            // A path not ending in .zip gets an empty audio/mpeg body, and the zip's .mp3 entry
            // holds only 16 zero bytes.
            request.replyType = request.path.endsWith(".zip") ? "application/zip" : "audio/mpeg";
            return request.path.endsWith(".zip") ? themeZip(request.path) : new byte[0];
        });
        handle("music_camera_category.json", request -> ok(new ArrayList<Object>(musicCategories)));
        handle("music_camera.json", request -> {
            String categoryId = request.param("categoryId", "");
            List<Object> result = new ArrayList<Object>();
            Map<String, Object> category = null;
            for (Map<String, Object> c : musicCategories) {
                category = str(c.get("id")).equals(categoryId) ? c : category;
            }
            if (category != null && num(category.get("isSecondCategory")) == 1) {
                for (Map<String, Object> group : musicGroups) {
                    if (str(group.get("parent")).equals(categoryId)) {
                        result.add(obj("type", group.get("type"), "name", group.get("name"), "update_at", group.get("update_at"),
                                "music", themesOf(str(group.get("type")))));
                    }
                }
            } else {
                result.addAll(themesOf(categoryId));
            }
            Map<String, Object> map = paged(result, request);
            map.put("update_at", category != null ? category.get("update_at") : 0);
            return map;
        });
        handle("recommend_music_camera.json", request -> {
            List<Object> result = new ArrayList<Object>();
            for (Map<String, Object> theme : themes) {
                if (Boolean.TRUE.equals(theme.get("recommend"))) {
                    result.add(abs(theme));
                }
            }
            return ok(result);
        });
        handle("category_list.json", request -> {
            List<Object> result = new ArrayList<Object>();
            synchronized (themeTypes) {
                for (Map.Entry<String, String> e : themeTypes.entrySet()) {
                    result.add(obj("id", e.getKey(), "name", e.getValue()));
                }
            }
            return ok(result);
        });
        handle("update_theme_cnt.json", request -> {
            Map<String, Long> since = new LinkedHashMap<String, Long>();
            for (String pair : request.param("typeinfo", "").split(",")) {
                String[] kv = pair.split(":");
                try {
                    since.put(kv[0].trim(), kv.length > 1 ? Long.parseLong(kv[1].trim()) : 0L);
                } catch (NumberFormatException e) {
                    since.put(kv[0].trim(), 0L);
                }
            }
            List<Object> result = new ArrayList<Object>();
            for (Map.Entry<String, Long> e : since.entrySet()) {
                int cnt = 0;
                for (Object theme : themesOf(e.getKey())) {
                    cnt += num(((Map<?, ?>) theme).get("update_at")) > e.getValue() ? 1 : 0;
                }
                result.add(obj("type", e.getKey(), "cnt", cnt));
            }
            return ok(result);
        });
        handle("v6_theme.json", request -> themeList(request));
        handle("theme_list.json", request -> themeList(request));
        handle("v6_recommend_theme.json", request -> {
            List<Object> result = new ArrayList<Object>();
            for (Object theme : themesOf(request.param("type", ""))) {
                if (result.isEmpty()) {
                    result.add(theme);
                }
            }
            return ok(result);
        });

        handle("getRewardList.json", request -> {
            String me = suidOf(request);
            List<Object> list = new ArrayList<Object>();
            double total = 0;
            for (Map<String, Object> reward : values(rewards)) {
                String srwid = str(reward.get("srwid"));
                boolean joined = false;
                for (Map<String, Object> video : rewardVideos(srwid)) {
                    joined |= video.get("suid").equals(me);
                }
                if (("true".equals(request.param("raiserUid")) && !reward.get("raiser").equals(me))
                        || ("true".equals(request.param("joinerUid")) && !joined)) {
                    continue;
                }
                list.add(0, rewardJson(reward, me));
                total += Double.parseDouble(str(reward.get("totalBonus")));
            }
            String order = request.param("orderType", "");
            String key = "1".equals(order) ? "videoSum" : "2".equals(order) ? "startTime" : "3".equals(order) ? "totalBonus" : null;
            if (key != null) {
                list.sort((a, b) -> Double.compare(Double.parseDouble(str(((Map<?, ?>) b).get(key))), Double.parseDouble(str(((Map<?, ?>) a).get(key)))));
            }
            int size = Math.max(1, request.intParam("pageSize", 10));
            int from = Math.min(list.size(), (Math.max(1, request.intParam("pageIndex", 1)) - 1) * size);
            List<Object> page = list.subList(from, Math.min(list.size(), from + size));
            return ok(obj("total", list.size(), "listSize", page.size(), "totalBonus", new java.math.BigDecimal(total).stripTrailingZeros().toPlainString(), "list", page));
        });
        handle("getRewardDetail.json", request -> {
            Map<String, Object> reward = rewards.get(request.param("srwid", ""));
            if (reward == null) {
                return error(404, "悬赏不存在");
            }
            String me = suidOf(request);
            Map<String, Object> json = rewardJson(reward, me);
            int mine = 0;
            for (Map<String, Object> video : rewardVideos(str(reward.get("srwid")))) {
                mine += video.get("suid").equals(me) ? 1 : 0;
            }
            json.put("timeRemains", json.get("timeRemain"));
            json.put("myVideoCnt", mine);
            json.put("totalVideoCnt", json.get("videoSum"));
            json.put("coverMedium", picture("reward_m_" + reward.get("srwid")));
            json.put("coverBig", picture("reward_b_" + reward.get("srwid")));
            json.put("topicinfo", reward.get("topics"));
            return ok(json);
        });
        handle("getRewardVideos.json", request -> {
            String me = suidOf(request);
            String srwid = request.param("srwid", "");
            String filter = request.param("filter", "all");
            List<Map<String, Object>> list = rewardVideos(srwid);
            if ("hot".equals(filter)) {
                Collections.sort(list, (a, b) -> likeCount(str(b.get("scid"))) - likeCount(str(a.get("scid"))));
            }
            List<Object> result = new ArrayList<Object>();
            for (Map<String, Object> video : list) {
                if ("mine".equals(filter) && !video.get("suid").equals(me)) {
                    continue;
                }
                Map<String, Object> json = channelJson(video, me);
                json.put("bonus", "0");
                json.put("rank", String.valueOf(result.size() + 1));
                json.put("exp", rewardEliminated.contains(srwid + ">" + video.get("scid")));
                json.put("favourite", rewardFavours.contains(srwid + ">" + video.get("scid")));
                result.add(json);
            }
            int size = Math.max(1, request.intParam("pageSize", 10));
            int from = Math.min(result.size(), (Math.max(1, request.intParam("pageIndex", 1)) - 1) * size);
            List<Object> page = result.subList(from, Math.min(result.size(), from + size));
            return ok(obj("listSize", result.size(), "list", page));
        });
        handle("reward_channel_operation.json", request -> {
            String me = suidOf(request);
            Map<String, Object> reward = rewards.get(request.param("srwid", ""));
            String scid = request.param("scid", "");
            String action = request.param("action", "");
            if (me == null) {
                return error(401, "请先登录");
            }
            if (reward == null || !videos.containsKey(scid) || !reward.get("srwid").equals(videos.get(scid).get("srwid"))) {
                return error(404, "悬赏或视频不存在");
            }
            if (!me.equals(reward.get("raiser"))) {
                return error(403, "只有悬赏发起人可以操作");
            }
            String key = reward.get("srwid") + ">" + scid;
            if ("post_favor".equals(action)) {
                rewardFavours.add(key);
            } else if ("delete_favor".equals(action)) {
                rewardFavours.remove(key);
            } else if ("eliminate".equals(action)) {
                rewardEliminated.add(key);
                rewardFavours.remove(key);
            } else {
                return error(400, "未知操作");
            }
            return ok(null);
        });
        handle("weixin_unified_order.json", request -> payOrder(request, 10));
        handle("alipay_unified_order.json", request -> payOrder(request, 11));
        handle("query_order.json", request -> {
            Map<String, Object> order = order(request.param("orderId", ""));
            if (order == null) {
                return error(404, "订单不存在");
            }
            return Boolean.TRUE.equals(order.get("paid")) ? ok(obj("rewardId", order.get("rewardId"))) : error(400, "订单未支付");
        });

        handle("video/create.json", request -> {
            String me = suidOf(request);
            if (me == null) {
                return obj("error_code", 20003, "error", "请先登录");
            }
            String scid = newId("v");
            Map<String, Object> video = addVideo(scid, me, -1, request.param("title", ""), request.intParam("video_len", 10));
            video.put("status", 0);
            video.put("w", request.intParam("width", 480));
            video.put("h", request.intParam("height", 480));
            video.put("file_size", request.param("file_size", "0"));
            video.put("file_md5", request.param("file_md5", ""));
            applyUpload(video, request);
            return uploadJson(video);
        });
        handle("video/refresh_uploadid.json", request -> {
            Map<String, Object> video = myUpload(request);
            if (video == null) {
                return obj("error_code", 20404, "error", "视频不存在");
            }
            video.put("uploadId", newId("up"));
            return uploadJson(video);
        });
        handle("video/refresh_token.json", request -> {
            Map<String, Object> video = myUpload(request);
            return video == null ? obj("error_code", 20404, "error", "视频不存在") : uploadJson(video);
        });
        handle("video/block_url.json", request -> {
            Map<String, Object> video = myUpload(request);
            if (video == null) {
                return obj("error_code", 20404, "error", "视频不存在");
            }
            return obj("restart", 0, "uploadId", video.get("uploadId"), "host", url(),
                    "url", "/upload/" + video.get("scid") + "/" + request.intParam("number", 1));
        });
        handle("/upload/*", request -> {
            String[] parts = request.path.split("/");
            Map<Integer, Integer> received = uploadParts.get(parts[2]);
            if (!videos.containsKey(parts[2])) {
                request.status = 404;
                return "";
            }
            if (received == null) {
                received = new ConcurrentHashMap<Integer, Integer>();
                uploadParts.put(parts[2], received);
            }
            int number = parts.length > 3 ? Integer.parseInt(parts[3]) : 1;
            // Only the part's length is kept, never its bytes, so an uploaded video cannot be read
            // back from this backend.
            received.put(number, request.body.length);
            request.replyHeaders.put("ETag", number == 0 ? md5(request.body) : str(videos.get(parts[2]).get("file_md5")));
            return "";
        });
        handle("video/finish_upload.json", request -> {
            Map<String, Object> video = myUpload(request);
            if (video == null) {
                return obj("error_code", 20404, "error", "视频不存在");
            }
            publish(video);
            return obj("scid", video.get("scid"), "img", url() + "/pic/" + video.get("scid") + ".png",
                    "media_url", url() + "/stream/" + video.get("scid") + ".mp4");
        });
        handle("video/qiniu_callback.json", request -> {
            Map<String, Object> video = myUpload(request);
            if (video == null) {
                return obj("status", 404, "error_code", 26904, "error", "视频不存在");
            }
            publish(video);
            return ok(null);
        });
        handle("video/modify.json", request -> {
            Map<String, Object> video = myUpload(request);
            if (video == null) {
                return obj("error_code", 20404, "error", "视频不存在");
            }
            if (request.param("title") != null) {
                video.put("t", request.param("title"));
                mentions(request.param("title"), str(video.get("suid")), str(video.get("scid")));
            }
            applyUpload(video, request);
            return obj("channel", video.get("scid"));
        });
        handle("video/delete.json", request -> {
            Map<String, Object> video = myUpload(request);
            if (video == null) {
                return obj("error_code", 20404, "error", "视频不存在");
            }
            videos.remove(video.get("scid"));
            uploadParts.remove(video.get("scid"));
            return obj("scid", video.get("scid"));
        });
    }

    private void seed() {
        int[] ids = {-2, -3, 124, 128, 132, 136};
        String[] names = {"热门", "精选", "搞笑", "萌宠", "美食", "音乐"};
        for (int i = 0; i < ids.length; i++) {
            categories.put(ids[i], names[i]);
        }
        addUser("1001", "小明同学", "爱拍生活的小明").put("category", 124);
        addUser("1002", "美食家阿花", "每天一道家常菜").put("category", 132);
        addUser("1003", "喵星人日记", "家有两只猫").put("category", 128);
        addUser("1004", "街头音乐人", "用吉他记录城市").put("category", 136);
        users.get("1001").put("interest", 1);
        users.get("1002").put("interest", 7);
        users.get("1003").put("interest", 4);
        users.get("1004").put("interest", 5);
        users.get("1001").put("recommendType", 62);
        users.get("1002").put("recommendType", 67);
        users.get("1003").put("recommendType", 999);
        users.get("1004").put("recommendType", 6);
        users.get("1002").put("phone", "13800000002");
        users.get("1002").put("weibo", "阿花的厨房");
        users.get("1004").put("phone", "13800000004");
        users.get("1004").put("weibo", "街头音乐人的微博");
        income("1004", "悬赏奖金", 12.5);
        users.get("1002").put("pwd", "e99a18c428cb38d5f260853678922e03");
        latestVersion.putAll(obj("ver", 1, "location", "", "force", false, "text", "", "debug", false, "message", ""));
        addVideo("v1001", "1001", 124, "第一次学做鬼脸", 10).put("topics", list("搞笑日常"));
        addVideo("v1002", "1002", 132, "三分钟番茄炒蛋", 45).put("topics", list("家常菜"));
        addVideo("v1003", "1003", 128, "猫咪抢沙发", 15).put("topics", list("萌宠"));
        addVideo("v1004", "1004", 136, "地铁站里的弹唱", 30).put("topics", list("街头音乐"));
        addVideo("v1005", "1003", 128, "小猫第一次见雪", 12).put("topics", list("萌宠"));
        addVideo("v1006", "1001", 124, "周末和朋友去爬山", 20);
        videos.get("v1002").put("srwid", "r1001");

        addTopic("t1001", "搞笑日常", "记录生活里的搞笑瞬间", "1001");
        addTopic("t1002", "萌宠", "晒晒你家的小可爱", "1003");
        addTopic("t1003", "家常菜", "简单好做的家常菜", "1002").put("column", true);
        addTopic("t1004", "街头音乐", "城市里的音乐声", null);

        long now = now();
        rewards.put("r1001", obj("srwid", "r1001", "raiser", "1002", "desc", "拍一道你最拿手的家常菜", "totalBonus", "500",
                "startTime", now - 86400, "endTime", now + 6 * 86400, "topics", list("家常菜")));
        rewards.put("r1002", obj("srwid", "r1002", "raiser", "1004", "desc", "用一首歌介绍你的城市", "totalBonus", "100",
                "startTime", now - 10 * 86400, "endTime", now - 3 * 86400, "topics", list("街头音乐")));
        rewards.put("r1003", obj("srwid", "r1003", "raiser", "1003", "desc", "晒出你家猫咪的睡姿", "totalBonus", "50",
                "startTime", now - 3600, "endTime", now + 2 * 86400, "topics", list("萌宠")));

        themeTypes.put("28", "MV");
        themeTypes.put("13", "主题");
        themeTypes.put("32", "滤镜");
        addTheme("s1001", "28", "甜蜜时光", "粉色系的甜蜜 MV").put("recommend", true);
        addTheme("s1002", "28", "复古胶片", "老电影的颗粒感");
        addTheme("s1003", "13", "旅行日记", "适合旅行视频的主题");
        addTheme("s1004", "32", "清新", "明亮清新的色调");
        addTheme("s1005", "32", "黑白", "经典黑白");
        musicCategories.add(obj("id", 244, "name", "推荐", "isSecondCategory", 0, "update_at", now));
        musicCategories.add(obj("id", 245, "name", "流行", "isSecondCategory", 0, "update_at", now));
        musicCategories.add(obj("id", 246, "name", "分类", "isSecondCategory", 1, "update_at", now));
        musicGroups.add(obj("type", 2461, "name", "欢快", "parent", "246", "update_at", now));
        musicGroups.add(obj("type", 2462, "name", "抒情", "parent", "246", "update_at", now));
        addTheme("m1001", "244", "夏日微风", "轻快的吉他").put("recommend", true);
        addTheme("m1002", "245", "城市节拍", "流行电子");
        addTheme("m1003", "2461", "跳跳糖", "欢快的小调");
        addTheme("m1004", "2462", "晚安曲", "安静的钢琴");

        columns.add(obj("icon", "/pic/column_topic.png", "name", "热门话题", "type", "topic", "url", "miaopai://discover/topic/all"));
        columns.add(obj("icon", "/pic/column_user.png", "name", "推荐达人", "type", "user", "url", "miaopai://discover/rec/user/all"));
        columns.add(obj("icon", "/pic/column_cate.png", "name", "分类", "type", "category", "url", "miaopai://discover/rec/cate/all"));
        columns.add(obj("icon", "/pic/column_user_128.png", "name", "萌宠达人", "type", "user",
                "url", "miaopai://discover/user/all?id=128&title=%E8%90%8C%E5%AE%A0%E8%BE%BE%E4%BA%BA"));
        columns.add(obj("icon", "/pic/column_reward.png", "name", "悬赏", "type", "reward", "url", "miaopai://square?type=28"));
        columns.add(obj("icon", "/pic/column_event.png", "name", "活动", "type", "event",
                "url", "miaopai://square?type=7&title=%E6%B4%BB%E5%8A%A8&url=http%3A%2F%2Fm.video.example%2Fevent.html"));

        banners.add(obj("cateid", 0, "type", "category", "img", "/pic/banner_128.png", "title", "萌宠专区", "category", obj("id", 128)));
        activities.add(obj("type", "activity", "title", "秒拍新春活动", "content", "拍视频赢好礼", "pic", "/pic/activity_1.png",
                "data", "miaopai://discover/topic/all", "createTime", now - 3600));
        pois.add(obj("title", "天安门广场", "address", "东城区长安街", "lon", "116.397", "lat", "39.903", "city_name", "北京", "province_name", "北京", "district_name", "东城区"));
        pois.add(obj("title", "三里屯", "address", "朝阳区三里屯路", "lon", "116.455", "lat", "39.937", "city_name", "北京", "province_name", "北京", "district_name", "朝阳区"));
        pois.add(obj("title", "中关村", "address", "海淀区中关村大街", "lon", "116.316", "lat", "39.983", "city_name", "北京", "province_name", "北京", "district_name", "海淀区"));

        ad.put("is_ad", false);
        ad.put("sina_ad", false);
        ad.put("type", "");
        ad.put("data", "");
        ad.put("time", 3);
        ad.put("time_interval", 0);
    }

    public Map<String, Object> addUser(String suid, String nick, String desc) {
        Map<String, Object> user = obj("suid", suid, "nick", nick, "desc", desc, "loginName", "user" + suid,
                "v", false, "org_v", 0, "gender", 0);
        users.put(suid, user);
        return user;
    }

    public Map<String, Object> addVideo(String scid, String suid, int categoryId, String title, int seconds) {
        Map<String, Object> video = obj("scid", scid, "suid", suid, "categoryId", categoryId, "t", title,
                "length", seconds, "createTime", now(), "vcnt", 0, "status", 1, "topics", new ArrayList<Object>(),
                "location", "", "locationText", "", "w", 480, "h", 480);
        videos.put(scid, video);
        return video;
    }

    public Map<String, Object> addTopic(String stpid, String name, String desc, String host) {
        Map<String, Object> topic = obj("stpid", stpid, "topic", name, "desc", desc, "host", host, "createTime", now(),
                "recommend", new CopyOnWriteArrayList<Object>());
        topics.put(stpid, topic);
        return topic;
    }

    public Map<String, Object> addTheme(String sthid, String type, String name, String desc) {
        Map<String, Object> theme = obj("sthid", sthid, "type", type, "name", name, "desc", desc, "icon", "/pic/theme_" + sthid + ".png",
                "banner", "/pic/banner_" + sthid + ".png", "channel_pic", "/pic/channel_" + sthid + ".png", "channel", "", "scid", "",
                "folder_name", sthid, "downurl", "/theme/" + sthid + ".zip", "music", "/theme/" + sthid + ".mp3",
                "musicName", name, "type_name", themeTypes.containsKey(type) ? themeTypes.get(type) : "", "update_at", now());
        themes.add(theme);
        return theme;
    }

    public void addRemind(String suid, String key, int n) {
        Map<String, Integer> counts = remind.get(suid);
        if (counts == null) {
            counts = new ConcurrentHashMap<String, Integer>();
            remind.put(suid, counts);
        }
        Integer old = counts.get(key);
        counts.put(key, old == null ? n : old + n);
    }

    public Map<String, Object> message(String to, String type, String from, String scid, String content) {
        Map<String, Object> m = obj("to", to, "type", type, "from", from, "scid", scid, "content", content, "createTime", now());
        if (to == null || (to.equals(from) && !"msg".equals(type))) {
            return m;
        }
        messages.add(m);
        String key = "follow".equals(type) ? "fans" : "msg".equals(type) ? "sysmsg" : "forward".equals(type) ? "like" : type;
        addRemind(to, key, 1);
        return m;
    }

    private void mentions(String text, String from, String scid) {
        for (String suid : userIds()) {
            if (text != null && text.contains("@" + users.get(suid).get("nick"))) {
                message(suid, "atme", from, scid, text);
            }
        }
    }

    private void like(String suid, String scid, boolean on) {
        if (!on) {
            likes.remove(suid + ">" + scid);
        } else if (!likes.containsKey(suid + ">" + scid)) {
            likes.put(suid + ">" + scid, now());
            message(str(videos.get(scid).get("suid")), "like", suid, scid, "");
        }
    }

    public int relation(String me, String other) {
        if (me == null || other == null) {
            return 0;
        }
        if (me.equals(other)) {
            return 4;
        }
        int r = 0;
        if (follows.contains(me + ">" + other)) {
            r |= 1;
        }
        if (follows.contains(other + ">" + me)) {
            r |= 2;
        }
        return r;
    }

    public List<String> followList(String suid, boolean following) {
        List<String> ids = new ArrayList<String>();
        for (String f : keys(follows)) {
            String[] pair = f.split(">");
            if (following && pair[0].equals(suid)) {
                ids.add(pair[1]);
            } else if (!following && pair[1].equals(suid)) {
                ids.add(pair[0]);
            }
        }
        Collections.reverse(ids);
        return ids;
    }

    private List<String> userIds() {
        synchronized (users) {
            return new ArrayList<String>(users.keySet());
        }
    }

    private Map<String, Object> loginAnswer(String suid, boolean firstLogin) {
        Map<String, Object> map = ok(null);
        map.putAll(profileJson(suid, suid));
        map.put("isFirstLogin", firstLogin);
        map.put("otherLoginMode", 0);
        return map;
    }

    private String userByNick(String nick) {
        for (String suid : userIds()) {
            if (str(users.get(suid).get("nick")).equals(nick)) {
                return suid;
            }
        }
        return null;
    }

    private String userByPhone(String phone) {
        for (String suid : userIds()) {
            if (phone.length() > 0 && phone.equals(users.get(suid).get("phone"))) {
                return suid;
            }
        }
        return null;
    }

    private List<String[]> contactsOf(String suid) {
        List<String[]> list = suid != null ? contacts.get(suid) : null;
        return list != null ? list : new ArrayList<String[]>();
    }

    private Map<String, Integer> remindSet(String suid) {
        Map<String, Integer> set = remindSets.get(suid);
        if (set == null) {
            set = new ConcurrentHashMap<String, Integer>();
            remindSets.put(suid, set);
        }
        return set;
    }

    private List<Map.Entry<String, Long>> likeEntries() {
        synchronized (likes) {
            return new ArrayList<Map.Entry<String, Long>>(new LinkedHashMap<String, Long>(likes).entrySet());
        }
    }

    private boolean liked(String suid, String scid) {
        return suid != null && likes.containsKey(suid + ">" + scid);
    }

    private int likeCount(String scid) {
        int n = 0;
        for (Map.Entry<String, Long> like : likeEntries()) {
            n += like.getKey().endsWith(">" + scid) ? 1 : 0;
        }
        return n;
    }

    private int countOf(Map<String, Map<String, Object>> map, String key, String value) {
        int n = 0;
        for (Map<String, Object> item : values(map)) {
            n += value.equals(item.get(key)) ? 1 : 0;
        }
        return n;
    }

    private boolean visible(Map<String, Object> video) {
        return num(video.get("status")) == 1;
    }

    private List<Map<String, Object>> published() {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> video : values(videos)) {
            if (visible(video)) {
                list.add(video);
            }
        }
        Collections.reverse(list);
        return list;
    }

    private List<Map<String, Object>> videosBy(String suid) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> video : published()) {
            if (video.get("suid").equals(suid)) {
                list.add(video);
            }
        }
        return list;
    }

    private List<Map<String, Object>> videosOf(Integer categoryId) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> video : published()) {
            if (categoryId == null || categoryId <= 0 || categoryId.equals(video.get("categoryId"))) {
                list.add(video);
            }
        }
        return list;
    }

    private List<Map<String, Object>> topicVideos(Map<String, Object> topic) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> video : published()) {
            if (((List<?>) video.get("topics")).contains(topic.get("topic"))) {
                if (video.get("scid").equals(topic.get("pinned"))) {
                    list.add(0, video);
                } else {
                    list.add(video);
                }
            }
        }
        return list;
    }

    private List<Map<String, Object>> rewardVideos(String srwid) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> video : published()) {
            if (srwid.equals(video.get("srwid"))) {
                list.add(video);
            }
        }
        return list;
    }

    private Map<String, Object> topicByName(String name) {
        for (Map<String, Object> topic : values(topics)) {
            if (topic.get("topic").equals(name)) {
                return topic;
            }
        }
        return null;
    }

    private List<Map<String, Object>> topicsBy(final boolean newest) {
        List<Map<String, Object>> list = values(topics);
        Collections.reverse(list);
        if (!newest) {
            Collections.sort(list, (a, b) -> topicVideos(b).size() - topicVideos(a).size());
        }
        return list;
    }

    private int hostedTopics(String suid) {
        return countOf(topics, "host", suid);
    }

    private static List<String> topicNames(String param) {
        List<String> names = new ArrayList<String>();
        for (String name : (param == null ? "" : param).split("[#,，\\s]+")) {
            if (name.length() > 0 && !names.contains(name)) {
                names.add(name);
            }
        }
        return names;
    }

    private void applyUpload(Map<String, Object> video, Request request) {
        if (request.param("topic") != null) {
            List<String> names = topicNames(request.param("topic"));
            for (String name : names) {
                if (topicByName(name) == null) {
                    addTopic(newId("t"), name, "", null);
                }
            }
            video.put("topics", names);
        }
        if (request.param("location") != null) {
            video.put("location", request.param("location"));
        }
        if (request.param("locationText") != null) {
            video.put("locationText", request.param("locationText"));
        }
        Map<String, Object> reward = rewards.get(request.param("srwid", ""));
        if (reward != null && num(reward.get("endTime")) > now()) {
            video.put("srwid", reward.get("srwid"));
        }
    }

    private static double distance(double lat, double lon, Map<String, Object> poi) {
        double dLat = Math.toRadians(Double.parseDouble(str(poi.get("lat"))) - lat);
        double dLon = Math.toRadians(Double.parseDouble(str(poi.get("lon"))) - lon) * Math.cos(Math.toRadians(lat));
        return 6371000 * Math.sqrt(dLat * dLat + dLon * dLon);
    }

    private Map<String, Object> myUpload(Request request) {
        Map<String, Object> video = videos.get(request.param("scid", ""));
        String me = suidOf(request);
        return video != null && me != null && me.equals(video.get("suid")) ? video : null;
    }

    public void publish(Map<String, Object> video) {
        if (!visible(video)) {
            for (String fan : followList(str(video.get("suid")), false)) {
                addRemind(fan, "feed", 1);
            }
            video.put("status", 1);
            video.put("createTime", now());
            mentions(str(video.get("t")), str(video.get("suid")), str(video.get("scid")));
            message(str(video.get("suid")), "msg", null, str(video.get("scid")), "你的视频《" + video.get("t") + "》上传成功");
        }
    }

    private byte[] themeZip(String path) throws IOException {
        String folder = path.substring(path.lastIndexOf('/') + 1).replace(".zip", "");
        for (Map<String, Object> theme : themes) {
            if (folder.equals(theme.get("folder_name"))) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(bytes);
                zip.putNextEntry(new java.util.zip.ZipEntry(folder + "/" + folder + ".json"));
                zip.write(Json.write(theme).getBytes("UTF-8"));
                zip.putNextEntry(new java.util.zip.ZipEntry(folder + "/" + theme.get("musicName") + ".mp3"));
                zip.write(new byte[16]);
                zip.close();
                return bytes.toByteArray();
            }
        }
        return EMPTY_ZIP;
    }

    private Map<String, Object> uploadJson(Map<String, Object> video) {
        String scid = str(video.get("scid"));
        if (video.get("uploadId") == null) {
            video.put("uploadId", newId("up"));
        }
        return obj("scid", scid, "server", url(), "createTime", video.get("createTime"), "expireTime", now() + 86400,
                "uploadId", video.get("uploadId"), "base_storage", url() + "/upload/", "chunkSize", 128 * 1024,
                "media_token", "media-" + scid, "image_token", "image-" + scid, "media_key", scid + ".mp4", "image_key", scid + ".jpg");
    }

    private Map<String, Object> payOrder(Request request, int payType) throws Exception {
        Map<String, Object> order = order(request.param("orderId", ""));
        if (order == null) {
            if (request.param("total_fee", "").isEmpty() || request.param("title", "").isEmpty()) {
                return error(400, "悬赏内容或金额为空");
            }
            order = obj("out_trade_no", newId("o"), "rewardId", newId("r"), "payType", payType, "total_fee", request.param("total_fee", ""),
                    "title", request.param("title", ""), "days", request.param("days", ""), "topic", request.param("topic", ""),
                    "paid", false, "time", now());
            orders.add(order);
        }
        String signStr = "out_trade_no=\"" + order.get("out_trade_no") + "\"&subject=\"" + order.get("title") + "\"&total_fee=\"" + order.get("total_fee") + "\"";
        // The sign is the hex MD5 of sign_str alone, with no key mixed in; any caller can compute
        // the same value.
        return ok(obj("out_trade_no", order.get("out_trade_no"), "rewardId", order.get("rewardId"), "sign_str", signStr,
                "sign", md5(signStr.getBytes("UTF-8")), "sign_type", "MD5"));
    }

    private Map<String, Object> order(String outTradeNo) {
        for (Map<String, Object> order : orders) {
            if (order.get("out_trade_no").equals(outTradeNo)) {
                return order;
            }
        }
        return null;
    }

    public void income(String suid, String title, double money) {
        Map<String, Object> user = users.get(suid);
        user.put("balance", (user.get("balance") instanceof Number ? ((Number) user.get("balance")).doubleValue() : 0) + money);
        balanceRecords.add(obj("suid", suid, "type", "income", "title", title, "money", money, "createTime", now()));
    }

    private Map<String, Object> transfer(Request request, String title) {
        String me = tokens.get(str(StandInPayKey.decrypt(request.param("token"))));
        if (me == null) {
            return error(401, "请先登录");
        }
        Map<String, Object> user = users.get(me);
        String phone = str(user.get("phone"));
        if (phone.length() == 0 || !request.param("captcha", "").equals(smsCaptchas.get(phone))) {
            return error(400, "验证码错误");
        }
        smsCaptchas.remove(phone);
        // A WeChat withdrawal always stops here with 403, after the SMS code has already been
        // removed, so a retry needs a new code.
        if (title.contains("微信")) {
            return error(403, "微信授权无效");
        }
        double fee = Double.parseDouble(request.param("total_fee", "0"));
        double balance = user.get("balance") instanceof Number ? ((Number) user.get("balance")).doubleValue() : 0;
        if (fee <= 0 || fee > balance) {
            return error(400, "余额不足");
        }
        user.put("balance", balance - fee);
        balanceRecords.add(obj("suid", me, "type", "withdraw", "title", title + " " + request.param("account", ""), "money", fee,
                "createTime", now()));
        return ok(null);
    }

    private Map<String, Object> share(Request request, String kind) {
        String me = suidOf(request);
        if (me == null) {
            return error(401, "请先登录");
        }
        if (users.get(me).get("weibo") == null) {
            return error(403, "请先绑定新浪微博");
        }
        shares.add(obj("kind", kind, "suid", me, "scid", request.param("scid", ""), "weiboid", request.param("weiboid", ""),
                "msg", request.param("msg", ""), "time", now()));
        return ok(null);
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static String nice(Object time) {
        long d = now() - (time instanceof Number ? ((Number) time).longValue() : now());
        if (d < 60) {
            return "刚刚";
        }
        if (d < 3600) {
            return d / 60 + "分钟前";
        }
        return d < 86400 ? d / 3600 + "小时前" : d / 86400 + "天前";
    }

    private Map<String, Object> abs(Map<String, Object> item) {
        Map<String, Object> copy = new LinkedHashMap<String, Object>(item);
        for (Map.Entry<String, Object> e : copy.entrySet()) {
            if (e.getValue() instanceof String && ((String) e.getValue()).startsWith("/")) {
                e.setValue(url() + e.getValue());
            }
        }
        return copy;
    }

    private static String str(Object o) {
        return o == null ? "" : String.valueOf(o);
    }

    private static int num(Object o) {
        return o instanceof Number ? ((Number) o).intValue() : 0;
    }

    private static List<Object> list(Object... items) {
        return new ArrayList<Object>(java.util.Arrays.asList(items));
    }

    private static <V> List<V> values(Map<String, V> map) {
        synchronized (map) {
            return new ArrayList<V>(map.values());
        }
    }

    private static List<String> keys(Set<String> set) {
        synchronized (set) {
            return new ArrayList<String>(set);
        }
    }

    private String newId(String prefix) {
        return prefix + seq.incrementAndGet();
    }

    private static String md5(byte[] data) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    private Map<String, Object> adResult() {
        Map<String, Object> initInfo = new LinkedHashMap<String, Object>();
        initInfo.put("s", picture("ad_s"));
        initInfo.put("m", picture("ad_m"));
        initInfo.put("b", picture("ad_b"));
        initInfo.put("type", ad.get("type"));
        initInfo.put("data", ad.get("data"));
        initInfo.put("time", ad.get("time"));
        initInfo.put("time_interval", ad.get("time_interval"));
        Map<String, Object> initAd = obj("is_ad", ad.get("is_ad"), "sina_ad", ad.get("sina_ad"), "info", initInfo);
        Map<String, Object> hotAd = obj("is_ad", false);
        Map<String, Object> msgAd = obj("is_ad", false);
        return obj("init_ad", initAd, "hot_ad", hotAd, "msg_ad", msgAd);
    }

    private Map<String, Object> remindResult(String suid) {
        Map<String, Integer> counts = suid != null && remind.containsKey(suid) ? remind.get(suid) : new LinkedHashMap<String, Integer>();
        Map<String, Object> map = ok(null);
        map.put("retry", 120);
        map.put("time_limit", 10);
        map.put("user_group", userGroup);
        map.put("debug", debug);
        map.put("maa", false);
        for (String key : new String[]{"fans", "sysmsg", "like", "atme", "comment", "donate", "talent", "weibo_friend"}) {
            Integer n = counts.get(key);
            if (n != null) {
                map.put(key, obj("cnt", n, "text", "", "action", "", "data", ""));
            }
        }
        for (String key : new String[]{"new_friend", "feed"}) {
            Integer n = counts.get(key);
            if (n != null) {
                map.put(key, obj("cnt", n));
            }
        }
        map.put("push", obj());
        map.put("open_live_list", openLive);
        map.put("tranferSwitch", false);
        map.put("shotShow", "");
        return map;
    }

    public String iconOf(String suid) {
        Object icon = users.get(suid).get("icon");
        return icon != null ? String.valueOf(icon) : picture("icon_" + suid);
    }

    public Map<String, Object> briefJson(String suid) {
        Map<String, Object> user = users.get(suid);
        return obj("suid", suid, "nick", user.get("nick"), "icon", iconOf(suid), "loginName", user.get("loginName"),
                "v", user.get("v"), "org_v", user.get("org_v"), "gender", user.get("gender"), "info", user.get("desc"),
                "videoCount", videosBy(suid).size());
    }

    public Map<String, Object> userJson(String suid, String viewer) {
        Map<String, Object> user = users.get(suid);
        Map<String, Object> json = briefJson(suid);
        json.put("fansCnt", followList(suid, false).size());
        json.put("followCnt", followList(suid, true).size());
        json.put("eventCnt", obj("fans", json.get("fansCnt"), "follow", json.get("followCnt")));
        json.put("ext", obj("desc", user.get("desc"), "gender", user.get("gender"), "area", "", "cover", "", "url", "", "email", ""));
        json.put("weiboInfo", obj("vReason", "", "weiboFans", 0, "weiboFansNice", "0", "weiboId", str(user.get("weibo"))));
        json.put("relation", relation(viewer, suid));
        return json;
    }

    public Map<String, Object> entryJson(String suid, String viewer) {
        Map<String, Object> user = users.get(suid);
        int count = videosBy(suid).size();
        Map<String, Object> entry = obj("user", userJson(suid, viewer), "relation", relation(viewer, suid), "videoCount", count,
                "channel", obj("videoCount", count), "categoryName", str(categories.get(user.get("category"))),
                "categoryId", str(user.get("category")));
        if (user.get("weibo") != null) {
            entry.put("weibo", obj("nick", user.get("weibo"), "icon", iconOf(suid), "suid", suid, "loginName", user.get("loginName"),
                    "v", user.get("v"), "org_v", user.get("org_v")));
        }
        return entry;
    }

    public Map<String, Object> profileJson(String suid, String viewer) {
        Map<String, Object> json = userJson(suid, viewer);
        Map<String, Object> user = users.get(suid);
        int count = videosBy(suid).size();
        int liked = 0;
        for (Map.Entry<String, Long> like : likeEntries()) {
            liked += like.getKey().startsWith(suid + ">") ? 1 : 0;
        }
        int raised = countOf(rewards, "raiser", suid);
        Set<Object> joined = new LinkedHashSet<Object>();
        for (Map<String, Object> video : videosBy(suid)) {
            if (video.get("srwid") != null) {
                joined.add(video.get("srwid"));
            }
        }
        int followedTopics = 0;
        for (String f : keys(topicFollows)) {
            followedTopics += f.startsWith(suid + ">") ? 1 : 0;
        }
        json.put("mediaCnt", obj("total", count, "public", count, "forward", countOf(forwards, "suid", suid)));
        json.put("liked_video", liked);
        json.put("likeChannelCnt", liked);
        json.put("topicCnt", hostedTopics(suid));
        json.put("followTopicCnt", followedTopics);
        json.put("gold", 0);
        json.put("rwInfo", obj("joinCnt", joined.size(), "raiseCnt", raised));
        if (suid.equals(viewer)) {
            Map<String, Integer> set = remindSet(suid);
            json.put("token", tokenFor(suid));
            json.put("phone", str(user.get("phone")));
            json.put("bindSinaPaike", user.get("weibo") != null);
            json.put("remind_set", obj("fans", set.containsKey("fans") ? set.get("fans") : 1,
                    "comment", set.containsKey("comment") ? set.get("comment") : 1, "like", set.containsKey("like") ? set.get("like") : 1));
            json.put("uploaded_contacts", Boolean.TRUE.equals(user.get("uploaded_contacts")));
        }
        return json;
    }

    public List<Object> extendJson(String suid) {
        if (suid != null && users.get(suid).get("extend") != null) {
            return (List<Object>) users.get(suid).get("extend");
        }
        List<Object> list = new ArrayList<Object>();
        Object own = suid != null ? users.get(suid).get("category") : null;
        for (Map.Entry<Integer, String> category : new ArrayList<Map.Entry<Integer, String>>(categories.entrySet())) {
            if (category.getKey() > 0 && !category.getKey().equals(own)) {
                list.add(obj("type", "category", "title", category.getValue(), "img", picture("category_" + category.getKey()),
                        "category", obj("id", category.getKey())));
                break;
            }
        }
        for (String other : new ArrayList<String>(users.keySet())) {
            if (!other.equals(suid) && !follows.contains(suid + ">" + other)) {
                list.add(obj("type", "user", "title", users.get(other).get("nick"), "img", iconOf(other), "user", briefJson(other)));
                break;
            }
        }
        return list;
    }

    public Map<String, Object> channelInner(Map<String, Object> video, String viewer) {
        String scid = (String) video.get("scid");
        String suid = (String) video.get("suid");
        Map<String, Object> ext = obj("t", video.get("t"), "length", video.get("length"), "w", video.get("w"), "h", video.get("h"),
                "status", video.get("status"), "finishTime", ((Number) video.get("createTime")).longValue() * 1000, "owner", briefJson(suid),
                "location", video.get("location"), "locationText", video.get("locationText"), "ft", nice(video.get("createTime")));
        Map<String, Object> ext2 = obj("createTime", video.get("createTime"), "createTimeNice", nice(video.get("createTime")),
                "isPub", 1, "length", video.get("length"), "vend", "standin", "guid", scid);
        Map<String, Object> pic = obj("base", url() + "/pic/" + scid, "m", ".png", "s", ".png");
        Map<String, Object> stream = obj("and", url() + "/stream/" + scid + ".mp4", "base", url() + "/stream/" + scid + ".mp4?",
                "ios", "", "vend", "standin", "sign", scid);
        int lcnt = likeCount(scid);
        Map<String, Object> stat = obj("vcnt", video.get("vcnt"), "vcntNice", String.valueOf(video.get("vcnt")),
                "lcnt", lcnt, "ccnt", countOf(comments, "scid", scid), "hcnt", 0, "scnt", countOf(forwards, "scid", scid),
                "dcnt", 0, "mcnt", 0, "ucnt", video.get("vcnt"));
        List<Object> likeList = new ArrayList<Object>();
        for (Map.Entry<String, Long> like : likeEntries()) {
            String liker = like.getKey().substring(0, like.getKey().indexOf('>'));
            if (like.getKey().endsWith(">" + scid) && users.containsKey(liker)) {
                likeList.add(0, briefJson(liker));
            }
        }
        return obj("scid", scid, "ext", ext, "ext2", ext2, "pic", pic, "stream", stream, "stat", stat,
                "topicinfo", new ArrayList<Object>((List<?>) video.get("topics")), "likeList", likeList,
                "liveStatus", num(video.get("liveStatus")), "mediaType", num(video.get("mediaType")));
    }

    public Map<String, Object> channelJson(Map<String, Object> video, String viewer) {
        String suid = (String) video.get("suid");
        return obj("type", "channel", "channel", channelInner(video, viewer), "relation", relation(viewer, suid),
                "selfmark", liked(viewer, (String) video.get("scid")) ? 6 : 0, "user", briefJson(suid));
    }

    private Map<String, Object> commentJson(Map<String, Object> comment) {
        Map<String, Object> json = obj("scmtid", comment.get("scmtid"), "scid", comment.get("scid"), "content", comment.get("content"),
                "createTime", comment.get("createTime"), "createTimeNice", nice(comment.get("createTime")),
                "fromUser", briefJson(str(comment.get("suid"))));
        if (comment.get("toSuid") != null) {
            json.put("toUser", briefJson(str(comment.get("toSuid"))));
        }
        return json;
    }

    public Map<String, Object> topicJson(Map<String, Object> topic) {
        List<Map<String, Object>> list = topicVideos(topic);
        String stpid = str(topic.get("stpid"));
        String host = (String) topic.get("host");
        int likeCnt = 0;
        int commentCnt = 0;
        int views = 0;
        for (Map<String, Object> video : list) {
            likeCnt += likeCount(str(video.get("scid")));
            commentCnt += countOf(comments, "scid", str(video.get("scid")));
            views += num(video.get("vcnt"));
        }
        String cover = list.isEmpty() ? picture("topic_" + stpid) : url() + "/pic/" + list.get(0).get("scid") + ".png";
        Object modified = list.isEmpty() ? topic.get("createTime") : list.get(0).get("createTime");
        String hostNick = host != null ? str(users.get(host).get("nick")) : "";
        return obj("stpid", stpid, "topic", topic.get("topic"), "name", topic.get("topic"), "title", topic.get("topic"),
                "desc", topic.get("desc"), "content", topic.get("desc"), "info", hostNick, "nick", hostNick,
                "cover", cover, "pic", cover, "pic_s", cover, "img", cover, "banner", cover, "innerbanner", cover,
                "count", list.size(), "vcntNice", String.valueOf(views), "channelCnt", list.size(), "likeCnt", likeCnt,
                "commentCnt", commentCnt, "createTime", topic.get("createTime"), "lastModify", modified,
                "lastModifyTimeNice", nice(modified), "type", "topic", "sthid", "", "period", "");
    }

    private Map<String, Object> topicRanks(Request request, boolean newest) {
        List<Object> result = new ArrayList<Object>();
        for (Map<String, Object> topic : topicsBy(newest)) {
            Map<String, Object> json = topicJson(topic);
            String host = (String) topic.get("host");
            result.add(obj("rank", result.size() + 1, "rise", 0, "new", num(topic.get("createTime")) > now() - 86400 ? 1 : 0,
                    "host", host != null ? users.get(host).get("nick") : "", "topic", json));
        }
        return paged(result, request);
    }

    private Map<String, Object> rewardJson(Map<String, Object> reward, String viewer) {
        String srwid = str(reward.get("srwid"));
        List<Map<String, Object>> list = rewardVideos(srwid);
        long remain = Math.max(0, ((Number) reward.get("endTime")).longValue() - now());
        List<Object> pics = new ArrayList<Object>();
        int rank = 0;
        for (Map<String, Object> video : list) {
            if (pics.size() < 3) {
                pics.add(obj("pic", obj("base", url() + "/pic/" + video.get("scid"), "m", ".png")));
            }
            rank = rank == 0 && video.get("suid").equals(viewer) ? pics.size() : rank;
        }
        Map<String, Object> raiser = briefJson(str(reward.get("raiser")));
        raiser.put("oldIcon", raiser.get("icon"));
        raiser.put("topNum", String.valueOf(hostedTopics(str(reward.get("raiser")))));
        raiser.put("status", "1");
        raiser.put("gold", "0");
        raiser.put("talentV", "0");
        raiser.put("talentName", "");
        return obj("srwid", srwid, "desc", reward.get("desc"), "totalBonus", reward.get("totalBonus"), "timeRemain", remain * 1000,
                "startTime", ((Number) reward.get("startTime")).longValue() * 1000, "endTime", String.valueOf(((Number) reward.get("endTime")).longValue() * 1000),
                "displayStatus", remain == 0 ? 1004 : list.isEmpty() ? 1001 : 1003, "videoList", pics, "videoSum", String.valueOf(list.size()),
                "myBonus", "0", "rank", String.valueOf(rank), "raiserInfo", raiser);
    }

    private List<Object> themesOf(String type) {
        List<Object> list = new ArrayList<Object>();
        for (Map<String, Object> theme : themes) {
            if (str(theme.get("type")).equals(type)) {
                list.add(abs(theme));
            }
        }
        return list;
    }

    private Map<String, Object> themeList(Request request) {
        Map<String, Object> map = paged(themesOf(request.param("type", "")), request);
        map.put("updated_at", String.valueOf(now()));
        return map;
    }

    private Map<String, Object> messageList(Request request, String remindKey, String... types) {
        String me = suidOf(request);
        if (me == null) {
            return error(401, "请先登录");
        }
        List<Object> result = new ArrayList<Object>();
        for (Map<String, Object> m : messages) {
            if (me.equals(m.get("to")) && java.util.Arrays.asList(types).contains(m.get("type"))) {
                result.add(0, messageJson(m, me));
            }
        }
        if (request.intParam("page", 1) == 1 && remind.containsKey(me)) {
            remind.get(me).remove(remindKey);
        }
        return paged(result, request);
    }

    private Map<String, Object> messageJson(Map<String, Object> m, String viewer) {
        String type = str(m.get("type"));
        String from = (String) m.get("from");
        Map<String, Object> video = videos.get(str(m.get("scid")));
        Map<String, Object> body = obj("createTime", ((Number) m.get("createTime")).longValue() * 1000, "createTimeNice", nice(m.get("createTime")),
                "content", m.get("content"));
        if (video != null) {
            body.put("channel", channelInner(video, viewer));
        }
        if (from != null && users.containsKey(from)) {
            body.put("fromUser", briefJson(from));
            body.put("user", briefJson(from));
        }
        if ("comment".equals(type)) {
            body.put("scmtid", m.get("scmtid"));
            body.put("toUser", briefJson(str(m.get("to"))));
        } else if ("forward".equals(type)) {
            body.put("forwardTime", ((Number) m.get("createTime")).longValue() * 1000);
            body.put("forwardTimeNice", nice(m.get("createTime")));
        } else if ("msg".equals(type)) {
            body.put("msg", m.get("content"));
            body.put("msgType", video != null ? "channel" : "");
            body.put("action", video != null ? "channel" : "");
            body.put("data", str(m.get("scid")));
        }
        return obj("type", type, type, body);
    }

    private static Map<String, Object> paged(List<Object> all, Request request) {
        Map<String, Object> map = ok(page(all, request));
        map.put("total", all.size());
        return map;
    }

    private Map<String, Object> feedResult(Request request) {
        int categoryId = request.intParam("categoryId", request.intParam("cateid", -2));
        String viewer = suidOf(request);
        List<Object> items = new ArrayList<Object>();
        for (Map<String, Object> video : page(videosOf(categoryId), request, "load_page")) {
            items.add(channelJson(video, viewer));
        }
        Map<String, Object> map = ok(items);
        map.put("name", categories.get(categoryId));
        map.put("banner", bannersOf(categoryId));
        map.put("total", videosOf(categoryId).size());
        return map;
    }

    private List<Object> bannersOf(int categoryId) {
        List<Object> list = new ArrayList<Object>();
        for (Map<String, Object> banner : banners) {
            int on = num(banner.get("cateid"));
            if (on == categoryId || on <= 0 && categoryId <= 0) {
                Map<String, Object> json = new LinkedHashMap<String, Object>(banner);
                json.remove("cateid");
                json.put("img", url() + banner.get("img"));
                list.add(json);
            }
        }
        return list;
    }

    private Map<String, Object> channelList(Request request, Integer categoryId, String viewer) {
        List<Map<String, Object>> all = videosOf(categoryId);
        List<Object> items = new ArrayList<Object>();
        for (Map<String, Object> video : page(all, request)) {
            items.add(channelJson(video, viewer));
        }
        Map<String, Object> map = ok(items);
        map.put("total", all.size());
        return map;
    }

    private static <T> List<T> page(List<T> all, Request request) {
        return page(all, request, "page");
    }

    private static <T> List<T> page(List<T> all, Request request, String pageKey) {
        int page = Math.max(1, request.intParam(pageKey, 1));
        int per = Math.max(1, request.intParam("per", 20));
        int from = Math.min(all.size(), (page - 1) * per);
        return new ArrayList<T>(all.subList(from, Math.min(all.size(), from + per)));
    }

    private List<Object> recommendUsers(String viewer) {
        List<Object> list = new ArrayList<Object>();
        for (String suid : userIds()) {
            if (!suid.equals(viewer) && (relation(viewer, suid) & 1) == 0) {
                list.add(userJson(suid, viewer));
            }
        }
        return list;
    }

    private List<Object> categoryUsers(Integer categoryId, String viewer) {
        List<Object> list = new ArrayList<Object>();
        for (String suid : userIds()) {
            if (!suid.equals(viewer) && categoryId.equals(users.get(suid).get("category"))) {
                list.add(entryJson(suid, viewer));
            }
        }
        return list;
    }

    private List<Object> weiboFriends(String viewer, int joins) {
        List<Object> list = new ArrayList<Object>();
        if (viewer == null || users.get(viewer).get("weibo") == null || joins == 0) {
            return list;
        }
        for (String suid : userIds()) {
            if (!suid.equals(viewer) && users.get(suid).get("weibo") != null) {
                list.add(entryJson(suid, viewer));
            }
        }
        return list;
    }

    private Map<String, Object> relationList(Request request, boolean following) {
        String viewer = suidOf(request);
        String suid = request.param("suid", viewer);
        if (suid == null || !users.containsKey(suid)) {
            return error(404, "用户不存在");
        }
        List<Object> result = new ArrayList<Object>();
        for (String id : followList(suid, following)) {
            result.add(entryJson(id, viewer));
        }
        Map<String, Object> map = paged(result, request);
        map.put("header", profileJson(suid, viewer));
        map.put("relation", relation(viewer, suid));
        return map;
    }

    public static class Json {
        public static String write(Object value) {
            StringBuilder sb = new StringBuilder();
            write(sb, value);
            return sb.toString();
        }

        private static void write(StringBuilder sb, Object value) {
            if (value == null) {
                sb.append("null");
            } else if (value instanceof Map) {
                sb.append('{');
                boolean first = true;
                for (Object o : ((Map<?, ?>) value).entrySet()) {
                    Map.Entry<?, ?> e = (Map.Entry<?, ?>) o;
                    if (!first) {
                        sb.append(',');
                    }
                    first = false;
                    string(sb, String.valueOf(e.getKey()));
                    sb.append(':');
                    write(sb, e.getValue());
                }
                sb.append('}');
            } else if (value instanceof Iterable) {
                sb.append('[');
                boolean first = true;
                for (Object o : (Iterable<?>) value) {
                    if (!first) {
                        sb.append(',');
                    }
                    first = false;
                    write(sb, o);
                }
                sb.append(']');
            } else if (value instanceof Number || value instanceof Boolean) {
                sb.append(value);
            } else {
                string(sb, value.toString());
            }
        }

        private static void string(StringBuilder sb, String s) {
            sb.append('"');
            for (int i = 0; i < s.length(); i++) {
                char c = s.charAt(i);
                switch (c) {
                    case '"':
                        sb.append("\\\"");
                        break;
                    case '\\':
                        sb.append("\\\\");
                        break;
                    case '\n':
                        sb.append("\\n");
                        break;
                    case '\r':
                        sb.append("\\r");
                        break;
                    case '\t':
                        sb.append("\\t");
                        break;
                    default:
                        if (c < 0x20) {
                            sb.append(String.format("\\u%04x", (int) c));
                        } else {
                            sb.append(c);
                        }
                }
            }
            sb.append('"');
        }
    }
}
