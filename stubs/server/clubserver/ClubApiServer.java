/*
 * Stand-in for the club's JSON API server, which can't be had here. It answers the app's routes
 * under ApiUtil.BASE_URL (the "clubapp.api" setting; this machine by default) from the data in
 * stubs/server/club-data.json, kept in memory while it runs, and serves stubs/server/images.
 * Start it alone with: mvn -q test-compile exec:java -Dexec.mainClass=clubserver.ClubApiServer -Dexec.classpathScope=test
 */
package clubserver;

import com.brivotra.clubapp.util.ApiUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

/**
 * Serves club-data.json through the JDK HttpServer at the host, port and path of ApiUtil.BASE_URL.
 * handle sends image files as they are and passes JSON routes on; login keeps a random token for
 * each member in sessions, and memberRoute needs that token as a Bearer Authorization header. ok
 * and error wrap every answer with a code, where 10 means success. handle is synchronized, so the
 * four pool threads reach data and sessions one at a time.
 */
public class ClubApiServer {
    static final Path HOME = Paths.get("stubs", "server");

    /** The data file's content; what the app posts is recorded here too. */
    public final JsonObject data;
    private final Map<String, JsonObject> sessions = new HashMap<>();
    private final HttpServer server;
    private final String basePath;

    private ClubApiServer() throws IOException {
        data = JsonParser.parseString(Files.readString(HOME.resolve("club-data.json"))).getAsJsonObject();
        URI base = URI.create(ApiUtil.BASE_URL);
        basePath = base.getPath();
        server = HttpServer.create(new InetSocketAddress(base.getHost(), base.getPort()), 0);
        server.createContext(basePath, this::handle);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
    }

    /** Starts a server at ApiUtil.BASE_URL with a fresh copy of the data file. */
    public static ClubApiServer start() throws IOException {
        return new ClubApiServer();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("Club API stand-in listening at " + ApiUtil.BASE_URL);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String route = exchange.getRequestURI().getPath().substring(basePath.length());
        if (route.startsWith("images/")) {
            Path file = HOME.resolve(route).normalize();
            if (file.startsWith(HOME.resolve("images")) && Files.isRegularFile(file)) {
                send(exchange, 200, "image/png", Files.readAllBytes(file));
            } else {
                send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            }
            return;
        }
        JsonObject answer;
        switch (route) {
            case "ads":
                answer = ok(data.get("ads"));
                break;
            case "modules":
                answer = ok(data.get("modules"));
                break;
            case "login":
                answer = login(body(exchange));
                break;
            default:
                answer = memberRoute(route, exchange);
        }
        // Image paths in the data are relative to the server's own address.
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + basePath;
        // Every quoted string that begins with images/ becomes an absolute URL built from the
        // request's Host header and basePath, so image links point back at the address the app
        // used.
        byte[] json = answer.toString().replace("\"images/", "\"" + base + "images/").getBytes(StandardCharsets.UTF_8);
        send(exchange, 200, "application/json; charset=utf-8", json);
    }

    private JsonObject login(JsonObject body) {
        for (JsonElement element : data.getAsJsonArray("members")) {
            JsonObject member = element.getAsJsonObject();
            if (member.get("UserName").equals(body.get("UserName")) && member.get("Password").equals(body.get("Password"))) {
                String token = UUID.randomUUID().toString();
                sessions.put(token, member);
                JsonObject session = new JsonObject();
                session.addProperty("Token", token);
                return ok(session);
            }
        }
        return error(11, "Invalid user name or password.");
    }

    private JsonObject memberRoute(String route, HttpExchange exchange) throws IOException {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        JsonObject member = authorization == null ? null : sessions.get(authorization.replaceFirst("^Bearer ", ""));
        if (member == null) {
            return error(12, "Please sign in.");
        }
        switch (route) {
            case "additionalDetails":
                return data.getAsJsonObject("club").deepCopy();
            case "updateDevice":
                JsonObject device = body(exchange);
                member.add("DeviceToken", device.get("Token"));
                member.add("DeviceType", device.get("DeviceType"));
                return ok(null);
            case "userProfile":
                JsonObject profile = new JsonObject();
                for (String key : new String[]{"Name", "ImageUrl", "CoverUrl"}) {
                    profile.add(key, member.get(key));
                }
                return ok(profile);
            case "notifications":
                return ok(member.get("notifications"));
            case "moduleEntries":
                String query = exchange.getRequestURI().getQuery();
                String moduleId = query == null ? "" : query.replaceFirst("^ModuleId=", "");
                JsonElement entries = data.getAsJsonObject("moduleEntries").get(moduleId);
                return ok(entries == null ? new JsonArray() : entries);
            default:
                return error(404, "No such route: " + route);
        }
    }

    private static JsonObject body(HttpExchange exchange) throws IOException {
        try (InputStreamReader reader = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            JsonElement body = JsonParser.parseReader(reader);
            return body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    private static JsonObject ok(JsonElement payload) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 10);
        if (payload != null) {
            answer.add("data", payload.deepCopy());
        }
        return answer;
    }

    private static JsonObject error(int code, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("message", message);
        return answer;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
