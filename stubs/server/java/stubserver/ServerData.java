/*
 * Stand-in for the app's server (stubs/server): the data the server holds.
 * It loads the plain-JSON data files (stubs/server/data/*.json) at start and keeps every
 * change in memory, in the same JSON tree, so later reads show it. Sessions live beside it.
 * Tests read the state through root(), sessions() and the lookups below.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ServerData {

    private final JsonObject root;
    private Path folder;
    private final Map<String, Session> byToken = new LinkedHashMap<>();
    private final SecureRandom random = new SecureRandom();

    public ServerData(JsonObject root) {
        this.root = root;
    }

    /** Loads {@code file}, then adds the top-level keys of every other *.json file beside it. */
    public static ServerData load(Path file) throws IOException {
        JsonObject root = read(file);
        try (var others = Files.list(file.toAbsolutePath().getParent())) {
            for (Path other : (Iterable<Path>) others.filter(p -> p.toString().endsWith(".json")).sorted()::iterator) {
                if (!other.getFileName().equals(file.getFileName())) {
                    read(other).entrySet().forEach(e -> root.add(e.getKey(), e.getValue()));
                }
            }
        }
        ServerData data = new ServerData(root);
        data.folder = file.toAbsolutePath().getParent();
        return data;
    }

    private static JsonObject read(Path file) throws IOException {
        JsonElement element = Json.parse(Files.readString(file, StandardCharsets.UTF_8));
        if (element == null || !element.isJsonObject()) {
            throw new IOException("Not a JSON object: " + file);
        }
        return element.getAsJsonObject();
    }

    /** The folder of the data files (null for data not loaded from one). */
    public Path folder() {
        return folder;
    }

    /** The whole data tree, changes included. */
    public JsonObject root() {
        return root;
    }

    public JsonObject domain() {
        JsonObject domain = Json.obj(root, "domain");
        return domain != null ? domain : new JsonObject();
    }

    public String domainId() {
        return Json.str(domain(), "domainId");
    }

    /** True for an empty value or one naming this domain by key or id (the app sends either). */
    public boolean isDomain(String keyOrId) {
        return keyOrId.isEmpty() || keyOrId.equalsIgnoreCase(Json.str(domain(), "domainKey"))
                || keyOrId.equals(domainId());
    }

    public JsonObject user(String userId) {
        for (JsonObject u : Json.objects(Json.arr(root, "users"))) {
            if (Json.str(u, "userId").equalsIgnoreCase(userId)) {
                return u;
            }
        }
        return null;
    }

    /** The user whose id and password match, both non-empty; null otherwise. */
    public JsonObject signIn(String userId, String password) {
        if (userId.isEmpty() || password.isEmpty()) {
            return null;
        }
        JsonObject user = user(userId);
        return user != null && password.equals(Json.str(user, "password")) ? user : null;
    }

    public JsonObject unit(String unitId) {
        return Json.find(Json.arr(root, "units"), "unitId", unitId);
    }

    public JsonObject profile(String profileId) {
        return Json.find(Json.arr(root, "profiles"), "profileId", profileId);
    }

    /** A department anywhere in the department tree, or null. */
    public JsonObject department(String deptId) {
        List<JsonObject> pending = new ArrayList<>(Json.objects(Json.arr(root, "departments")));
        while (!pending.isEmpty()) {
            JsonObject d = pending.remove(0);
            if (Json.str(d, "deptId").equals(deptId)) {
                return d;
            }
            if (d.has("childDepartments")) {
                pending.addAll(Json.objects(d.getAsJsonArray("childDepartments")));
            }
        }
        return null;
    }

    /** The department trees of a unit, in the unit's order. */
    public JsonArray unitDepartments(JsonObject unit) {
        JsonArray list = new JsonArray();
        if (unit != null) {
            for (String id : Json.strings(unit.getAsJsonArray("deptIds"))) {
                JsonObject d = department(id);
                if (d != null) {
                    list.add(d.deepCopy());
                }
            }
        }
        return list;
    }

    // ---- sessions ----

    public synchronized Session openSession(JsonObject user) {
        Session s = new Session(newToken(), newToken(), Json.str(user, "userId"), domainId());
        s.unitId = Json.str(user, "unitId");
        s.deptId = Json.str(user, "deptId");
        JsonObject dept = department(s.deptId);
        s.deptName = dept != null ? Json.str(dept, "deptName") : "";
        s.profileId = Json.str(user, "profileId");
        JsonObject profile = profile(s.profileId);
        s.profileName = profile != null ? Json.str(profile, "profileName") : "";
        byToken.put(s.authToken, s);
        byToken.put(s.loginAuthToken, s);
        return s;
    }

    public synchronized Session session(String token) {
        return token == null || token.isEmpty() ? null : byToken.get(token);
    }

    /** The caller's session, or a 401 reply for a missing or unknown token. */
    public Session require(Request request) {
        Session s = session(request.token());
        if (s == null) {
            throw Reply.halt(401, "Session expired or invalid. Please sign in again.");
        }
        return s;
    }

    public synchronized void closeSession(Session s) {
        byToken.remove(s.authToken);
        byToken.remove(s.loginAuthToken);
    }

    /** The open sessions, each once. */
    public synchronized Collection<Session> sessions() {
        return new ArrayList<>(new LinkedHashSet<>(byToken.values()));
    }

    private String newToken() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        return HexFormat.of().formatHex(bytes);
    }

    // ---- permissions and user data ----

    /** The menu ids a profile grants. */
    public Set<String> grants(String profileId) {
        JsonObject profile = profile(profileId);
        return new LinkedHashSet<>(Json.strings(profile == null ? null : profile.getAsJsonArray("menuIds")));
    }

    /**
     * The permission entries of one product (menus without productId belong to the app, "RSP")
     * that the profile grants, sub menus filtered the same way.
     */
    public JsonArray permissions(String profileId, String productId) {
        Set<String> granted = grants(profileId);
        JsonArray out = new JsonArray();
        for (JsonObject menu : Json.objects(Json.arr(root, "menus"))) {
            String product = menu.has("productId") ? Json.str(menu, "productId") : "RSP";
            if (product.equalsIgnoreCase(productId) && granted.contains(Json.str(menu, "menuId"))) {
                out.add(grantedCopy(menu, granted));
            }
        }
        return out;
    }

    private JsonObject grantedCopy(JsonObject menu, Set<String> granted) {
        JsonObject copy = menu.deepCopy();
        copy.remove("productId");
        if (menu.has("subMenus")) {
            JsonArray subs = new JsonArray();
            for (JsonObject sub : Json.objects(menu.getAsJsonArray("subMenus"))) {
                if (granted.contains(Json.str(sub, "menuId"))) {
                    subs.add(grantedCopy(sub, granted));
                }
            }
            copy.add("subMenus", subs);
        }
        return copy;
    }

    /** The user data of a session as RSPUserData reads it: {userData:{...}, permission:[...]}. */
    public JsonObject userData(Session s) {
        JsonObject user = user(s.userId);
        JsonObject unit = unit(s.unitId);
        if (unit == null) {
            unit = new JsonObject();
        }
        JsonObject info = new JsonObject();
        info.addProperty("loginAuthToken", s.loginAuthToken);
        info.addProperty("userId", Json.str(user, "userId"));
        info.addProperty("userName", Json.str(user, "userName"));
        info.addProperty("jobTitle", Json.str(user, "jobTitle"));
        info.addProperty("profileId", s.profileId);
        info.addProperty("profileName", s.profileName);
        info.addProperty("deptId", s.deptId);
        info.addProperty("departmentName", s.deptName);
        info.addProperty("unitId", s.unitId);
        info.addProperty("unitName", Json.str(unit, "unitName"));
        info.addProperty("unitSKey", Json.str(unit, "unitSKey"));
        info.addProperty("unitCategory", Json.str(unit, "orgCategory"));
        info.addProperty("unitOrgLevel", Json.str(unit, "orgLevel"));
        info.addProperty("orgLevel", parseInt(Json.str(unit, "orgLevel")));
        info.addProperty("maxOrgLevel", Json.str(domain(), "maxOrgLevel"));
        info.addProperty("parentUnitId", Json.str(unit, "parentUnitId"));
        JsonObject parent = unit(Json.str(unit, "parentUnitId"));
        info.addProperty("parentUnitSKey", Json.str(parent, "unitSKey"));
        info.addProperty("isSwitch", Json.strings(user.getAsJsonArray("switchableUnitIds")).isEmpty() ? "N" : "Y");
        info.addProperty("timeZoneLong", Json.str(unit, "timeZoneLong"));
        info.addProperty("langCode", Json.str(user, "langCode"));
        info.addProperty("dateFormat", Json.str(user, "dateFormat"));
        info.addProperty("sessionTimeOut", Json.str(domain(), "sessionTimeOut"));
        for (String key : new String[]{"cognosUrl", "cognosLogoutUri", "docViewer", "docUrl", "currentView", "waterMarkUrl"}) {
            info.addProperty(key, Json.str(user, key));
        }
        JsonArray assumable = user != null && user.has("assumableRoles") ? user.getAsJsonArray("assumableRoles") : new JsonArray();
        JsonArray current = new JsonArray();
        for (JsonObject role : Json.objects(assumable)) {
            if (s.currentRoles.contains(Json.str(role, "asumeRoleId"))) {
                current.add(role.deepCopy());
            }
        }
        // userCanAssume tells the app to add the role ("A") or to hand it back (ModuleListActivity).
        JsonArray assumableOut = new JsonArray();
        for (JsonObject role : Json.objects(assumable)) {
            JsonObject copy = role.deepCopy();
            if (!"N".equals(Json.str(role, "userCanAssume"))) {
                copy.addProperty("userCanAssume", s.currentRoles.contains(Json.str(role, "asumeRoleId")) ? "R" : "A");
            }
            assumableOut.add(copy);
        }
        info.add("assumableRoles", assumableOut);
        info.add("currentRoles", current);
        JsonObject data = new JsonObject();
        data.add("userData", info);
        data.add("permission", permissions(s.profileId, "RSP"));
        return data;
    }

    static int parseInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
