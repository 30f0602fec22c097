// Stand-in for the app's backend servers: the API hosts (service/api/api.newsapp/backend/bapi-api/bbs-api/
// feedback-api .example:7808), the event log (logs.example:9808), images, files and share pages
// (img.example, static.example:80) and Weibo's short-link API (api.t.sina.com.cn:80). One process, in memory.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;

public class BackendServer {
    public static final int API_PORT = 7808, LOG_PORT = 9808, WEB_PORT = 80;
    private static BackendServer instance;

    private final Api api;
    private final List<HttpServer> servers = new ArrayList<>();

    private BackendServer(Api api) {
        this.api = api;
    }

    /**
     * Starts the servers once per JVM. A port already bound (by an instance loaded through another
     * class loader) is taken as the backend already running.
     */
    public static synchronized BackendServer start() {
        if (instance != null) return instance;
        System.setProperty("java.awt.headless", "true");
        String file = System.getProperty("backend.data", "stubs/backend/data.json");
        JsonObject data;
        try {
            data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("backend data file not readable: " + Paths.get(file).toAbsolutePath(), e);
        }
        BackendServer s = new BackendServer(new Api(data));
        ExecutorService pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        });
        for (int port : new int[]{API_PORT, LOG_PORT, WEB_PORT}) {
            try {
                ServerSocket front = port == API_PORT ? new ServerSocket(port, 50, InetAddress.getLoopbackAddress()) : null;
                HttpServer h = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), front == null ? port : 0), 0);
                h.createContext("/", ex -> s.serve(ex, port));
                h.setExecutor(pool);
                h.start();
                s.servers.add(h);
                if (front != null) relay(front, h.getAddress().getPort(), pool);
            } catch (BindException e) {
                log("port " + port + " already bound (" + e.getMessage() + "), taken as the backend already running");
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        if (!s.servers.isEmpty()) log("started on 127.0.0.1:" + API_PORT + "," + LOG_PORT + "," + WEB_PORT + " with " + file);
        instance = s;
        return s;
    }

    /**
     * The JDK server answers 400 to a request path that starts with "//", which the app sends
     * (http://api.example:7808//api/...). Port 7808 is therefore a relay: it collapses the leading
     * slashes of the request line, asks for Connection: close and passes the bytes on to the
     * HttpServer listening on an internal port.
     */
    private static void relay(ServerSocket front, int innerPort, ExecutorService pool) {
        Thread t = new Thread(() -> {
            while (!front.isClosed()) {
                try {
                    Socket client = front.accept();
                    pool.execute(() -> pipe(client, innerPort));
                } catch (IOException e) {
                    log("relay stopped: " + e);
                    return;
                }
            }
        }, "backend-relay");
        t.setDaemon(true);
        t.start();
    }

    private static void pipe(Socket client, int innerPort) {
        try (Socket c = client; Socket inner = new Socket(InetAddress.getLoopbackAddress(), innerPort)) {
            InputStream in = c.getInputStream();
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            int b, crlf = 0;
            while (crlf < 4 && (b = in.read()) >= 0) {
                head.write(b);
                crlf = b == '\r' || b == '\n' ? crlf + 1 : 0;
            }
            if (crlf < 4) return;
            String[] lines = head.toString(StandardCharsets.ISO_8859_1).split("\r\n");
            StringBuilder out = new StringBuilder(lines[0].replaceFirst("^(\\S+ )/+", "$1/")).append("\r\n");
            for (int i = 1; i < lines.length; i++) {
                if (!lines[i].isEmpty() && !lines[i].toLowerCase().startsWith("connection:")) out.append(lines[i]).append("\r\n");
            }
            out.append("Connection: close\r\n\r\n");
            OutputStream up = inner.getOutputStream();
            up.write(out.toString().getBytes(StandardCharsets.ISO_8859_1));
            up.flush();
            Thread body = new Thread(() -> {
                try {
                    in.transferTo(up);
                } catch (IOException e) {
                    // the exchange is over
                }
            }, "backend-relay-body");
            body.setDaemon(true);
            body.start();
            inner.getInputStream().transferTo(c.getOutputStream());
        } catch (IOException e) {
            // the client or the server went away
        }
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        Thread.currentThread().join();
    }

    /** Events received by the log upload, one JSON object per action, oldest first (shared by all class loaders). */
    @SuppressWarnings("unchecked")
    public static List<JsonObject> events() {
        List<String> raw = (List<String>) shared().computeIfAbsent("events", k -> Collections.synchronizedList(new ArrayList<String>()));
        List<JsonObject> out = new ArrayList<>();
        synchronized (raw) {
            for (String s : raw) out.add(JsonParser.parseString(s).getAsJsonObject());
        }
        return out;
    }

    /** The requests served so far, as "METHOD host/path" with the path's slashes collapsed, oldest first (shared by all class loaders). */
    @SuppressWarnings("unchecked")
    public static List<String> requests() {
        return (List<String>) shared().computeIfAbsent("requests", k -> Collections.synchronizedList(new ArrayList<String>()));
    }

    /** The last SMS code sent to a phone number, as the server printed it (there is no SMS gateway). */
    public static String smsCode(String phone) {
        return (String) shared().get("sms:" + phone);
    }

    /** The digits of the last captcha image served. */
    public static String lastCaptcha() {
        return (String) shared().get("captcha");
    }

    /** The long link of the last short-link request (Weibo shares shorten their link first). */
    public static String lastShortLink() {
        return (String) shared().get("shortLink");
    }

    /** The last report of a user the server took, as JSON {from, inform_type, inform_user_id, img_url, time}. */
    public static String lastInform() {
        return (String) shared().get("inform");
    }

    /** A map kept in the system properties, so that every class loader in the JVM sees the same one. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> shared() {
        return (Map<String, Object>) System.getProperties().computeIfAbsent("backend.shared", k -> new ConcurrentHashMap<String, Object>());
    }

    static void log(String s) {
        System.out.println("[backend] " + s);
    }

    /** One request as the handlers see it. */
    static final class Req {
        String method, host, path;
        String[] seg;
        final Map<String, String> q = new HashMap<>();
        Headers headers;
        byte[] body;
        private JsonObject json;

        JsonObject json() {
            if (json == null) {
                try {
                    JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                    json = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
                } catch (RuntimeException e) {
                    json = new JsonObject();
                }
            }
            return json;
        }

        String seg(int i) {
            return i < seg.length ? seg[i] : "";
        }
    }

    /** A response other than 200 JSON. */
    static final class Resp {
        final int code;
        final String type;
        final byte[] body;
        String location;

        Resp(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }

        static Resp html(int code, String html) {
            return new Resp(code, "text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
        }

        static Resp redirect(String url) {
            Resp r = new Resp(302, "text/plain", new byte[0]);
            r.location = url;
            return r;
        }
    }

    private void serve(HttpExchange ex, int port) throws IOException {
        Req r = new Req();
        Resp out;
        try {
            r.method = ex.getRequestMethod();
            r.headers = ex.getRequestHeaders();
            String host = r.headers.getFirst("Host");
            r.host = host == null ? "" : host.replaceAll(":\\d+$", "").toLowerCase();
            r.path = ex.getRequestURI().getRawPath().replaceAll("/+", "/");
            r.seg = Arrays.stream(r.path.split("/")).filter(x -> !x.isEmpty()).map(BackendServer::decode).toArray(String[]::new);
            String query = ex.getRequestURI().getRawQuery();
            if (query != null) {
                for (String kv : query.split("&")) {
                    int i = kv.indexOf('=');
                    if (i > 0) r.q.put(decode(kv.substring(0, i)), decode(kv.substring(i + 1)));
                }
            }
            try (InputStream in = ex.getRequestBody()) {
                r.body = in.readAllBytes();
            }
            out = port == LOG_PORT ? logUpload(r) : api.handle(r, port == WEB_PORT);
        } catch (RuntimeException e) {
            e.printStackTrace();
            out = new Resp(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        log(r.method + " " + r.host + ":" + port + r.path + " -> " + out.code);
        requests().add(r.method + " " + r.host + r.path);
        if (out.location != null) ex.getResponseHeaders().set("Location", out.location);
        ex.getResponseHeaders().set("Content-Type", out.type);
        boolean empty = out.body.length == 0 || out.code == 204 || "HEAD".equals(r.method);
        ex.sendResponseHeaders(out.code, empty ? -1 : out.body.length);
        if (!empty) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out.body);
            }
        }
        ex.close();
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    /** logs.example:9808: a gzip'd JSON batch {ActionList:[...], MobileCode, ...}; each action is kept. */
    @SuppressWarnings("unchecked")
    private static Resp logUpload(Req r) {
        if (!"POST".equals(r.method) || !r.path.endsWith("/LogController/postlog")) {
            return new Resp(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
        byte[] b = r.body;
        if (b.length > 1 && (b[0] & 0xff) == 0x1f && (b[1] & 0xff) == 0x8b) {
            try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(b))) {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                in.transferTo(bos);
                b = bos.toByteArray();
            } catch (IOException e) {
                return Api.json(400, Api.fail("日志格式错误"));
            }
        }
        JsonObject batch;
        try {
            batch = JsonParser.parseString(new String(b, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            return Api.json(400, Api.fail("日志格式错误"));
        }
        List<String> events = (List<String>) shared().computeIfAbsent("events", k -> Collections.synchronizedList(new ArrayList<String>()));
        int n = 0;
        if (batch.has("ActionList")) {
            for (JsonElement e : batch.getAsJsonArray("ActionList")) {
                events.add(e.toString());
                n++;
            }
        }
        log("log batch from " + batch.get("MobileCode") + ": " + n + " events");
        return Api.json(200, Api.ok(null));
    }
}
