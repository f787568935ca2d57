// Stand-in for the app's backend server, which can't be had. It answers the app's 17 API calls (see
// app/user/api/ApiService.kt) from in-memory state, computed from the requests (nothing canned), and speaks
// the app's wire protocol: POST bodies arrive as Base64(AES/ECB/PKCS5Padding(json)), every answer is HTTP 200
// with Base64(AES(envelope json)), envelope = {"code":"1","msg":"success","data":...}. The AES key comes from
// com.qb.secret.CipherUtil, the same class the app calls. Rules of the endpoints: ApiState.java.
// The report SDK's endpoints: ReportEndpoints.java. Later work can add endpoints on other paths with
// handle(path, handler).
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.qb.secret.CipherUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BackendServer {

    /** Answers one request on a path registered with {@link #handle}. */
    @FunctionalInterface
    public interface Handler {
        Response handle(Request request) throws Exception;
    }

    /** One request as read from the exchange: method, path, decoded query, headers (via exchange), raw body. */
    public static final class Request {
        public final HttpExchange exchange;
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final byte[] body;

        Request(HttpExchange exchange, byte[] body) {
            this.exchange = exchange;
            this.method = exchange.getRequestMethod().toUpperCase();
            this.path = exchange.getRequestURI().getPath();
            this.query = parseQuery(exchange.getRequestURI().getRawQuery());
            this.body = body;
        }

        /** First value of a request header, or null. */
        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        public String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }
    }

    /** An HTTP answer: status, content type (null = none) and raw bytes. */
    public static final class Response {
        public final int status;
        public final String contentType;
        public final byte[] body;

        public Response(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body == null ? new byte[0] : body;
        }

        public static Response of(int status, String contentType, byte[] body) {
            return new Response(status, contentType, body);
        }

        public static Response text(int status, String contentType, String body) {
            return new Response(status, contentType, body.getBytes(StandardCharsets.UTF_8));
        }
    }

    static final String JSON_TYPE = "application/json; charset=UTF-8";
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final HttpServer server;
    private final ExecutorService executor;
    private final ApiState api;
    /** The report SDK's endpoints and devices (ReportEndpoints.java). */
    public final ReportEndpoints report;

    private BackendServer(HttpServer server, ExecutorService executor) {
        this.server = server;
        this.executor = executor;
        int port = server.getAddress().getPort();
        this.api = new ApiState("http://127.0.0.1:" + port + "/", System.currentTimeMillis());
        server.createContext("/api/", this::serveApi);
        this.report = ReportEndpoints.register(this);
    }

    /** Binds 127.0.0.1 (port 0 = any free port) and returns the running server. */
    public static synchronized BackendServer start(int port) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
            ExecutorService pool = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "standin-backend");
                t.setDaemon(true);
                return t;
            });
            http.setExecutor(pool);
            BackendServer backend = new BackendServer(http, pool);
            AdServerStandIn.attach(backend);
            http.start();
            return backend;
        } catch (IOException e) {
            throw new UncheckedIOException("stand-in backend could not bind 127.0.0.1:" + port, e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/api/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Registers a handler for every request whose path starts with {@code path} (e.g. "/ads/"). */
    public void handle(String path, Handler h) {
        server.createContext(path, exchange -> {
            Response response;
            try {
                response = h.handle(new Request(exchange, readAll(exchange.getRequestBody())));
            } catch (Exception e) {
                response = Response.text(500, "text/plain; charset=UTF-8", "stand-in handler failed: " + e);
            }
            write(exchange, response);
        });
    }

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0].trim()) : 8686;
        BackendServer backend = start(port);
        System.out.println(backend.baseUrl());
        new CountDownLatch(1).await();
    }

    // ---- the app's API under /api/ ----

    private void serveApi(HttpExchange exchange) throws IOException {
        Request request = new Request(exchange, readAll(exchange.getRequestBody()));
        String route = request.path.substring("/api/".length());
        while (route.endsWith("/")) {
            route = route.substring(0, route.length() - 1);
        }
        if (!request.method.equals(ApiState.ROUTES.get(route))) {
            write(exchange, Response.text(404, "text/plain; charset=UTF-8", "unknown API path: " + request.path));
            return;
        }
        Map<String, Object> envelope;
        try {
            JsonObject body = request.method.equals("POST") ? decryptBody(request.bodyText()) : new JsonObject();
            Object data = api.call(route, request.query, body, request.header("token"), request.header("deviceCode"));
            envelope = envelope("1", "success", data);
        } catch (ApiState.ApiError e) {
            envelope = envelope(e.code, e.getMessage(), null);
        } catch (RuntimeException e) {
            envelope = envelope("500", "服务器内部错误 (internal error: " + e + ")", null);
        }
        byte[] answer = encrypt(GSON.toJson(envelope)).getBytes(StandardCharsets.UTF_8);
        write(exchange, Response.of(200, JSON_TYPE, answer));
    }

    private static Map<String, Object> envelope(String code, String msg, Object data) {
        Map<String, Object> envelope = new LinkedHashMap<>();
        envelope.put("code", code);
        envelope.put("msg", msg);
        envelope.put("data", data);
        return envelope;
    }

    /** An empty body or the encryption of "" gives {}; anything not Base64/AES gives error 10001. */
    private static JsonObject decryptBody(String text) {
        String plain;
        try {
            plain = text.isBlank() ? "" : decrypt(text);
        } catch (Exception e) {
            throw new ApiState.ApiError("10001", "请求解密失败 (request body could not be decrypted)");
        }
        if (plain.isBlank()) {
            return new JsonObject();
        }
        try {
            JsonElement json = JsonParser.parseString(plain);
            if (json.isJsonObject()) {
                return json.getAsJsonObject();
            }
        } catch (RuntimeException ignored) {
            // falls through to the error below
        }
        throw new ApiState.ApiError("400", "请求体不是JSON对象 (body is not a JSON object)");
    }

    // ---- AES/ECB/PKCS5Padding + standard Base64, key from CipherUtil ----

    private static SecretKeySpec key() {
        return new SecretKeySpec(CipherUtil.getSecretKey("ASXLD").getBytes(StandardCharsets.UTF_8), "AES");
    }

    static String encrypt(String plain) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key());
            return Base64.getEncoder().encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException("AES key from CipherUtil is unusable (needs 16/24/32 bytes)", e);
        }
    }

    static String decrypt(String base64) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, key());
        byte[] bytes = Base64.getDecoder().decode(base64.replaceAll("\\s", ""));
        return new String(cipher.doFinal(bytes), StandardCharsets.UTF_8);
    }

    // ---- HTTP plumbing ----

    private static Map<String, String> parseQuery(String raw) {
        if (raw == null || raw.isEmpty()) {
            return Collections.emptyMap();
        }
        Map<String, String> query = new LinkedHashMap<>();
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            query.putIfAbsent(urlDecode(name), urlDecode(value));
        }
        return query;
    }

    private static String urlDecode(String text) {
        try {
            return URLDecoder.decode(text, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) { // a malformed %-escape: keep the text as sent
            return text;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (in) {
            return in.readAllBytes();
        }
    }

    private static void write(HttpExchange exchange, Response response) throws IOException {
        try (exchange) {
            if (response.contentType != null) {
                exchange.getResponseHeaders().set("Content-Type", response.contentType);
            }
            boolean empty = response.body.length == 0 || exchange.getRequestMethod().equalsIgnoreCase("HEAD");
            exchange.sendResponseHeaders(response.status, empty ? -1 : response.body.length);
            if (!empty) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(response.body);
                }
            }
        }
    }
}
