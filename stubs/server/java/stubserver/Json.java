/*
 * Stand-in for the app's server (stubs/server): small Gson helpers for the data file and replies.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

public final class Json {

    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    private Json() {
    }

    /** Parses JSON text; null when it is not JSON. */
    public static JsonElement parse(String text) {
        try {
            return GSON.fromJson(text, JsonElement.class);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    /** A member as text ("" when absent or null); numbers and booleans give their text form. */
    public static String str(JsonObject o, String key) {
        if (o == null || !o.has(key) || o.get(key).isJsonNull()) {
            return "";
        }
        JsonElement e = o.get(key);
        return e.isJsonPrimitive() ? e.getAsString() : GSON.toJson(e);
    }

    public static JsonObject obj(JsonObject o, String key) {
        return o != null && o.has(key) && o.get(key).isJsonObject() ? o.getAsJsonObject(key) : null;
    }

    /** A member array, created empty in {@code o} when absent so that changes stay in the data. */
    public static JsonArray arr(JsonObject o, String key) {
        if (!o.has(key) || !o.get(key).isJsonArray()) {
            o.add(key, new JsonArray());
        }
        return o.getAsJsonArray(key);
    }

    public static List<JsonObject> objects(JsonArray array) {
        List<JsonObject> list = new ArrayList<>();
        if (array != null) {
            for (JsonElement e : array) {
                if (e.isJsonObject()) {
                    list.add(e.getAsJsonObject());
                }
            }
        }
        return list;
    }

    public static List<String> strings(JsonArray array) {
        List<String> list = new ArrayList<>();
        if (array != null) {
            for (JsonElement e : array) {
                if (e.isJsonPrimitive()) {
                    list.add(e.getAsString());
                }
            }
        }
        return list;
    }

    /** The first object of {@code array} whose {@code key} equals {@code value}, or null. */
    public static JsonObject find(JsonArray array, String key, String value) {
        for (JsonObject o : objects(array)) {
            if (str(o, key).equals(value)) {
                return o;
            }
        }
        return null;
    }
}
