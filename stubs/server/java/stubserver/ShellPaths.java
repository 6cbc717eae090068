/*
 * Stand-in for the app's server (stubs/server): the landing shell's paths on the MyWork base
 * (product 512) and the one RTM call of the landing screen (768): the signed-in user's broadcast
 * messages and their notes (the text of the file each message's description names), unit
 * switching (list, switch, back home), the app language, device messages and the removal of
 * private devices, the About and My account pages.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;

final class ShellPaths implements Feature {

    static final int PAGE_SIZE = 20;

    @Override
    public void register(Router router, ServerData data) {
        router.post("dataSync/service/broadcast/getBM", r -> {
            data.require(r);
            return Reply.ok(broadcastList(data, false, r.param("langCode")));
        });
        router.post("service/broadcast/getPublicBMNotes", r -> {
            JsonObject m = Json.find(Json.arr(data.root(), "broadcasts"), "broadcastId", r.param("broadcastId"));
            // The description names the message's file (fileName, fileKey); the notes are its text.
            JsonElement desc = m == null ? null : Json.parse(Json.str(m, "broadcastMsgDesc"));
            JsonObject file = desc == null || !desc.isJsonObject() ? null
                    : FilePaths.stored(data, "BROADCAST", Json.str(desc.getAsJsonObject(), "fileKey"));
            if (!data.isDomain(r.param("domainKey")) || file == null || !"Y".equals(Json.str(m, "public"))) {
                JsonObject o = Reply.envelope("ER", "", new JsonObject());
                o.remove("response");
                o.addProperty("message", "No notes for this message.");
                return Reply.json(o);
            }
            return Reply.ok(new String(Base64.getDecoder().decode(Json.str(file, "base64")), StandardCharsets.UTF_8));
        });
        router.post("service/users/getSwitchUnitData", r -> switchUnitData(r, data));
        router.post("service/users/switchUnit", r -> switchUnit(r, data));
        router.post("service/users/clearSwitchUnit", r -> {
            Session s = data.require(r);
            JsonObject user = data.user(s.userId);
            moveSession(data, s, Json.str(user, "unitId"), Json.str(user, "deptId"), Json.str(user, "profileId"));
            return Reply.ok("Switched back to the home unit.");
        });
        router.post("service/users/switchLocale", r -> {
            Session s = data.require(r);
            String lang = r.param("langCode");
            if (lang.isEmpty()) {
                return Reply.er("No language given.");
            }
            data.user(s.userId).addProperty("langCode", lang);
            return Reply.ok("Language changed.");
        });
        router.post("service/users/sendDeviceMessage", r -> {
            Session s = data.require(r);
            String deviceKey = r.param("deviceKey");
            String key = deviceKey.isEmpty() || "-1".equals(deviceKey) ? "-1:" + s.userId : deviceKey;
            JsonObject device = Json.find(Json.arr(data.root(), "devices"), "deviceKey", key);
            if (device == null) {
                return Reply.er("Device is not registered.");
            }
            device.addProperty("lastActionType", r.param("actionType"));
            device.addProperty("lastMessageAt", System.currentTimeMillis());
            return Reply.ok("Device message received.");
        });
        router.post("service/users/deletePrivateDevices", r -> {
            Session s = data.require(r);
            List<String> keys = List.of(r.param("deviceKeys").split(","));
            JsonArray devices = Json.arr(data.root(), "devices");
            int removed = 0;
            for (JsonObject d : Json.objects(devices)) {
                if ("Y".equals(Json.str(d, "isPrivate")) && Json.str(d, "userId").equalsIgnoreCase(s.userId)
                        && (keys.contains("ALL") || keys.contains(Json.str(d, "deviceKey")))) {
                    devices.remove(d);
                    removed++;
                }
            }
            return Reply.ok(removed + " private device(s) removed.");
        });
        // restAPI/prioritylist: CalendarPaths (the leadership filter's priorities; the landing ignores the reply).
        router.any("service/users/productVersion", r -> {
            data.require(r);
            JsonObject version = Json.obj(data.root(), "productVersion");
            return Reply.html(page("About", "<p id=\"product\">" + Json.str(version, "productName") + " "
                    + Json.str(version, "version") + "</p><p id=\"domain\">" + Json.str(data.domain(), "domainName") + "</p>"));
        });
        router.anyUnder("views/myaccount/", r -> {
            Session s = data.require(r);
            JsonObject user = data.user(s.userId);
            return Reply.html(page("My account", "<p id=\"userName\">" + Json.str(user, "userName") + "</p><p id=\"userId\">"
                    + s.userId + "</p><p id=\"profile\">" + s.profileName + "</p><p id=\"unit\">"
                    + Json.str(data.unit(s.unitId), "unitName") + "</p>"));
        });
    }

    /** {broadcastMsgList:[...]}: every message (publicOnly: the public ones), by seqNo. */
    static JsonObject broadcastList(ServerData data, boolean publicOnly, String langCode) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject m : Json.objects(Json.arr(data.root(), "broadcasts"))) {
            String lang = Json.str(m, "langCode");
            if ((!publicOnly || "Y".equals(Json.str(m, "public"))) && (lang.isEmpty() || lang.equals(langCode))) {
                list.add(m);
            }
        }
        list.sort(Comparator.comparingInt(m -> ServerData.parseInt(Json.str(m, "seqNo"))));
        JsonArray messages = new JsonArray();
        for (JsonObject m : list) {
            JsonObject o = new JsonObject();
            o.addProperty("seqNo", ServerData.parseInt(Json.str(m, "seqNo")));
            o.addProperty("broadcastId", ServerData.parseInt(Json.str(m, "broadcastId")));
            o.addProperty("broadcastMsgTitle", Json.str(m, "broadcastMsgTitle"));
            o.addProperty("broadcastMsgDesc", Json.str(m, "broadcastMsgDesc"));
            messages.add(o);
        }
        JsonObject response = new JsonObject();
        response.add("broadcastMsgList", messages);
        return response;
    }

    /** One page of the units the user may switch to, filtered by id, name and org level. */
    private static Reply switchUnitData(Request r, ServerData data) {
        Session s = data.require(r);
        JsonObject user = data.user(s.userId);
        String idFilter = r.param("filterUnitId");
        String nameFilter = URLDecoder.decode(r.param("filterUnitName"), StandardCharsets.UTF_8).toLowerCase();
        String levelFilter = r.param("filterOrgLevel");
        List<JsonObject> units = new ArrayList<>();
        for (String id : Json.strings(user.getAsJsonArray("switchableUnitIds"))) {
            JsonObject unit = data.unit(id);
            if (unit != null && id.contains(idFilter) && Json.str(unit, "unitName").toLowerCase().contains(nameFilter)
                    && (levelFilter.isEmpty() || levelFilter.equals(Json.str(unit, "orgLevel")))) {
                units.add(unit);
            }
        }
        int page = Math.max(1, ServerData.parseInt(r.param("pageNo")));
        JsonArray list = new JsonArray();
        for (JsonObject unit : units.subList(Math.min(units.size(), (page - 1) * PAGE_SIZE), Math.min(units.size(), page * PAGE_SIZE))) {
            JsonObject o = new JsonObject();
            for (String key : new String[]{"unitId", "unitName", "orgCategory", "orgLevel", "parentUnitId"}) {
                o.addProperty(key, Json.str(unit, key));
            }
            o.addProperty("displayName", Json.str(unit, "unitSKey") + " - " + Json.str(unit, "unitName"));
            o.add("deptIds", unit.getAsJsonArray("deptIds").deepCopy());
            o.add("profileIds", unit.getAsJsonArray("profileIds").deepCopy());
            o.add("roles", SetupPaths.unitRoles(data, unit));
            list.add(o);
        }
        JsonObject response = new JsonObject();
        response.addProperty("displayType", Json.str(data.domain(), "switchUnitDisplayType").isEmpty() ? "S"
                : Json.str(data.domain(), "switchUnitDisplayType"));
        response.addProperty("filteredUnits", String.valueOf(units.size()));
        response.addProperty("pageSize", String.valueOf(PAGE_SIZE));
        response.addProperty("totalSwitchUnits", String.valueOf(Json.strings(user.getAsJsonArray("switchableUnitIds")).size()));
        response.add("switchableUnits", list);
        return Reply.ok(response);
    }

    /** Moves the session to one of the user's switchable units, with the role chosen (or the user's own). */
    private static Reply switchUnit(Request r, ServerData data) {
        Session s = data.require(r);
        JsonObject user = data.user(s.userId);
        String unitId = r.param("switchUnitId");
        JsonObject unit = data.unit(unitId);
        if (unit == null || !(Json.strings(user.getAsJsonArray("switchableUnitIds")).contains(unitId)
                || unitId.equals(Json.str(user, "unitId")))) {
            return Reply.er("You may not switch to this unit.");
        }
        List<String> depts = Json.strings(unit.getAsJsonArray("deptIds"));
        String deptId = r.param("switchDeptId");
        if (deptId.isEmpty()) {
            deptId = depts.contains(Json.str(user, "deptId")) ? Json.str(user, "deptId") : depts.isEmpty() ? "" : depts.get(0);
        }
        String profileId = r.param("switchProfileId").isEmpty() ? s.profileId : r.param("switchProfileId");
        if (!Json.strings(unit.getAsJsonArray("profileIds")).contains(profileId)) {
            return Reply.er("This role is not available in the unit.");
        }
        moveSession(data, s, unitId, deptId.split(",")[0], profileId);
        return Reply.ok("Switched to " + Json.str(unit, "unitName") + ".");
    }

    private static void moveSession(ServerData data, Session s, String unitId, String deptId, String profileId) {
        s.unitId = unitId;
        s.deptId = deptId;
        JsonObject dept = data.department(deptId);
        s.deptName = dept != null ? Json.str(dept, "deptName") : "";
        s.profileId = profileId;
        JsonObject profile = data.profile(profileId);
        s.profileName = profile != null ? Json.str(profile, "profileName") : "";
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1>" + body + "</body></html>";
    }
}
