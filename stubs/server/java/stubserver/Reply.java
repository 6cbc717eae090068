/*
 * Stand-in for the app's server (stubs/server): one HTTP reply, and the envelopes the app's
 * reply classes parse: {"status":"OK"|"ER","statusMessage":...,"response":...}.
 * Every reply carries an explicit charset, since the app relabels bodies that lack one.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Reply {

    public static final String JSON = "application/json;charset=UTF-8";

    public final int code;
    public final String contentType;
    public final byte[] body;
    public final Map<String, String> headers = new LinkedHashMap<>();

    public Reply(int code, String contentType, String body) {
        this.code = code;
        this.contentType = contentType;
        this.body = body.getBytes(StandardCharsets.UTF_8);
    }

    /** A body of raw bytes, e.g. a file. */
    public Reply(int code, String contentType, byte[] body) {
        this.code = code;
        this.contentType = contentType;
        this.body = body;
    }

    public static Reply json(JsonElement element) {
        return new Reply(200, JSON, Json.GSON.toJson(element));
    }

    /** A body the app reads as a raw String and compares as text (e.g. {@code OK}). */
    public static Reply text(String text) {
        return new Reply(200, JSON, text);
    }

    public static Reply html(String html) {
        return new Reply(200, "text/html;charset=UTF-8", html);
    }

    /** 303 See Other: the browser follows it with a GET. */
    public static Reply redirect(String location) {
        Reply reply = new Reply(303, "text/html;charset=UTF-8", "");
        reply.headers.put("Location", location);
        return reply;
    }

    public static Reply ok(JsonElement response) {
        return json(envelope("OK", "", response));
    }

    public static Reply ok(String response) {
        return ok(new JsonPrimitive(response));
    }

    /** An ER envelope whose response is the message, as the app's deserializers read it. */
    public static Reply er(String message) {
        return json(envelope("ER", message, new JsonPrimitive(message)));
    }

    /** An ER envelope whose response is an empty object, for replies parsed straight into a model. */
    public static Reply erObject(String message) {
        return json(envelope("ER", message, new JsonObject()));
    }

    public static JsonObject envelope(String status, String message, JsonElement response) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("statusMessage", message);
        o.add("response", response);
        return o;
    }

    /** {META:{status:"OK"}, DATA:…}, the envelope of the REST paths. */
    public static JsonObject metaData(JsonElement payload) {
        JsonObject meta = new JsonObject();
        meta.addProperty("status", "OK");
        JsonObject o = new JsonObject();
        o.add("META", meta);
        o.add("DATA", payload);
        return o;
    }

    /** Thrown by a handler to end the request with the given reply. */
    public static final class Halt extends RuntimeException {
        private static final long serialVersionUID = 1L;
        public final Reply reply;

        public Halt(Reply reply) {
            super(null, null, false, false);
            this.reply = reply;
        }
    }

    public static Halt halt(int code, String message) {
        return new Halt(new Reply(code, JSON, Json.GSON.toJson(envelope("ER", message, new JsonPrimitive(message)))));
    }
}
