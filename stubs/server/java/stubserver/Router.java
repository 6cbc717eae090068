/*
 * Stand-in for the app's server (stubs/server): maps a method and path to a handler, decodes the
 * request and writes the reply. Requests are handled one at a time against the shared data.
 * Paths are relative to the server root, without the leading slash ("" is the root itself).
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Router implements HttpHandler {

    @FunctionalInterface
    public interface Handler {
        Reply handle(Request request);
    }

    private final Map<String, Handler> exact = new LinkedHashMap<>();
    private final Map<String, Handler> prefixes = new LinkedHashMap<>();
    private final ServerData data;

    Router(ServerData data) {
        this.data = data;
    }

    public void post(String path, Handler handler) {
        exact.put("POST " + path, handler);
    }

    public void get(String path, Handler handler) {
        exact.put("GET " + path, handler);
    }

    /** Any method on this path. */
    public void any(String path, Handler handler) {
        exact.put("* " + path, handler);
    }

    /** Any method on every path that starts with {@code prefix}. */
    public void anyUnder(String prefix, Handler handler) {
        prefixes.put(prefix, handler);
    }

    Handler find(String method, String path) {
        Handler h = exact.get(method + " " + path);
        if (h == null) {
            h = exact.get("* " + path);
        }
        if (h == null) {
            String best = null;
            for (String prefix : prefixes.keySet()) {
                if (path.startsWith(prefix) && (best == null || prefix.length() > best.length())) {
                    best = prefix;
                }
            }
            h = best == null ? null : prefixes.get(best);
        }
        return h;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try (InputStream in = exchange.getRequestBody()) {
            String path = exchange.getRequestURI().getPath().replaceAll("/{2,}", "/").replaceFirst("^/", "");
            String method = exchange.getRequestMethod().toUpperCase();
            Request request = new Request(method, path, exchange.getRequestURI().getRawQuery(),
                    exchange.getRequestHeaders(), in.readAllBytes());
            Handler handler = find(method, path);
            if (handler == null) {
                boolean otherMethod = exact.containsKey("GET " + path) || exact.containsKey("POST " + path);
                reply = Reply.halt(otherMethod ? 405 : 404, (otherMethod ? "Method not allowed: " : "No such path: ") + path).reply;
            } else {
                synchronized (data) {
                    reply = handler.handle(request);
                }
            }
        } catch (Reply.Halt halt) {
            reply = halt.reply;
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = Reply.halt(500, "Server error: " + e).reply;
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        reply.headers.forEach((k, v) -> exchange.getResponseHeaders().set(k, v));
        exchange.sendResponseHeaders(reply.code, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }
}
