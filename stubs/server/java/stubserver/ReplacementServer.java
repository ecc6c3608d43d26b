/*
 * Replacement server standing in for the app's backend, which cannot be had.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The HTTP side: every call is POST /api/v1.0/&lt;path&gt; with a JSON body, answered with
 * {"code":0,"message":…,"date":"yyyy-MM-dd HH:mm:ss","object":…}. A refused call is code 100, a
 * call that needs a user and has no valid token is HTTP 401 {"status":401,"message":…}, an
 * unknown path is code 100 and is logged as "[unknown] path". Endpoints are registered by the
 * area classes listed in {@link Areas}; so are the plain GETs of media files outside api/v1.0
 * ({@link #registerFile}).
 */
public class ReplacementServer {

    public static final String API_PREFIX = "api/v1.0/";

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Map<String, Handler> handlers = new HashMap<>();
    private final Map<String, FileHandler> files = new HashMap<>();
    private final List<String> requests = new ArrayList<>();
    private final AtomicInteger answering = new AtomicInteger();
    private final Store store;
    private HttpServer http;
    private ExecutorService executor;

    public ReplacementServer() {
        this(Store.seeded());
    }

    public ReplacementServer(Store store) {
        this.store = store;
        Areas.registerAll(this);
    }

    /**
     * Binds 127.0.0.1 on port (0 = any free port) and starts answering.
     */
    public ReplacementServer start(int port) {
        try {
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        executor = Executors.newFixedThreadPool(4, runnable -> {
            Thread thread = new Thread(runnable, "replacement-server");
            thread.setDaemon(true);
            return thread;
        });
        http.setExecutor(executor);
        http.createContext("/", this::serve);
        http.start();
        return this;
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
            executor.shutdownNow();
            http = null;
        }
    }

    /**
     * "http://127.0.0.1:PORT/"
     */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /**
     * Adds an endpoint; path as the app writes it after "api/v1.0/".
     */
    public void register(String path, Handler handler) {
        handlers.put(normalize(path), handler);
    }

    /**
     * A plain GET outside api/v1.0 (media files): the bytes an area computes from the store for
     * the path and query, or null when there is no such file (404); a Refused is 403.
     */
    public interface FileHandler {
        byte[] handle(ReplacementServer server, String path, String query);
    }

    /**
     * Adds a handler for plain GET requests whose path starts with prefix + "/".
     */
    public void registerFile(String prefix, FileHandler handler) {
        files.put(normalize(prefix), handler);
    }

    public Store store() {
        return store;
    }

    /**
     * The paths answered so far, in order: the endpoint path after "api/v1.0/" for API calls, the
     * whole path for anything else.
     */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /**
     * The requests taken in and not yet answered.
     */
    public int answering() {
        return answering.get();
    }

    /**
     * The latest SMS or e-mail code made for this mobile number or address, or null.
     */
    public String lastCode(String mobileOrEmail) {
        return Codes.last(store, mobileOrEmail);
    }

    /**
     * Collapses repeated slashes, trims spaces and drops leading and trailing slashes.
     */
    static String normalize(String path) {
        String p = path.trim().replaceAll("/{2,}", "/");
        while (p.startsWith("/")) {
            p = p.substring(1);
        }
        while (p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        return p.trim();
    }

    private void serve(HttpExchange exchange) throws IOException {
        answering.incrementAndGet();
        try {
            String path = normalize(exchange.getRequestURI().getPath());
            boolean api = path.startsWith(API_PREFIX) && "POST".equalsIgnoreCase(exchange.getRequestMethod());
            String endpoint = api ? normalize(path.substring(API_PREFIX.length())) : path;
            synchronized (requests) {
                requests.add(endpoint);
            }
            String text = read(exchange.getRequestBody());
            FileHandler file = files.get(path.contains("/") ? path.substring(0, path.indexOf('/')) : path);
            if (!api && file != null && "GET".equalsIgnoreCase(exchange.getRequestMethod())) {
                sendFile(exchange, path, file);
                return;
            }
            if (!api) {
                System.out.println("[unknown] " + exchange.getRequestMethod() + " " + path);
                send(exchange, 404, error(404, "Not Found"));
                return;
            }
            Handler handler = handlers.get(endpoint);
            if (handler == null) {
                System.out.println("[unknown] " + endpoint);
                send(exchange, 200, envelope(100, "接口不存在: " + endpoint, null));
                return;
            }
            JsonElement body;
            try {
                body = text.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(text);
                if (body.isJsonNull()) {
                    body = new JsonObject();
                }
            } catch (JsonParseException e) {
                System.out.println("[call] " + endpoint + " -> 100 bad JSON");
                send(exchange, 200, envelope(100, "请求数据格式错误", null));
                return;
            }
            Request request = new Request(this, endpoint, body, bearer(exchange));
            JsonObject answer;
            int status = 200;
            try {
                Object result;
                synchronized (store) {
                    result = handler.handle(request);
                }
                if (result instanceof Reply) {
                    answer = envelope(0, ((Reply) result).message, ((Reply) result).object);
                } else {
                    answer = envelope(0, "操作成功", result);
                }
            } catch (Refused e) {
                answer = envelope(100, e.getMessage(), null);
            } catch (Unauthorized e) {
                status = 401;
                answer = error(401, e.getMessage());
            }
            System.out.println("[call] " + endpoint + " -> "
                    + (status == 200 ? answer.get("code").getAsInt() + " " + answer.get("message").getAsString() : "HTTP " + status));
            send(exchange, status, answer);
        } catch (RuntimeException e) {
            System.out.println("[error] " + exchange.getRequestURI() + " " + e);
            e.printStackTrace(System.out);
            send(exchange, 500, error(500, String.valueOf(e)));
        } finally {
            answering.decrementAndGet();
        }
    }

    private void sendFile(HttpExchange exchange, String path, FileHandler file) throws IOException {
        byte[] bytes;
        int status = 200;
        try {
            synchronized (store) {
                bytes = file.handle(this, path, exchange.getRequestURI().getQuery());
            }
        } catch (Refused e) {
            bytes = null;
            status = 403;
        }
        if (bytes == null) {
            status = status == 200 ? 404 : status;
            System.out.println("[file] " + path + " -> " + status);
            send(exchange, status, error(status, status == 404 ? "Not Found" : "Forbidden"));
            return;
        }
        System.out.println("[file] " + path + " -> 200 " + bytes.length + " bytes");
        exchange.getResponseHeaders().set("Content-Type",
                path.endsWith(".m3u8") ? "application/vnd.apple.mpegurl" : "application/octet-stream");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject envelope(int code, String message, Object object) {
        JsonObject out = new JsonObject();
        out.addProperty("code", code);
        out.addProperty("message", message);
        out.addProperty("date", Store.now());
        if (object != null) {
            JsonElement tree = object instanceof JsonElement ? (JsonElement) object : gson.toJsonTree(object);
            if (tree != JsonNull.INSTANCE) {
                out.add("object", tree);
            }
        }
        return out;
    }

    private static JsonObject error(int status, String message) {
        JsonObject out = new JsonObject();
        out.addProperty("status", status);
        out.addProperty("message", message);
        return out;
    }

    private static String bearer(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        if (header == null) {
            return null;
        }
        header = header.trim();
        if (header.regionMatches(true, 0, "Bearer ", 0, 7)) {
            header = header.substring(7).trim();
        }
        return header.isEmpty() ? null : header;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private void send(HttpExchange exchange, int status, JsonObject json) throws IOException {
        byte[] bytes = gson.toJson(json).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * Runs by itself: args[0] is the port (default 0 = any free port). Prints the base URL and
     * runs until killed.
     */
    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        ReplacementServer server = new ReplacementServer().start(port);
        System.out.println(server.baseUrl());
        System.out.flush();
        Thread.currentThread().join();
    }
}
