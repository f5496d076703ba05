// Stand-in for the hotline server the app talks to (stubs/server); this file is its frame.
package hotline;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the hotline server the app talks to (the real one can't be had). JDK only.
 * One context "/" routes {@code ?optype=X} (query or form field) to the handler registered for X,
 * and paths {@code ...Appserver.aspxapi_xxx/yyy} to the handler registered for "api_xxx/yyy"
 * (this also covers the hard-coded upload URLs api_u/up_face and api_u/edit_verify), any other path to
 * the handler registered for the path itself (the web pages, {@link Html}).
 * Each area registers its handlers in its own class, listed in {@link #start(int)}.
 * Data: the {@link Store}, seeded from stubs/server/seed.txt (system property hotline.seed overrides).
 */
public final class HotlineServer {

    /** Answers one request; the returned Map/List is written as JSON, a String as it is. */
    public interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** A file part of a multipart request: the stored file and the name the client gave it. */
    public record Upload(File file, String name) {
    }

    /** A page: a handler's answer sent as text/html. */
    public record Html(String body) {
    }

    /** A parsed request: query, form and multipart fields in one map, file parts apart. */
    public static final class Req {
        public final String method, path, query, host;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, Upload> files = new LinkedHashMap<>();

        Req(String method, String path, String query, String host) {
            this.method = method;
            this.path = path;
            this.query = query == null ? "" : query;
            this.host = host == null ? "hotline.example" : host;
        }

        /** The field's value, "" when absent. */
        public String get(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }

        /** The first file part whatever its name, or null. */
        public Upload file() {
            return files.isEmpty() ? null : files.values().iterator().next();
        }
    }

    public static final String UPLOAD_PATH = "/ApiWeb/upload/";
    private static HotlineServer running;

    public final Store store = new Store();
    public final File uploads;
    private final Map<String, Handler> handlers = new ConcurrentHashMap<>();
    private final AtomicInteger uploadSeq = new AtomicInteger();
    private final HttpServer http;

    private HotlineServer(int port) throws IOException {
        store.load(Path.of(System.getProperty("hotline.seed", "stubs/server/seed.txt")));
        uploads = Files.createTempDirectory("hotline-uploads").toFile();
        http = HttpServer.create(new InetSocketAddress(bindAddress(), port), 0);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "hotline");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::serve);
    }

    /** Listens where the hosts setting points the app's server name; everywhere without it. */
    private static InetAddress bindAddress() {
        try {
            return InetAddress.getByName("hotline.example");
        } catch (IOException e) {
            return null;
        }
    }

    /** Starts the server once per JVM and returns the running one. */
    public static synchronized HotlineServer start(int port) {
        if (running != null)
            return running;
        try {
            HotlineServer s = new HotlineServer(port);
            Accounts.register(s);
            Asks.register(s);
            Companies.register(s);
            Office.register(s);
            Subcenter.register(s);
            Consult.register(s);
            ConsultProfile.register(s);
            Pages.register(s);
            s.http.start();
            running = s;
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("hotline server: " + e, e);
        }
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
        start(port);
        System.out.println("hotline stand-in server listening on port " + port);
    }

    /** Registers a handler for an optype ("GG_SIN") or an api path ("api_u/edit_name"). */
    public void on(String key, Handler h) {
        handlers.put(key, h);
    }

    /** A response object: status, then key/value pairs. */
    public static Map<String, Object> reply(String status, Object... keyValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", status);
        for (int i = 0; i + 1 < keyValues.length; i += 2)
            m.put((String) keyValues[i], keyValues[i + 1]);
        return m;
    }

    public static Map<String, Object> fail(String message) {
        return reply("0", "message", message);
    }

    /** A "1" reply with the pairs, then as "showlist" the page of the rows that "page" asks for (pages from 1). */
    public static Map<String, Object> showlist(Req r, List<?> rows, int size, Object... keyValues) {
        Map<String, Object> m = reply("1", keyValues);
        m.put("showlist", Store.page(rows, r.get("page"), 1, size));
        return m;
    }

    /** A "1" reply with the pairs, then the record as "detail"; without a record, a failure with the message. */
    public static Map<String, Object> detail(Object rec, String missing, Object... keyValues) {
        if (rec == null)
            return fail(missing);
        Map<String, Object> m = reply("1", keyValues);
        m.put("detail", rec);
        return m;
    }

    /** The time now as the hotline's records write it, to the second. */
    public static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    /** The URL under which an uploaded file is served back, on the host the request came to. */
    public static String urlOf(Req r, Upload u) {
        return "http://" + r.host + UPLOAD_PATH + u.file().getName();
    }

    private void serve(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getRawPath();
            if (path.startsWith(UPLOAD_PATH)) {
                File f = new File(uploads, new File(path.substring(UPLOAD_PATH.length())).getName());
                send(ex, f.isFile() ? 200 : 404, f.isFile() ? Files.readAllBytes(f.toPath()) : new byte[0], "application/octet-stream");
                return;
            }
            Req r = parse(ex, path);
            String key = r.params.get("optype");
            int api = path.indexOf("Appserver.aspxapi_");
            if (key == null)
                key = api >= 0 ? decode(path.substring(api + "Appserver.aspx".length()), false) : path;
            Handler h = key == null ? null : handlers.get(key);
            Object out;
            try {
                out = h != null ? h.handle(r)
                        : fail("unknown " + (r.params.containsKey("optype") ? "optype " : "path ") + key);
            } catch (Exception e) {
                e.printStackTrace();
                out = fail(String.valueOf(e));
            }
            String body = out instanceof Html page ? page.body() : out instanceof String ? (String) out : Json.write(out);
            send(ex, 200, body.getBytes(StandardCharsets.UTF_8), (out instanceof Html ? "text/html" : "application/json") + "; charset=UTF-8");
        }
    }

    private static void send(HttpExchange ex, int code, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0)
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
    }

    private Req parse(HttpExchange ex, String path) throws IOException {
        Req r = new Req(ex.getRequestMethod(), path, ex.getRequestURI().getRawQuery(), ex.getRequestHeaders().getFirst("Host"));
        parseForm(ex.getRequestURI().getRawQuery(), r.params);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        byte[] body = ex.getRequestBody().readAllBytes();
        if (type == null || body.length == 0)
            return r;
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (type.toLowerCase().startsWith("multipart/") && b.find())
            parseMultipart(body, b.group(1), r);
        else if (type.toLowerCase().startsWith("application/x-www-form-urlencoded"))
            parseForm(new String(body, StandardCharsets.ISO_8859_1), r.params);
        return r;
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null)
            return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty())
                continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(k, true), decode(v, true));
        }
    }

    /**
     * Lenient UTF-8 decoding: %XX escapes and raw chars below 256 (raw UTF-8 bytes as the JDK
     * may keep them) both count as bytes; other chars are kept as they are.
     */
    static String decode(String s, boolean plusIsSpace) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '%' && i + 2 < s.length()
                    && Character.digit(s.charAt(i + 1), 16) >= 0 && Character.digit(s.charAt(i + 2), 16) >= 0) {
                out.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
                i += 2;
            } else if (c == '+' && plusIsSpace) {
                out.write(' ');
            } else if (c < 256) {
                out.write(c);
            } else {
                out.writeBytes(String.valueOf(c).getBytes(StandardCharsets.UTF_8));
            }
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    private void parseMultipart(byte[] body, String boundary, Req r) throws IOException {
        byte[] data = new byte[body.length + 2];
        data[0] = '\r';
        data[1] = '\n';
        System.arraycopy(body, 0, data, 2, body.length);
        byte[] delim = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(data, delim, 0);
        while (pos >= 0 && pos + delim.length + 2 <= data.length && data[pos + delim.length] != '-') {
            int start = pos + delim.length + 2;
            int next = indexOf(data, delim, start);
            int headEnd = indexOf(data, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (next < 0 || headEnd < 0 || headEnd > next)
                break;
            String head = new String(data, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(data, headEnd + 4, next);
            String name = attribute(head, "name"), fileName = attribute(head, "filename");
            if (name != null && fileName != null && !fileName.isEmpty()) {
                String safe = new File(fileName.replace('\\', '/')).getName().replaceAll("[^\\w.-]", "_");
                File f = new File(uploads, uploadSeq.incrementAndGet() + "_" + safe);
                Files.write(f.toPath(), content);
                r.files.put(name, new Upload(f, fileName));
            } else if (name != null) {
                r.params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String attribute(String head, String name) {
        Matcher m = Pattern.compile("(?i)[;\\s]" + name + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++)
                if (data[i + j] != pattern[j])
                    continue outer;
            return i;
        }
        return -1;
    }
}
