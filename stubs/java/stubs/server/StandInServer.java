/*
 * Stand-in for the app's backend server, which is not in the tree: a small HTTP server on
 * loopback (the JDK's com.sun.net.httpserver) that serves every path the app calls, keeps its
 * state in memory and computes each reply from the request, the state and stubs/data/server.json.
 * Replies use the app's envelope {"code":0,"message":...,"result":...}.
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public final class StandInServer {
    /** One request: its path after the endpoint name, its headers and its JSON body. */
    public static final class Request {
        public final String method;
        public final String endpoint;
        /** The path segment after the endpoint name ("linkCase/42" gives "42"), or null. */
        public final String id;
        public final String authorization;
        public final JsonObject body;

        Request(String method, String endpoint, String id, String authorization, JsonObject body) {
            this.method = method;
            this.endpoint = endpoint;
            this.id = id;
            this.authorization = authorization;
            this.body = body;
        }

        public String string(String key) {
            JsonElement e = body.get(key);
            return e == null || e.isJsonNull() ? null : e.getAsString();
        }

        /** The mobile number the request names, under whichever key its caller uses. */
        public String mobile() {
            for (String key : new String[] {"mobileNo", "mobile", "mobileNumber"}) {
                if (string(key) != null) {
                    return string(key);
                }
            }
            return null;
        }
    }

    /** A reply: its HTTP status and JSON text (or, for a page, HTML). */
    public static final class Reply {
        public final int status;
        public final String json;
        public final String contentType;

        public Reply(int status, String json) {
            this(status, json, "application/json; charset=utf-8");
        }

        public Reply(int status, String body, String contentType) {
            this.status = status;
            this.json = body;
            this.contentType = contentType;
        }
    }

    public interface Endpoint {
        Reply handle(Request request);
    }

    public static final Gson GSON = new Gson();
    private static final String HTTP_KEY = "stubs.server.http";
    private static final String OWNER_KEY = "stubs.server.owner";
    private static StandInServer running;

    public final State state;
    private final Map<String, Endpoint> endpoints = new HashMap<>();

    private StandInServer(State state) {
        this.state = state;
        Accounts.register(this);
        Cases.register(this);
        Profiles.register(this);
        Statistics.register(this);
        Trends.register(this);
        OlderScreens.register(this);
        OlderFigures.register(this);
        Beacons.register(this);
    }

    /**
     * Starts the server at the address of the tarassud.base.url setting. One HTTP server serves
     * the process; each class loader (Robolectric sandbox) that starts it again takes it over
     * with its own state, so a test always talks to the state its own classes see.
     */
    public static synchronized StandInServer start() {
        String base = System.getProperty("tarassud.base.url", "http://127.0.0.1:8089/");
        if (running == null) {
            running = new StandInServer(new State(loadData(), base));
        }
        synchronized (System.class) {
            HttpServer http = (HttpServer) System.getProperties().get(HTTP_KEY);
            if (http == null) {
                URI uri = URI.create(base);
                try {
                    http = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
                } catch (IOException e) {
                    throw new IllegalStateException("stand-in server at " + base, e);
                }
                http.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "stand-in-server");
                    t.setDaemon(true);
                    return t;
                }));
                http.start();
                System.getProperties().put(HTTP_KEY, http);
            } else if (System.getProperties().get(OWNER_KEY) != running) {
                http.removeContext("/");
            }
            if (System.getProperties().get(OWNER_KEY) != running) {
                http.createContext("/", running::serve);
                System.getProperties().put(OWNER_KEY, running);
            }
        }
        return running;
    }

    public void register(String endpoint, Endpoint handler) {
        endpoints.put(endpoint, handler);
    }

    /** Answers one request in process, as the HTTP path would. */
    public Reply call(String method, String path, String authorization, String body) {
        String[] parts = path.replaceFirst("^/+", "").split("/", 2);
        Endpoint endpoint = endpoints.get(parts[0]);
        if (endpoint == null) {
            return new Reply(404, envelope(404, "No such path: " + parts[0], null));
        }
        JsonObject json = new JsonObject();
        if (body != null && !body.trim().isEmpty()) {
            JsonElement parsed = JsonParser.parseString(body);
            if (parsed.isJsonObject()) {
                json = parsed.getAsJsonObject();
            }
        }
        synchronized (state) {
            return endpoint.handle(new Request(method, parts[0], parts.length > 1 ? parts[1] : null, authorization, json));
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Reply reply;
        try {
            reply = call(exchange.getRequestMethod(), exchange.getRequestURI().getPath(),
                    exchange.getRequestHeaders().getFirst("Authorization"), body);
        } catch (RuntimeException e) {
            reply = new Reply(500, envelope(500, String.valueOf(e), null));
        }
        byte[] bytes = reply.json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The app's reply envelope. */
    public static String envelope(int code, String message, Object result) {
        JsonObject json = new JsonObject();
        json.addProperty("code", code);
        json.addProperty("message", message);
        json.add("result", GSON.toJsonTree(result));
        return GSON.toJson(json);
    }

    public static Reply ok(Object result) {
        return new Reply(200, envelope(0, "Success", result));
    }

    public static Reply fail(int code, String message) {
        return new Reply(200, envelope(code, message, null));
    }

    private static JsonObject loadData() {
        String file = System.getProperty("tarassud.server.data", "stubs/data/server.json");
        try {
            return JsonParser.parseString(Files.readString(Path.of(file))).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server data " + file, e);
        }
    }
}
