package contentserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the app's content server, which can't be had here. It listens on this machine
 * only and answers the five GET calls of network/ApiInterface from stubs/data/content.json,
 * computed from their query parameters, and serves the image files under stubs/data/images.
 * Run alone: mvn -q compile exec:java -Dexec.mainClass=contentserver.ContentServer [-Dexec.args=PORT]
 */
public class ContentServer {

    private final HttpServer server;
    private final JsonObject data;
    private final Path images;

    public ContentServer(Path dataDir, int port) throws IOException {
        data = new Gson().fromJson(new String(Files.readAllBytes(dataDir.resolve("content.json")),
                StandardCharsets.UTF_8), JsonObject.class);
        images = dataDir.resolve("images");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String getBaseUrl() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        ContentServer server = new ContentServer(Paths.get("stubs", "data"), args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Content server stand-in at " + server.getBaseUrl());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        byte[] body = null;
        String type = "application/json; charset=utf-8";
        try {
            if (path.startsWith("/images/")) {
                // The app sends the last segment URL-encoded; the path is decoded as a path, where
                // '+' stands for itself.
                String name = path.substring(8);
                Path file = images.resolve(name).normalize();
                // As a file server does, a path that goes on past the file's name finds nothing.
                if (!name.endsWith("/") && file.startsWith(images) && Files.isRegularFile(file)) {
                    body = Files.readAllBytes(file);
                    type = "image/png";
                }
            } else {
                JsonElement answer = answer(path, query);
                if (answer != null) {
                    body = answer.toString().getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (NumberFormatException | NullPointerException e) {
            body = null;
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    /** The JSON answer of one call, or null for an id the data doesn't hold. */
    private JsonElement answer(String path, Map<String, String> query) {
        switch (path) {
            case "/get_class_subjects": {
                JsonArray subjects = new JsonArray();
                for (JsonElement subject : data.getAsJsonArray("subjects")) {
                    JsonObject s = subject.getAsJsonObject();
                    if (s.get("class_id").getAsString().equals(query.get("class_id"))) {
                        subjects.add(idAndName(s));
                    }
                }
                return subjects.size() == 0 ? null : subjects;
            }
            case "/get_subject_class_entities": {
                JsonArray entities = new JsonArray();
                for (JsonElement entity : data.getAsJsonArray("entities")) {
                    JsonObject e = entity.getAsJsonObject();
                    if (e.get("class_id").getAsString().equals(query.get("class_id"))
                            && e.get("subject_id").getAsString().equals(query.get("subject_id"))
                            && e.get("type").getAsString().equals(query.get("type"))) {
                        JsonObject item = e.deepCopy();
                        item.remove("contents");
                        item.remove("book");
                        item.remove("answerbook");
                        item.addProperty("image_url", imageUrl(e.get("image_url").getAsString()));
                        entities.add(item);
                    }
                }
                return entities.size() == 0 ? null : entities;
            }
            case "/get_entity_by_id": {
                JsonObject e = findEntity(Integer.parseInt(query.get("id")));
                if (e == null || !e.get("type").getAsString().equals(query.get("type"))) {
                    return null;
                }
                JsonObject item = e.deepCopy();
                item.addProperty("image_url", imageUrl(e.get("image_url").getAsString()));
                for (String relation : new String[] {"book", "answerbook"}) {
                    if (item.has(relation)) {
                        JsonObject other = item.get(relation).isJsonNull() ? null : findEntity(item.get(relation).getAsInt());
                        item.add(relation, other == null ? null : idAndName(other));
                    }
                }
                item.add("contents", nodes(item.getAsJsonArray("contents")));
                return item;
            }
            case "/get_contentsitem_with_tasks": {
                JsonObject node = null;
                for (JsonElement entity : data.getAsJsonArray("entities")) {
                    node = findNode(entity.getAsJsonObject().getAsJsonArray("contents"), Integer.parseInt(query.get("contents_id")));
                    if (node != null) {
                        break;
                    }
                }
                if (node == null) {
                    return null;
                }
                JsonObject item = idAndName(node);
                JsonArray tasks = new JsonArray();
                for (JsonElement child : children(node)) {
                    JsonObject task = idAndName(child.getAsJsonObject());
                    task.add("image_urls", imageUrls(child.getAsJsonObject()));
                    tasks.add(task);
                }
                item.add("tasks", tasks);
                return item;
            }
            default:
                return null;
        }
    }

    private JsonObject findEntity(int id) {
        for (JsonElement entity : data.getAsJsonArray("entities")) {
            if (entity.getAsJsonObject().get("id").getAsInt() == id) {
                return entity.getAsJsonObject();
            }
        }
        return null;
    }

    /** A copy of only the id and name, as subjects, relations and tasks carry them. */
    private static JsonObject idAndName(JsonObject source) {
        JsonObject item = new JsonObject();
        item.add("id", source.get("id"));
        item.add("name", source.get("name"));
        return item;
    }

    private static JsonObject findNode(JsonArray nodes, int id) {
        for (JsonElement element : nodes) {
            JsonObject node = element.getAsJsonObject();
            JsonObject found = node.get("id").getAsInt() == id ? node : findNode(children(node), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static JsonArray children(JsonObject node) {
        return node.has("__children") ? node.getAsJsonArray("__children") : new JsonArray();
    }

    /** Copies of the nodes with absolute image URLs and "__children" on every node. */
    private JsonArray nodes(JsonArray nodes) {
        JsonArray copies = new JsonArray();
        for (JsonElement element : nodes) {
            JsonObject copy = element.getAsJsonObject().deepCopy();
            copy.add("image_urls", imageUrls(copy));
            copy.add("__children", nodes(children(copy)));
            copies.add(copy);
        }
        return copies;
    }

    private JsonArray imageUrls(JsonObject node) {
        JsonArray urls = new JsonArray();
        for (JsonElement name : node.getAsJsonArray("image_urls")) {
            urls.add(imageUrl(name.getAsString()));
        }
        return urls;
    }

    private String imageUrl(String name) {
        return getBaseUrl() + "images/" + name;
    }

    private static Map<String, String> parseQuery(String rawQuery) throws UnsupportedEncodingException {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] keyValue = pair.split("=", 2);
                query.put(URLDecoder.decode(keyValue[0], "UTF-8"), keyValue.length > 1 ? URLDecoder.decode(keyValue[1], "UTF-8") : "");
            }
        }
        return query;
    }
}
