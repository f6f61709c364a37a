// Stand-in for the app's backend: a small HTTP server serving the seed data (seed.json) for tests and the
// start command. One endpoint form for every API method: GET|POST /api/?service=Area.Method&key=value...,
// always answered with HTTP 200 and {"code":0,"msg":"","info":[...]}. Services live in Services.java.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubServer {

    /** A service handler: returns the info array, a single object (wrapped into a one-element array) or null (empty). */
    public interface Service {
        Object call(Request req) throws Exception;
    }

    /** Thrown by a service to answer {"code":code,"msg":msg,"info":[]}. */
    public static class ApiException extends RuntimeException {
        public final int code;

        public ApiException(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One API call: the merged query and body parameters, and the server whose state it reads and changes. */
    public static class Request {
        private final StubServer server;
        private final Map<String, String> params;
        private String msg = "";

        Request(StubServer server, Map<String, String> params) {
            this.server = server;
            this.params = params;
        }

        public String param(String name) {
            return params.get(name);
        }

        public String param(String name, String def) {
            String v = params.get(name);
            return v == null || v.isEmpty() ? def : v;
        }

        public int intParam(String name, int def) {
            String v = params.get(name);
            if (v == null || v.trim().isEmpty()) return def;
            try {
                return Integer.parseInt(v.trim());
            } catch (NumberFormatException e) {
                throw new ApiException(1, "bad number for " + name + ": " + v);
            }
        }

        public Map<String, String> params() {
            return params;
        }

        public JSONObject state() {
            return server.state;
        }

        public StubServer server() {
            return server;
        }

        /** The reply's message on success (empty unless set). */
        public void msg(String msg) {
            this.msg = msg;
        }

        /** The account whose id is the uid param and whose (non-empty) token is the token param, else null. */
        public JSONObject user() {
            String uid = param("uid"), token = param("token");
            if (uid == null || token == null || token.isEmpty()) return null;
            JSONArray users = server.state.getJSONArray("users");
            for (int i = 0; users != null && i < users.size(); i++) {
                JSONObject u = users.getJSONObject(i);
                if (uid.equals(u.getString("id"))) return token.equals(u.getString("token")) ? u : null;
            }
            return null;
        }

        public JSONObject requireUser() {
            JSONObject u = user();
            if (u == null) throw new ApiException(700, "\u8bf7\u5148\u767b\u5f55"); // 请先登录
            return u;
        }
    }

    private final JSONObject state;
    /** Uploaded files by key, served back at /file/<key>. */
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final HttpServer http;
    private final ExecutorService pool;
    /** The live rooms' WebSocket relay, on its own port. */
    private final LiveRelay relay;

    private StubServer(int port) throws IOException {
        state = loadSeed();
        DetailServices.seedFiles(this);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        pool = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
        relay = LiveRelay.start(this);
    }

    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new RuntimeException("stub server: cannot start on port " + port, e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public LiveRelay relay() {
        return relay;
    }

    public void stop() {
        relay.shutdown();
        http.stop(0);
        pool.shutdownNow();
    }

    public Map<String, byte[]> files() {
        return files;
    }

    /** This server's own mutable copy of the seed data. */
    public JSONObject state() {
        return state;
    }

    static JSONObject loadSeed() throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream("seed.json")) {
            if (in == null) throw new IOException("stubserver/seed.json not on the class path");
            return JSON.parseObject(new String(readAll(in), StandardCharsets.UTF_8), Feature.OrderedField);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.equals("/api/") || path.equals("/api")) {
                reply(ex, 200, "application/json; charset=utf-8", api(ex));
            } else if (path.equals("/console") && "POST".equalsIgnoreCase(ex.getRequestMethod())) {
                console(ex);
            } else if (path.equals("/upload") && "POST".equalsIgnoreCase(ex.getRequestMethod())) {
                upload(ex);
            } else if (path.startsWith("/file/") && files.containsKey(path.substring(6))) {
                byte[] bytes = files.get(path.substring(6));
                // "Range: bytes=N-" (a resumed download) gets the rest from N.
                String range = ex.getRequestHeaders().getFirst("Range");
                int from = range != null && range.matches("bytes=\\d+-") ? Integer.parseInt(range.replaceAll("\\D", "")) : 0;
                if (from >= bytes.length && from > 0) {
                    ex.sendResponseHeaders(416, -1);
                    return;
                }
                if (from > 0) ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (bytes.length - 1) + "/" + bytes.length);
                ex.sendResponseHeaders(from > 0 ? 206 : 200, bytes.length - from);
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(bytes, from, bytes.length - from);
                }
            } else if (path.startsWith("/appapi/") && DetailServices.page(this, path, ex.getRequestURI().getRawQuery()) != null) {
                reply(ex, 200, "text/html; charset=utf-8", DetailServices.page(this, path, ex.getRequestURI().getRawQuery()));
            } else if (path.equals("/")) {
                reply(ex, 200, "text/plain; charset=utf-8", "ok");
            } else if (path.startsWith("/html/") && page(path.substring(6)) != null) {
                reply(ex, 200, "text/html; charset=utf-8", page(path.substring(6)));
            } else {
                reply(ex, 404, "text/plain; charset=utf-8", "not found");
            }
        } catch (Throwable t) {
            System.err.println("stub server: " + ex.getRequestURI() + ": " + t);
            reply(ex, 500, "text/plain; charset=utf-8", String.valueOf(t));
        } finally {
            ex.close();
        }
    }

    private String api(HttpExchange ex) {
        String name = null;
        JSONObject env = new JSONObject(true);
        try {
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if ("POST".equalsIgnoreCase(ex.getRequestMethod())
                    && (type == null || type.toLowerCase().contains("x-www-form-urlencoded"))) {
                parseForm(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), params);
            }
            name = params.get("service");
            Service service = name == null ? null : Services.ALL.get(name);
            if (service == null) throw new ApiException(1, "unknown service " + name);
            synchronized (state) {
                Request request = new Request(this, params);
                Object info = service.call(request);
                env.put("code", 0);
                env.put("msg", request.msg);
                env.put("info", toInfo(info));
                return JSON.toJSONString(env, SerializerFeature.DisableCircularReferenceDetect);
            }
        } catch (Throwable t) {
            int code = t instanceof ApiException ? ((ApiException) t).code : 500;
            if (!(t instanceof ApiException)) {
                System.err.println("stub server: service " + name + " failed:");
                t.printStackTrace();
            }
            env.put("code", code);
            env.put("msg", t.getMessage() == null ? t.toString() : t.getMessage());
            env.put("info", new JSONArray());
            return JSON.toJSONString(env);
        }
    }

    /**
     * The file store's upload: POST /upload?token=T&name=N with the file's bytes as the body. A token
     * from Upload.GetToken is needed; the reply names the key the file is kept under.
     */
    private void upload(HttpExchange ex) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), params);
        String name = params.get("name") == null ? "" : params.get("name");
        JSONObject reply = new JSONObject(true);
        synchronized (state) {
            JSONArray tokens = state.getJSONArray("uploadTokens");
            if (tokens == null || !tokens.contains(params.get("token"))) {
                reply.put("error", "invalid upload token");
                reply(ex, 401, "application/json; charset=utf-8", reply.toJSONString());
                return;
            }
        }
        String key = UUID.randomUUID().toString().replace("-", "") + (name.contains(".") ? name.substring(name.lastIndexOf('.')) : "");
        files.put(key, readAll(ex.getRequestBody()));
        reply.put("key", key);
        reply(ex, 200, "application/json; charset=utf-8", reply.toJSONString());
    }

    /** The live rooms' teacher console: POST /console?room=<stream> with a "_method_" frame (see LiveRelay). */
    private void console(HttpExchange ex) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), params);
        JSONObject env = new JSONObject(true);
        try {
            int members = relay.console(params.get("room"), JSON.parseObject(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8)));
            env.fluentPut("code", 0).fluentPut("msg", "").fluentPut("info", new JSONArray().fluentAdd(new JSONObject().fluentPut("members", members)));
        } catch (Exception e) {
            env.fluentPut("code", 1).fluentPut("msg", String.valueOf(e.getMessage())).fluentPut("info", new JSONArray());
        }
        reply(ex, 200, "application/json; charset=utf-8", env.toJSONString());
    }

    private static JSONArray toInfo(Object result) {
        if (result == null) return new JSONArray();
        if (result instanceof JSONArray) return (JSONArray) result;
        if (result instanceof Collection) return new JSONArray(new ArrayList<Object>((Collection<?>) result));
        JSONArray info = new JSONArray();
        info.add(result);
        return info;
    }

    /** /html/<name>: a small page from seed "pages".<name> {title, body}, or null when there is none. */
    private String page(String name) {
        JSONObject pages = state.getJSONObject("pages");
        JSONObject p = pages == null ? null : pages.getJSONObject(name);
        if (p == null) return null;
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" "
                + "content=\"width=device-width,initial-scale=1\"><title>" + p.getString("title")
                + "</title></head><body><h3>" + p.getString("title") + "</h3>" + p.getString("body")
                + "</body></html>";
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static void reply(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    public static void main(String[] args) throws InterruptedException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println(server.baseUrl());
        Thread.currentThread().join();
    }
}
