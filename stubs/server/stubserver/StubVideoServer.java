/*
 * Every request, on any path, goes through one handler on "/" into answer, which checks the
 * refusing flag first, then serves /media/ files from classpath resources, and otherwise reads the
 * body as a URL-encoded form and routes on the path's ending; a JSONException becomes a 500
 * answer. Media links in answers are built from the request's Host header. Likes live in a
 * concurrent map shared by the pool's threads and are added to each video's base count. The port
 * is picked by the system at bind time, so useAsProxy is meaningful only after construction.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the app's video API server, whose hosts can't be had here: a small working
 * replacement on the JDK's HTTP server. It answers by path, whatever host the request names, so
 * the app's fixed URLs reach it once the standard http.proxyHost/http.proxyPort settings point at
 * it (see useAsProxy). Every answer is computed from videos.json and the request:
 * <ul>
 * <li>POST .../api1.php: every category with up to eight of its thumbnails;</li>
 * <li>POST .../api2.php (category_name): that category's videos;</li>
 * <li>POST .../getVideoById/1 (VideoID, UniqueKey): Base64 of the other videos of its category;</li>
 * <li>POST .../likeVideo (VideoID, UniqueKey): counts a like on that video;</li>
 * <li>GET /media/NAME: the thumbnails and video files that the answers list.</li>
 * </ul>
 * While refusing, it answers every request with 503; while unsuccessful, api1 and api2 answer
 * with a "success" of "0".
 */
public class StubVideoServer {

    private final HttpServer server;
    private final JSONArray videos;
    private final Map<String, Integer> likes = new ConcurrentHashMap<>();
    private volatile boolean refusing;
    private volatile boolean unsuccessful;

    public StubVideoServer() throws IOException, JSONException {
        videos = new JSONArray(new String(resource("videos.json"), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    answer(exchange);
                } catch (JSONException e) {
                    send(exchange, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
        });
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Sends the JVM's plain HTTP traffic, the app's included, through this server.
     */
    public void useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    public void setRefusing(boolean refusing) {
        this.refusing = refusing;
    }

    public void setUnsuccessful(boolean unsuccessful) {
        this.unsuccessful = unsuccessful;
    }

    public int likesCounted(String videoID) {
        return likes.getOrDefault(videoID, 0);
    }

    private void answer(HttpExchange exchange) throws IOException, JSONException {
        String path = exchange.getRequestURI().getPath();
        if (refusing) {
            send(exchange, 503, "text/plain", "refused".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String mediaUrl = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/media/";
        if (exchange.getRequestMethod().equals("GET") && path.startsWith("/media/")) {
            byte[] media = resource("media/" + path.substring("/media/".length()));
            if (media == null) {
                send(exchange, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, path.endsWith(".jpg") ? "image/jpeg" : "video/mp4", media);
            }
            return;
        }
        Map<String, String> form = form(exchange);
        JSONObject result = new JSONObject();
        if (unsuccessful && path.endsWith(".php")) {
            result.put("success", "0").put("message", "no videos now");
        } else if (path.endsWith("/api1.php")) {
            result.put("success", "1").put("data", categories(mediaUrl));
        } else if (path.endsWith("/api2.php")) {
            String category = form.get("category_name");
            if (category == null) {
                result.put("success", "0").put("message", "category_name is missing");
            } else {
                result.put("success", "1").put("data", videosOf(category, null, mediaUrl));
            }
        } else if (path.contains("/getVideoById/")) {
            JSONObject video = find(form.get("VideoID"));
            if (video == null) {
                result.put("success", "false");
            } else {
                result.put("success", "true").put("related",
                        videosOf(video.getString("category"), video.getString("id"), mediaUrl));
            }
            send(exchange, 200, "text/plain", Base64.getEncoder().encode(result.toString().getBytes(StandardCharsets.UTF_8)));
            return;
        } else if (path.endsWith("/likeVideo")) {
            JSONObject video = find(form.get("VideoID"));
            if (video == null || form.get("UniqueKey") == null) {
                result.put("success", "false");
            } else {
                likes.merge(video.getString("id"), 1, Integer::sum);
                result.put("success", "true").put("likes", video.getInt("likes") + likesCounted(video.getString("id")));
            }
        } else {
            send(exchange, 404, "text/plain", "no such API".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(exchange, 200, "application/json", result.toString().getBytes(StandardCharsets.UTF_8));
    }

    private JSONArray categories(String mediaUrl) throws JSONException {
        Map<String, JSONArray> thumbnails = new LinkedHashMap<>();
        for (int i = 0; i < videos.length(); i++) {
            JSONObject video = videos.getJSONObject(i);
            JSONArray list = thumbnails.computeIfAbsent(video.getString("category"), c -> new JSONArray());
            if (list.length() < 8) {
                list.put(mediaUrl + video.getString("thumbnail"));
            }
        }
        JSONArray data = new JSONArray();
        for (Map.Entry<String, JSONArray> entry : thumbnails.entrySet()) {
            data.put(new JSONObject().put("category", entry.getKey()).put("thumbnails", entry.getValue()));
        }
        return data;
    }

    /** The videos of the category, less the one of the id left out. */
    private JSONArray videosOf(String category, String leftOut, String mediaUrl) throws JSONException {
        JSONArray data = new JSONArray();
        for (int i = 0; i < videos.length(); i++) {
            JSONObject video = videos.getJSONObject(i);
            String id = video.getString("id");
            if (video.getString("category").equals(category) && !id.equals(leftOut)) {
                data.put(new JSONObject(video.toString())
                        .put("thumbnail", mediaUrl + video.getString("thumbnail"))
                        .put("video", mediaUrl + video.getString("video"))
                        .put("likes", video.getInt("likes") + likesCounted(id)));
            }
        }
        return data;
    }

    private JSONObject find(String videoID) throws JSONException {
        for (int i = 0; i < videos.length(); i++) {
            if (videos.getJSONObject(i).getString("id").equals(videoID)) {
                return videos.getJSONObject(i);
            }
        }
        return null;
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                form.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"),
                        URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static byte[] resource(String name) throws IOException {
        if (name.contains("..")) {
            return null;
        }
        InputStream input = StubVideoServer.class.getResourceAsStream(name);
        return input == null ? null : readAll(input);
    }

    private static byte[] readAll(InputStream input) throws IOException {
        try {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = input.read(buffer)) != -1) {
                output.write(buffer, 0, count);
            }
            return output.toByteArray();
        } finally {
            input.close();
        }
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream output = exchange.getResponseBody();
        output.write(body);
        output.close();
    }
}
