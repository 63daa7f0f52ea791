/** Stand-in for the app's config server and the photo search API, which cannot be reached here. */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StandInServer {

    private final File root;
    private final HttpServer server;
    private ExecutorService pool;

    public StandInServer(int port, File root) throws IOException {
        this.root = root;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    public void start() {
        pool = Executors.newFixedThreadPool(4);
        server.setExecutor(pool);
        server.start();
    }

    public void stop() {
        server.stop(0);
        if (pool != null) {
            pool.shutdownNow();
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "http://localhost:" + getPort() + "/";
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (!"GET".equals(ex.getRequestMethod())) {
                send(ex, 405, "text/plain", "method not allowed".getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/search/photos")) {
                searchPhotos(ex);
            } else if (path.contains("..")) {
                send(ex, 403, "text/plain", "forbidden".getBytes(StandardCharsets.UTF_8));
            } else {
                File f = new File(root, path.substring(1));
                if (f.isFile()) {
                    send(ex, 200, contentType(f.getName()), Files.readAllBytes(f.toPath()));
                } else {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                }
            }
        } finally {
            ex.close();
        }
    }

    private void searchPhotos(HttpExchange ex) throws IOException {
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        String json = "application/json; charset=utf-8";
        if (q.get("client_id") == null || q.get("client_id").isEmpty()) {
            send(ex, 401, json, "{\"errors\":[\"OAuth error: The access token is invalid\"]}"
                    .getBytes(StandardCharsets.UTF_8));
            return;
        }
        String word = q.getOrDefault("query", "");
        int perPage = q.containsKey("per_page") ? Integer.parseInt(q.get("per_page")) : 10;
        JsonArray results = new JsonArray();
        File list = new File(root, "photos.json");
        if (list.isFile()) {
            String text = new String(Files.readAllBytes(list.toPath()), StandardCharsets.UTF_8);
            for (JsonElement e : JsonParser.parseString(text).getAsJsonArray()) {
                JsonObject o = e.getAsJsonObject();
                // Matching is an exact, case-insensitive compare with each entry's word field,
                // where Unsplash runs a relevance search over its whole library.
                if (results.size() >= perPage || !o.get("word").getAsString().equalsIgnoreCase(word)) {
                    continue;
                }
                JsonObject urls = new JsonObject();
                urls.addProperty("regular", getBaseUrl() + "photos/" + o.get("file").getAsString());
                JsonObject user = new JsonObject();
                user.addProperty("name", o.get("name").getAsString());
                user.addProperty("username", o.get("username").getAsString());
                JsonObject r = new JsonObject();
                r.add("urls", urls);
                r.add("user", user);
                results.add(r);
            }
        }
        JsonObject body = new JsonObject();
        // total counts only the returned results, at most perPage, and total_pages is fixed at 1
        // with any page parameter ignored; Unsplash counts every match and pages through them.
        body.addProperty("total", results.size());
        body.addProperty("total_pages", 1);
        body.add("results", results);
        send(ex, 200, json, body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int i = pair.indexOf('=');
                String k = i < 0 ? pair : pair.substring(0, i);
                String v = i < 0 ? "" : pair.substring(i + 1);
                m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }
        return m;
    }

    private static String contentType(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".json")) return "application/json; charset=utf-8";
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".html") || n.endsWith(".htm")) return "text/html; charset=utf-8";
        return "application/octet-stream";
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        StandInServer s = new StandInServer(Integer.parseInt(args[0]), new File(args[1]));
        s.start();
        System.out.println(s.getBaseUrl());
    }
}
