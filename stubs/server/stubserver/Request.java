// Part of the stand-in for the app's backend server (which can't be had): one parsed request.
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A parsed request. {@link #params} merges, in this order (later wins): ThinkPHP path-info pairs
 * from {@code s} ({@code s=/app/user/login/token/abc} gives {@code token=abc}), the query string
 * (without {@code s}), and the text fields of the body (urlencoded or multipart).
 * File parts of a multipart body are in {@link #files}.
 */
public final class Request {

    /** An uploaded file part of a multipart body. */
    public static final class FilePart {
        public final String field;
        public final String filename;
        public final String contentType;
        public final byte[] bytes;

        FilePart(String field, String filename, String contentType, byte[] bytes) {
            this.field = field;
            this.filename = filename;
            this.contentType = contentType;
            this.bytes = bytes;
        }

        @Override
        public String toString() {
            return filename + " (" + contentType + ", " + bytes.length + " bytes)";
        }
    }

    /** "GET", "POST", ... */
    public final String method;
    /** The request URI as received (absolute when the server is used as a proxy). */
    public final URI uri;
    /** Host the app addressed (Host header), e.g. "api.example". */
    public final String host;
    /** Raw value of the {@code s} parameter ("" if none). */
    public final String s;
    /** Route key, lowercased "module/action", e.g. "supportcity/citylist". */
    public final String route;
    /** Path segments after the action, as sent (the raw material of the path-info pairs). */
    public final List<String> pathArgs;
    /** All text parameters (path-info pairs, query, body fields). */
    public final Map<String, String> params;
    /** File parts of a multipart body, by field name (e.g. "avatar", "pic[0]"). */
    public final Map<String, FilePart> files;
    /** Raw request body. */
    public final byte[] body;
    /** The server state (handlers run while holding its lock). */
    public final State state;

    private Request(String method, URI uri, String host, String s, String route, List<String> pathArgs,
                    Map<String, String> params, Map<String, FilePart> files, byte[] body, State state) {
        this.method = method;
        this.uri = uri;
        this.host = host;
        this.s = s;
        this.route = route;
        this.pathArgs = Collections.unmodifiableList(pathArgs);
        this.params = params;
        this.files = files;
        this.body = body;
        this.state = state;
    }

    // ---- accessors for handlers ------------------------------------------------------------

    /** The parameter, or null if absent. */
    public String param(String name) {
        return params.get(name);
    }

    /** The parameter, or {@code def} if absent or empty. */
    public String param(String name, String def) {
        String v = params.get(name);
        return v == null || v.isEmpty() ? def : v;
    }

    public boolean has(String name) {
        String v = params.get(name);
        return v != null && !v.isEmpty();
    }

    /** The parameter; fails the request ({@link ApiException}, code 400) if absent or empty. */
    public String require(String name) {
        String v = params.get(name);
        if (v == null || v.trim().isEmpty()) throw new ApiException(400, "缺少参数 " + name);
        return v;
    }

    /** Integer parameter, {@code def} if absent/empty; fails (code 400) if not an integer. */
    public int intParam(String name, int def) {
        String v = params.get(name);
        if (v == null || v.trim().isEmpty()) return def;
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            throw new ApiException(400, "参数 " + name + " 无效: " + v);
        }
    }

    /** The uploaded file of that field, or null. */
    public FilePart file(String name) {
        return files.get(name);
    }

    // ---- routing key -----------------------------------------------------------------------

    /** "/App/Region/getGpsInfo" and "region/getgpsinfo" both give "region/getgpsinfo". */
    static String normaliseKey(String key) {
        List<String> seg = segments(key);
        return seg.isEmpty() ? "" : String.join("/", seg.subList(0, Math.min(2, seg.size())));
    }

    /** Non-empty path segments, with a leading "app" module prefix dropped and module/action lowercased. */
    private static List<String> segments(String s) {
        List<String> seg = new ArrayList<>();
        for (String p : s.split("/")) if (!p.isEmpty()) seg.add(p);
        if (seg.size() >= 3 && seg.get(0).equalsIgnoreCase("app")) seg.remove(0);
        for (int i = 0; i < Math.min(2, seg.size()); i++) seg.set(i, StubServer.lower(seg.get(i)));
        return seg;
    }

    // ---- parsing ---------------------------------------------------------------------------

    static Request from(HttpExchange ex, byte[] body, State state) {
        URI uri = ex.getRequestURI();
        String host = ex.getRequestHeaders().getFirst("Host");
        if (host == null) host = uri.getHost();

        Map<String, String> query = new LinkedHashMap<>();
        parseUrlEncoded(uri.getRawQuery(), StandardCharsets.UTF_8, query);
        String s = query.remove("s");
        if (s == null) {
            // No "s": fall back to the path itself (e.g. "/qr/u/<tag>"), minus a leading index.php.
            String path = uri.getPath() == null ? "" : uri.getPath();
            s = path.replaceFirst("^/*index\\.php", "");
        }
        List<String> seg = segments(s);
        String route = seg.isEmpty() ? "" : String.join("/", seg.subList(0, Math.min(2, seg.size())));
        List<String> rest = seg.size() > 2 ? new ArrayList<>(seg.subList(2, seg.size())) : new ArrayList<>();

        Map<String, String> params = new LinkedHashMap<>();
        for (int i = 0; i < rest.size(); i += 2) {
            params.put(rest.get(i), i + 1 < rest.size() ? rest.get(i + 1) : "");
        }
        params.putAll(query);

        Map<String, FilePart> files = new LinkedHashMap<>();
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        if (body.length > 0) {
            String ctl = ct == null ? "" : StubServer.lower(ct);
            if (ctl.startsWith("multipart/")) {
                parseMultipart(body, ct, params, files);
            } else if (ctl.isEmpty() || ctl.startsWith("application/x-www-form-urlencoded")) {
                Charset cs = charsetOf(ct, StandardCharsets.UTF_8);
                parseUrlEncoded(new String(body, StandardCharsets.ISO_8859_1), cs, params);
            }
        }
        return new Request(ex.getRequestMethod(), uri, host, s, route, rest, params, files, body, state);
    }

    private static void parseUrlEncoded(String raw, Charset cs, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(k, cs), decode(v, cs));
        }
    }

    private static String decode(String s, Charset cs) {
        try {
            return URLDecoder.decode(s, cs);
        } catch (IllegalArgumentException e) {
            return s; // malformed %-escape: keep as sent
        }
    }

    private static Charset charsetOf(String contentType, Charset def) {
        String v = headerAttr(contentType, "charset");
        try {
            return v == null ? def : Charset.forName(v);
        } catch (Exception e) {
            return def;
        }
    }

    /** Attribute of a header value such as {@code form-data; name="x"; filename="y"}. */
    private static String headerAttr(String header, String attr) {
        if (header == null) return null;
        for (String part : header.split(";")) {
            String p = part.trim();
            int eq = p.indexOf('=');
            if (eq > 0 && p.substring(0, eq).trim().equalsIgnoreCase(attr)) {
                String v = p.substring(eq + 1).trim();
                if (v.length() >= 2 && v.startsWith("\"") && v.endsWith("\"")) v = v.substring(1, v.length() - 1);
                return v;
            }
        }
        return null;
    }

    private static void parseMultipart(byte[] body, String contentType, Map<String, String> params,
                                       Map<String, FilePart> files) {
        String boundary = headerAttr(contentType, "boundary");
        if (boundary == null) return;
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break; // closing
            start = skipCrlf(body, start);
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int end = next;
            if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n') end -= 2;
            else if (end >= 1 && body[end - 1] == '\n') end -= 1;
            readPart(Arrays.copyOfRange(body, start, Math.max(start, end)), params, files);
            pos = next;
        }
    }

    private static void readPart(byte[] part, Map<String, String> params, Map<String, FilePart> files) {
        int sep = indexOf(part, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), 0);
        int sepLen = 4;
        if (sep < 0) {
            sep = indexOf(part, "\n\n".getBytes(StandardCharsets.ISO_8859_1), 0);
            sepLen = 2;
        }
        if (sep < 0) return;
        String head = new String(part, 0, sep, StandardCharsets.UTF_8);
        byte[] content = Arrays.copyOfRange(part, sep + sepLen, part.length);
        String disposition = null, type = null;
        for (String line : head.split("\r?\n")) {
            int c = line.indexOf(':');
            if (c < 0) continue;
            String name = line.substring(0, c).trim();
            String value = line.substring(c + 1).trim();
            if (name.equalsIgnoreCase("Content-Disposition")) disposition = value;
            else if (name.equalsIgnoreCase("Content-Type")) type = value;
        }
        String field = headerAttr(disposition, "name");
        if (field == null) return;
        String filename = headerAttr(disposition, "filename");
        if (filename != null) {
            files.put(field, new FilePart(field, filename,
                    type == null ? "application/octet-stream" : type, content));
        } else {
            params.put(field, new String(content, charsetOf(type, StandardCharsets.UTF_8)));
        }
    }

    private static int skipCrlf(byte[] b, int i) {
        if (i < b.length && b[i] == '\r') i++;
        if (i < b.length && b[i] == '\n') i++;
        return i;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    @Override
    public String toString() {
        return method + " " + route + " " + params;
    }
}
