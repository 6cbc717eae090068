/*
 * Stand-in for the app's server (stubs/server): the messaging paths on the MyWork base (product
 * 512). Conversations hang on the feeds of FeedPaths (feed messages: service/messaging/...) and on
 * the form instances of the responder (form messages: service/formMessage/...). The messages, their
 * reason codes and their attached files live under the "messaging" key (messaging.json); sending,
 * reading and closing change them there, so later conversations, the Messaging tab's list, the
 * latest-message refresh and the unread counts show the change.
 *
 * A message is N (new) until someone other than its author reads it (R); its author may close
 * (C) a thread, after which it takes no replies. Texts are kept plain and sent URL-encoded where
 * the app URL-decodes them (comment, plainComment, reasonText), as the app sends them.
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
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

final class MessagingPaths implements Feature {

    /** The text members of a message; the app's table holds none of them as NULL. */
    private static final String[] TEXTS = {"clusterId", "link", "reasonCode", "assignUser", "profileId", "userId",
            "assignProfile", "reasonText", "messageStatus", "internal", "displayDate", "messageType", "assignDept",
            "plainComment", "attachmentNames", "assignStore", "keyDescription", "comment", "deptId", "storeId", "creatorId"};

    private long clock;

    @Override
    public void register(Router router, ServerData data) {
        seed(data);
        // The Messaging tab's list (NavigationMessageFetchJob sends onLoadCall=MSG) and a feed's
        // conversation share this path.
        router.post("service/messaging/getCommentList", r -> "MSG".equals(r.param("onLoadCall"))
                ? tabList(data, r) : conversation(data, r, false));
        router.post("service/formMessage/getCommentList", r -> conversation(data, r, true));
        router.post("dataSync/service/messaging/retrieveLatestComment", r -> latest(data, r));
        for (String service : List.of("messaging", "formMessage")) {
            boolean form = "formMessage".equals(service);
            router.post("service/" + service + "/getCommentCodes", r -> codes(data, r, service));
            router.post("service/" + service + "/addComment", r -> add(data, r, form));
            router.post("service/" + service + "/updateStatus", r -> markRead(data, r));
            router.post("service/" + service + "/closeComment", r -> close(data, r));
        }
        router.post("service/messaging/getUnreadMsgCount", r -> {
            Session s = data.require(r);
            JsonObject o = new JsonObject();
            o.addProperty("unreadMsgCount", unreadCount(data, s, false));
            return Reply.ok(o);
        });
        router.post("dataSync/service/feedForm/getFormMessageCount", r -> {
            Session s = data.require(r);
            JsonObject o = new JsonObject();
            o.addProperty("formMessageCount", unreadCount(data, s, true));
            return Reply.ok(o);
        });
    }

    // ---- data ----

    static JsonArray comments(ServerData data) {
        return Json.arr(store(data), "comments");
    }

    static JsonObject store(ServerData data) {
        if (Json.obj(data.root(), "messaging") == null) {
            data.root().add("messaging", new JsonObject());
        }
        return data.root().getAsJsonObject("messaging");
    }

    /** The stored file of a message attachment (fileSource COMMENT / FORM-COMMENT, fileKey = msgId), or null. */
    static JsonObject file(ServerData data, String fileKey, String fileName) {
        for (JsonObject f : Json.objects(Json.arr(store(data), "files"))) {
            if (Json.str(f, "fileKey").equals(fileKey) && (fileName.isEmpty() || Json.str(f, "fileName").equals(fileName))) {
                return f;
            }
        }
        return null;
    }

    /** Seeded messages give their age in minutes; they get times relative to the server's start. */
    private void seed(ServerData data) {
        long now = System.currentTimeMillis();
        for (JsonObject c : Json.objects(comments(data))) {
            if (c.has("_minutesAgo")) {
                long time = now - c.remove("_minutesAgo").getAsLong() * 60_000L;
                stamp(data, c, time);
            }
        }
        clock = now;
    }

    /** A strictly increasing time, so a change never shares its time with an earlier fetch time. */
    private synchronized long tick() {
        clock = Math.max(System.currentTimeMillis(), clock + 1);
        return clock;
    }

    private static void stamp(ServerData data, JsonObject c, long time) {
        c.addProperty("creationTime", time);
        c.addProperty("lastUpdateTime", time);
        c.addProperty("insertionTime", time);
        JsonObject user = data.user(Json.str(c, "userId"));
        String format = user == null || Json.str(user, "dateFormat").isEmpty() ? "MM/dd/yyyy" : Json.str(user, "dateFormat");
        c.addProperty("displayDate", new SimpleDateFormat(format + " HH:mm").format(new Date(time)));
    }

    static boolean isForm(JsonObject c) {
        return FeedPaths.number(Json.str(c, "formTraceId")) != 0;
    }

    static boolean unreadFor(JsonObject c, String userId) {
        return "N".equals(Json.str(c, "messageStatus")) && !userId.equals(Json.str(c, "userId"))
                && !userId.equals(Json.str(c, "creatorId"));
    }

    static JsonObject byId(ServerData data, String msgId) {
        return Json.find(comments(data), "msgId", msgId);
    }

    /** A thread is closed when its first message is C, F or E. */
    static boolean closed(ServerData data, JsonObject c) {
        JsonObject root = byId(data, Json.str(c, "msgMainId"));
        String status = Json.str(root == null ? c : root, "messageStatus");
        return "C".equals(status) || "F".equals(status) || "E".equals(status);
    }

    /** The messages of the caller's store (storeId, else the session's unit): feed messages or form messages. */
    static List<JsonObject> visible(ServerData data, Session s, Request r, boolean forms) {
        String unit = r.param("storeId").isEmpty() ? s.unitId : r.param("storeId");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : Json.objects(comments(data))) {
            if (Json.str(c, "storeId").equals(unit) && isForm(c) == forms) {
                list.add(c);
            }
        }
        return list;
    }

    static int unreadCount(ServerData data, Session s, boolean forms) {
        int n = 0;
        for (JsonObject c : Json.objects(comments(data))) {
            if (Json.str(c, "storeId").equals(s.unitId) && isForm(c) == forms && unreadFor(c, s.userId)) {
                n++;
            }
        }
        return n;
    }

    /** The message as the caller gets it: every text present, the URL-encoded texts, the caller's flags. */
    static JsonObject wire(ServerData data, JsonObject c, Session s) {
        JsonObject o = FeedPaths.strip(c);
        for (String key : TEXTS) {
            o.addProperty(key, Json.str(c, key));
        }
        for (String key : List.of("comment", "plainComment", "reasonText")) {
            o.addProperty(key, URLEncoder.encode(Json.str(c, key), StandardCharsets.UTF_8));
        }
        o.addProperty("showUnread", unreadFor(c, s.userId));
        o.addProperty("showReply", !closed(data, c));
        o.addProperty("enableComment", !closed(data, c));
        return o;
    }

    // ---- request filters ----

    /** The messaging filter's criteria codes (as the app saves them) and the request fields they stand for. */
    static final Map<String, String> CRITERIA = Map.of("FT", "feedTitle", "MT", "msgText", "ST", "msgStatus",
            "FS", "feedStatus", "ET", "feedTypeId");

    /** The request's filter fields, a system filter's (filterId) read as FeedPaths reads a feed filter's. */
    static Function<String, String> params(ServerData data, Request r) {
        return FeedPaths.params(data, r, CRITERIA);
    }

    static String day(long time) {
        return new SimpleDateFormat("yyyyMMdd").format(new Date(time));
    }

    /**
     * selectedDates (yyyyMMdd, comma list), message status (status, msgStatus) and message text
     * (msgText). A new message is new (N) to its readers; to its author it is read (R).
     */
    static boolean matches(JsonObject c, Function<String, String> p, String userId) {
        String dates = p.apply("selectedDates");
        String status = "N".equals(Json.str(c, "messageStatus")) && !unreadFor(c, userId) ? "R" : Json.str(c, "messageStatus");
        return (dates.isEmpty() || Arrays.asList(dates.split(",")).contains(day(FeedPaths.number(Json.str(c, "creationTime")))))
                && FeedPaths.inList(p.apply("status"), status)
                && FeedPaths.inList(p.apply("msgStatus"), status)
                && Json.str(c, "plainComment").toLowerCase().contains(p.apply("msgText").toLowerCase());
    }

    /** Whole threads (by msgMainId) of which at least one message matches the request. */
    static List<JsonObject> threads(List<JsonObject> messages, Function<String, String> p, String userId) {
        Set<String> mains = new LinkedHashSet<>();
        for (JsonObject c : messages) {
            if (matches(c, p, userId)) {
                mains.add(Json.str(c, "msgMainId"));
            }
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : messages) {
            if (mains.contains(Json.str(c, "msgMainId"))) {
                list.add(c);
            }
        }
        return list;
    }

    static boolean feedMatches(JsonObject feed, Function<String, String> p) {
        return FeedPaths.inList(p.apply("feedStatus"), Json.str(feed, "status"))
                && FeedPaths.inList(p.apply("feedTypeId"), Json.str(feed, "feedTypeId"))
                && Json.str(feed, "feedTitle").toLowerCase().contains(p.apply("feedTitle").toLowerCase());
    }

    // ---- lists ----

    /** A conversation: the feed's cluster (clusterId) or the form instance's (formTraceId) messages. */
    static Reply conversation(ServerData data, Request r, boolean form) {
        Session s = data.require(r);
        List<JsonObject> messages = new ArrayList<>();
        for (JsonObject c : visible(data, s, r, form)) {
            if (form ? Json.str(c, "formTraceId").equals(r.param("formTraceId")) : Json.str(c, "clusterId").equals(r.param("clusterId"))) {
                messages.add(c);
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject c : threads(messages, params(data, r), s.userId)) {
            list.add(wire(data, c, s));
        }
        JsonObject response = new JsonObject();
        response.add("commentDataList", list);
        response.addProperty("lastFetchTime", System.currentTimeMillis());
        return Reply.ok(response);
    }

    /** The feeds that have messages, with has-message flags, and the per-department counts. */
    static JsonObject feedsWithMessages(ServerData data, Session s, List<JsonObject> messages, Function<String, String> p) {
        Map<String, List<JsonObject>> byFeed = new LinkedHashMap<>();
        for (JsonObject c : messages) {
            byFeed.computeIfAbsent(Json.str(c, "feedKey"), k -> new ArrayList<>()).add(c);
        }
        JsonArray feeds = new JsonArray();
        Map<String, JsonObject> counts = new LinkedHashMap<>();
        for (Map.Entry<String, List<JsonObject>> e : byFeed.entrySet()) {
            JsonObject feed = FeedPaths.feed(data, e.getKey());
            if (feed == null || !feedMatches(feed, p)) {
                continue;
            }
            boolean unread = e.getValue().stream().anyMatch(c -> unreadFor(c, s.userId));
            JsonObject f = FeedPaths.strip(feed);
            f.addProperty("hasMessage", true);
            f.addProperty("hasNewMessage", unread);
            feeds.add(f);
            // The app matches these entries by the feed's department id ("-1": general messages).
            JsonObject count = counts.computeIfAbsent(Json.str(feed, "deptId"), k -> {
                JsonObject o = new JsonObject();
                o.addProperty("feedKey", k);
                o.addProperty("clusterId", "");
                o.addProperty("count", 0);
                o.addProperty("unread", false);
                return o;
            });
            count.addProperty("count", count.get("count").getAsInt() + e.getValue().size());
            count.addProperty("unread", count.get("unread").getAsBoolean() || unread);
        }
        JsonArray countData = new JsonArray();
        counts.values().forEach(countData::add);
        JsonObject response = new JsonObject();
        response.add("commentDataList", feeds);
        response.add("countData", countData);
        return response;
    }

    static Reply tabList(ServerData data, Request r) {
        Session s = data.require(r);
        Function<String, String> p = params(data, r);
        JsonObject response = feedsWithMessages(data, s, threads(visible(data, s, r, false), p, s.userId), p);
        response.addProperty("lastFetchTime", System.currentTimeMillis());
        return Reply.ok(response);
    }

    /** Feed messages changed after fromTime (ms), with their feeds and counts. */
    Reply latest(ServerData data, Request r) {
        Session s = data.require(r);
        long from = FeedPaths.number(r.param("fromTime"));
        List<JsonObject> changed = new ArrayList<>();
        for (JsonObject c : visible(data, s, r, false)) {
            if (FeedPaths.number(Json.str(c, "lastUpdateTime")) > from) {
                changed.add(c);
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject c : changed) {
            list.add(wire(data, c, s));
        }
        JsonObject feeds = feedsWithMessages(data, s, changed, params(data, r));
        JsonObject response = new JsonObject();
        response.add("commentDataList", list);
        response.add("projDataList", feeds.get("commentDataList"));
        response.add("countData", feeds.get("countData"));
        response.addProperty("lastFetchTime", tick());
        return Reply.ok(response);
    }

    /** Reason codes of the service, and the recipients of the caller's store: its profiles and "Internal". */
    static Reply codes(ServerData data, Request r, String service) {
        Session s = data.require(r);
        JsonObject unit = data.unit(s.unitId);
        JsonArray sentTo = new JsonArray();
        int seq = 1;
        for (String profileId : Json.strings(unit == null ? null : unit.getAsJsonArray("profileIds"))) {
            JsonObject profile = data.profile(profileId);
            sentTo.add(recipient(unit, profileId, profile == null ? profileId : Json.str(profile, "profileName"), "P:" + profileId, seq++));
        }
        sentTo.add(recipient(unit, "-1", "Internal", "I", seq));
        JsonObject codes = new JsonObject();
        JsonObject reasons = Json.obj(store(data), "reasonCodes");
        codes.add("Reason Code", reasons != null && reasons.has(service) ? reasons.get(service).deepCopy() : new JsonArray());
        codes.add("Sent To", sentTo);
        JsonObject response = new JsonObject();
        response.add("commentCodes", codes);
        return Reply.ok(response);
    }

    static JsonObject recipient(JsonObject unit, String profileId, String name, String value, int seq) {
        JsonObject o = new JsonObject();
        o.addProperty("UNIT", Json.str(unit, "unitId"));
        o.addProperty("UNIT_NAME", Json.str(unit, "unitName"));
        o.addProperty("PROFILE", profileId);
        o.addProperty("DEPT", "-1");
        o.addProperty("USER", "");
        o.addProperty("displayName", URLEncoder.encode(name, StandardCharsets.UTF_8));
        o.addProperty("value", value);
        o.addProperty("seqNo", String.valueOf(seq));
        return o;
    }

    // ---- changes ----

    static String decoded(Request r, String name) {
        try {
            return URLDecoder.decode(r.param(name), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return r.param(name);
        }
    }

    static String sender(ServerData data, Session s) {
        JsonObject unit = data.unit(s.unitId);
        JsonObject user = data.user(s.userId);
        return Json.str(unit, "unitName") + " - " + Json.str(user, "userName");
    }

    static String keyDescription(String from, String to) {
        JsonObject o = new JsonObject();
        o.addProperty("From", from);
        o.addProperty("To", to);
        return o.toString();
    }

    /** A new message or reply (multipart: texts, recipient or parents, reason, link, files). */
    Reply add(ServerData data, Request r, boolean form) {
        Session s = data.require(r);
        String text = decoded(r, "comment");
        if (text.trim().isEmpty()) {
            return Reply.er("The message text is required.");
        }
        JsonObject base = new JsonObject();
        JsonObject instance = null;
        if (form) {
            instance = Json.find(Json.arr(data.root(), "responderInstances"), "formTraceId", r.param("formTraceId"));
            if (instance == null) {
                return Reply.er("Form not found.");
            }
            base.addProperty("feedKey", 0);
            base.addProperty("clusterId", "");
            base.addProperty("formTraceId", FeedPaths.number(r.param("formTraceId")));
            base.addProperty("storeId", Json.str(instance, "unitId"));
        } else {
            JsonObject feed = FeedPaths.feed(data, r.param("feedKey"));
            if (feed == null) {
                return Reply.er("Feed not found.");
            }
            base.addProperty("feedKey", FeedPaths.number(r.param("feedKey")));
            base.addProperty("clusterId", Json.str(feed, "clusterId"));
            base.addProperty("formTraceId", 0);
            base.addProperty("storeId", Json.str(feed, "unitId"));
        }
        base.addProperty("userId", s.userId);
        base.addProperty("creatorId", s.userId);
        base.addProperty("domainId", FeedPaths.number(s.domainId));
        base.addProperty("deptId", s.deptId);
        base.addProperty("profileId", s.profileId);
        base.addProperty("comment", text);
        base.addProperty("plainComment", decoded(r, "plainText"));
        base.addProperty("messageStatus", "N");
        base.addProperty("internal", r.param("internal"));
        base.addProperty("link", r.param("link"));

        List<JsonObject> added = new ArrayList<>();
        if ("R".equals(r.param("messageType"))) {
            for (String parentId : r.param("msgParentId").split(",")) {
                if (parentId.trim().isEmpty()) {
                    continue;
                }
                JsonObject parent = byId(data, parentId.trim());
                if (parent == null || isForm(parent) != form || !Json.str(parent, "storeId").equals(Json.str(base, "storeId"))) {
                    return Reply.er("The message to reply to was not found.");
                }
                if (closed(data, parent)) {
                    return Reply.er("This communication has ended.");
                }
                JsonObject c = base.deepCopy();
                c.addProperty("messageType", "R");
                c.addProperty("msgParentId", FeedPaths.number(parentId.trim()));
                c.addProperty("msgMainId", FeedPaths.number(Json.str(parent, "msgMainId")));
                c.addProperty("reasonCode", Json.str(parent, "reasonCode"));
                c.addProperty("reasonText", Json.str(parent, "reasonText"));
                String to = Json.str(Json.parse(Json.str(parent, "keyDescription")) instanceof JsonObject o ? o : null, "From");
                c.addProperty("keyDescription", keyDescription(sender(data, s), to));
                c.addProperty("assignStore", Json.str(parent, "storeId"));
                c.addProperty("assignDept", Json.str(parent, "deptId"));
                c.addProperty("assignProfile", Json.str(parent, "profileId"));
                c.addProperty("assignUser", Json.str(parent, "userId"));
                added.add(c);
            }
            if (added.isEmpty()) {
                return Reply.er("Select a message to reply to.");
            }
        } else {
            JsonObject c = base.deepCopy();
            c.addProperty("messageType", "M");
            c.addProperty("msgParentId", 0);
            c.addProperty("reasonText", decoded(r, "reasonText"));
            if (form) {
                if (r.param("assignStore").isEmpty()) {
                    return Reply.er("Choose whom to send the message to.");
                }
                c.addProperty("reasonCode", "");
                c.addProperty("keyDescription", decoded(r, "keyDescription"));
                for (String key : List.of("assignStore", "assignDept", "assignProfile", "assignUser")) {
                    c.addProperty(key, r.param(key));
                }
            } else {
                if (r.param("assignDetails").isEmpty() || r.param("reasonCode").isEmpty()) {
                    return Reply.er("Choose whom to send the message to and a reason.");
                }
                c.addProperty("reasonCode", r.param("reasonCode"));
                c.addProperty("keyDescription", keyDescription(sender(data, s), decoded(r, "assignText")));
                String details = r.param("assignDetails");
                c.addProperty("assignStore", Json.str(base, "storeId"));
                c.addProperty("assignDept", "");
                c.addProperty("assignProfile", details.startsWith("P:") ? details.substring(2) : "");
                c.addProperty("assignUser", "");
            }
            added.add(c);
        }

        long next = 1;
        for (JsonObject c : Json.objects(comments(data))) {
            next = Math.max(next, FeedPaths.number(Json.str(c, "msgId")) + 1);
        }
        long time = tick();
        for (JsonObject c : added) {
            long msgId = next++;
            c.addProperty("msgId", msgId);
            if (!c.has("msgMainId")) {
                c.addProperty("msgMainId", msgId);
            }
            c.addProperty("attachmentNames", attach(data, r, String.valueOf(msgId), form));
            stamp(data, c, time);
            comments(data).add(c);
        }
        JsonObject response = new JsonObject();
        response.addProperty("msgId", Json.str(added.get(0), "msgId"));
        return Reply.ok(response);
    }

    /** Keeps the request's files under the message id; answers the JSON list the app reads ("" with none). */
    static String attach(ServerData data, Request r, String msgId, boolean form) {
        if (r.uploads.isEmpty()) {
            return "";
        }
        JsonArray names = new JsonArray();
        int n = 1;
        for (Request.Upload u : r.uploads) {
            String display = u.fileName() == null || u.fileName().isEmpty() ? u.field() : u.fileName();
            int dot = display.lastIndexOf('.');
            String fileName = msgId + "_" + n++ + (dot < 0 ? "" : display.substring(dot));
            JsonObject f = new JsonObject();
            f.addProperty("fileSource", form ? "FORM-COMMENT" : "COMMENT");
            f.addProperty("fileKey", msgId);
            f.addProperty("fileName", fileName);
            f.addProperty("displayName", display);
            f.addProperty("contentType", u.contentType());
            f.addProperty("base64", Base64.getEncoder().encodeToString(u.bytes()));
            Json.arr(store(data), "files").add(f);
            JsonObject name = new JsonObject();
            name.addProperty("fileName", fileName);
            name.addProperty("displayName", display);
            names.add(name);
        }
        return names.toString();
    }

    /** msgStatus R from a reader other than the author marks the message read. */
    Reply markRead(ServerData data, Request r) {
        Session s = data.require(r);
        JsonObject c = byId(data, r.param("msgId"));
        if (c == null || !Json.str(c, "storeId").equals(s.unitId)) {
            return Reply.er("Message not found.");
        }
        if ("R".equals(r.param("msgStatus")) && unreadFor(c, s.userId)) {
            c.addProperty("messageStatus", "R");
            c.addProperty("lastUpdateTime", tick());
        }
        return Reply.ok("Message marked as read.");
    }

    /** The author of a thread's first message ends the communication: raw "C|…", or "ER|…". */
    Reply close(ServerData data, Request r) {
        Session s = data.require(r);
        JsonObject c = byId(data, r.param("msgId"));
        if (c == null || FeedPaths.number(Json.str(c, "msgParentId")) != 0 || !s.userId.equals(Json.str(c, "userId"))) {
            return Reply.text("ER|Only the sender can end this communication.");
        }
        if (closed(data, c)) {
            return Reply.text("ER|This communication has already ended.");
        }
        c.addProperty("messageStatus", r.param("status").isEmpty() ? "C" : r.param("status"));
        c.addProperty("lastUpdateTime", tick());
        return Reply.text(Json.str(c, "messageStatus") + "|Communication ended.");
    }
}
