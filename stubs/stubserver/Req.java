// Part of the stand-in for the app's backend and weather services (see BackendServer): one parsed
// request with its host, path, form fields (query, urlencoded or multipart) and uploaded files.
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class Req {
    final String host, path;
    final Map<String, String> params = new LinkedHashMap<>();
    /** field name -> file name the client sent, and field name -> file bytes */
    final Map<String, String> fileNames = new LinkedHashMap<>();
    final Map<String, byte[]> files = new LinkedHashMap<>();

    Req(String host, String path) {
        this.host = host.toLowerCase().replaceAll(":\\d+$", "");
        this.path = path.replaceAll("/{2,}", "/");
    }

    /** Reads an exchange; the request line may be absolute-form (proxy) or origin-form with a Host header. */
    static Req of(HttpExchange ex) throws IOException {
        URI u = ex.getRequestURI();
        String host = u.getHost() != null ? u.getHost() : ex.getRequestHeaders().getFirst("Host");
        Req r = new Req(host == null ? "" : host, u.getPath() == null || u.getPath().isEmpty() ? "/" : u.getPath());
        r.form(u.getRawQuery());
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        InputStream in = ex.getRequestBody();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type == null ? "" : type);
        if (type != null && type.toLowerCase().startsWith("multipart/") && b.find()) {
            r.multipart(body.toByteArray(), b.group(1));
        } else {
            r.form(new String(body.toByteArray(), StandardCharsets.UTF_8));
        }
        return r;
    }

    String get(String name) {
        String v = params.get(name);
        return v == null ? "" : v;
    }

    int num(String name, int def) {
        try {
            return Integer.parseInt(get(name).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private void form(String s) throws UnsupportedEncodingException {
        if (s == null) return;
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            String[] p = kv.split("=", 2);
            params.put(URLDecoder.decode(p[0], "UTF-8"), p.length > 1 ? URLDecoder.decode(p[1], "UTF-8") : "");
        }
    }

    /** Bytes are handled as ISO-8859-1 text so that every byte maps to one char and back. */
    private void multipart(byte[] body, String boundary) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(Pattern.quote("--" + boundary))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) continue;
            String head = new String(part.substring(0, h).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            String value = part.substring(h + 4);
            if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
            byte[] bytes = value.getBytes(StandardCharsets.ISO_8859_1);
            String name = attr(head, "name"), file = attr(head, "filename");
            if (name == null) continue;
            if (file == null) {
                params.put(name, new String(bytes, StandardCharsets.UTF_8));
            } else {
                fileNames.put(name, file);
                files.put(name, bytes);
            }
        }
    }

    private static String attr(String head, String key) {
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }
}
