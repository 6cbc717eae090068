/*
 * Stand-in for the app's server (stubs/server): one HTTP request as the handlers see it.
 * The body is decoded the way the app sends it: form-encoded fields, multipart parts (fields and
 * files) or a JSON object, and the query string is merged in after them.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.Headers;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Request {

    /** One uploaded file of a multipart body. */
    public record Upload(String field, String fileName, String contentType, byte[] bytes) {
    }

    public final String method;
    /** The path without its leading slash, e.g. {@code service/users/validateUser}; "" for the root. */
    public final String path;
    public final Headers headers;
    public final byte[] body;
    /** Every field, in arrival order; a key sent twice keeps both values. */
    public final Map<String, List<String>> fields = new LinkedHashMap<>();
    public final List<Upload> uploads = new ArrayList<>();
    /** The body when it was a JSON object, otherwise null. */
    public final JsonObject json;

    Request(String method, String path, String rawQuery, Headers headers, byte[] body) {
        this.method = method;
        this.path = path;
        this.headers = headers;
        this.body = body;
        String type = headers.getFirst("Content-Type") == null ? "" : headers.getFirst("Content-Type");
        String lower = type.toLowerCase();
        JsonObject parsed = null;
        if (lower.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8));
        } else if (lower.startsWith("multipart/")) {
            Multipart.parse(type, body, this);
        } else if (body.length > 0 && (lower.contains("json") || body[0] == '{')) {
            JsonElement element = Json.parse(new String(body, StandardCharsets.UTF_8));
            if (element != null && element.isJsonObject()) {
                parsed = element.getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : parsed.entrySet()) {
                    if (e.getValue().isJsonPrimitive()) {
                        add(e.getKey(), e.getValue().getAsString());
                    }
                }
            }
        }
        json = parsed;
        if (rawQuery != null) {
            parseForm(rawQuery);
        }
    }

    void add(String name, String value) {
        fields.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
    }

    private void parseForm(String text) {
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            add(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** The first non-empty value of a field (the app sends some keys twice), or "" when absent. */
    public String param(String name) {
        List<String> values = fields.get(name);
        if (values != null) {
            for (String v : values) {
                if (v != null && !v.isEmpty()) {
                    return v;
                }
            }
        }
        return "";
    }

    public String header(String name) {
        String value = headers.getFirst(name);
        return value == null ? "" : value;
    }

    /**
     * The token the caller presents: the authToken field, else the authToken header, else the
     * csrf header that carries the same value.
     */
    public String token() {
        String token = param("authToken");
        if (token.isEmpty()) {
            token = header("authToken");
        }
        if (token.isEmpty()) {
            token = header("X-valmeza-csrf-token-X");
        }
        return token;
    }
}
