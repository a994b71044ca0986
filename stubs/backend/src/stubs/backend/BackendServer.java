// Stand-in for the league's REST backend: a small HTTP server on 127.0.0.1 that answers the app's
// API from an invented data set (stubs/backend/data) and keeps writes in memory.
//
// Routes:
//   /api/<route>          every route of PLAPIServices (Retrofit base URL http://127.0.0.1:<port>/api/).
//                         JSON bodies: {"statusCode":10000|20000|30000|40000,"message":...,"data":...}.
//                         The user's token is read from "Authorization: Bearer <token>" (or a bare
//                         token), or from one of the headers token / access-token / accessToken /
//                         x-access-token / api-token, or from the query parameter token.
//   /live/<path>.json     the live-match tree that a Realtime Database stand-in reads, in the REST
//                         form of such a database: /live/.json (whole tree), /live/matches.json
//                         ({third-party match id: JSON string of the live node}), and
//                         /live/matches/<opta_match_id or fa_match_id>.json (one node, a JSON string;
//                         null once the match is over). The ".json" suffix may be left out. A PUT of a
//                         node writes it as the live feed does: it is then served as written, and the
//                         match is live while it says playing, else played. A DELETE removes the node:
//                         the match is again as the data set gives it.
//   /images/<any path>    a small generated PNG, one solid colour per path (uploads are served back
//                         as stored). Every image URL handed out points here.
//   /pages/<lang>/<slug>  HTML pages: the legal and corporate pages (terms-of-use, privacy-statement,
//                         ...), get-live-match-widget/<match id>, sync-calendar/android/<comps>/<teams>
//                         (and the same path + ".ics"), stadium-guide/<id>, tickets/<id>,
//                         highlights/<id>, verify-email/<verification token>, share?type=&id=&scId=.
package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BackendServer {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer server;
    private final ExecutorService executor;
    final Data data;
    final Store store;
    final Api api;

    private BackendServer(HttpServer server) {
        this.server = server;
        this.data = new Data();
        this.store = new Store(data);
        this.api = new Api(data, store);
        this.executor = Executors.newFixedThreadPool(4);
        server.setExecutor(executor);
        server.createContext("/", this::handle);
    }

    /** Binds 127.0.0.1:port (0 = any free port) and starts serving. */
    public static BackendServer start(int port) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            BackendServer server = new BackendServer(http);
            http.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("Cannot bind 127.0.0.1:" + port, e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        BackendServer s = start(port);
        System.out.println("Backend stand-in on http://127.0.0.1:" + s.port() + "/api/");
    }

    // ---- request ----

    static final class Part {
        String name, filename, contentType;
        byte[] bytes;
        String text() { return new String(bytes, StandardCharsets.UTF_8); }
    }

    static final class Req {
        String method, path;
        List<String> seg;
        final Map<String, String> query = new LinkedHashMap<>();
        final Map<String, String> headers = new LinkedHashMap<>();
        JsonObject body = new JsonObject();
        JsonElement json = JsonNull.INSTANCE;
        final Map<String, Part> parts = new LinkedHashMap<>();
        String base;

        String q(String key) {
            String v = query.get(key);
            return v == null || v.isEmpty() ? null : v;
        }

        String header(String name) {
            return headers.get(name.toLowerCase());
        }

        /** A body value as a string, under any of the given names (camelCase or snake_case). */
        String b(String... names) {
            for (String n : names) {
                JsonElement e = body.get(n);
                if (e != null && !e.isJsonNull()) return e.isJsonPrimitive() ? e.getAsString() : e.toString();
                Part p = parts.get(n);
                if (p != null && p.filename == null) return p.text();
            }
            return null;
        }

        String lang() {
            String l = header("language");
            if (l == null) l = header("accept-language");
            if (l == null) l = q("lang");
            return l != null && l.toLowerCase().startsWith("ar") ? "ar" : "en";
        }

        String token() {
            String t = header("authorization");
            if (t != null && t.regionMatches(true, 0, "Bearer ", 0, 7)) t = t.substring(7);
            for (String h : new String[]{"token", "access-token", "accesstoken", "x-access-token", "api-token"}) {
                if (t == null || t.isEmpty()) t = header(h);
            }
            if (t == null || t.isEmpty()) t = q("token");
            return t == null || t.trim().isEmpty() ? null : t.trim();
        }

        String img(String path) {
            return path == null ? null : path.startsWith("http") ? path : base + "/images/" + path;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            Req r = parse(ex);
            String p = r.path;
            if (p.startsWith("/api/")) {
                JsonElement out;
                synchronized (store) {
                    out = api.dispatch(r);
                }
                // An expired session is an HTTP error whose body carries 40000, as the app's error reader expects.
                int code = out instanceof JsonObject && ((JsonObject) out).has("statusCode") && ((JsonObject) out).get("statusCode").getAsInt() == Api.SESSION_EXPIRED ? 401 : 200;
                send(ex, code, "application/json; charset=utf-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
            } else if (p.startsWith("/images/")) {
                byte[] stored;
                synchronized (store) {
                    stored = store.uploads.get(p.substring("/images/".length()));
                }
                send(ex, 200, stored != null ? Images.type(p) : "image/png", stored != null ? stored : Images.png(p));
            } else if (p.startsWith("/live/") || p.equals("/live")) {
                JsonElement out;
                synchronized (store) {
                    out = r.method.equals("PUT") ? Pages.putLive(api, p, r.json)
                            : r.method.equals("DELETE") ? Pages.deleteLive(api, p) : Pages.live(api, p);
                }
                send(ex, 200, "application/json; charset=utf-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
            } else if (p.startsWith("/pages/")) {
                String[] page;
                synchronized (store) {
                    page = Pages.page(api, r);
                }
                if (page == null) send(ex, 404, "text/html; charset=utf-8", Pages.html("Not found", "<p>No such page.</p>").getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, page[0], page[1].getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            JsonObject err = J.o("statusCode", Api.FAILURE, "message", "Server error: " + e);
            send(ex, 500, "application/json; charset=utf-8", GSON.toJson(err).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    private static Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod().toUpperCase();
        r.path = ex.getRequestURI().getRawPath();
        ex.getRequestHeaders().forEach((k, v) -> r.headers.put(k.toLowerCase(), v.isEmpty() ? "" : v.get(0)));
        String host = r.header("host");
        r.base = "http://" + (host != null ? host : "127.0.0.1:" + ex.getLocalAddress().getPort());
        String rawQuery = ex.getRequestURI().getRawQuery();
        if (rawQuery != null) {
            for (String kv : rawQuery.split("&")) {
                if (kv.isEmpty()) continue;
                int eq = kv.indexOf('=');
                r.query.put(dec(eq < 0 ? kv : kv.substring(0, eq)), eq < 0 ? "" : dec(kv.substring(eq + 1)));
            }
        }
        List<String> seg = new ArrayList<>();
        for (String s : r.path.split("/")) if (!s.isEmpty()) seg.add(dec(s));
        r.seg = seg;
        byte[] body = readAll(ex.getRequestBody());
        String type = r.header("content-type");
        if (type != null && type.toLowerCase().startsWith("multipart/")) {
            parseMultipart(r, body, type);
        } else if (body.length > 0) {
            try {
                JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                r.json = e;
                if (e.isJsonObject()) r.body = e.getAsJsonObject();
            } catch (Exception ignored) {
                // Not JSON: read as a form.
                for (String kv : new String(body, StandardCharsets.UTF_8).split("&")) {
                    int eq = kv.indexOf('=');
                    if (eq > 0) r.body.addProperty(dec(kv.substring(0, eq)), dec(kv.substring(eq + 1)));
                }
            }
        }
        return r;
    }

    private static String dec(String s) {
        return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void parseMultipart(Req r, byte[] body, String type) {
        int bi = type.indexOf("boundary=");
        if (bi < 0) return;
        String boundary = type.substring(bi + 9).split(";")[0].trim().replace("\"", "");
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 2 <= body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF after the boundary
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0 || headerEnd > next) break;
            Part part = new Part();
            for (String line : new String(body, start, headerEnd - start, StandardCharsets.UTF_8).split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    part.name = attr(line, "name");
                    part.filename = attr(line, "filename");
                } else if (lower.startsWith("content-type:")) {
                    part.contentType = line.substring(13).trim();
                }
            }
            int dataEnd = next - 2; // CRLF before the boundary
            part.bytes = Arrays.copyOfRange(body, headerEnd + 4, Math.max(headerEnd + 4, dataEnd));
            if (part.name != null) r.parts.put(part.name, part);
            pos = next;
        }
    }

    private static String attr(String header, String name) {
        for (String piece : header.split(";")) {
            String t = piece.trim();
            if (t.startsWith(name + "=")) return t.substring(name.length() + 1).replace("\"", "");
        }
        return null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** Small JSON builders. */
    static final class J {
        static JsonObject o(Object... kv) {
            JsonObject o = new JsonObject();
            for (int i = 0; i + 1 < kv.length; i += 2) {
                if (kv[i + 1] != null) o.add((String) kv[i], el(kv[i + 1]));
            }
            return o;
        }

        static JsonArray a(Iterable<?> items) {
            JsonArray a = new JsonArray();
            for (Object x : items) a.add(el(x));
            return a;
        }

        static JsonElement el(Object v) {
            if (v == null) return JsonNull.INSTANCE;
            if (v instanceof JsonElement) return (JsonElement) v;
            if (v instanceof String) return new JsonPrimitive((String) v);
            if (v instanceof Number) return new JsonPrimitive((Number) v);
            if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
            if (v instanceof Iterable) return a((Iterable<?>) v);
            return new JsonPrimitive(v.toString());
        }
    }
}
