// Stand-in for the app's backend (the real server is not available): HTTP front, dispatch, envelope, sessions.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves {@code GET|POST /api/<key>?p=<base64url(JSON)>[&uid=&token=&time=]} (p may also come as a form field of
 * a POST body) with the envelope
 * {@code {"msg","ret","data"}} and {@code GET /files/<name>}; loopback only.
 * Run: {@code java -cp <classes>:<gson.jar> [-Dstubserver.data=<dir>] stubserver.StubServer [port]}
 * (port 8380 by default; data dir {@code stubs/server/data} relative to the working directory).
 */
public class StubServer {
    public static final String OK_MSG = "成功", OK_RET = "00000";
    public static final int DEFAULT_PORT = 8380;

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final Store store;
    private final Map<String, Endpoint> endpoints = new ConcurrentHashMap<>();
    private final Set<String> openKeys = new HashSet<>();
    private final Map<String, String> tokens = new ConcurrentHashMap<>();   // user id -> current token
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final List<String> log = new CopyOnWriteArrayList<>();            // "METHOD /path?query" of each request
    private final Map<String, Integer> failing = new ConcurrentHashMap<>();   // key -> HTTP status
    private final ThreadLocal<String> host = new ThreadLocal<>();
    private HttpServer http;
    private ExecutorService pool;
    private boolean verbose;

    /** Server over this store, with every area's endpoints registered (not yet listening). */
    public StubServer(Store store) {
        this.store = store;
        Accounts.register(this);
        Home.register(this);
        Lessons.register(this);
        Classroom.register(this);
        Shop.register(this);
        Me.register(this);
    }

    /** Loads the data dir (system property stubserver.data, default stubs/server/data) and listens on port (0 = any free). */
    public static StubServer start(int port) {
        StubServer s = new StubServer(Store.load(dataDir()));
        s.listen(port);
        return s;
    }

    public static File dataDir() { return new File(System.getProperty("stubserver.data", "stubs/server/data")); }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        StubServer s = new StubServer(Store.load(dataDir()));
        s.verbose = true;
        s.listen(port);
        System.out.println("stub server: http://127.0.0.1:" + s.port() + "/  data: " + dataDir().getAbsolutePath());
    }

    /** Starts listening on the loopback address. */
    public synchronized void listen(int port) {
        try {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 16);
        } catch (IOException e) {
            throw new IllegalStateException("stub server cannot bind port " + port + ": " + e, e);
        }
        AtomicInteger n = new AtomicInteger();
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stubserver-" + n.incrementAndGet());
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        http.start();
    }

    public synchronized void stop() {
        if (http != null) http.stop(0);
        if (pool != null) pool.shutdownNow();
        http = null;
        pool = null;
    }

    public int port() { return http.getAddress().getPort(); }

    public Store store() { return store; }

    /** Registers a key that needs a valid uid+token (the logged-in user is in {@link Request#user}). */
    public void on(String key, Endpoint e) { put(key, e, false); }

    /** Registers a key that needs no session (getLoginData, getphonecode, modifypassword). */
    public void onPublic(String key, Endpoint e) { put(key, e, true); }

    private synchronized void put(String key, Endpoint e, boolean open) {
        if (endpoints.containsKey(key)) throw new IllegalStateException("key registered twice: " + key);
        if (open) openKeys.add(key);
        endpoints.put(key, e);
    }

    /** Issues a new random token for the user id; any older token of that user stops working. */
    public String newToken(String userId) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(userId, t);
        return t;
    }

    /** Keeps bytes for {@code GET /files/<name>} (name reduced to [A-Za-z0-9._-]); returns its URL. */
    public String saveFile(String name, byte[] bytes) {
        String n = name.replaceAll("[^A-Za-z0-9._-]", "_");
        if (n.matches("\\.*")) n = "file" + n;
        files.put(n, bytes);
        String h = host.get();
        return "http://" + (h != null ? h : "127.0.0.1:" + port()) + "/files/" + n;
    }

    /** From now on answers the key with this HTTP status and no envelope (a server error, as a test needs it). */
    public void fail(String key, int status) { failing.put(key, status); }

    /** The access log: "METHOD /path?query" of each request served so far, as a web server's log keeps them. */
    public List<String> log() { return Collections.unmodifiableList(log); }

    /** Bytes saved under name, or null. */
    public byte[] file(String name) { return files.get(name); }

    // ---- HTTP ----

    private void serve(HttpExchange ex) throws IOException {
        try {
            host.set(ex.getRequestHeaders().getFirst("Host"));
            byte[] body = readAll(ex.getRequestBody());
            String path = ex.getRequestURI().getRawPath();
            String method = ex.getRequestMethod();
            log.add(method + " " + path + "?" + ex.getRequestURI().getRawQuery());
            if (path.startsWith("/files/") && method.equals("GET")) {
                byte[] f = files.get(path.substring(7));
                if (f == null) send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, contentType(path), f);
            } else if (path.startsWith("/api/") && (method.equals("GET") || method.equals("POST"))) {
                String key = path.substring(5);
                Integer status = failing.get(key);
                if (status != null) {
                    send(ex, status, "text/plain; charset=utf-8", "error".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                String ctype = ex.getRequestHeaders().getFirst("Content-Type");
                JsonObject env = call(key, ex.getRequestURI().getRawQuery(), ctype, body);
                if (verbose) System.out.println(method + " " + key + " -> " + env.get("ret").getAsString() + " " + env.get("msg").getAsString());
                send(ex, 200, "application/json; charset=utf-8", GSON.toJson(env).getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            host.remove();
            ex.close();
        }
    }

    /** Decodes and runs one API call; returns the envelope. Order: session check, then key lookup. */
    JsonObject call(String key, String rawQuery, String contentType, byte[] body) {
        Map<String, String> q = parseQuery(rawQuery);
        if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded"))
            q.putAll(parseQuery(new String(body, StandardCharsets.UTF_8)));   // form fields (p of a password call)
        JsonObject user = null;
        String uid = q.get("uid"), token = q.get("token");
        if (uid != null && token != null && token.equals(tokens.get(uid))) user = store.find("users", "id", uid);
        Endpoint e = endpoints.get(key);
        if (!openKeys.contains(key) && user == null) return envelope("登录已失效", "10003", null);
        if (e == null) return envelope("未知接口", "404", null);
        JsonObject param;
        List<Request.Part> parts;
        try {
            String p = q.get("p");
            param = p == null || p.isEmpty() ? null : GSON.fromJson(new String(Base64.getUrlDecoder()
                    .decode(p.replace('+', '-').replace('/', '_').replace(' ', '-').replace("=", "")), StandardCharsets.UTF_8), JsonObject.class);
            if (param == null) param = new JsonObject();
            parts = parseMultipart(contentType, body);
        } catch (IllegalArgumentException | JsonSyntaxException ex) {
            return envelope("参数错误", "10002", null);
        }
        try {
            Object data = e.handle(new Request(key, param, q, parts, user));
            if (data instanceof Reply) throw (Reply) data;
            return envelope(OK_MSG, OK_RET, data);
        } catch (Reply r) {
            return envelope(r.msg, r.ret, r.data);
        } catch (RuntimeException ex) {
            System.err.println("stub server: " + key + " failed");
            ex.printStackTrace();
            return envelope("服务器错误: " + ex, "50000", null);
        }
    }

    static JsonObject envelope(String msg, String ret, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("msg", msg);
        o.addProperty("ret", ret);
        o.add("data", GSON.toJsonTree(data));
        return o;
    }

    static Map<String, String> parseQuery(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null) return m;
        for (String kv : raw.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            m.put(decode(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : decode(kv.substring(i + 1)));
        }
        return m;
    }

    private static String decode(String s) {
        try { return URLDecoder.decode(s, "UTF-8"); } catch (Exception e) { return s; }
    }

    private static final Pattern BOUNDARY = Pattern.compile("(?i)boundary=\"?([^\";]+)\"?");
    private static final Pattern NAME = Pattern.compile("(?i)(?:^|;)\\s*name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("(?i)(?:^|;)\\s*filename=\"([^\"]*)\"");

    /** Parts of a multipart/form-data body (empty list for any other body). */
    static List<Request.Part> parseMultipart(String contentType, byte[] body) {
        List<Request.Part> parts = new ArrayList<>();
        Matcher bm = contentType == null ? null : BOUNDARY.matcher(contentType);
        if (bm == null || !contentType.toLowerCase().startsWith("multipart/") || !bm.find()) return parts;
        byte[] delim = ("\r\n--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] crlf2 = {'\r', '\n', '\r', '\n'};
        // the first delimiter may sit at offset 0 without the leading CRLF
        int pos = indexOf(body, Arrays.copyOfRange(delim, 2, delim.length), 0) - 2;
        while (pos >= -2) {
            int start = pos + delim.length;
            if (start + 1 >= body.length || (body[start] == '-' && body[start + 1] == '-')) break;
            int headEnd = indexOf(body, crlf2, start);
            int next = headEnd < 0 ? -1 : indexOf(body, delim, headEnd + 4);
            if (next < 0) throw new IllegalArgumentException("bad multipart body");
            String name = null, filename = null, ptype = null;
            for (String line : new String(body, start, headEnd - start, StandardCharsets.UTF_8).split("\r\n")) {
                int c = line.indexOf(':');
                if (c < 0) continue;
                String h = line.substring(0, c).trim(), v = line.substring(c + 1).trim();
                if (h.equalsIgnoreCase("Content-Type")) ptype = v;
                if (h.equalsIgnoreCase("Content-Disposition")) {
                    Matcher m = NAME.matcher(v);
                    if (m.find()) name = m.group(1);
                    m = FILENAME.matcher(v);
                    if (m.find()) filename = m.group(1);
                }
            }
            parts.add(new Request.Part(name == null ? "" : name, filename, ptype, Arrays.copyOfRange(body, headEnd + 4, next)));
            pos = next;
        }
        return parts;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static String contentType(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".gif")) return "image/gif";
        if (n.endsWith(".mp3")) return "audio/mpeg";
        if (n.endsWith(".mp4")) return "video/mp4";
        if (n.endsWith(".html")) return "text/html; charset=utf-8";
        return "application/octet-stream";
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(bytes); }
    }
}
