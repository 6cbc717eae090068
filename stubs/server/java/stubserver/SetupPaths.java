/*
 * Stand-in for the app's server (stubs/server): the paths the app calls while it sets up a
 * signed-in user, on the MyWork base (product 512): system codes, org structure, UI config,
 * perspectives and roles, geofence, resource strings, device details and public broadcasts.
 * Each answer is read from the data file, and changes (perspectives, roles, devices) are kept.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class SetupPaths implements Feature {

    @Override
    public void register(Router router, ServerData data) {
        // attrType is a comma-joined list; each type answers its codes from the data, [] if none.
        router.post("service/util/getSystemCodes", r -> {
            data.require(r);
            JsonObject codes = Json.obj(data.root(), "systemCodes");
            JsonObject response = new JsonObject();
            for (String type : r.param("attrType").split(",")) {
                String t = type.trim();
                if (!t.isEmpty()) {
                    JsonElement value = codes == null ? null : codes.get(t);
                    response.add(t, value == null ? new JsonArray() : value.deepCopy());
                }
            }
            return Reply.ok(response);
        });
        router.post("service/execute/getUserOrgStructureInfo", r -> orgStructure(r, data));
        router.post("service/internal/getKnlUICConfigDetails", r -> uiConfig(r, data));
        router.post("service/perspective/fetchUserPerspective", r -> fetchPerspectives(r, data));
        router.post("service/perspective/savePerspective", r -> savePerspective(r, data));
        router.post("service/perspective/removePerspective", r -> {
            Session s = data.require(r);
            JsonArray all = Json.arr(data.root(), "perspectives");
            JsonObject existing = perspective(all, s.userId, r.param("storeId"), r.param("category"));
            if (existing != null) {
                all.remove(existing);
            }
            return Reply.text("OK");
        });
        router.post("service/perspective/switchRole", r -> switchRole(r, data));
        router.post("service/execute/getGeofenceDetailsForUnit", r -> geofence(r, data));
        router.post("service/domain/getMobilityResourceBundle", r -> {
            data.require(r);
            JsonObject bundles = Json.obj(data.root(), "resourceBundles");
            JsonObject bundle = Json.obj(bundles, r.param("langCode"));
            if (bundle == null) {
                bundle = Json.obj(bundles, Json.str(data.domain(), "baseLangCode"));
            }
            return Reply.ok(bundle == null ? new JsonObject() : bundle.deepCopy());
        });
        router.post("service/users/updateDeviceDetails", r -> updateDevice(r, data));
        // Shown on the sign-in screen, before any session exists.
        router.post("service/broadcast/getPublicBM", r -> {
            if (!data.isDomain(r.param("domainKey"))) {
                return Reply.er("Unknown domain.");
            }
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject m : Json.objects(Json.arr(data.root(), "broadcasts"))) {
                String lang = Json.str(m, "langCode");
                if ("Y".equals(Json.str(m, "public")) && (lang.isEmpty() || lang.equals(r.param("langCode")))) {
                    list.add(m);
                }
            }
            list.sort(Comparator.comparingInt(m -> ServerData.parseInt(Json.str(m, "seqNo"))));
            JsonArray messages = new JsonArray();
            for (JsonObject m : list) {
                JsonObject o = new JsonObject();
                for (String key : new String[]{"seqNo", "broadcastId"}) {
                    o.addProperty(key, ServerData.parseInt(Json.str(m, key)));
                }
                o.addProperty("broadcastMsgTitle", Json.str(m, "broadcastMsgTitle"));
                o.addProperty("broadcastMsgDesc", Json.str(m, "broadcastMsgDesc"));
                messages.add(o);
            }
            JsonObject response = new JsonObject();
            response.add("broadcastMsgList", messages);
            return Reply.ok(response);
        });
    }

    /** Home unit, the units the user may switch to, and the session's current unit, each with its departments. */
    private static Reply orgStructure(Request r, ServerData data) {
        Session s = data.require(r);
        if (!data.isDomain(r.param("domainKey"))) {
            return Reply.er("Unknown domain.");
        }
        JsonObject user = data.user(s.userId);
        JsonObject home = data.unit(Json.str(user, "unitId"));
        JsonObject current = data.unit(s.unitId);
        JsonArray switchable = new JsonArray();
        for (String id : Json.strings(user.getAsJsonArray("switchableUnitIds"))) {
            JsonObject unit = data.unit(id);
            if (unit == null) {
                continue;
            }
            JsonObject o = unitInfo(unit);
            o.addProperty("displayName", Json.str(unit, "unitSKey") + " - " + Json.str(unit, "unitName"));
            o.add("roles", unitRoles(data, unit));
            switchable.add(o);
        }
        JsonObject response = new JsonObject();
        response.add("homeUnit", unitInfo(home));
        response.add("homeUnitDepartments", data.unitDepartments(home));
        response.add("switchableUnits", switchable);
        response.add("currentUnit", unitInfo(current));
        response.add("currentUnitDepartments", data.unitDepartments(current));
        return Reply.ok(response);
    }

    private static JsonObject unitInfo(JsonObject unit) {
        JsonObject o = new JsonObject();
        if (unit != null) {
            for (String key : new String[]{"unitId", "unitName", "orgLevel", "orgCategory", "parentUnitId"}) {
                o.addProperty(key, Json.str(unit, key));
            }
            for (String key : new String[]{"deptIds", "profileIds"}) {
                o.add(key, unit.has(key) ? unit.get(key).deepCopy() : new JsonArray());
            }
        }
        return o;
    }

    /**
     * A UI setting as a JSON string literal (the app strips the quotes); "" when none is set.
     * Level "P" prefers an entry for the session's profile over the general one.
     */
    private static Reply uiConfig(Request r, ServerData data) {
        Session s = data.require(r);
        String value = null;
        for (JsonObject c : Json.objects(Json.arr(data.root(), "uiConfig"))) {
            if (!Json.str(c, "productId").equals(r.param("productId")) || !Json.str(c, "pageId").equals(r.param("pageId"))
                    || !Json.str(c, "elementId").equals(r.param("elementId"))) {
                continue;
            }
            String profile = Json.str(c, "profileId");
            if ("P".equals(r.param("authorizationLevel")) && profile.equals(s.profileId)) {
                value = Json.str(c, "value");
                break;
            }
            if (profile.isEmpty() && value == null) {
                value = Json.str(c, "value");
            }
        }
        return Reply.text(Json.GSON.toJson(new JsonPrimitive(value == null ? "" : value)));
    }

    private static JsonObject perspective(JsonArray all, String userId, String storeId, String category) {
        for (JsonObject p : Json.objects(all)) {
            if (Json.str(p, "userId").equalsIgnoreCase(userId) && Json.str(p, "storeId").equals(storeId)
                    && Json.str(p, "category").equals(category)) {
                return p;
            }
        }
        return null;
    }

    private static Reply fetchPerspectives(Request r, ServerData data) {
        Session s = data.require(r);
        String storeId = r.param("storeId").isEmpty() ? s.unitId : r.param("storeId");
        JsonArray items = new JsonArray();
        for (JsonObject p : Json.objects(Json.arr(data.root(), "perspectives"))) {
            if (Json.str(p, "userId").equalsIgnoreCase(s.userId) && Json.str(p, "storeId").equals(storeId)) {
                JsonObject o = new JsonObject();
                o.addProperty("perspectiveId", Json.str(p, "perspectiveId"));
                o.addProperty("domainId", ServerData.parseInt(s.domainId));
                o.addProperty("userId", s.userId);
                o.addProperty("tabId", Json.str(p, "tabId"));
                o.addProperty("category", Json.str(p, "category"));
                o.addProperty("viewType", Json.str(p, "viewType"));
                o.addProperty("criteria", Json.str(p, "criteria"));
                items.add(o);
            }
        }
        JsonObject response = new JsonObject();
        response.add("perspectiveData", items);
        return Reply.ok(response);
    }

    /** Stores the user's perspective for a category in a store, replacing the one before; answers OK. */
    private static Reply savePerspective(Request r, ServerData data) {
        Session s = data.require(r);
        String category = r.param("category");
        if (category.isEmpty()) {
            return Reply.er("A category is required.");
        }
        String storeId = r.param("storeId").isEmpty() ? s.unitId : r.param("storeId");
        JsonArray all = Json.arr(data.root(), "perspectives");
        JsonObject p = perspective(all, s.userId, storeId, category);
        if (p == null) {
            p = new JsonObject();
            int next = 1;
            for (JsonObject other : Json.objects(all)) {
                next = Math.max(next, ServerData.parseInt(Json.str(other, "perspectiveId")) + 1);
            }
            p.addProperty("perspectiveId", String.valueOf(next));
            p.addProperty("userId", s.userId);
            p.addProperty("storeId", storeId);
            p.addProperty("category", category);
            all.add(p);
        }
        p.addProperty("tabId", r.param("tabId"));
        p.addProperty("viewType", r.param("viewType"));
        p.addProperty("criteria", r.param("criteria"));
        return Reply.text("OK");
    }

    /** roles: comma-joined ids from the user's assumable roles; empty returns to the user's own role. */
    private static Reply switchRole(Request r, ServerData data) {
        Session s = data.require(r);
        JsonArray assumable = data.user(s.userId).getAsJsonArray("assumableRoles");
        // The app sends the unit's profile ids with the assumed roles (ModuleListActivity).
        List<String> unitProfiles = Json.strings(data.unit(s.unitId).getAsJsonArray("profileIds"));
        List<String> roles = new ArrayList<>();
        for (String id : r.param("roles").split(",")) {
            String roleId = id.trim();
            if (roleId.isEmpty() || unitProfiles.contains(roleId)) {
                continue;
            }
            JsonObject role = Json.find(assumable, "asumeRoleId", roleId);
            if (role == null || "N".equals(Json.str(role, "userCanAssume"))) {
                return Reply.er("The role " + roleId + " cannot be assumed.");
            }
            roles.add(roleId);
        }
        s.currentRoles.clear();
        s.currentRoles.addAll(roles);
        return Reply.ok("Role switched.");
    }

    /** {"META":{"status"},"DATA":"<json text>"}: the unit's fence, or none when the data has none. */
    private static Reply geofence(Request r, ServerData data) {
        data.require(r);
        JsonObject unit = data.unit(r.param("unitId"));
        JsonObject meta = new JsonObject();
        JsonObject out = new JsonObject();
        if (unit == null || !data.isDomain(r.param("domainKey"))) {
            meta.addProperty("status", "ER");
            meta.addProperty("message", unit == null ? "Unknown unit." : "Unknown domain.");
            out.add("META", meta);
            out.addProperty("DATA", "{}");
            return Reply.json(out);
        }
        JsonObject fence = Json.obj(unit, "geofence");
        JsonObject d = new JsonObject();
        d.addProperty("GEO_FENCE_HOME_UNIT", fence == null ? "N" : Json.str(fence, "homeUnit"));
        d.addProperty("GEO_FENCE_ANY_UNIT", fence == null ? "N" : Json.str(fence, "anyUnit"));
        if (fence != null) {
            d.addProperty("unitLatitude", Json.str(fence, "latitude"));
            d.addProperty("unitLongitude", Json.str(fence, "longitude"));
            d.addProperty("unitRadius", Json.str(fence, "radius"));
        }
        meta.addProperty("status", "OK");
        meta.addProperty("message", "");
        out.add("META", meta);
        out.addProperty("DATA", Json.GSON.toJson(d));
        return Reply.json(out);
    }

    /**
     * Registers the device for the user. A device registered as private to another user is
     * refused (code 2); otherwise it is stored (code 1).
     */
    private static Reply updateDevice(Request r, ServerData data) {
        Session s = data.require(r);
        String deviceKey = r.param("deviceKey");
        String key = deviceKey.isEmpty() || "-1".equals(deviceKey) ? "-1:" + s.userId : deviceKey;
        boolean isPrivate = "Y".equals(r.param("isPrivate"));
        JsonArray devices = Json.arr(data.root(), "devices");
        JsonObject device = Json.find(devices, "deviceKey", key);
        JsonObject result = new JsonObject();
        if (device != null && "Y".equals(Json.str(device, "isPrivate")) && !Json.str(device, "userId").equalsIgnoreCase(s.userId)) {
            result.addProperty("code", 2);
            result.addProperty("message", "This device is registered as a private device of another user.");
            return Reply.ok(result);
        }
        if (device == null) {
            device = new JsonObject();
            device.addProperty("deviceKey", key);
            devices.add(device);
        }
        device.addProperty("userId", s.userId);
        device.addProperty("isPrivate", isPrivate ? "Y" : "N");
        for (String field : new String[]{"deviceType", "deviceSubType", "deviceDescription", "deviceOsVersion",
                "carrier", "connectionType", "installerSource", "actionType", "appSourceId"}) {
            device.addProperty(field, r.param(field));
        }
        result.addProperty("code", 1);
        result.addProperty("message", isPrivate ? "Device registered as private." : "Device registered.");
        return Reply.ok(result);
    }

    /** A unit's roles: one per profile of the unit, with all the unit's departments. */
    static JsonArray unitRoles(ServerData data, JsonObject unit) {
        JsonArray roles = new JsonArray();
        for (String profileId : Json.strings(unit.getAsJsonArray("profileIds"))) {
            JsonObject role = new JsonObject();
            role.addProperty("profileId", profileId);
            role.addProperty("deptId", String.join(",", Json.strings(unit.getAsJsonArray("deptIds"))));
            role.addProperty("name", Json.str(data.profile(profileId), "profileName"));
            roles.add(role);
        }
        return roles;
    }
}
