/*
 * Stand-in for the app's servers: the API root ApiConstants.apiUrl (http://api.videoapp.example/open in the
 * shipped code) and the other hosts the code names literally. Not part of the app: a small HTTP server on
 * 127.0.0.1 (JDK com.sun.net.httpserver) that answers the app's endpoints from data it holds in memory, with
 * the JSON shapes the app's code parses ({status, msg, result, total}). What a call changes (a follow, an
 * ad statistic ...) shows in later answers.
 *
 * Routing: one handler per path relative to the API root ("ad.json", "v2relation/follow.json"), or per
 * full path for the other hosts ("/vq/v2_play.json"). Requests sent through the JVM proxy properties
 * (http.proxyHost/http.proxyPort) arrive with an absolute URI: they are routed by the URI's path as well.
 * Later endpoints: backend.handle("x.json", request -> ...).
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
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StandInBackend {

    /** The API root path the app's base url points at (ApiConstants.apiUrl = url() + API_ROOT). */
    public static final String API_ROOT = "/open";

    /** Answers one endpoint; returns a Map/List (sent as JSON), a String (sent as is) or a byte[] (an image). */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    /** One request: method, path, query + form parameters. */
    public static class Request {
        public String method;
        public String path;
        public String name;
        public Map<String, String> params = new LinkedHashMap<String, String>();
        public Map<String, List<String>> headers;
        public int status = 200;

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

    // 1x1 png for every picture url the answers hand out (covers, avatars, the start-up ad)
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");

    private final Map<String, Handler> handlers = new ConcurrentHashMap<String, Handler>();
    private final List<String> requests = new CopyOnWriteArrayList<String>();
    private HttpServer server;
    private ExecutorService executor;

    // ---- data held in memory ----
    public final Map<String, Map<String, Object>> users = Collections.synchronizedMap(new LinkedHashMap<String, Map<String, Object>>());
    public final Map<String, Map<String, Object>> videos = Collections.synchronizedMap(new LinkedHashMap<String, Map<String, Object>>());
    public final Map<Integer, String> categories = Collections.synchronizedMap(new LinkedHashMap<Integer, String>());
    public final Map<String, String> tokens = new ConcurrentHashMap<String, String>();
    /** "follower>followed" */
    public final Set<String> follows = Collections.synchronizedSet(new LinkedHashSet<String>());
    /** ad statistics posted by init_ad_stat.json: type -> count */
    public final Map<Integer, Integer> adStats = new ConcurrentHashMap<Integer, Integer>();
    /** unread counts per suid for v4_remind.json: suid -> (fans|comment|like|atme|sysmsg|feed -> n) */
    public final Map<String, Map<String, Integer>> remind = new ConcurrentHashMap<String, Map<String, Integer>>();
    /** feed statistics posted by app_feed_stat_log.json (the "log" parameter) */
    public final List<String> statLogs = new CopyOnWriteArrayList<String>();
    public final Map<String, Object> ad = new LinkedHashMap<String, Object>();
    public String hotWord = "搞笑";

    public StandInBackend() {
        seed();
        routes();
    }

    // ---- life cycle ----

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

    /** http://127.0.0.1:PORT */
    public String url() {
        return "http://127.0.0.1:" + port();
    }

    /** The value for ApiConstants.apiUrl (no trailing slash; getBaseUrl adds it). */
    public String apiUrl() {
        return url() + API_ROOT;
    }

    /**
     * Adds or replaces an endpoint: a path relative to the API root ("x.json"), a full path ("/vq/x.json"),
     * or every path under a prefix ("/pic/*").
     */
    public void handle(String path, Handler handler) {
        handlers.put(path, handler);
    }

    /** "METHOD path?query" of every request so far, in order. */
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

    // ---- routing ----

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
                if (contentType == null || contentType.startsWith("application/x-www-form-urlencoded")) {
                    parseQuery(new String(posted, "UTF-8"), request.params);
                }
                requests.add(request.method + " " + request.path + (uri.getRawQuery() != null ? "?" + uri.getRawQuery() : ""));
                Handler handler = find(request);
                Object answer;
                if (handler == null) {
                    code = 404;
                    answer = error(404, "not found: " + request.path);
                } else {
                    answer = handler.handle(request);
                    code = request.status;
                }
                if (answer instanceof byte[]) {
                    body = (byte[]) answer;
                    type = "image/png";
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
        // drop leading path segments: "/open/v2relation/follow.json" -> "v2relation/follow.json" -> "follow.json"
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

    // the app's GET sends parameter values unencoded (HttpRequest.get(url, params, false))
    private static String decode(String s) throws UnsupportedEncodingException {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException e) {
            return s;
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

    // ---- answers ----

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

    /** The user of the request's token, or null for a guest. */
    public String suidOf(Request request) {
        String token = request.param("token");
        return token == null ? null : tokens.get(token);
    }

    /** A token for the user (as a login would hand out); requests with it act as that user. */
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

    /** A picture url served by this backend. */
    public String picture(String name) {
        return url() + "/pic/" + name + ".png";
    }

    private void routes() {
        handle("/pic/*", new Handler() {
            public Object handle(Request request) {
                return PNG;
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
        handle("push_stat.json", new Handler() {
            public Object handle(Request request) {
                return ok(null);
            }
        });
        handle("plaza_stat.json", new Handler() {
            public Object handle(Request request) {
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
                    if (!users.containsKey(suid)) {
                        continue;
                    }
                    if (request.isDelete()) {
                        follows.remove(me + ">" + suid);
                    } else if (follows.add(me + ">" + suid)) {
                        addRemind(suid, "fans", 1);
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
                if (suid == null || !users.containsKey(suid)) {
                    return error(404, "用户不存在");
                }
                return ok(profileJson(suid, viewer));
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
    }

    // ---- data ----

    private void seed() {
        int[] ids = {-2, -3, 124, 128, 132, 136};
        String[] names = {"热门", "精选", "搞笑", "萌宠", "美食", "音乐"};
        for (int i = 0; i < ids.length; i++) {
            categories.put(ids[i], names[i]);
        }
        addUser("1001", "小明同学", "爱拍生活的小明");
        addUser("1002", "美食家阿花", "每天一道家常菜");
        addUser("1003", "喵星人日记", "家有两只猫");
        addUser("1004", "街头音乐人", "用吉他记录城市");
        addVideo("v1001", "1001", 124, "第一次学做鬼脸", 10);
        addVideo("v1002", "1002", 132, "三分钟番茄炒蛋", 45);
        addVideo("v1003", "1003", 128, "猫咪抢沙发", 15);
        addVideo("v1004", "1004", 136, "地铁站里的弹唱", 30);
        addVideo("v1005", "1003", 128, "小猫第一次见雪", 12);
        addVideo("v1006", "1001", 124, "周末和朋友去爬山", 20);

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
                "length", seconds, "createTime", System.currentTimeMillis() / 1000, "vcnt", 0, "lcnt", 0, "ccnt", 0);
        videos.put(scid, video);
        return video;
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

    /** 0 none, 1 I follow him, 2 he follows me, 3 both (as the relation buttons read it). */
    public int relation(String me, String other) {
        if (me == null || other == null) {
            return 0;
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
        map.put("user_group", 0);
        map.put("debug", false);
        map.put("maa", false);
        for (String key : new String[]{"fans", "sysmsg", "like", "atme", "comment", "donate", "talent", "weibo_friend"}) {
            Integer n = counts.get(key);
            map.put(key, obj("cnt", n == null ? 0 : n, "text", "", "action", "", "data", ""));
        }
        for (String key : new String[]{"new_friend", "feed"}) {
            Integer n = counts.get(key);
            map.put(key, obj("cnt", n == null ? 0 : n));
        }
        map.put("push", obj("open_live_list", false, "tranferSwitch", false, "shotShow", ""));
        return map;
    }

    /** A user as the list parsers read it (User.fromWeiboInfoJson / fromUserJson). */
    public Map<String, Object> userJson(String suid, String viewer) {
        Map<String, Object> user = users.get(suid);
        Map<String, Object> json = new LinkedHashMap<String, Object>(user);
        json.put("icon", picture("icon_" + suid));
        int fans = 0;
        int followed = 0;
        synchronized (follows) {
            for (String f : follows) {
                if (f.endsWith(">" + suid)) {
                    fans++;
                }
                if (f.startsWith(suid + ">")) {
                    followed++;
                }
            }
        }
        json.put("fansCnt", fans);
        json.put("followCnt", followed);
        json.put("relation", relation(viewer, suid));
        return json;
    }

    /** A user's profile as User(JSONObject) reads it (v2_userinfo.json). */
    public Map<String, Object> profileJson(String suid, String viewer) {
        Map<String, Object> json = userJson(suid, viewer);
        Map<String, Object> user = users.get(suid);
        int count = 0;
        synchronized (videos) {
            for (Map<String, Object> video : videos.values()) {
                if (suid.equals(video.get("suid"))) {
                    count++;
                }
            }
        }
        json.put("eventCnt", obj("fans", json.get("fansCnt"), "follow", json.get("followCnt")));
        json.put("ext", obj("desc", user.get("desc"), "gender", user.get("gender"), "area", "", "cover", "", "url", "", "email", ""));
        json.put("mediaCnt", obj("total", count, "public", count, "forward", 0));
        json.put("liked_video", 0);
        json.put("topicCnt", 0);
        json.put("followTopicCnt", 0);
        json.put("gold", 0);
        if (suid.equals(viewer)) {
            json.put("token", tokenFor(suid));
        }
        return json;
    }

    /** A video as PoChannel(JSONObject) reads it. */
    public Map<String, Object> channelJson(Map<String, Object> video, String viewer) {
        String scid = (String) video.get("scid");
        String suid = (String) video.get("suid");
        Map<String, Object> user = users.get(suid);
        Map<String, Object> owner = obj("suid", suid, "nick", user.get("nick"), "icon", picture("icon_" + suid),
                "loginName", user.get("loginName"), "v", user.get("v"), "org_v", user.get("org_v"));
        Map<String, Object> ext = obj("t", video.get("t"), "length", video.get("length"), "w", 480, "h", 480,
                "status", 1, "finishTime", video.get("createTime"), "owner", owner);
        Map<String, Object> ext2 = obj("createTime", video.get("createTime"), "createTimeNice", "刚刚", "isPub", 1,
                "length", video.get("length"));
        Map<String, Object> pic = obj("base", url() + "/pic/" + scid, "m", ".png", "s", ".png");
        Map<String, Object> stream = obj("and", url() + "/stream/" + scid + ".mp4", "base", url() + "/stream/" + scid,
                "ios", "", "vend", "standin", "sign", "");
        Map<String, Object> stat = obj("vcnt", video.get("vcnt"), "vcntNice", String.valueOf(video.get("vcnt")),
                "lcnt", video.get("lcnt"), "ccnt", video.get("ccnt"), "hcnt", 0, "scnt", 0, "dcnt", 0, "mcnt", 0, "ucnt", 0);
        Map<String, Object> channel = obj("scid", scid, "ext", ext, "ext2", ext2, "pic", pic, "stream", stream,
                "stat", stat, "topicinfo", new ArrayList<Object>());
        return obj("type", "channel", "channel", channel, "relation", relation(viewer, suid), "selfmark", 0);
    }

    private List<Map<String, Object>> videosOf(Integer categoryId) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        synchronized (videos) {
            for (Map<String, Object> video : videos.values()) {
                if (categoryId == null || categoryId < 0 || categoryId.equals(video.get("categoryId"))) {
                    list.add(video);
                }
            }
        }
        Collections.reverse(list);
        return list;
    }

    /** Home feed of one category: TopicPage.parse reads name, result[] (FeedItem) and banner[]. */
    private Map<String, Object> feedResult(Request request) {
        int categoryId = request.intParam("categoryId", request.intParam("cateid", -2));
        String viewer = suidOf(request);
        List<Object> items = new ArrayList<Object>();
        for (Map<String, Object> video : page(videosOf(categoryId), request)) {
            items.add(channelJson(video, viewer));
        }
        Map<String, Object> map = ok(items);
        map.put("name", categories.get(categoryId));
        map.put("banner", new ArrayList<Object>());
        map.put("total", videosOf(categoryId).size());
        return map;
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
        int page = Math.max(1, request.intParam("page", 1));
        int per = Math.max(1, request.intParam("per", 20));
        int from = Math.min(all.size(), (page - 1) * per);
        return all.subList(from, Math.min(all.size(), from + per));
    }

    private List<Object> recommendUsers(String viewer) {
        List<Object> list = new ArrayList<Object>();
        synchronized (users) {
            for (String suid : users.keySet()) {
                if (!suid.equals(viewer) && (relation(viewer, suid) & 1) == 0) {
                    list.add(userJson(suid, viewer));
                }
            }
        }
        return list;
    }

    /** v2relation/follow.json and fans.json: header (the user), relation, result[] users. */
    private Map<String, Object> relationList(Request request, boolean following) {
        String viewer = suidOf(request);
        String suid = request.param("suid", viewer);
        if (suid == null || !users.containsKey(suid)) {
            return error(404, "用户不存在");
        }
        List<String> ids = new ArrayList<String>();
        synchronized (follows) {
            for (String f : follows) {
                String[] pair = f.split(">");
                if (following && pair[0].equals(suid)) {
                    ids.add(pair[1]);
                } else if (!following && pair[1].equals(suid)) {
                    ids.add(pair[0]);
                }
            }
        }
        Collections.reverse(ids);
        List<Object> result = new ArrayList<Object>();
        for (String id : page(ids, request)) {
            result.add(userJson(id, viewer));
        }
        Map<String, Object> map = ok(result);
        map.put("total", ids.size());
        map.put("header", userJson(suid, viewer));
        map.put("relation", relation(viewer, suid));
        return map;
    }

    // ---- JSON writer (Map, List, String, Number, Boolean, null) ----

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
