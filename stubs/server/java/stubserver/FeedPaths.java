/*
 * Stand-in for the app's server (stubs/server): the feed paths on the MyWork base (product 512):
 * the incoming / tasks / overdue lists with their filters and paging, single feeds and clusters,
 * feed details, history and store attributes, acknowledge / read / favourite updates, the action
 * box (buttons, next buttons, forms, panels) and take action, the "How do I" entries, the Act
 * Now list and the event and message types the filters pick from. Everything is answered from
 * the "feeds", "actionBoxes", "eventPanels" and "helpConfigs" keys of the data (feeds.json); take
 * action and the updates change the stored feed, so later lists and details show the new status,
 * fields, attachments and history.
 * Keys of a stored feed that start with "_" are the server's own and are never sent.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Function;

final class FeedPaths implements Feature {

    static final int PAGE_SIZE = 20;

    @Override
    public void register(Router router, ServerData data) {
        router.post("service/feed/retrieveRangeFeeds", r -> {
            Session s = data.require(r);
            List<JsonObject> list = filter(data, s, r);
            int skip = (int) number(r.param("skipRecords"));
            List<JsonObject> page = list.subList(Math.min(skip, list.size()), Math.min(skip + PAGE_SIZE, list.size()));
            return Reply.ok(feedData(page, System.currentTimeMillis(), page.size()));
        });
        router.post("service/feed/getFeed", r -> single(data, r));
        router.post("service/feed/getUpdatedFeed", r -> single(data, r));
        router.post("service/feed/retrieveClusterFeeds", r -> {
            Session s = data.require(r);
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject f : unitFeeds(data, s, r)) {
                if (Json.str(f, "clusterId").equals(r.param("clusterId")) && !"-1".equals(Json.str(f, "clusterChildId"))
                        && statusMatches(f, r.param("status"))) {
                    list.add(f);
                }
            }
            JsonObject response = feedData(list, System.currentTimeMillis(), list.size());
            response.add("clusterDetails", response.remove("feedDetails"));
            return Reply.ok(response);
        });
        // Feeds of the list changed after fromTime (ms).
        router.post("dataSync/service/feed/retrieveLatestFeedsRange", r -> latest(data, r));
        router.post("dataSync/service/feed/retrieveLatestTasksRange", r -> latest(data, r));
        router.post("service/feed/retrieveFeedMsgDetails", r -> {
            data.require(r);
            JsonObject feed = feed(data, r.param("feedKey"));
            if (feed == null) {
                return Reply.er("Feed not found.");
            }
            JsonObject details = Json.obj(feed, "_details");
            return Reply.ok(details == null ? new JsonObject() : details.deepCopy());
        });
        router.post("service/feed/retrieveFeedThread", r -> {
            data.require(r);
            JsonObject feed = feed(data, r.param("feedKey"));
            if (feed == null || Json.arr(feed, "_history").isEmpty()) {
                return Reply.er("No history available.");
            }
            JsonObject response = new JsonObject();
            response.add("feedThreads", Json.arr(feed, "_history").deepCopy());
            response.addProperty("infoMsg", "");
            return Reply.ok(response);
        });
        // Read as a raw string: {"status","response":[{desc,value}]}.
        router.post("service/feed/getProjectOtherAttr", r -> {
            data.require(r);
            JsonObject feed = feed(data, r.param("feedKey"));
            if (feed == null || Json.arr(feed, "_storeAttributes").isEmpty()) {
                return Reply.er("No store attributes.");
            }
            return Reply.ok(Json.arr(feed, "_storeAttributes").deepCopy());
        });
        // Acknowledge (acknowledgeFlag) or mark read (status R, only for a new feed).
        router.post("service/feed/updateFeed", r -> {
            Session s = data.require(r);
            JsonObject feed = feed(data, r.param("feedKey"));
            if (feed == null) {
                return Reply.er("Feed not found.");
            }
            if (!r.param("acknowledgeFlag").isEmpty()) {
                feed.addProperty("acknowledgeFlag", number(r.param("acknowledgeFlag")));
            }
            if ("R".equals(r.param("status")) && "N".equals(Json.str(feed, "status"))) {
                feed.addProperty("status", "R");
                addHistory(data, feed, s, "Read", "", null, null);
            }
            touch(feed);
            return Reply.ok("Feed updated.");
        });
        router.post("service/feed/markFavorite", r -> favorite(data, r, true));
        router.post("service/feed/unmarkFavorite", r -> favorite(data, r, false));

        router.post("service/actionBox/getActionBox", r -> {
            data.require(r);
            JsonObject feed = feed(data, r.param("feedKey"));
            JsonObject box = feed == null ? null : box(data, feed);
            if (box == null) {
                return Reply.er("No action box for this feed.");
            }
            JsonObject response = new JsonObject();
            response.addProperty("boxId", Json.str(box, "boxId"));
            response.addProperty("panelId", Json.str(box, "panelId"));
            return Reply.ok(response);
        });
        // boxPanelIds: the box's panel (and UNCLAIM); the panels answered are those listed.
        router.post("service/eventPanel/getPanelList", r -> {
            data.require(r);
            List<String> ids = Arrays.asList(r.param("boxPanelIds").split(","));
            JsonArray panels = new JsonArray();
            for (JsonObject p : Json.objects(Json.arr(data.root(), "eventPanels"))) {
                if (ids.contains(Json.str(p, "panelId"))) {
                    panels.add(strip(p));
                }
            }
            JsonObject response = new JsonObject();
            response.addProperty("feedKey", r.param("feedKey"));
            response.add("eventPanelList", panels);
            return Reply.ok(response);
        });
        router.post("service/execute/getButtons", r -> buttons(data, r, null));
        router.post("service/actionBox/getButtons", r -> buttons(data, r, null));
        router.post("service/actionBox/getNextButtons", r -> {
            JsonObject parent = button(data, r.param("boxId"), r.param("btnId"));
            return buttons(data, r, parent == null ? new JsonArray() : Json.arr(parent, "_next"));
        });
        router.post("service/actionBox/getForm", r -> {
            data.require(r);
            JsonObject button = button(data, r.param("boxId"), r.param("btnId"));
            if (button == null) {
                return Reply.er("Unknown action.");
            }
            JsonArray fields = new JsonArray();
            for (JsonObject f : Json.objects(Json.arr(button, "_form"))) {
                JsonObject copy = f.deepCopy();
                copy.addProperty("boxId", r.param("boxId"));
                fields.add(copy);
            }
            JsonObject response = new JsonObject();
            response.add("formArray", fields);
            return Reply.ok(response);
        });
        router.post("service/actionBox/takeAction", r -> takeAction(data, r));
        router.post("service/eventPanel/executeService", r -> executePanel(data, r));

        router.post("service/execute/getConfigs", r -> {
            Session s = data.require(r);
            JsonArray configs = new JsonArray();
            for (JsonObject c : Json.objects(Json.arr(data.root(), "helpConfigs"))) {
                String profile = Json.str(c, "profileId");
                if (profile.isEmpty() || profile.equals(s.profileId)) {
                    configs.add(strip(c));
                }
            }
            JsonObject response = new JsonObject();
            response.add("empHelpConfigs", configs);
            return Reply.ok(response);
        });
        router.post("service/empHelp/initiateConfig", r -> {
            data.require(r);
            JsonObject config = Json.find(Json.arr(data.root(), "helpConfigs"), "configId", r.param("configId"));
            return config == null ? Reply.er("Unknown help entry.") : Reply.ok(Json.str(config, "_url"));
        });
        // The filters' pick lists: the event types and message types the unit's feeds carry,
        // each named by its id. The message types are read as a raw string, URL-decoded.
        router.post("service/projectType/getProjectTypes", r -> {
            JsonObject response = new JsonObject();
            response.add("projectTypes", types(data, r, "feedTypeId", "typeId", "typeName"));
            return Reply.ok(response);
        });
        router.post("service/execute/getMsgTypes", r -> {
            JsonObject o = new JsonObject();
            o.add("msgTypeList", types(data, r, "messageType", "msgTypeId", "msgTypeDesc"));
            return Reply.json(o);
        });
        // Act Now: the unit's open feeds marked _actNow.
        router.post("service/feed/retrieveHowFeeds", r -> {
            Session s = data.require(r);
            JsonArray list = new JsonArray();
            for (JsonObject f : unitFeeds(data, s, r)) {
                if (f.has("_actNow") && f.get("_actNow").getAsBoolean() && !closed(f)) {
                    list.add(strip(f));
                }
            }
            JsonObject response = new JsonObject();
            response.addProperty("lastFetchTime", System.currentTimeMillis());
            response.add("howDetails", list);
            return Reply.ok(response);
        });
    }

    // ---- lists ----

    static JsonArray feeds(ServerData data) {
        return Json.arr(data.root(), "feeds");
    }

    /** The distinct values of {@code field} among the unit's feeds, as {idKey: value, nameKey: value}. */
    static JsonArray types(ServerData data, Request r, String field, String idKey, String nameKey) {
        Session s = data.require(r);
        Set<String> ids = new TreeSet<>();
        for (JsonObject f : unitFeeds(data, s, r)) {
            if (!Json.str(f, field).isEmpty()) {
                ids.add(Json.str(f, field));
            }
        }
        JsonArray list = new JsonArray();
        for (String id : ids) {
            JsonObject type = new JsonObject();
            type.addProperty(idKey, id);
            type.addProperty(nameKey, id);
            list.add(type);
        }
        return list;
    }

    static JsonObject feed(ServerData data, String feedKey) {
        return Json.find(feeds(data), "feedKey", feedKey);
    }

    /** The feeds of the caller's store (storeId, else the session's unit). */
    static List<JsonObject> unitFeeds(ServerData data, Session s, Request r) {
        String unit = r.param("storeId").isEmpty() ? s.unitId : r.param("storeId");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject f : Json.objects(feeds(data))) {
            if (Json.str(f, "unitId").equals(unit)) {
                list.add(f);
            }
        }
        return list;
    }

    static boolean closed(JsonObject f) {
        return "FECI".contains(Json.str(f, "status")) && !Json.str(f, "status").isEmpty();
    }

    /** "O" in the status list also matches open feeds flagged overdue. */
    static boolean statusMatches(JsonObject f, String statusList) {
        if (statusList.isEmpty()) {
            return true;
        }
        List<String> codes = Arrays.asList(statusList.split(","));
        return codes.contains(Json.str(f, "status"))
                || (codes.contains("O") && "Y".equals(Json.str(f, "isOverdue")) && !closed(f));
    }

    static boolean inList(String list, String value) {
        return list.isEmpty() || Arrays.asList(list.split(",")).contains(value);
    }

    /**
     * A feed filter's criteria codes and the request fields they stand for: ST status, PR priority,
     * MT message type, ET event type, FT title, SB and SO sort (TAG, A acknowledged and F
     * favourite, is read apart).
     */
    static final Map<String, String> CRITERIA = Map.of("ST", "status", "PR", "priority", "MT", "messageType",
            "ET", "feedTypeId", "FT", "feedTitle", "SB", "sortBy", "SO", "sortOrder");

    /**
     * The fields that the system filter a request names by filterId stands for (the app sends no
     * others for it), by the codes of its criteria as {@code names} maps them to fields.
     */
    static Map<String, String> systemCriteria(ServerData data, Request r, Map<String, String> names) {
        Map<String, String> fields = new LinkedHashMap<>();
        JsonObject system = Json.find(Json.arr(data.root(), "savedFilters"), "filterId", r.param("filterId"));
        for (String part : system == null || !"SYSTEM".equals(Json.str(system, "type")) ? new String[0]
                : Json.str(system, "criteria").split(";")) {
            String[] pair = part.split(":", 2);
            if (pair.length == 2 && "TAG".equals(pair[0])) {
                fields.put("acknowledgeFlag", pair[1].contains("A") ? "1" : "");
                fields.put("favorite", pair[1].contains("F") ? "1" : "");
            } else if (pair.length == 2 && names.containsKey(pair[0])) {
                fields.put(names.get(pair[0]), pair[1]);
            }
        }
        return fields;
    }

    /** A request field, or where the request sends none, what its system filter holds for it. */
    static Function<String, String> params(ServerData data, Request r, Map<String, String> names) {
        Map<String, String> criteria = systemCriteria(data, r, names);
        return name -> r.param(name).isEmpty() ? criteria.getOrDefault(name, "") : r.param(name);
    }

    /** The range list: root feeds of the store that match the request's filters, sorted. */
    static List<JsonObject> filter(ServerData data, Session s, Request r) {
        Function<String, String> param = params(data, r, CRITERIA);
        String dates = param.apply("selectedDates");
        List<String> days = new ArrayList<>();
        for (String d : dates.split(",")) {
            if (!d.trim().isEmpty()) {
                days.add(d.trim());
            }
        }
        days.sort(null);
        String title = param.apply("feedTitle").toLowerCase();
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject f : unitFeeds(data, s, r)) {
            if (!"-1".equals(Json.str(f, "clusterChildId"))) {
                continue;
            }
            boolean tasks = "TV".equals(param.apply("taskView"));
            boolean ok = statusMatches(f, param.apply("status"))
                    && inList(param.apply("messageType"), Json.str(f, "messageType"))
                    && (!tasks || "PROJECTEXTRACT".equals(Json.str(f, "messageType")))
                    && inList(param.apply("priority"), Json.str(f, "priority"))
                    && inList(param.apply("feedTypeId"), Json.str(f, "feedTypeId"))
                    && (title.isEmpty() || Json.str(f, "feedTitle").toLowerCase().contains(title))
                    && (!"1".equals(param.apply("acknowledgeFlag")) || "1".equals(Json.str(f, "acknowledgeFlag")))
                    && (!"1".equals(param.apply("favorite")) || "true".equals(Json.str(f, "favoriteFlag")))
                    && (!"1".equals(param.apply("pin")) || "1".equals(Json.str(f, "pin")))
                    && (!"1".equals(param.apply("flag")) || "1".equals(Json.str(f, "flag")))
                    && (!"1".equals(param.apply("follow")) || "1".equals(Json.str(f, "follow")));
            // The feed's start..end days must overlap the selected days.
            if (ok && !days.isEmpty()) {
                String start = day(Json.str(f, "startDateTime"));
                String end = day(Json.str(f, "endDateTime"));
                ok = (start.isEmpty() || start.compareTo(days.get(days.size() - 1)) <= 0)
                        && (end.isEmpty() || end.compareTo(days.get(0)) >= 0);
            }
            if (ok) {
                list.add(f);
            }
        }
        list.sort(order(param.apply("sortBy"), param.apply("sortOrder")));
        return list;
    }

    /** "2026-05-01 09:00:00" gives "20260501"; other text gives "". */
    static String day(String dateTime) {
        String digits = dateTime.length() >= 10 ? dateTime.substring(0, 10).replace("-", "") : "";
        return digits.matches("\\d{8}") ? digits : "";
    }

    /** By the sortBy fields (A/D each), then by txnTime ascending, the order the app stores. */
    static Comparator<JsonObject> order(String sortBy, String sortOrder) {
        Comparator<JsonObject> c = (a, b) -> 0;
        String[] fields = sortBy.isEmpty() ? new String[0] : sortBy.split(",");
        String[] orders = sortOrder.split(",");
        for (int i = 0; i < fields.length; i++) {
            String field = fields[i];
            boolean desc = i < orders.length && "D".equals(orders[i]);
            Comparator<JsonObject> one = (a, b) -> compareValues(Json.str(a, field), Json.str(b, field));
            c = c.thenComparing(desc ? one.reversed() : one);
        }
        return c.thenComparingLong(f -> number(Json.str(f, "txnTime")));
    }

    static int compareValues(String a, String b) {
        if (a.matches("-?\\d+") && b.matches("-?\\d+")) {
            return Long.compare(Long.parseLong(a), Long.parseLong(b));
        }
        return a.compareToIgnoreCase(b);
    }

    static long number(String text) {
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static JsonObject feedData(List<JsonObject> feeds, long lastFetchTime, int skipRecords) {
        JsonArray list = new JsonArray();
        for (JsonObject f : feeds) {
            list.add(strip(f));
        }
        JsonObject response = new JsonObject();
        response.add("feedDetails", list);
        response.addProperty("lastFetchTime", lastFetchTime);
        response.addProperty("skipRecords", skipRecords);
        return response;
    }

    /** A copy without the server's own keys. */
    static JsonObject strip(JsonObject o) {
        JsonObject copy = new JsonObject();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            if (!e.getKey().startsWith("_")) {
                copy.add(e.getKey(), e.getValue().deepCopy());
            }
        }
        return copy;
    }

    static Reply single(ServerData data, Request r) {
        data.require(r);
        JsonObject feed = feed(data, r.param("feedKey"));
        if (feed == null) {
            return Reply.er("Feed not found.");
        }
        return Reply.ok(feedData(List.of(feed), System.currentTimeMillis(), 1));
    }

    static Reply latest(ServerData data, Request r) {
        Session s = data.require(r);
        long from = number(r.param("fromTime"));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject f : unitFeeds(data, s, r)) {
            if (number(Json.str(f, "_modified")) > from && "-1".equals(Json.str(f, "clusterChildId"))
                    && (!"TV".equals(r.param("taskView")) || "PROJECTEXTRACT".equals(Json.str(f, "messageType")))) {
                list.add(f);
            }
        }
        return Reply.ok(feedData(list, System.currentTimeMillis(), list.size()));
    }

    static Reply favorite(ServerData data, Request r, boolean mark) {
        data.require(r);
        JsonObject feed = feed(data, r.param("feedKey"));
        if (feed == null) {
            return Reply.er("Feed not found.");
        }
        feed.addProperty("favoriteFlag", mark);
        touch(feed);
        return Reply.ok(mark ? "Added to favourites." : "Removed from favourites.");
    }

    /** Marks a change, for retrieveLatest*Range, and shows it as the last update. */
    static void touch(JsonObject feed) {
        long now = System.currentTimeMillis();
        // Strictly increasing, so two changes in one millisecond both count.
        long modified = Math.max(now, number(Json.str(feed, "_modified")) + 1);
        feed.addProperty("_modified", modified);
        feed.addProperty("lastUpdatedTime", new SimpleDateFormat("MM/dd/yyyy HH:mm").format(new Date(now)));
    }

    // ---- action box ----

    /** The action box of the feed's message type. */
    static JsonObject box(ServerData data, JsonObject feed) {
        for (JsonObject box : Json.objects(Json.arr(data.root(), "actionBoxes"))) {
            if (Json.strings(box.getAsJsonArray("msgTypes")).contains(Json.str(feed, "messageType"))) {
                return box;
            }
        }
        return null;
    }

    /** A button of a box, at any level (top buttons and the _next buttons under them). */
    static JsonObject button(ServerData data, String boxId, String btnId) {
        JsonObject box = Json.find(Json.arr(data.root(), "actionBoxes"), "boxId", boxId);
        List<JsonObject> pending = box == null ? new ArrayList<>() : new ArrayList<>(Json.objects(Json.arr(box, "buttons")));
        while (!pending.isEmpty()) {
            JsonObject b = pending.remove(0);
            if (Json.str(b, "btnId").equals(btnId)) {
                return b;
            }
            pending.addAll(Json.objects(Json.arr(b, "_next")));
        }
        return null;
    }

    /** The box's top buttons (or the given ones) for the feed, with a token naming the feed. */
    static Reply buttons(ServerData data, Request r, JsonArray given) {
        data.require(r);
        JsonObject feed = feed(data, r.param("feedKey"));
        JsonObject box = feed == null ? null : box(data, feed);
        if (box == null) {
            return Reply.er("No actions are available for this feed.");
        }
        if (closed(feed)) {
            JsonObject message = new JsonObject();
            message.addProperty("errorMsg", "ER|This feed is closed.");
            return Reply.ok(message);
        }
        JsonArray list = new JsonArray();
        for (JsonObject b : Json.objects(given != null ? given : Json.arr(box, "buttons"))) {
            JsonObject copy = strip(b);
            copy.addProperty("boxId", Json.str(box, "boxId"));
            list.add(copy);
        }
        JsonObject response = new JsonObject();
        response.add("buttonArray", list);
        response.addProperty("actionToken", "AT-" + Json.str(feed, "feedKey"));
        return Reply.ok(response);
    }

    /**
     * Applies a final button: the status its btnSvcKey "status" names, the form values as key
     * details (feedParams KEY_ATTR), the files as feed attachments, and a history entry.
     */
    static Reply takeAction(ServerData data, Request r) {
        Session s = data.require(r);
        JsonObject feed = feed(data, r.param("feedKey"));
        JsonObject button = button(data, r.param("boxId"), r.param("btnId"));
        if (feed == null || button == null) {
            return Reply.er("Unknown action.");
        }
        if (!("AT-" + Json.str(feed, "feedKey")).equals(r.param("actionToken"))) {
            return Reply.er("The action has expired. Please try again.");
        }
        if (closed(feed)) {
            return Reply.er("This feed is closed.");
        }
        String oldStatus = Json.str(feed, "status");
        if ("status".equals(Json.str(button, "btnSvcKey"))) {
            feed.addProperty("status", Json.str(button, "btnSvcVal"));
            feed.addProperty("isCompleted", "C".equals(Json.str(button, "btnSvcVal")) ? "Y" : "N");
        }
        // Form values: Form_<fldId> (with Form_<fldId>_Text as its label), and the comment box.
        Map<String, String> values = new LinkedHashMap<>();
        for (JsonObject field : Json.objects(Json.arr(button, "_form"))) {
            String id = Json.str(field, "fldId");
            // The app sends typed values URL-encoded (htmlEncoded) and option labels as they are.
            String text = r.param("Form_" + id + "_Text").isEmpty() ? decoded(r.param("Form_" + id)) : r.param("Form_" + id + "_Text");
            if (!text.isEmpty()) {
                values.put(Json.str(field, "fldName"), text);
                setKeyDetail(feed, id, Json.str(field, "fldName"), text);
            }
        }
        String comment = r.param("Form_comments").isEmpty() ? r.param("comments") : r.param("Form_comments");
        JsonArray attachments = feedAttachments(feed);
        List<String> names = new ArrayList<>();
        for (Request.Upload u : r.uploads) {
            JsonObject a = new JsonObject();
            String key = Json.str(feed, "feedKey") + "_" + (attachments.size() + 1);
            a.addProperty("name", u.fileName());
            a.addProperty("fileKey", key);
            a.addProperty("entity", "attachments/" + key + "_" + u.fileName());
            a.addProperty("type", "FILE");
            a.addProperty("size", u.bytes().length);
            attachments.add(a);
            FilePaths.keep(data, "ACP", key, u.fileName(), u.contentType(), u.bytes());
            names.add(u.fileName());
        }
        if (!names.isEmpty()) {
            feed.addProperty("feedAttachments", Json.GSON.toJson(attachments));
            feed.addProperty("attachmentCount", attachments.size());
        }
        String action = Json.str(button, "trackText").isEmpty() ? Json.str(button, "btnName") : Json.str(button, "trackText");
        addHistory(data, feed, s, action + (oldStatus.equals(Json.str(feed, "status")) ? "" : "^" + Json.str(feed, "status")),
                comment, values, names);
        touch(feed);
        return Reply.ok(Json.str(button, "_message").isEmpty() ? "Action completed." : Json.str(button, "_message"));
    }

    static String decoded(String value) {
        try {
            return URLDecoder.decode(value, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return value;
        }
    }

    static JsonArray feedAttachments(JsonObject feed) {
        JsonElement parsed = Json.parse(Json.str(feed, "feedAttachments"));
        return parsed != null && parsed.isJsonArray() ? parsed.getAsJsonArray() : new JsonArray();
    }

    /** Sets (or adds) one entry of the KEY_ATTR key details the details screen lists. */
    static void setKeyDetail(JsonObject feed, String key, String desc, String value) {
        JsonElement parsed = Json.parse(Json.str(feed, "feedParams"));
        JsonArray params = parsed != null && parsed.isJsonArray() ? parsed.getAsJsonArray() : new JsonArray();
        JsonObject holder = null;
        for (JsonObject o : Json.objects(params)) {
            if (o.has("KEY_ATTR")) {
                holder = o;
            }
        }
        if (holder == null) {
            holder = new JsonObject();
            params.add(holder);
        }
        JsonArray attrs = Json.arr(holder, "KEY_ATTR");
        JsonObject entry = Json.find(attrs, "key", key);
        if (entry == null) {
            entry = new JsonObject();
            attrs.add(entry);
        }
        entry.addProperty("key", key);
        entry.addProperty("desc", desc);
        entry.addProperty("type", "TEXT");
        entry.addProperty("value", URLEncoder.encode(value, StandardCharsets.UTF_8).replace("+", "%20"));
        feed.addProperty("feedParams", Json.GSON.toJson(params));
    }

    static void addHistory(ServerData data, JsonObject feed, Session s, String actionSeq, String comment,
                           Map<String, String> values, List<String> files) {
        JsonArray history = Json.arr(feed, "_history");
        JsonObject user = data.user(s.userId);
        JsonObject t = new JsonObject();
        t.addProperty("actionId", String.valueOf(history.size() + 1));
        t.addProperty("feedKey", Json.str(feed, "feedKey"));
        t.addProperty("actionSeq", actionSeq);
        t.addProperty("result", values == null || values.isEmpty() ? "" : Json.GSON.toJson(values).replaceAll("[{}\"]", ""));
        t.addProperty("creationTime", new SimpleDateFormat("MM/dd/yyyy HH:mm").format(new Date()));
        t.addProperty("userId", s.userId);
        t.addProperty("userName", Json.str(user, "userName"));
        t.addProperty("commentFlag", comment.isEmpty() ? "" : "Y");
        t.addProperty("comments", comment);
        t.addProperty("formFlag", values == null || values.isEmpty() ? "" : "Y");
        t.addProperty("formParams", values == null ? "" : Json.GSON.toJson(values));
        t.addProperty("attachFlag", files == null || files.isEmpty() ? "" : "Y");
        t.addProperty("attachments", files == null ? "" : String.join(";", files));
        history.add(t);
        feed.addProperty("threadFlag", 1);
    }

    /** Runs a panel: its _set values go into the feed, and its post action is answered. */
    static Reply executePanel(ServerData data, Request r) {
        Session s = data.require(r);
        JsonObject feed = feed(data, r.param("feedKey"));
        JsonObject panel = Json.find(Json.arr(data.root(), "eventPanels"), "panelId", r.param("panelId"));
        if (feed == null || panel == null) {
            return Reply.erObject("Unknown panel.");
        }
        JsonObject set = Json.obj(panel, "_set");
        if (set != null) {
            for (Map.Entry<String, JsonElement> e : set.entrySet()) {
                feed.add(e.getKey(), e.getValue().deepCopy());
            }
            addHistory(data, feed, s, Json.str(panel, "displayText"), "", null, null);
            touch(feed);
        }
        JsonObject execute = new JsonObject();
        execute.addProperty("panelId", Json.str(panel, "panelId"));
        execute.addProperty("status", "OK");
        execute.addProperty("message", Json.str(panel, "displayText"));
        execute.addProperty("actionType", Json.str(panel, "_actionType"));
        execute.addProperty("actionData", Json.str(panel, "_actionData"));
        JsonObject response = new JsonObject();
        response.addProperty("postAction", Json.str(panel, "postAction"));
        response.add("executeData", execute);
        return Reply.ok(response);
    }
}
