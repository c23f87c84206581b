/*
 * Serves a fake sports backend on a local MockWebServer, built from a JSON data file: the
 * constructor turns each match's day and time, or its minute offset from start-up, into a UTC
 * kickoff timestamp, and derives event, prediction and comment times from it. POST bodies are
 * parsed as forms and routed by the last path segment to handlers that build JSON replies, while
 * GET requests get a PNG from the img folder, a WebSocket upgrade or a 404. Each match's status,
 * visible timeline and score are recomputed from the clock on every use. That clock is real time
 * plus whatever advanceMinutes has added. A timer runs once a second and sends a match's JSON to
 * its subscribed sockets whenever its status or event count has changed, and all shared state is
 * guarded by the server's own monitor.
 */
package sportsapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * Stands in for the app's sports API server (form POSTs under the "link" setting) and its
 * live-match WebSocket (ws:// + "SocketLink"), answering from stubs/api/sports-data.json.
 */
public class SportsApiServer {

    static final long MIN = 60000L, DAY = 86400000L;
    static final int LIVE_MINUTES = 105, PAGE = 10;

    private final MockWebServer server = new MockWebServer();
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "sportsapi-socket");
        t.setDaemon(true);
        return t;
    });
    private final File imgDir;
    private final long startTime = System.currentTimeMillis();
    private long clockOffset;
    private final Map<Integer, JsonObject> leagues = new LinkedHashMap<>(), teams = new LinkedHashMap<>(), matches = new LinkedHashMap<>();
    private final Map<Integer, Long> eventTimes = new HashMap<>();
    private final List<JsonObject> news, videos, users, predictions, comments;
    private final Map<String, Set<Integer>> favourites = new HashMap<>();
    private final Map<WebSocket, String[]> subscribers = new HashMap<>();
    private String lastFcmToken;

    public SportsApiServer() throws IOException {
        this("stubs/api/sports-data.json");
    }

    public SportsApiServer(String dataPath) throws IOException {
        File file = new File(dataPath);
        imgDir = new File(file.getAbsoluteFile().getParentFile(), "img");
        JsonObject data = new JsonParser().parse(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonObject l : list(data, "leagues")) leagues.put(i(l, "id"), l);
        for (JsonObject t : list(data, "teams")) teams.put(i(t, "id"), t);
        long today = startTime - startTime % DAY;
        List<JsonObject> all = list(data, "matches");
        for (JsonObject m : all) {
            long ko;
            if (m.has("offset")) {
                ko = (startTime / MIN + i(m, "offset")) * MIN;
            } else {
                String[] hm = s(m, "time").split(":");
                ko = today + i(m, "day") * DAY + (Integer.parseInt(hm[0]) * 60 + Integer.parseInt(hm[1])) * MIN;
            }
            m.addProperty("ko", ko);
            for (JsonObject e : list(m, "timeline")) eventTimes.put(i(e, "id"), ko + i(e, "time") * MIN);
        }
        all.sort(Comparator.comparingLong(m -> m.get("ko").getAsLong()));
        for (JsonObject m : all) matches.put(i(m, "id"), m);
        news = list(data, "news");
        news.sort(Comparator.comparingInt(n -> i(n, "ago")));
        videos = list(data, "videos");
        users = list(data, "users");
        predictions = list(data, "predictions");
        for (JsonObject p : predictions) p.addProperty("date_created", fmt("yyyy-MM-dd HH:mm", ko(matches.get(i(p, "match"))) - 120 * MIN));
        comments = list(data, "comments");
        for (JsonObject c : comments) c.addProperty("date_created", fmt("yyyy-MM-dd HH:mm", eventTimes.get(i(c, "goal")) + 2 * MIN));
    }

    public void start() throws IOException {
        start(0);
    }

    public void start(int port) throws IOException {
        server.setDispatcher(dispatcher);
        server.start(InetAddress.getByName("127.0.0.1"), port);
        timer.scheduleAtFixedRate(this::pushChanges, 1, 1, TimeUnit.SECONDS);
    }

    public String link() {
        return "http://127.0.0.1:" + server.getPort() + "/api/";
    }

    public String socketLink() {
        return "127.0.0.1:" + server.getPort() + "/";
    }

    public void shutdown() throws IOException {
        timer.shutdownNow();
        server.shutdown();
    }

    /** Moves the server's clock forward, so a live match's next events come now. */
    public synchronized void advanceMinutes(int minutes) {
        clockOffset += minutes * MIN;
        pushChanges();
    }

    public synchronized String lastFcmToken() {
        return lastFcmToken;
    }

    public static void main(String[] args) throws Exception {
        SportsApiServer api = new SportsApiServer();
        api.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("link: " + api.link());
        System.out.println("SocketLink: " + api.socketLink());
        Thread.currentThread().join();
    }

    private final Dispatcher dispatcher = new Dispatcher() {
        @Override
        public MockResponse dispatch(RecordedRequest request) {
            try {
                return answer(request);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    };

    private synchronized MockResponse answer(RecordedRequest request) throws IOException {
        String path = request.getPath();
        if ("GET".equals(request.getMethod())) {
            File img = new File(imgDir, path.substring(path.lastIndexOf('/') + 1));
            if (path.startsWith("/img/") && img.isFile()) {
                return new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(Files.readAllBytes(img.toPath())));
            }
            if ("websocket".equalsIgnoreCase(request.getHeader("Upgrade"))) {
                return new MockResponse().withWebSocketUpgrade(socketListener);
            }
            return new MockResponse().setResponseCode(404);
        }
        Map<String, String> f = form(request.getBody().readUtf8());
        String token = f.get("accessToken");
        if (token == null || token.isEmpty()) {
            return new MockResponse().setResponseCode(401);
        }
        String uid = token.startsWith("token-") ? token.substring(6) : token;
        Set<Integer> faved = favourites.computeIfAbsent(uid, k -> new HashSet<>());
        JsonObject out = new JsonObject();
        switch (path.substring(path.lastIndexOf('/') + 1)) {
            case "getMatches":
                out.add("items", matchList(m -> f.get("date").equals(fmt("dd/MM/yyyy", ko(m)))));
                break;
            case "getMatchInfo":
                out.add("items", matchList(m -> i(m, "id") == Integer.parseInt(f.get("live_id"))));
                break;
            case "getMySubscribtions":
                out.add("items", matchList(m -> faved.contains(i(m, "team1")) || faved.contains(i(m, "team2"))));
                break;
            case "getTeamInfo": {
                JsonArray items = new JsonArray();
                JsonObject t = teams.get(Integer.parseInt(f.get("team_id")));
                if (t != null) {
                    JsonObject o = teamJson(t, faved);
                    o.addProperty("team_country", s(t, "country"));
                    JsonArray recent = matchList(m -> i(m, "team1") == i(t, "id") || i(m, "team2") == i(t, "id"));
                    o.addProperty("coming_match_date", "");
                    for (JsonElement m : recent) {
                        if (s(m.getAsJsonObject(), "live_stu").equals("1")) {
                            o.add("coming_match_date", m.getAsJsonObject().get("live_date"));
                            break;
                        }
                    }
                    o.add("recent_matches", recent);
                    items.add(o);
                }
                out.add("items", items);
                break;
            }
            case "getDepInfo": {
                JsonArray items = new JsonArray();
                JsonObject l = league(f.get("dep_id"));
                if (l != null) {
                    JsonObject o = leagueJson(l);
                    o.add("recent_matches", matchList(m -> i(m, "league") == i(l, "id")));
                    items.add(o);
                }
                out.add("items", items);
                break;
            }
            case "getDeps": {
                JsonArray items = new JsonArray();
                for (JsonObject l : leagues.values()) items.add(leagueJson(l));
                out.add("items", items);
                break;
            }
            case "getTeams":
            case "getWorldCupTeams": {
                boolean worldCup = path.endsWith("getWorldCupTeams");
                JsonArray items = new JsonArray();
                for (JsonObject t : teams.values()) {
                    if (!worldCup || i(t, "national") == 1) items.add(teamJson(t, faved));
                }
                out.add("items", items);
                out.addProperty("pages_count", 1);
                break;
            }
            case "favATeam": {
                lastFcmToken = f.get("fcm_token");
                int id = Integer.parseInt(f.get("team_id"));
                if (!faved.remove(id)) faved.add(id);
                out.addProperty("is_faved", faved.contains(id) ? 1 : 0);
                break;
            }
            case "getPredictions": {
                int liveId = Integer.parseInt(f.get("live_id"));
                int[] winners = new int[3];
                JsonArray items = new JsonArray();
                for (JsonObject p : predictions) {
                    if (i(p, "match") != liveId) continue;
                    JsonObject user = userById(i(p, "user"));
                    int a = i(p, "a"), b = i(p, "b"), winner = a > b ? 0 : a < b ? 1 : 2;
                    winners[winner]++;
                    JsonObject o = predictionJson(p, user);
                    o.addProperty("is_mine", uid.equals(s(user, "uid")) ? 1 : 0);
                    o.addProperty("winner_team", String.valueOf(winner));
                    items.add(o);
                }
                int n = Math.max(1, items.size());
                JsonObject result = new JsonObject();
                result.addProperty("team_a_percent", winners[0] * 100 / n);
                result.addProperty("team_b_percent", winners[1] * 100 / n);
                result.addProperty("draw_percent", winners[2] * 100 / n);
                result.add("items", items);
                out.add("items", result);
                break;
            }
            case "predictMatch": {
                JsonObject user = null;
                for (JsonObject u : users) if (uid.equals(s(u, "uid"))) user = u;
                if (user == null) {
                    user = new JsonObject();
                    user.addProperty("id", users.size() + 1);
                    user.addProperty("uid", uid);
                    user.addProperty("points", 0);
                    users.add(user);
                }
                user.addProperty("username", f.get("username"));
                int userId = i(user, "id"), liveId = Integer.parseInt(f.get("live_id"));
                if (!predictions.removeIf(p -> i(p, "user") == userId && i(p, "match") == liveId)) {
                    user.addProperty("points", i(user, "points") + 2);
                }
                JsonObject p = new JsonObject();
                p.addProperty("id", predictions.stream().mapToInt(q -> i(q, "id")).max().orElse(0) + 1);
                p.addProperty("user", userId);
                p.addProperty("match", liveId);
                p.addProperty("a", Integer.parseInt(f.get("team_a")));
                p.addProperty("b", Integer.parseInt(f.get("team_b")));
                p.addProperty("date_created", fmt("yyyy-MM-dd HH:mm", now()));
                predictions.add(p);
                out.addProperty("points", i(user, "points"));
                break;
            }
            case "getAllUsers": {
                List<JsonObject> ranked = new ArrayList<>(users);
                ranked.sort((a, b) -> i(b, "points") - i(a, "points"));
                JsonArray items = new JsonArray();
                for (JsonObject u : page(ranked, f, out)) {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", i(u, "id"));
                    o.addProperty("username", s(u, "username"));
                    o.addProperty("points", s(u, "points"));
                    items.add(o);
                }
                out.add("items", items);
                break;
            }
            case "getUserPredictions": {
                JsonObject user = userById(Integer.parseInt(f.get("user_id")));
                List<JsonObject> own = new ArrayList<>();
                for (JsonObject p : predictions) if (user != null && i(p, "user") == i(user, "id")) own.add(0, p);
                JsonArray items = new JsonArray();
                for (JsonObject p : page(own, f, out)) {
                    JsonObject o = predictionJson(p, user), m = matchJson(matches.get(i(p, "match")));
                    for (String k : new String[]{"live_team1", "team_logo_a", "live_team2", "team_logo_b", "live_re1", "live_re2"}) o.add(k, m.get(k));
                    int a = i(p, "a"), b = i(p, "b"), re1 = i(m, "live_re1"), re2 = i(m, "live_re2");
                    o.addProperty("prediction_status", !s(m, "live_stu").equals("0") ? "pending"
                            : a == re1 && b == re2 ? "success" : Integer.signum(a - b) == Integer.signum(re1 - re2) ? "almost" : "fail");
                    items.add(o);
                }
                out.add("items", items);
                break;
            }
            case "getGoalComments": {
                JsonArray items = new JsonArray();
                for (JsonObject c : comments) {
                    if (s(c, "goal").equals(f.get("goal_id"))) {
                        JsonObject o = new JsonObject();
                        o.addProperty("id", i(c, "id"));
                        o.addProperty("goal_id", s(c, "goal"));
                        for (String k : new String[]{"username", "comment", "date_created"}) o.add(k, c.get(k));
                        items.add(o);
                    }
                }
                out.add("items", items);
                break;
            }
            case "addGoalComment": {
                JsonObject c = new JsonObject();
                c.addProperty("id", comments.size() + 1);
                c.addProperty("goal", f.get("goal_id"));
                c.addProperty("username", f.get("username"));
                c.addProperty("comment", f.get("comment"));
                c.addProperty("date_created", fmt("yyyy-MM-dd HH:mm", now()));
                comments.add(c);
                out.addProperty("id", i(c, "id"));
                break;
            }
            case "getItemNews":
            case "getLatestNews": {
                String type = f.get("type"), item = f.get("item_id");
                JsonObject l = "dep".equals(type) ? league(item) : null;
                String key = l != null ? s(l, "id") : item;
                String tag = "team".equals(type) ? "teams" : "dep".equals(type) ? "leagues" : "matches";
                JsonArray items = new JsonArray();
                for (JsonObject n : news) {
                    boolean tagged = false;
                    for (JsonElement e : n.getAsJsonArray(tag)) tagged |= e.getAsString().equals(key);
                    if (type == null || tagged) items.add(newsJson(n));
                }
                out.add("items", items);
                break;
            }
            case "getVideos": {
                JsonArray items = new JsonArray();
                for (JsonObject v : videos) {
                    if (s(v, "match").equals(f.get("live_id"))) {
                        JsonObject o = new JsonObject();
                        o.addProperty("video_title", s(v, "title"));
                        o.addProperty("video_code", url(s(v, "url")));
                        o.addProperty("video_image", url(s(v, "image")));
                        items.add(o);
                    }
                }
                out.add("items", items);
                break;
            }
            default:
                return new MockResponse().setResponseCode(404);
        }
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(out.toString());
    }

    private final WebSocketListener socketListener = new WebSocketListener() {
        @Override
        public void onMessage(WebSocket webSocket, String text) {
            JsonObject command = new JsonParser().parse(text).getAsJsonObject();
            synchronized (SportsApiServer.this) {
                JsonObject m = matches.get(command.get("live_id").getAsInt());
                if ("subscribe".equals(s(command, "command")) && m != null) {
                    subscribers.put(webSocket, new String[]{s(m, "id"), signature(matchJson(m))});
                }
            }
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            webSocket.close(1000, null);
            unsubscribe(webSocket);
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            unsubscribe(webSocket);
        }
    };

    private synchronized void unsubscribe(WebSocket webSocket) {
        subscribers.remove(webSocket);
    }

    /** Sends a subscribed match's JSON to its subscribers when its status or shown timeline changed. */
    private synchronized void pushChanges() {
        for (Map.Entry<WebSocket, String[]> e : subscribers.entrySet()) {
            JsonObject m = matchJson(matches.get(Integer.parseInt(e.getValue()[0])));
            if (!signature(m).equals(e.getValue()[1])) {
                e.getValue()[1] = signature(m);
                e.getKey().send(m.toString());
            }
        }
    }

    private static String signature(JsonObject match) {
        return s(match, "live_stu") + "/" + match.getAsJsonArray("timeline").size();
    }

    private long now() {
        return System.currentTimeMillis() + clockOffset;
    }

    private JsonArray matchList(Predicate<JsonObject> filter) {
        JsonArray list = new JsonArray();
        for (JsonObject m : matches.values()) if (filter.test(m)) list.add(matchJson(m));
        return list;
    }

    /** The match as the app reads it at this moment: status from the clock, events whose minute has come, score from their goals. */
    private JsonObject matchJson(JsonObject m) {
        long ko = ko(m), elapsed = Math.floorDiv(now() - ko, MIN);
        String status = elapsed < 0 ? "1" : elapsed < LIVE_MINUTES ? "2" : "0";
        JsonObject t1 = teams.get(i(m, "team1")), t2 = teams.get(i(m, "team2"));
        JsonObject o = new JsonObject();
        o.addProperty("live_id", i(m, "id"));
        o.addProperty("live_date", fmt("dd/MM/yyyy", ko));
        o.addProperty("live_h", fmt("hh", ko));
        o.addProperty("live_m", fmt("mm", ko));
        o.addProperty("live_pam", fmt("a", ko));
        o.addProperty("live_title", s(m, "title"));
        o.addProperty("live_team1", s(t1, "name"));
        o.addProperty("live_team2", s(t2, "name"));
        o.addProperty("team_logo_a", url(s(t1, "logo")));
        o.addProperty("team_logo_b", url(s(t2, "logo")));
        o.addProperty("team_id_a", s(t1, "id"));
        o.addProperty("team_id_b", s(t2, "id"));
        o.addProperty("live_dep", s(leagues.get(i(m, "league")), "name"));
        o.addProperty("live_comm", s(m, "comm"));
        o.addProperty("live_tv", s(m, "tv"));
        o.addProperty("live_stad", s(m, "stadium"));
        o.addProperty("live_stu", status);
        int[] score = new int[2];
        JsonArray timeline = new JsonArray();
        for (JsonObject e : list(m, "timeline")) {
            if (elapsed < i(e, "time")) continue;
            JsonObject event = e.deepCopy();
            event.addProperty("date_added", fmt("yyyy-MM-dd HH:mm", eventTimes.get(i(e, "id"))));
            timeline.add(event);
            if (i(e, "type") == 1) score[i(e, "team") == 1 ? 0 : 1]++;
        }
        o.addProperty("live_re1", String.valueOf(score[0]));
        o.addProperty("live_re2", String.valueOf(score[1]));
        o.addProperty("live_pe1", status.equals("0") && m.has("pe1") ? s(m, "pe1") : "0");
        o.addProperty("live_pe2", status.equals("0") && m.has("pe2") ? s(m, "pe2") : "0");
        o.add("timeline", timeline);
        return o;
    }

    private JsonObject teamJson(JsonObject t, Set<Integer> faved) {
        JsonObject o = new JsonObject();
        o.addProperty("team_id", i(t, "id"));
        o.addProperty("team_name", s(t, "name"));
        o.addProperty("team_name_en", s(t, "name_en"));
        o.addProperty("team_logo", url(s(t, "logo")));
        o.addProperty("is_faved", faved.contains(i(t, "id")) ? 1 : 0);
        o.addProperty("is_best", i(t, "best"));
        return o;
    }

    private static JsonObject leagueJson(JsonObject l) {
        JsonObject o = new JsonObject();
        o.addProperty("dep_id", i(l, "id"));
        o.addProperty("dep_name", s(l, "name"));
        o.addProperty("dep_name_en", s(l, "name_en"));
        return o;
    }

    private JsonObject league(String idOrName) {
        for (JsonObject l : leagues.values()) {
            if (s(l, "id").equals(idOrName) || s(l, "name").equals(idOrName) || s(l, "name_en").equals(idOrName)) return l;
        }
        return null;
    }

    private JsonObject userById(int id) {
        for (JsonObject u : users) if (i(u, "id") == id) return u;
        return null;
    }

    private static JsonObject predictionJson(JsonObject p, JsonObject user) {
        JsonObject o = new JsonObject();
        o.addProperty("id", i(p, "id"));
        o.addProperty("live_id", i(p, "match"));
        o.addProperty("username", s(user, "username"));
        o.addProperty("team_a", s(p, "a"));
        o.addProperty("team_b", s(p, "b"));
        o.addProperty("date_created", s(p, "date_created"));
        return o;
    }

    private JsonObject newsJson(JsonObject n) {
        JsonObject o = new JsonObject();
        o.addProperty("ID", s(n, "id"));
        o.addProperty("guid", s(n, "id"));
        o.addProperty("post_date", fmt("yyyy-MM-dd HH:mm", startTime - i(n, "ago") * MIN));
        o.addProperty("post_title", s(n, "title"));
        o.addProperty("post_image", url(s(n, "image")));
        o.addProperty("image_thumb", url(s(n, "image")));
        o.addProperty("post_content", s(n, "content"));
        return o;
    }

    /** The page page_num (0-based) of the list; sets pages_count on out. */
    private static List<JsonObject> page(List<JsonObject> all, Map<String, String> f, JsonObject out) {
        int from = Integer.parseInt(f.get("page_num")) * PAGE;
        out.addProperty("pages_count", Math.max(1, (all.size() + PAGE - 1) / PAGE));
        return all.subList(Math.min(from, all.size()), Math.min(from + PAGE, all.size()));
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getPort() + "/" + path;
    }

    private static long ko(JsonObject match) {
        return match.get("ko").getAsLong();
    }

    private static String fmt(String pattern, long time) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(time));
    }

    private static List<JsonObject> list(JsonObject o, String key) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : o.getAsJsonArray(key)) list.add(e.getAsJsonObject());
        return list;
    }

    private static int i(JsonObject o, String key) {
        return o.get(key).getAsInt();
    }

    private static String s(JsonObject o, String key) {
        return o.get(key).getAsString();
    }

    private static Map<String, String> form(String body) throws UnsupportedEncodingException {
        Map<String, String> f = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) f.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return f;
    }
}
