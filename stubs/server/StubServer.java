// Stand-in for the servers the app talks to, on 127.0.0.1 only, answering from a data file:
// the IPTV panel (login, lists, info, EPG, stream files), the app's backend (always refuses),
// TMDB, the subtitle service and the update file.
// Run: java -cp gson-2.10.1.jar stubs/server/StubServer.java PORT stubs/server/data.json
// Layout (B = http://127.0.0.1:PORT):
//   panel     B/player_family_online.php (also as B/player_portal.php), B/xmltv.php,
//             B/live|movie|series/U/P/ID.EXT, B/timeshift/U/P/MINUTES/START/ID.EXT,
//             B/streaming/timeshift.php, B/playlist.m3u (the live streams and films as M3U)
//   backend   B/backend and any path under it, any method: the same refusal
//   TMDB      B/tmdb/[3/]movie|tv/ID/credits|videos, B/tmdb/[3/]person/ID/movie_credits
//   subtitles B/subs/login, B/subs/subtitles?tmdb_id=..., B/subs/download, B/subs/file/ID.srt
//   files     B/update/* (the apk_link target), B/img/* (a 1x1 PNG for every image)
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Loads the JSON data file once in main, makes a one-pixel PNG, and serves every path from one
 * HttpServer context on a cached thread pool. handle wraps route, so an exception is logged and
 * answered with a 500 carrying its text where possible, and the exchange is closed in every case.
 * route dispatches on the first path segment to the panel, EPG, stream, TMDB and subtitle
 * handlers. These handlers read the static data, zone and png, which main sets before the server
 * starts. They all answer through json, text and send: json turns {base} into the Host the client
 * used, and a HEAD request gets headers only.
 */
public class StubServer {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final DateTimeFormatter TEXT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter XMLTV = DateTimeFormatter.ofPattern("yyyyMMddHHmmss Z");
    static JsonObject data;
    static ZoneId zone;
    static byte[] png;

    public static void main(String[] args) throws Exception {
        data = JsonParser.parseString(Files.readString(Path.of(args[1]))).getAsJsonObject();
        zone = ZoneId.of(str(data, "timezone").isEmpty() ? "UTC" : str(data, "timezone"));
        ByteArrayOutputStream img = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB), "png", img);
        png = img.toByteArray();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/", StubServer::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        System.out.println("StubServer on http://127.0.0.1:" + args[0]);
    }

    static void handle(HttpExchange ex) {
        try {
            route(ex);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                text(ex, 500, e.toString());
            } catch (IOException ignored) {
            }
        } finally {
            ex.close();
        }
    }

    static void route(HttpExchange ex) throws IOException {
        String[] p = ex.getRequestURI().getPath().split("/");
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        String body = new String(ex.getRequestBody().readAllBytes(), UTF_8);
        switch (p.length > 1 ? p[1] : "") {
            case "player_family_online.php", "player_portal.php" -> panel(ex, q);
            case "playlist.m3u" -> m3u(ex);
            case "xmltv.php" -> {
                if (!active(q.get("username"), q.get("password"))) json(ex, 401, refusal());
                else epg(ex, q, "get_short_epg");
            }
            case "live", "movie", "series", "timeshift" -> stream(ex, p[1], p.length > 3 ? p[2] : "",
                    p.length > 3 ? p[3] : "", p[p.length - 1]);
            case "streaming" -> stream(ex, "timeshift", q.get("username"), q.get("password"),
                    q.get("stream") + ".ts");
            case "backend" -> json(ex, 200, data.get("backend"));
            case "tmdb" -> tmdb(ex, p);
            case "subs" -> subs(ex, p, q, body);
            case "update" -> send(ex, 200, "application/vnd.android.package-archive",
                    "stub update file\n".getBytes(UTF_8));
            case "img" -> send(ex, 200, "image/png", png);
            default -> text(ex, 404, "not found\n");
        }
    }

    // ---- IPTV panel ----

    static JsonObject user(String name, String pass) {
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            if (str(u, "username").equals(name) && str(u, "password").equals(pass)) return u;
        }
        return null;
    }

    /** Lists, info and streams are given to a known user whose status is Active. */
    static boolean active(String name, String pass) {
        JsonObject u = user(name, pass);
        return u != null && "Active".equalsIgnoreCase(str(u, "status"));
    }

    /** The panel's answer to a wrong user or password. */
    static JsonObject refusal() {
        return obj("user_info", obj("auth", 0));
    }

    static void panel(HttpExchange ex, Map<String, String> q) throws IOException {
        String action = q.getOrDefault("action", "");
        JsonObject u = user(q.get("username"), q.get("password"));
        if (action.isEmpty()) {
            if (u == null) {
                json(ex, 200, refusal());
                return;
            }
            JsonObject ui = u.deepCopy();
            ui.addProperty("auth", 1);
            ui.addProperty("message", "");
            ui.add("allowed_output_formats", GSON.toJsonTree(List.of("m3u8", "ts")));
            String host = ex.getRequestHeaders().getFirst("Host");
            ZonedDateTime now = ZonedDateTime.now(zone);
            json(ex, 200, obj("user_info", ui, "server_info", obj("url", host == null ? "127.0.0.1"
                    : host.replaceAll(":\\d+$", ""), "port", "" + ex.getLocalAddress().getPort(), "https_port", "",
                    "server_protocol", "http", "rtmp_port", "", "timezone", zone.getId(),
                    "timestamp_now", now.toEpochSecond(), "time_now", TEXT.format(now))));
            return;
        }
        if (!active(q.get("username"), q.get("password"))) {
            json(ex, 401, refusal());
            return;
        }
        switch (action) {
            case "get_live_categories" -> json(ex, 200, data.get("live_categories"));
            case "get_vod_categories" -> json(ex, 200, data.get("vod_categories"));
            case "get_series_categories" -> json(ex, 200, data.get("series_categories"));
            case "get_live_streams" -> json(ex, 200, list("live_streams", "live_categories", q));
            case "get_vod_streams" -> json(ex, 200, list("vod_streams", "vod_categories", q));
            case "get_series" -> json(ex, 200, list("series", "series_categories", q));
            case "get_vod_info" -> {
                String id = q.getOrDefault("vod_id", "");
                JsonObject s = find(data.getAsJsonArray("vod_streams"), "stream_id", id);
                JsonElement info = data.getAsJsonObject("vod_info").get(id);
                json(ex, 200, obj("info", s == null ? new JsonArray() : info == null ? new JsonObject() : info,
                        "movie_data", s == null ? new JsonArray() : s));
            }
            case "get_series_info" -> {
                JsonElement s = data.getAsJsonObject("series_info").get(q.getOrDefault("series_id", ""));
                json(ex, 200, s != null ? s : JsonParser.parseString("{\"seasons\":[],\"info\":[],\"episodes\":[]}"));
            }
            case "get_simple_data_table", "get_short_epg" -> epg(ex, q, action);
            default -> json(ex, 200, new JsonArray());
        }
    }

    /** demo's live streams and films as an M3U playlist: group, logo and title, then the stream URL. */
    static void m3u(HttpExchange ex) throws IOException {
        String base = "http://" + ex.getRequestHeaders().getFirst("Host");
        StringBuilder out = new StringBuilder("#EXTM3U\n");
        for (String kind : new String[]{"live", "vod"}) {
            for (JsonElement e : list(kind + "_streams", kind + "_categories", Map.of())) {
                JsonObject o = e.getAsJsonObject();
                out.append("#EXTINF:-1 tvg-logo=\"").append(str(o, "stream_icon")).append("\" group-title=\"")
                        .append(str(o, "category_name")).append("\",").append(str(o, "name")).append('\n')
                        .append(base).append(kind.equals("live") ? "/live" : "/movie").append("/demo/demo123/")
                        .append(str(o, "stream_id")).append('.')
                        .append(kind.equals("live") ? "ts" : str(o, "container_extension")).append('\n');
            }
        }
        send(ex, 200, "audio/x-mpegurl", out.toString().replace("{base}", base).getBytes(UTF_8));
    }

    /** Items of one list, filtered by category_id (absent or "*" = all), with their category_name. */
    static JsonArray list(String key, String categories, Map<String, String> q) {
        String cat = q.getOrDefault("category_id", "*");
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray(key)) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            if (!cat.isEmpty() && !cat.equals("*") && !cat.equals(str(o, "category_id"))) continue;
            JsonObject c = find(data.getAsJsonArray(categories), "category_id", str(o, "category_id"));
            o.addProperty("category_name", c == null ? "" : str(c, "category_name"));
            out.add(o);
        }
        return out;
    }

    /**
     * A channel's programmes for yesterday, today and tomorrow from its daily slots. Titles and
     * descriptions are base64 as panels send them; a programme has an archive once it has ended on
     * a channel with tv_archive 1 and a slot with archive 1.
     */
    static List<JsonObject> programmes(String sid, long now) {
        List<JsonObject> out = new ArrayList<>();
        JsonObject ch = find(data.getAsJsonArray("live_streams"), "stream_id", sid);
        JsonArray slots = data.getAsJsonObject("epg").getAsJsonArray(sid);
        if (ch == null || slots == null) return out;
        ZonedDateTime midnight = LocalDate.now(zone).atStartOfDay(zone);
        for (int day = -1; day <= 1; day++) {
            for (JsonElement e : slots) {
                JsonObject s = e.getAsJsonObject();
                LocalTime t = LocalTime.parse(str(s, "time"));
                ZonedDateTime start = midnight.plusDays(day).plusHours(t.getHour()).plusMinutes(t.getMinute());
                ZonedDateTime end = start.plusMinutes(s.get("len").getAsLong());
                long a = start.toEpochSecond(), b = end.toEpochSecond();
                out.add(obj("id", sid + "_" + a, "epg_id", sid, "title", b64(str(s, "title")), "lang", "en",
                        "start", TEXT.format(start), "end", TEXT.format(end), "description", b64(str(s, "desc")),
                        "channel_id", str(ch, "epg_channel_id").isEmpty() ? sid : str(ch, "epg_channel_id"),
                        "start_timestamp", "" + a, "stop_timestamp", "" + b, "now_playing", a <= now && now < b ? 1 : 0,
                        "has_archive", ch.get("tv_archive").getAsInt() == 1 && s.get("archive").getAsInt() == 1
                                && b <= now ? 1 : 0));
            }
        }
        return out;
    }

    /**
     * Short EPG (from now on, "limit" items, default 4) or the full table, as JSON
     * {"epg_listings":[...]} or as XMLTV, by data "epg_form" per action or the query's "form".
     */
    static void epg(HttpExchange ex, Map<String, String> q, String action) throws IOException {
        long now = Instant.now().getEpochSecond();
        List<JsonObject> list = programmes(q.getOrDefault("stream_id", ""), now);
        if (action.equals("get_short_epg")) {
            list.removeIf(o -> o.get("stop_timestamp").getAsLong() <= now);
            int limit = Integer.parseInt(q.getOrDefault("limit", "4"));
            list = list.subList(0, Math.min(limit, list.size()));
        }
        JsonElement formEl = data.getAsJsonObject("epg_form").get(action);
        String form = q.getOrDefault("form", formEl == null ? "json" : formEl.getAsString());
        if (form.equals("xmltv")) {
            StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<tv>\n");
            for (JsonObject o : list) {
                x.append("<programme start=\"").append(xmltv(o, "start_timestamp"))
                        .append("\" stop=\"").append(xmltv(o, "stop_timestamp"))
                        .append("\" channel=\"").append(str(o, "channel_id"))
                        .append("\" has_archive=\"").append(str(o, "has_archive"))
                        .append("\"><title>").append(str(o, "title"))
                        .append("</title><desc>").append(str(o, "description")).append("</desc></programme>\n");
            }
            send(ex, 200, "text/xml; charset=utf-8", x.append("</tv>\n").toString().getBytes(UTF_8));
            return;
        }
        json(ex, 200, obj("epg_listings", list));
    }

    static String xmltv(JsonObject o, String key) {
        return XMLTV.format(Instant.ofEpochSecond(o.get(key).getAsLong()).atZone(zone));
    }

    /** A stream file, for a known user and an existing id: a few bytes with a video type, or a wav. */
    static void stream(HttpExchange ex, String kind, String name, String pass, String file) throws IOException {
        if (!active(name, pass)) {
            text(ex, 401, "unauthorized\n");
            return;
        }
        int dot = file.lastIndexOf('.');
        String id = dot < 0 ? file : file.substring(0, dot), ext = dot < 0 ? "ts" : file.substring(dot + 1);
        JsonObject live = find(data.getAsJsonArray("live_streams"), "stream_id", id);
        boolean found = switch (kind) {
            case "live" -> live != null;
            case "timeshift" -> live != null && live.get("tv_archive").getAsInt() == 1;
            case "movie" -> find(data.getAsJsonArray("vod_streams"), "stream_id", id) != null;
            default -> episodeIds().contains(id);
        };
        if (!found) {
            text(ex, 404, "no such stream\n");
        } else if (ext.equals("m3u8")) {
            send(ex, 200, "application/vnd.apple.mpegurl",
                    "#EXTM3U\n#EXT-X-TARGETDURATION:1\n#EXT-X-ENDLIST\n".getBytes(UTF_8));
        } else if (ext.equals("wav")) {
            send(ex, 200, "audio/wav", silence(150));
        } else {
            String type = Map.of("ts", "video/mp2t", "mp4", "video/mp4", "mkv", "video/x-matroska")
                    .getOrDefault(ext, "video/mp2t");
            send(ex, 200, type, ("stub " + kind + " " + id + "\n").getBytes(UTF_8));
        }
    }

    /** A stream with a length: SECONDS of silence, 8-bit mono A-law at 4000 Hz. */
    static byte[] silence(int seconds) {
        int rate = 4000, size = rate * seconds;
        ByteBuffer b = ByteBuffer.allocate(44 + size).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(UTF_8)).putInt(36 + size).put("WAVEfmt ".getBytes(UTF_8)).putInt(16)
                .putShort((short) 6).putShort((short) 1).putInt(rate).putInt(rate).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes(UTF_8)).putInt(size);
        while (b.hasRemaining()) b.put((byte) 0xD5);
        return b.array();
    }

    /** Episode ids of every series, in both episode forms (object by season, array of arrays). */
    static List<String> episodeIds() {
        List<String> ids = new ArrayList<>();
        for (Map.Entry<String, JsonElement> s : data.getAsJsonObject("series_info").entrySet()) {
            JsonElement eps = s.getValue().getAsJsonObject().get("episodes");
            List<JsonElement> seasons = new ArrayList<>();
            if (eps.isJsonArray()) eps.getAsJsonArray().forEach(seasons::add);
            else eps.getAsJsonObject().entrySet().forEach(e -> seasons.add(e.getValue()));
            for (JsonElement season : seasons) {
                for (JsonElement ep : season.getAsJsonArray()) ids.add(str(ep.getAsJsonObject(), "id"));
            }
        }
        return ids;
    }

    // ---- TMDB ----

    static void tmdb(HttpExchange ex, String[] p) throws IOException {
        // Unlike TMDB, which answers a request without a valid api_key or bearer token with 401
        // and status_code 7, this handler reads neither the query nor the headers, so any key or
        // none gets the same answer.
        List<String> s = new ArrayList<>(List.of(p).subList(2, p.length));
        if (!s.isEmpty() && s.get(0).equals("3")) s.remove(0);
        JsonObject tm = data.getAsJsonObject("tmdb"), r = new JsonObject();
        JsonArray people = tm.getAsJsonArray("people"), titles = tm.getAsJsonArray("titles"), list = new JsonArray();
        if (s.size() != 3) s = List.of("", "", "");
        JsonObject t = find(titles, "id", s.get(1));
        r.addProperty("id", s.get(1).matches("\\d+") ? Integer.parseInt(s.get(1)) : 0);
        if (t != null && s.get(0).matches("movie|tv") && s.get(2).equals("credits")) {
            int order = 0;
            for (JsonElement c : t.getAsJsonArray("cast")) {
                JsonObject who = find(people, "id", c.getAsJsonArray().get(0).getAsString()).deepCopy();
                who.addProperty("character", c.getAsJsonArray().get(1).getAsString());
                who.addProperty("order", order++);
                list.add(who);
            }
            r.add("cast", list);
            r.add("crew", new JsonArray());
        } else if (t != null && s.get(0).matches("movie|tv") && s.get(2).equals("videos")) {
            if (!str(t, "trailer").isEmpty()) {
                list.add(obj("iso_639_1", "en", "name", str(t, "title") + " Trailer", "key", str(t, "trailer"),
                        "site", "YouTube", "type", "Trailer", "official", true));
            }
            r.add("results", list);
        } else if (s.get(0).equals("person") && s.get(2).equals("movie_credits")
                && find(people, "id", s.get(1)) != null) {
            for (JsonElement e : titles) {
                for (JsonElement c : e.getAsJsonObject().getAsJsonArray("cast")) {
                    if (!c.getAsJsonArray().get(0).getAsString().equals(s.get(1))) continue;
                    JsonObject m = e.getAsJsonObject().deepCopy();
                    m.remove("cast");
                    m.remove("trailer");
                    m.addProperty("character", c.getAsJsonArray().get(1).getAsString());
                    list.add(m);
                }
            }
            r.add("cast", list);
            r.add("crew", new JsonArray());
        } else {
            json(ex, 404, obj("status_code", 34, "status_message", "The resource you requested could not be found."));
            return;
        }
        json(ex, 200, r);
    }

    // ---- subtitle service ----

    static void subs(HttpExchange ex, String[] p, Map<String, String> q, String body) throws IOException {
        JsonObject sub = data.getAsJsonObject("subs"), in = new JsonObject();
        if (body.trim().startsWith("{")) in = JsonParser.parseString(body).getAsJsonObject();
        String what = p.length > 2 ? p[2] : "";
        if (what.equals("login")) {
            boolean ok = str(sub, "username").equals(str(in, "username")) && str(sub, "password").equals(str(in, "password"));
            json(ex, ok ? 200 : 401, ok ? obj("status", 200, "token", str(sub, "token"), "user",
                    obj("allowed_downloads", 100)) : obj("status", 401, "message", "Invalid username/password"));
        } else if (what.equals("subtitles")) {
            JsonArray list = new JsonArray();
            for (JsonElement e : sub.getAsJsonArray("files")) {
                JsonObject f = e.getAsJsonObject();
                if (!str(f, "tmdb_id").equals(q.get("tmdb_id")) || !same(f, "season", q.get("season_number"))
                        || !same(f, "episode", q.get("episode_number"))) continue;
                list.add(obj("id", str(f, "file_id"), "type", "subtitle", "attributes", obj("language",
                        str(f, "language"), "files", List.of(obj("file_id", f.get("file_id"), "file_name",
                                str(f, "file_id") + ".srt")))));
            }
            json(ex, 200, obj("total_count", list.size(), "data", list));
        } else if (what.equals("download")) {
            String id = in.has("file_id") ? str(in, "file_id") : q.getOrDefault("file_id", "");
            if (find(sub.getAsJsonArray("files"), "file_id", id) == null) {
                json(ex, 404, obj("message", "file not found"));
                return;
            }
            json(ex, 200, obj("link", "{base}/subs/file/" + id + ".srt", "file_name", id + ".srt", "remaining", 99));
        } else {
            String id = what.equals("file") && p.length > 3 ? p[3].replaceAll("\\.srt$", "") : "";
            JsonObject f = find(sub.getAsJsonArray("files"), "file_id", id);
            if (f == null) text(ex, 404, "not found\n");
            else send(ex, 200, "application/x-subrip; charset=utf-8", str(f, "text").getBytes(UTF_8));
        }
    }

    /** A subtitle matches a season or episode query when either side has none. */
    static boolean same(JsonObject f, String key, String want) {
        return want == null || !want.matches("\\d+") || !f.has(key) || str(f, key).equals(want);
    }

    // ---- helpers ----

    /** A JSON object from key, value pairs. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    static JsonObject find(JsonArray a, String key, String value) {
        for (JsonElement e : a) {
            if (str(e.getAsJsonObject(), key).equals(value)) return e.getAsJsonObject();
        }
        return null;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static String b64(String s) {
        return Base64.getEncoder().encodeToString(s.getBytes(UTF_8));
    }

    static Map<String, String> query(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw == null) return m;
        for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (kv.isEmpty()) continue;
            m.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), UTF_8),
                    i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), UTF_8));
        }
        return m;
    }

    /** JSON with {base} made the address the client used. */
    static void json(HttpExchange ex, int code, JsonElement body) throws IOException {
        String base = "http://" + ex.getRequestHeaders().getFirst("Host");
        send(ex, code, "application/json; charset=utf-8",
                GSON.toJson(body).replace("{base}", base).getBytes(UTF_8));
    }

    static void text(HttpExchange ex, int code, String body) throws IOException {
        send(ex, code, "text/plain; charset=utf-8", body.getBytes(UTF_8));
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + code);
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = ex.getRequestMethod().equals("HEAD");
        ex.sendResponseHeaders(code, head ? -1 : body.length);
        if (!head) ex.getResponseBody().write(body);
    }
}
