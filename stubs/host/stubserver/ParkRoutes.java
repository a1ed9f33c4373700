/*
 * Stand-in for the park server (wisdom-park), which can't be had: serves every call of the app's
 * biz/api from its own data file, stubs/host/park/park.json, wrapped as ResDelegate
 * ({code, msg, data}), plus the pages, images and voice files that the data names (its paths are
 * made absolute under the address the request came to). Keeps a session cookie as a server would.
 * Mount it with StubServer.route("/wisdom-park/", new ParkRoutes()).
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Each request first keeps or issues its session cookie, then is dispatched on the path after the
 * mounted prefix. JSON answers go through reply, which always sends HTTP 200 and carries the
 * outcome in the body's code, such as 404 for an unknown company or when no posted beacon matches.
 * Pages, images and voice files go through send with their own status. Paging, id lookup and
 * beacon matching all read the parsed park.json, and beacon matching copies each record before it
 * adds the distance and company.
 */
public class ParkRoutes implements HttpHandler {
    static final File DIR = new File("stubs/host/park");
    private static final String SESSION = "SESSION";
    private static final Gson GSON = new Gson();

    private final JsonObject park;
    private final Set<String> sessions = ConcurrentHashMap.newKeySet();

    public ParkRoutes() throws IOException {
        park = new JsonParser().parse(new String(Files.readAllBytes(new File(DIR, "park.json").toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            keepSession(exchange);
            String prefix = exchange.getHttpContext().getPath();
            String path = exchange.getRequestURI().getPath().substring(prefix.length());
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + prefix;
            switch (path) {
                case "app/home":
                    JsonObject home = new JsonObject();
                    home.add("banners", park.get("banners"));
                    home.add("companies", park.get("companies"));
                    home.add("policies", park.get("policies"));
                    ok(exchange, base, home);
                    break;
                case "app/companies/query":
                case "app/policies/query":
                    ok(exchange, base, page(park.getAsJsonArray(path.split("/")[1]), query));
                    break;
                case "app/companies/get":
                    JsonObject company = byId(park.getAsJsonArray("companies"), query.get("Id"));
                    if (company == null) {
                        reply(exchange, base, 404, "企业不存在", null);
                    } else {
                        ok(exchange, base, company);
                    }
                    break;
                case "app/map/init":
                    ok(exchange, base, park.get("initPoints"));
                    break;
                case "app/map/perception":
                    JsonObject req = new JsonParser().parse(new InputStreamReader(exchange.getRequestBody(),
                            StandardCharsets.UTF_8)).getAsJsonObject();
                    JsonObject beacon = perceive(req.getAsJsonArray("beacons"));
                    if (beacon == null) {
                        reply(exchange, base, 404, "附近没有信标", null);
                    } else {
                        ok(exchange, base, beacon);
                    }
                    break;
                case "app/vr/query":
                    ok(exchange, base, park.get("vr"));
                    break;
                case "app/web/home":
                    html(exchange, park.get("webHome").getAsString(), "");
                    break;
                case "app/policies/jump":
                case "app/vr/page":
                    JsonObject item = byId(park.getAsJsonArray(path.startsWith("app/vr") ? "vr" : "policies"),
                            query.get("Id"));
                    if (item == null) {
                        send(exchange, 404, "text/plain", new byte[0]);
                    } else {
                        html(exchange, item.get("title").getAsString(),
                                item.has("detail") ? item.get("detail").getAsString() : "");
                    }
                    break;
                default:
                    File file = new File(DIR, path);
                    if (path.startsWith("files/") && file.isFile()) {
                        send(exchange, 200, path.endsWith(".png") ? "image/png" : "audio/wav",
                                Files.readAllBytes(file.toPath()));
                    } else {
                        send(exchange, 404, "text/plain", new byte[0]);
                    }
            }
        } finally {
            exchange.close();
        }
    }

    /**
     * Among the posted records the park knows (same major and minor), the nearest to the posted
     * point, with its data and company.
     */
    private JsonObject perceive(JsonArray records) {
        JsonObject nearest = null;
        double nearestDistance = Double.MAX_VALUE;
        for (JsonElement r : records) {
            JsonObject record = r.getAsJsonObject();
            double distance = record.get("distance").getAsDouble();
            for (JsonElement c : park.getAsJsonArray("companies")) {
                if (!c.getAsJsonObject().has("beaconInfo")) {
                    continue;
                }
                for (JsonElement b : c.getAsJsonObject().getAsJsonArray("beaconInfo")) {
                    JsonObject known = b.getAsJsonObject();
                    if (known.get("major").getAsString().equals(record.get("major").getAsString())
                            && known.get("minor").getAsString().equals(record.get("minor").getAsString())
                            && distance < nearestDistance) {
                        nearestDistance = distance;
                        nearest = copy(known);
                        nearest.addProperty("distance", String.valueOf(distance));
                        JsonObject owner = copy(c.getAsJsonObject());
                        owner.remove("beaconInfo");
                        nearest.getAsJsonObject("data").add("company", owner);
                    }
                }
            }
        }
        return nearest;
    }

    private static JsonObject copy(JsonObject object) {
        return GSON.fromJson(GSON.toJson(object), JsonObject.class);
    }

    private static JsonArray page(JsonArray all, Map<String, String> query) {
        int page = Integer.parseInt(query.getOrDefault("page", "0"));
        int size = Integer.parseInt(query.getOrDefault("size", "0"));
        if (size <= 0) {
            return all;
        }
        JsonArray result = new JsonArray();
        for (int i = page * size; i < Math.min(all.size(), (page + 1) * size); i++) {
            result.add(all.get(i));
        }
        return result;
    }

    private static JsonObject byId(JsonArray items, String id) {
        for (JsonElement item : items) {
            if (item.getAsJsonObject().get("id").getAsString().equals(id)) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    private void keepSession(HttpExchange exchange) {
        String cookies = String.join(";", exchange.getRequestHeaders().getOrDefault("Cookie", java.util.Collections.emptyList()));
        for (String cookie : cookies.split(";")) {
            String[] pair = cookie.trim().split("=", 2);
            if (pair.length == 2 && pair[0].equals(SESSION) && sessions.contains(pair[1])) {
                return;
            }
        }
        String session = UUID.randomUUID().toString();
        sessions.add(session);
        exchange.getResponseHeaders().add("Set-Cookie", SESSION + "=" + session + "; Path=/; HttpOnly");
    }

    private static void ok(HttpExchange exchange, String base, JsonElement data) throws IOException {
        reply(exchange, base, 200, "success", data);
    }

    private static void reply(HttpExchange exchange, String base, int code, String msg, JsonElement data)
            throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("code", code);
        body.addProperty("msg", msg);
        body.add("data", data == null ? null : absolute(GSON.toJsonTree(data), base));
        send(exchange, 200, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The data names its pages and files relative to the server's base address.
     */
    private static JsonElement absolute(JsonElement element, String base) {
        if (element.isJsonArray()) {
            JsonArray array = element.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) {
                array.set(i, absolute(array.get(i), base));
            }
        } else if (element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                entry.setValue(absolute(entry.getValue(), base));
            }
        } else if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString()) {
            String value = element.getAsString();
            if (value.startsWith("files/") || value.startsWith("app/")) {
                return new JsonPrimitive(base + value);
            }
        }
        return element;
    }

    private static void html(HttpExchange exchange, String title, String text) throws IOException {
        String page = "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1><p>" + text + "</p></body></html>";
        send(exchange, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new TreeMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(kv[0], kv.length > 1 ? java.net.URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return query;
    }
}
