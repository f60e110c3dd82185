// Stand-in for the app's PHP backend (videoapp2/*.php) and the feed SDK's feed server, which cannot
// be had here. It serves stubs/backend/data.json and the placeholder files of stubs/backend/media
// on this machine, and computes every answer from the request and that data.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Backend {

    static final Path DIR = Paths.get("stubs/backend");
    /** The data that every answer is computed from; a test may change it. */
    public static JSONObject data;
    private static HttpServer server;
    private static String base;

    /** Starts serving on 127.0.0.1 at this port, with the data read anew; does nothing if running. */
    public static synchronized void start(int port) throws IOException, JSONException {
        if (server != null) {
            return;
        }
        data = new JSONObject(new String(Files.readAllBytes(DIR.resolve("data.json")), StandardCharsets.UTF_8));
        base = "http://127.0.0.1:" + port + "/";
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", Backend::handle);
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        String type = "application/json";
        int status = 200;
        try {
            if (path.startsWith("/media/") && !path.contains("..")) {
                Path file = DIR.resolve(path.substring(1));
                body = Files.readAllBytes(file);
                type = path.endsWith(".png") ? "image/png" : "video/mp4";
            } else if (path.equals("/onefeed/feed")) {
                body = feed().toString().getBytes(StandardCharsets.UTF_8);
            } else if (path.equals("/onefeed/story")) {
                String id = form(exchange.getRequestURI().getRawQuery()).get("id");
                body = ("<h1>" + story(id).getString("story_title") + "</h1>").getBytes(StandardCharsets.UTF_8);
                type = "text/html";
            } else if (path.startsWith("/videoapp2/")) {
                Map<String, String> params = form(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
                body = answer(path.substring("/videoapp2/".length()), params).toString().getBytes(StandardCharsets.UTF_8);
            } else {
                throw new IOException("no such file: " + path);
            }
        } catch (IOException | JSONException | RuntimeException e) {
            status = 404;
            body = String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8);
            type = "text/plain";
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        // No connection outlives its answer, so nothing stale is reused after a restart.
        exchange.getResponseHeaders().set("Connection", "close");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static JSONObject answer(String endpoint, Map<String, String> params) throws JSONException, IOException {
        JSONObject reply = new JSONObject();
        if (!data.getString("key").equals(params.get("key")) || !data.getString("package").equals(params.get("package"))) {
            return reply.put("status", "failed");
        }
        reply.put("status", "success");
        switch (endpoint) {
            case "youtube.php":
                JSONObject settings = data.getJSONObject("settings");
                JSONArray images = new JSONArray();
                for (JSONObject item : list(data.getJSONArray("youtube"))) {
                    images.put(new JSONObject().put("url", base + "media/clip.mp4")
                            .put("id", item.getString("id")).put("title", item.getString("title"))
                            .put("image", base + "media/thumb.png").put("subtitle", item.getString("subtitle")));
                }
                return reply.put("witty", settings.getBoolean("witty")).put("ads", settings.getInt("ads"))
                        .put("version", settings.getInt("version")).put("images", images);
            case "categories.php":
                JSONArray categories = new JSONArray();
                for (String kind : new String[]{"category", "language"}) {
                    for (JSONObject c : list(data.getJSONArray(kind.equals("category") ? "categories" : "languages"))) {
                        categories.put(new JSONObject().put("id", c.getInt("id")).put("title", c.getString("title")).put("type", kind));
                    }
                }
                return reply.put("categories", categories);
            case "latestvideos.php":
            case "searchvideos.php":
            case "trendingvideos.php":
            case "categoryvideos.php":
                return reply.put("videos", videos(endpoint, params));
            default:
                throw new IOException("no such endpoint: " + endpoint);
        }
    }

    /** The page [start, start + limit) of the endpoint's videos, or JSON null when it is empty. */
    private static Object videos(String endpoint, Map<String, String> params) throws JSONException {
        List<JSONObject> videos = new ArrayList<>();
        String keyword = String.valueOf(params.get("keyword")).toLowerCase();
        boolean byLanguage = "language".equals(params.get("type"));
        for (JSONObject v : list(data.getJSONArray("videos"))) {
            boolean keep = true;
            if (endpoint.equals("searchvideos.php")) {
                keep = v.getString("title").toLowerCase().contains(keyword);
            } else if (endpoint.equals("categoryvideos.php")) {
                keep = String.valueOf(v.getInt(byLanguage ? "language" : "cid")).equals(params.get("cid"));
            }
            if (keep) {
                videos.add(v);
            }
        }
        final String order = endpoint.equals("trendingvideos.php") ? "downloads" : "id";
        Collections.sort(videos, Comparator.comparingInt((JSONObject v) -> v.optInt(order)).reversed());
        int start = Math.max(0, Integer.parseInt(params.get("start")));
        int end = Math.min(videos.size(), start + Integer.parseInt(params.get("limit")));
        if (start >= end) {
            return JSONObject.NULL;
        }
        JSONArray page = new JSONArray();
        for (JSONObject v : videos.subList(start, end)) {
            page.put(new JSONObject().put("url", base + "media/clip.mp4").put("title", v.getString("title"))
                    .put("downloads", v.getInt("downloads")).put("id", v.getInt("id")).put("cid", v.getInt("cid"))
                    .put("language", v.getInt("language"))
                    .put("language_name", named(data.getJSONArray("languages"), v.getInt("language")))
                    .put("image", base + "media/thumb.png")
                    .put("cname", named(data.getJSONArray("categories"), v.getInt("cid")))
                    .put("youtube", v.optString("youtube", "")));
        }
        return page;
    }

    /** The feed, with each story's cover and page on this server. */
    private static JSONObject feed() throws JSONException {
        JSONObject feed = new JSONObject(data.getJSONObject("feed").toString());
        for (JSONObject block : list(feed.getJSONArray("blocks"))) {
            for (JSONObject story : list(block.getJSONArray("cards"))) {
                story.put("cover_image", base + "media/thumb.png").put("story_url", base + "onefeed/story?id=" + story.getInt("id"));
            }
        }
        return feed;
    }

    private static JSONObject story(String id) throws JSONException {
        for (JSONObject block : list(data.getJSONObject("feed").getJSONArray("blocks"))) {
            for (JSONObject story : list(block.getJSONArray("cards"))) {
                if (String.valueOf(story.getInt("id")).equals(id)) {
                    return story;
                }
            }
        }
        throw new JSONException("no such story: " + id);
    }

    private static String named(JSONArray items, int id) throws JSONException {
        for (JSONObject item : list(items)) {
            if (item.getInt("id") == id) {
                return item.getString("title");
            }
        }
        return "";
    }

    private static List<JSONObject> list(JSONArray array) throws JSONException {
        List<JSONObject> items = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            items.add(array.getJSONObject(i));
        }
        return items;
    }

    private static Map<String, String> form(String text) throws IOException {
        Map<String, String> fields = new HashMap<>();
        if (text != null && !text.isEmpty()) {
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                fields.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return fields;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
