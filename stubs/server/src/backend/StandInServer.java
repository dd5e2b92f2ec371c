/* Stands in for the app's backend: a small HTTP server answering the app's requests from an in-memory store. */
package backend;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Routes:
 * <ul>
 * <li>any path under /API/ (interface2_0.aspx, interface.aspx, ...): the op named by the "op"
 * query or form field, from the registry; unknown ops answer {"status":"-1","result":"unknown op: X"}</li>
 * <li>/BCRService/...: the business-card recognition service (recognises nothing: an empty vCard)</li>
 * <li>POST / and /mkblk, /bput, /mkfile: the photo upload host used by the Qiniu SDK ({@link UploadOps})</li>
 * <li>GET /files/&lt;hash or key&gt;: the uploaded bytes</li>
 * </ul>
 * Each area registers its ops in its own class (see {@link StartOps#register}); add one line to
 * the constructor for a new area.
 */
public class StandInServer {

    /** One HTTP answer. */
    static final class Reply {
        final int code;
        final String type;
        final byte[] body;

        Reply(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }

        static Reply text(int code, String text) {
            String t = text.startsWith("{") || text.startsWith("[") ? "application/json; charset=utf-8"
                    : "text/plain; charset=utf-8";
            return new Reply(code, t, text.getBytes(StandardCharsets.UTF_8));
        }

        /** Exactly "application/json": the Qiniu SDK parses upload replies only with this type. */
        static Reply json(int code, String json) {
            return new Reply(code, "application/json", json.getBytes(StandardCharsets.UTF_8));
        }
    }

    private volatile Store store;
    private final Map<String, Op> ops = new TreeMap<String, Op>(String.CASE_INSENSITIVE_ORDER);
    private HttpServer http;
    private ExecutorService executor;

    public StandInServer() throws IOException {
        this(Store.seeded());
    }

    public StandInServer(Store store) {
        this.store = store;
        registerAreas();
    }

    /** Each area's ops (and the counters they set on the store). */
    private void registerAreas() {
        StartOps.register(this);
        UploadOps.register(this);
        ManageOps.register(this);
        WorkMessageOps.register(this);
        ChatOldOps.register(this);
        AttendanceOps.register(this);
        CrmFeeOps.register(this);
    }

    /** Adds or replaces the op of this name (names match ignoring case). */
    public void register(String name, Op op) {
        ops.put(name, op);
    }

    public Store store() {
        return store;
    }

    /** Puts the store back to the seed data, so each test starts from it. */
    public synchronized void reset() throws IOException {
        Store fresh = Store.seeded();
        fresh.setBaseUrl(store.baseUrl());
        store = fresh;
        registerAreas();
    }

    /** Starts listening on 127.0.0.1:port (0 picks a free port) and returns the bound port. */
    public synchronized int start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
        executor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "standin-http");
                t.setDaemon(true);
                return t;
            }
        });
        http.setExecutor(executor);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                serve(ex);
            }
        });
        http.start();
        int bound = http.getAddress().getPort();
        synchronized (store) {
            store.setBaseUrl("http://127.0.0.1:" + bound);
        }
        return bound;
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        Headers extra = new Headers();
        try {
            String host = ex.getRequestHeaders().getFirst("Host");
            if (host != null && !host.isEmpty()) {
                synchronized (store) {
                    store.setBaseUrl("http://" + host);
                }
            }
            String path = ex.getRequestURI().getPath();
            byte[] body = readAll(ex.getRequestBody());
            if (path.startsWith("/API/")) {
                reply = api(ex, body, extra);
            } else if (path.startsWith("/BCRService/")) {
                reply = recogniseCard(ex, body);
            } else if (path.startsWith("/files/") && "GET".equalsIgnoreCase(ex.getRequestMethod())) {
                synchronized (store) {
                    reply = UploadOps.serveFile(store, path.substring("/files/".length()));
                }
            } else {
                synchronized (store) {
                    reply = UploadOps.uploadHost(store, ex, path, body);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.text(500, Json.fail("-1", "server error: " + e));
        }
        ex.getResponseHeaders().putAll(extra);
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.getResponseHeaders().set("X-Reqid", UUID.randomUUID().toString().replace("-", ""));
        ex.sendResponseHeaders(reply.code, reply.body.length == 0 ? -1 : reply.body.length);
        OutputStream out = ex.getResponseBody();
        out.write(reply.body);
        out.close();
    }

    private Reply api(HttpExchange ex, byte[] body, Headers extra) throws Exception {
        Map<String, String> params = new LinkedHashMap<String, String>();
        parseQuery(ex.getRequestURI().getRawQuery(), params);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (Multipart.isMultipart(type)) {
            for (Multipart.Part p : Multipart.parse(type, body).values()) {
                if (p.filename == null) {
                    params.put(p.name, p.text());
                }
            }
        } else if (body.length > 0) {
            parseQuery(new String(body, StandardCharsets.UTF_8), params);
        }
        for (String h : new String[] {"sid", "cid", "uid", "pid", "appversion", "host"}) {
            String v = ex.getRequestHeaders().getFirst(h);
            params.put("header:" + h, v == null ? "" : v);
        }
        String op = params.get("op");
        Op handler = op == null ? null : ops.get(op);
        synchronized (store) {
            if (params.get("header:sid").isEmpty()) {
                // A new session: the app keeps the id from the cookie (see BaseActivity.onSuccess).
                String sid = UUID.randomUUID().toString().replace("-", "");
                store.insert("session", null, Json.obj("sid", sid, "employeeid", "", "companycode", "",
                        "createtime", StartOps.now()));
                extra.add("Set-Cookie", "JSESSIONID=" + sid + "; Path=/");
                params.put("header:sid", sid);
            }
            if (handler == null) {
                System.err.println("[stand-in backend] unknown op: " + op + " " + ex.getRequestURI());
                return Reply.text(200, Json.fail("-1", "unknown op: " + op));
            }
            return Reply.text(200, handler.handle(params, store));
        }
    }

    /** The card-recognition service: takes the "upfile" picture and recognises nothing in it. */
    private Reply recogniseCard(HttpExchange ex, byte[] body) {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Multipart.Part pic = Multipart.isMultipart(type) ? Multipart.parse(type, body).get("upfile") : null;
        if (pic == null || pic.data.length == 0) {
            return Reply.text(400, "no upfile");
        }
        String vcard = "BEGIN:VCARD\r\nVERSION:3.0\r\nEND:VCARD\r\n";
        return new Reply(200, "text/x-vcard; charset=utf-8", vcard.getBytes(StandardCharsets.UTF_8));
    }

    /** k=v&k2=v2, URL-decoded as UTF-8; a value that is not valid URL encoding is kept as sent. */
    static void parseQuery(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(k), decode(v));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        in.close();
        return bos.toByteArray();
    }

    /** Runs the server alone: java backend.StandInServer [port] (default 8080). */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StandInServer server = new StandInServer();
        int bound = server.start(port);
        System.out.println("stand-in backend listening on http://127.0.0.1:" + bound);
        Thread.currentThread().join();
    }
}
