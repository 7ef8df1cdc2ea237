// Stand-in for the video sites' web services, which can't be had here: Dailymotion's data API and download page,
// the video-info API, Vimeo's player config and the files they point at, all answered from stubs/catalogue.json.
// Compiled with the tests, not into the app; the app's settings point at http://localhost:8790/.
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class VideoSitesServer {
    static final String BASE = "http://localhost:8790/";
    private static JsonArray catalogue;

    /** Starts the server; where a server of this JVM already holds the port, that one keeps serving. */
    public static synchronized void start() throws IOException {
        if (catalogue != null) return;
        catalogue = JsonParser.parseReader(new FileReader("stubs/catalogue.json")).getAsJsonArray();
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 8790), 0);
            server.createContext("/", VideoSitesServer::handle);
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
        } catch (BindException e) {
            System.out.println("VideoSitesServer: port 8790 already served");
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        JsonObject entry = find("url", query.get("url"));
        String type = "application/json";
        byte[] body = null;
        if (path.equals("/videos")) {
            body = trending(query).toString().getBytes(StandardCharsets.UTF_8);
        } else if (path.equals("/api/info") && entry != null) {
            JsonObject info = object("title", entry.get("title")), answer = object("url", entry.get("url"));
            info.add("formats", formats(entry, "format_id"));
            answer.add("info", info);
            body = answer.toString().getBytes(StandardCharsets.UTF_8);
        } else if (path.equals("/") && entry != null) {
            StringBuilder html = new StringBuilder("<html><head><title>" + entry.get("title").getAsString() + "</title></head><body>");
            for (JsonElement format : formats(entry, "format_id")) {
                JsonObject f = format.getAsJsonObject();
                html.append("<a download href=\"").append(f.get("url").getAsString()).append("\">").append(f.get("format_id").getAsString()).append(" mp4</a>\n");
            }
            type = "text/html";
            body = html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8);
        } else if (path.matches("/video/\\w+/config") && (entry = find("id", path.split("/")[2])) != null) {
            JsonObject config = object("video", object("title", entry.get("title")));
            config.add("request", object("files", object("progressive", formats(entry, "quality"))));
            body = config.toString().getBytes(StandardCharsets.UTF_8);
        } else if (path.startsWith("/files/")) {
            String[] name = path.substring(7).split("[-.]");
            entry = find("id", name[0]);
            if (entry != null && name.length == 2 && name[1].equals("png")) {
                type = "image/png";
                body = thumbnail(entry.get("id").getAsString());
            } else if (entry != null && name.length == 3 && entry.getAsJsonObject("formats").has(name[1])) {
                type = "video/mp4";
                // The file is that many zero bytes with no MP4 content, unlike a real video file.
                body = new byte[entry.getAsJsonObject("formats").get(name[1]).getAsInt()];
            }
        }
        if (body == null) {
            type = "text/plain";
            body = ("Not found: " + exchange.getRequestURI()).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(type.equals("text/plain") ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static JsonObject object(String name, JsonElement value) {
        JsonObject object = new JsonObject();
        object.add(name, value);
        return object;
    }

    private static JsonObject find(String field, String value) {
        for (JsonElement entry : catalogue) {
            if (entry.getAsJsonObject().get(field).getAsString().equals(value)) return entry.getAsJsonObject();
        }
        return null;
    }

    /** The entry's formats as [{idName: id, "ext": "mp4", "url": its file}]. */
    private static JsonArray formats(JsonObject entry, String idName) {
        JsonArray list = new JsonArray();
        for (String id : entry.getAsJsonObject("formats").keySet()) {
            JsonObject format = new JsonObject();
            format.addProperty(idName, id);
            format.addProperty("ext", "mp4");
            format.addProperty("url", BASE + "files/" + entry.get("id").getAsString() + "-" + id + ".mp4");
            list.add(format);
        }
        return list;
    }

    /** Dailymotion's data API: its videos by trend, the page's slice, only the asked fields. */
    private static JsonObject trending(Map<String, String> query) {
        List<JsonObject> videos = new ArrayList<>();
        for (JsonElement entry : catalogue) {
            if (entry.getAsJsonObject().get("url").getAsString().contains("dailymotion.com")) videos.add(entry.getAsJsonObject());
        }
        // Dailymotion's API also sorts by other keys, such as recent. Here any sort other than
        // trending leaves the catalogue order.
        if ("trending".equals(query.get("sort"))) videos.sort(Comparator.comparingInt(v -> -v.get("trend").getAsInt()));
        int limit = Integer.parseInt(query.getOrDefault("limit", "10")), page = Integer.parseInt(query.getOrDefault("page", "1"));
        Set<String> fields = Set.of(query.getOrDefault("fields", "id").split(","));
        JsonArray list = new JsonArray();
        for (JsonObject video : videos.subList(Math.min((page - 1) * limit, videos.size()), Math.min(page * limit, videos.size()))) {
            JsonObject all = video.deepCopy(), shown = new JsonObject();
            // A missing thumbnail points at a generated 160x90 image, not the 480-pixel-high
            // picture that Dailymotion names by this field.
            if (!all.has("thumbnail_480_url")) all.addProperty("thumbnail_480_url", BASE + "files/" + video.get("id").getAsString() + ".png");
            for (String field : fields) {
                if (all.has(field)) shown.add(field, all.get(field));
            }
            list.add(shown);
        }
        JsonObject answer = new JsonObject();
        // The answer holds only has_more and list, without the page, limit and total fields that
        // Dailymotion's API also returns.
        answer.addProperty("has_more", page * limit < videos.size());
        answer.add("list", list);
        return answer;
    }

    /** A 160x90 PNG in one colour of the id's own. */
    private static byte[] thumbnail(String id) throws IOException {
        BufferedImage image = new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics graphics = image.getGraphics();
        graphics.setColor(new Color(id.hashCode() & 0x7F7F7F));
        graphics.fillRect(0, 0, 160, 90);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
