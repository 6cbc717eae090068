/*
 * Stand-in for the app's server (stubs/server): forms and store walks on the MyWork base (product
 * 512). The instances are the responder's (responderInstances, ResponderPaths): this class lists
 * them by tab as the caller sees them (and the published templates, a refresh only those created
 * after the time it asks from), changes their status (approve, reject, escalate, recall,
 * withdraw, discard, unclaim, reassign), keeps their history and links, and starts or schedules
 * walks with the walk types, stores, permits (all of a walk model's permits when the request names
 * no type, as a reschedule asks) and users of the data, and counts the caller's scheduled walks.
 * surveySeed (surveys.json) adds its models, instances and system codes to the shared data when
 * the server starts.
 *
 * Status keys: D draft, S submitted (shown PA, pending approval, to an approver), AP approved,
 * RJ rejected, ES escalated, WD withdrawn, X discarded, SC scheduled walk, P published form.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class SurveyPaths implements Feature {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    /** Whose list a model is shown in: the one who fills it in, the one who scheduled it, or an approver. */
    private enum View { OWNER, SCHEDULER, APPROVER }

    private ServerData data;

    @Override
    public void register(Router router, ServerData data) {
        this.data = data;
        seed();
        for (String base : new String[]{"service/", "dataSync/service/"}) {
            for (String path : new String[]{"feedForm/retrieveForm", "feedForm/retrieveActOnForm", "walk/retrieveWalk",
                    "walk/retrieveScheduleWalk", "walk/retrieveActOnWalk"}) {
                router.post(base + path, r -> list(r, path.substring(path.indexOf('/') + 1)));
            }
        }
        router.post("dataSync/service/feedForm/retrieveLatestForm", r -> list(r, "retrieveLatestForm"));
        router.post("service/model/getModelStatus", this::modelStatus);
        router.post("service/model/getActionType", r -> {
            data.require(r);
            return Reply.ok(Json.obj(data.root(), "surveyActionTypes").deepCopy());
        });
        router.post("service/feedForm/getActionInfo", this::actionInfo);
        router.post("service/feedForm/formAction", r -> action(r, false));
        router.post("service/walk/walkAction", r -> action(r, true));
        router.post("service/feedForm/discardForm", this::discard);
        router.post("service/walk/discardWalk", this::discard);
        router.post("service/formExecute/retrieveModelHistory", this::history);
        router.post("service/feedForm/validateAccessKey", this::validateAccessKey);
        router.post("service/feedForm/linkForm", this::linkForm);
        router.post("service/feedForm/unlinkForm", this::unlinkForm);
        router.post("service/feedForm/retrieveLinkedForm", this::linkedForms);
        router.post("service/walk/getWalkTypeList", this::walkTypes);
        router.post("service/walk/getDistribution", this::distribution);
        router.post("service/model/getWalkPermitData", this::permits);
        router.post("service/walk/getTimeZoneDate", this::timeZoneDate);
        router.post("service/util/getUserList", this::users);
        router.post("service/walk/getParentUnitInfo", this::parentUnit);
        router.post("service/walk/getMultiUnitInfo", this::multiUnit);
        router.post("service/walk/startWalk", r -> startWalk(r, false));
        router.post("service/walk/scheduleWalk", r -> startWalk(r, true));
        router.post("dataSync/service/walk/getScheduleWalkCount", this::scheduleWalkCount);
    }

    /** Adds surveySeed's models and instances to the responder's lists and its codes to systemCodes. */
    private void seed() {
        JsonObject root = data.root();
        JsonObject seed = Json.obj(root, "surveySeed");
        if (seed == null) {
            return;
        }
        Json.arr(root, "responderModels").addAll(seed.getAsJsonArray("responderModels"));
        Json.arr(root, "responderInstances").addAll(seed.getAsJsonArray("responderInstances"));
        if (!root.has("systemCodes")) {
            root.add("systemCodes", new JsonObject());
        }
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("systemCodes").entrySet()) {
            root.getAsJsonObject("systemCodes").add(e.getKey(), e.getValue());
        }
        root.remove("surveySeed");
    }

    // ---- lookups ----

    private List<JsonObject> instances() {
        return Json.objects(Json.arr(data.root(), "responderInstances"));
    }

    private JsonObject instance(String formTraceId) {
        return Json.find(Json.arr(data.root(), "responderInstances"), "formTraceId", formTraceId);
    }

    private JsonObject model(String modelId) {
        for (JsonObject m : Json.objects(Json.arr(data.root(), "responderModels"))) {
            if (Json.str(m.getAsJsonObject("model"), "modelId").equals(modelId)) {
                return m.getAsJsonObject("model");
            }
        }
        return null;
    }

    private boolean isWalk(JsonObject instance) {
        JsonObject model = model(Json.str(instance, "modelId"));
        return model != null && "W".equals(Json.str(model, "modelType"));
    }

    private String unitName(String unitId) {
        JsonObject unit = data.unit(unitId);
        return unit == null ? "" : Json.str(unit, "unitName");
    }

    private String userName(String userId) {
        JsonObject user = data.user(userId);
        return user == null ? userId : Json.str(user, "userName");
    }

    private static String now() {
        return LocalDateTime.now().format(TIME);
    }

    private static long millis(String time) {
        try {
            return LocalDateTime.parse(time, TIME).toInstant(ZoneOffset.UTC).toEpochMilli();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** When the instance last changed, for the refresh calls that ask for changes since a time. */
    private static long updatedAt(JsonObject instance) {
        String last = Json.str(instance, "lastUpdatedTime");
        return instance.has("updatedAt") ? instance.get("updatedAt").getAsLong()
                : millis(last.isEmpty() ? Json.str(instance, "creationTime") : last);
    }

    private static long parseLong(String text) {
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String decoded(String text) {
        try {
            return URLDecoder.decode(text, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return text;
        }
    }

    private boolean mayApprove(Session s, JsonObject instance) {
        return "S".equals(Json.str(instance, "status")) && !s.userId.equals(Json.str(instance, "userId"))
                && s.unitId.equals(Json.str(instance, "unitId"))
                && data.grants(s.profileId).contains(isWalk(instance) ? "ACT_ON_WALK" : "FORMS_AWAIT_APPROVAL");
    }

    private static boolean scheduledBy(Session s, JsonObject instance) {
        return "S".equals(Json.str(instance, "scheduleCategory")) && s.userId.equals(Json.str(instance, "createdBy"));
    }

    /** A scheduled walk waiting for the caller's role (and the caller, when a user was chosen) in the caller's unit. */
    private static boolean scheduledFor(Session s, JsonObject instance) {
        String user = Json.str(instance, "scheduledUser");
        return "SC".equals(Json.str(instance, "status")) && s.unitId.equals(Json.str(instance, "unitId"))
                && s.profileId.equals(Json.str(instance, "scheduledProfile")) && (user.isEmpty() || user.equals(s.userId));
    }

    private View viewOf(Session s, JsonObject instance) {
        if (s.userId.equals(Json.str(instance, "userId")) || scheduledFor(s, instance) && !scheduledBy(s, instance)) {
            return View.OWNER;
        }
        return scheduledBy(s, instance) ? View.SCHEDULER : View.APPROVER;
    }

    // ---- what the app parses: FormModel and WalkModel ----

    private JsonObject surveyJson(Session s, JsonObject instance, View view) {
        return isWalk(instance) ? walkJson(s, instance, view) : formJson(s, instance, view);
    }

    private static void flags(JsonObject out, String... names) {
        for (String name : names) {
            out.addProperty(name, true);
        }
    }

    private String shownStatus(JsonObject instance, View view) {
        String status = Json.str(instance, "status");
        return view == View.APPROVER && "S".equals(status) ? "PA" : status;
    }

    private JsonObject formJson(Session s, JsonObject instance, View view) {
        JsonObject out = model(Json.str(instance, "modelId")).deepCopy();
        String status = Json.str(instance, "status");
        String unitId = Json.str(instance, "unitId");
        out.addProperty("formTraceId", Json.str(instance, "formTraceId"));
        out.addProperty("status", shownStatus(instance, view));
        out.addProperty("creationTime", Json.str(instance, "creationTime"));
        out.addProperty("lastUpdatedTime", Json.str(instance, "lastUpdatedTime"));
        out.addProperty("userId", Json.str(instance, "userId"));
        out.addProperty("modelUnitId", unitId);
        out.addProperty("modelUnitName", unitName(unitId));
        out.addProperty("txnTime", millis(Json.str(instance, "creationTime")));
        out.addProperty("isOwner", view == View.OWNER);
        out.addProperty("isCategorization", "N");
        out.addProperty("showCategorization", "");
        out.addProperty("showCommentBox", "A,R,E,RC");
        out.addProperty("linkFlag", true);
        out.addProperty("linkAddFlag", view == View.OWNER && !"X".equals(status));
        out.addProperty("commentFlag", Json.find(MessagingPaths.comments(data), "formTraceId", Json.str(instance, "formTraceId")) != null);
        JsonObject summary = new JsonObject();
        summary.addProperty("formStartDate", Json.str(instance, "creationTime"));
        summary.addProperty("userName", userName(Json.str(instance, "userId")));
        summary.addProperty("unitName", unitName(unitId));
        summary.addProperty("formAccessKey", Json.str(instance, "accessKey"));
        summary.addProperty("formUniqueId", Json.str(instance, "accessKey"));
        summary.addProperty("submittedTime", "D".equals(status) ? "" : Json.str(instance, "lastUpdatedTime"));
        out.add("formSummary", summary);
        flags(out, "detailsFlag", "historyFlag");
        if (view == View.APPROVER && "S".equals(status)) {
            flags(out, "viewFlag", "approveFlag", "rejectFlag", "escalateFlag");
        } else if ("D".equals(status) && view == View.OWNER) {
            flags(out, "editFlag", "discardFlag");
        } else {
            flags(out, "viewFlag");
            if ("S".equals(status) && view == View.OWNER) {
                flags(out, "recallFlag", "withdrawFlag");
            }
        }
        return out;
    }

    /** A published form model, as the templates tab lists it. */
    private static JsonObject templateJson(JsonObject model) {
        JsonObject out = model.deepCopy();
        out.addProperty("formTraceId", "0");
        out.addProperty("status", "P");
        out.addProperty("txnCategory", "C");
        out.addProperty("isCategorization", "N");
        out.addProperty("showCategorization", "");
        flags(out, "viewFlag", "detailsFlag");
        return out;
    }

    private JsonObject walkJson(Session s, JsonObject instance, View view) {
        JsonObject model = model(Json.str(instance, "modelId"));
        String status = Json.str(instance, "status");
        String unitId = Json.str(instance, "unitId");
        String created = Json.str(instance, "creationTime");
        String start = Json.str(instance, "startDate").isEmpty() ? created.split(" ")[0] : Json.str(instance, "startDate");
        String claimFlag = Json.str(instance, "claimFlag").isEmpty() ? "N" : Json.str(instance, "claimFlag");
        // Until someone records it, a walk scheduled for a chosen user is that user's.
        String userId = Json.str(instance, "userId").isEmpty() ? Json.str(instance, "scheduledUser") : Json.str(instance, "userId");
        JsonObject out = new JsonObject();
        out.addProperty("formTraceId", Json.str(instance, "formTraceId"));
        out.addProperty("rowId", Json.str(instance, "formTraceId"));
        out.addProperty("modelId", Json.str(model, "modelId"));
        out.addProperty("categoryId", Json.str(model, "categoryId"));
        out.addProperty("domainId", Json.str(model, "domainId"));
        out.addProperty("walkName", Json.str(instance, "walkName").isEmpty() ? Json.str(model, "modelName") : Json.str(instance, "walkName"));
        out.addProperty("walkDescription", Json.str(instance, "walkDescription").isEmpty()
                ? Json.str(model, "modelDescription") : Json.str(instance, "walkDescription"));
        out.addProperty("walkImageKey", Json.str(model, "fileKey"));
        out.addProperty("unitId", unitId);
        out.addProperty("assignUnit", unitId);
        out.addProperty("assignUnitName", unitName(unitId));
        out.addProperty("walkStartDate", start);
        out.addProperty("startDate", start);
        out.addProperty("startTime", Json.str(instance, "startTime"));
        out.addProperty("displayDate", created);
        out.addProperty("creationTime", created);
        out.addProperty("lastUpdatedTime", Json.str(instance, "lastUpdatedTime"));
        out.addProperty("userId", userId);
        out.addProperty("status", shownStatus(instance, view));
        out.addProperty("scheduleCategory", Json.str(instance, "scheduleCategory"));
        out.addProperty("announcedVisit", Json.str(instance, "announcedVisit"));
        out.addProperty("visitProfile", Json.str(instance, "visitProfile"));
        out.addProperty("walkParticipants", Json.str(instance, "walkParticipants"));
        out.addProperty("createdBy", Json.str(instance, "createdBy"));
        out.addProperty("creatorUnit", unitId);
        out.addProperty("profileId", Json.str(instance, "scheduledProfile"));
        out.addProperty("departmentId", Json.str(instance, "scheduledDept"));
        out.addProperty("claimFlag", claimFlag);
        out.addProperty("claimDate", Json.str(instance, "claimDate"));
        out.addProperty("isOwner", view == View.OWNER);
        out.addProperty("isAdminEdit", "N");
        WalkClusterPaths.walkFlags(data, instance, view == View.OWNER, out);
        out.addProperty("txnTime", millis(created));
        out.addProperty("showCommentBox", "A,R,E,RC,ED");
        JsonObject summary = new JsonObject();
        summary.addProperty("walkStartDate", start);
        summary.addProperty("walkEndDate", Json.str(instance, "endDate").isEmpty() ? start : Json.str(instance, "endDate"));
        summary.addProperty("userName", userName(userId));
        summary.addProperty("assignUnit", unitName(unitId));
        summary.addProperty("walkClaimDate", Json.str(instance, "claimDate"));
        summary.addProperty("assignTo", Json.str(instance, "scheduledProfile").isEmpty() ? ""
                : Json.str(data.profile(Json.str(instance, "scheduledProfile")), "profileName"));
        summary.addProperty("walkParticipants", Json.str(instance, "walkParticipants"));
        summary.addProperty("announcedVisit", Json.str(instance, "announcedVisit"));
        summary.addProperty("formUniqueId", Json.str(instance, "accessKey"));
        summary.addProperty("formAccessKey", Json.str(instance, "accessKey"));
        out.add("walkSummary", summary);
        flags(out, "detailsFlag");
        if (view == View.APPROVER && "S".equals(status)) {
            flags(out, "viewFlag", "approveFlag", "rejectFlag", "escalateFlag", "reassignFlag", "historyFlag");
        } else if ("SC".equals(status)) {
            flags(out, "previewFlag", view == View.SCHEDULER ? "reScheduleFlag" : "recordResponse");
            if (view == View.SCHEDULER) {
                flags(out, "discardFlag");
            }
        } else if ("D".equals(status) && view == View.OWNER) {
            flags(out, "editFlag", "viewFlag", "discardFlag", "historyFlag");
            out.addProperty("unclaimFlag", "Y".equals(claimFlag));
        } else {
            flags(out, "viewFlag", "historyFlag");
            if ("S".equals(status) && view == View.OWNER) {
                flags(out, "recallFlag", "withdrawFlag");
            }
        }
        return out;
    }

    // ---- lists ----

    /**
     * One page of a tab, newest first: the tab follows from the method (and for forms from tabId),
     * the app's filters narrow it, cutOffTime/noOfRecords page it, and the refresh calls
     * (latestFetch/lastFetch, fromTime) ask only for what changed since their time. With a
     * formTraceId or formAccessKey it answers that one instance.
     */
    private Reply list(Request r, String method) {
        Session s = data.require(r);
        boolean forms = method.endsWith("Form") && !"W".equals(r.param("modelType"));
        String tabId = r.param("tabId");
        String tab = forms ? ("2".equals(tabId) || "retrieveForm".equals(method) && "C".equals(r.param("txnCategory")) ? "created"
                : "3".equals(tabId) || "retrieveActOnForm".equals(method) && !"4".equals(tabId) ? "actOn"
                : "4".equals(tabId) ? "authorize" : "own")
                : "retrieveWalk".equals(method) ? "own" : "retrieveScheduleWalk".equals(method) ? "schedule"
                : "retrieveActOnWalk".equals(method) ? "actOn" : "template";
        JsonArray out = new JsonArray();
        String one = r.param("formTraceId").isEmpty() ? r.param("formAccessKey") : r.param("formTraceId");
        if (!one.isEmpty()) {
            for (JsonObject i : instances()) {
                if ((one.equals(Json.str(i, "formTraceId")) || one.equals(Json.str(i, "accessKey"))) && !"X".equals(Json.str(i, "status"))) {
                    out.add(forms ? formJson(s, i, viewOf(s, i)) : walkJson(s, i, viewOf(s, i)));
                }
            }
            return listReply(out, forms);
        }
        // A refresh asks for what changed since a time: a template only when created after it.
        long since = Math.max(parseLong(r.param("fromTime")),
                "Y".equals(r.param("latestFetch")) ? parseLong(r.param("lastFetch")) : 0);
        if ("created".equals(tab)) {
            for (JsonObject m : Json.objects(Json.arr(data.root(), "responderModels"))) {
                JsonObject model = m.getAsJsonObject("model");
                if ("F".equals(Json.str(model, "modelType")) && updatedAt(model) > since) {
                    out.add(templateJson(model));
                }
            }
            return listReply(filter(r, out), true);
        }
        List<JsonObject> chosen = new ArrayList<>();
        for (JsonObject i : instances()) {
            String status = Json.str(i, "status");
            if ("X".equals(status) || isWalk(i) == forms) {
                continue;
            }
            boolean in = switch (tab) {
                case "actOn" -> mayApprove(s, i);
                case "schedule" -> scheduledBy(s, i);
                case "own" -> forms ? s.userId.equals(Json.str(i, "userId"))
                        : !"WD".equals(status) && (s.userId.equals(Json.str(i, "userId")) || scheduledFor(s, i));
                default -> false;
            };
            if (in && updatedAt(i) > since) {
                chosen.add(i);
            }
        }
        chosen.sort(Comparator.comparingLong((JsonObject i) -> millis(Json.str(i, "creationTime"))).reversed());
        long cutOff = parseLong(r.param("cutOffTime"));
        int size = ServerData.parseInt(r.param("noOfRecords").isEmpty() ? r.param("noOfRecord") : r.param("noOfRecords"));
        for (JsonObject i : chosen) {
            View view = "schedule".equals(tab) ? View.SCHEDULER : "actOn".equals(tab) ? View.APPROVER : View.OWNER;
            if (cutOff <= 0 || millis(Json.str(i, "creationTime")) < cutOff) {
                out.add(surveyJson(s, i, view));
            }
        }
        JsonArray page = new JsonArray();
        for (JsonElement e : filter(r, out)) {
            if (size <= 0 || page.size() < size) {
                page.add(e);
            }
        }
        return listReply(page, forms);
    }

    /** The list filters of the filter screen: title, description, status, unit and unique id. */
    private static JsonArray filter(Request r, JsonArray models) {
        String title = (r.param("modelName") + r.param("title")).toLowerCase();
        String desc = (r.param("modelDescription") + r.param("description")).toLowerCase();
        List<String> statuses = r.param("status").isEmpty() ? List.of() : List.of(r.param("status").split(","));
        JsonArray out = new JsonArray();
        for (JsonObject m : Json.objects(models)) {
            String name = Json.str(m, m.has("walkName") ? "walkName" : "modelName").toLowerCase();
            String text = Json.str(m, m.has("walkDescription") ? "walkDescription" : "modelDescription").toLowerCase();
            String unit = Json.str(m, m.has("assignUnit") ? "assignUnit" : "modelUnitId");
            JsonObject summary = Json.obj(m, m.has("walkSummary") ? "walkSummary" : "formSummary");
            if (name.contains(title) && text.contains(desc) && (statuses.isEmpty() || statuses.contains(Json.str(m, "status")))
                    && (r.param("filterUnitId").isEmpty() || r.param("filterUnitId").equals(unit))
                    && (r.param("formUniqueId").isEmpty() || r.param("formUniqueId").equalsIgnoreCase(Json.str(summary, "formUniqueId")))) {
                out.add(m);
            }
        }
        return out;
    }

    private static Reply listReply(JsonArray models, boolean forms) {
        JsonObject response = new JsonObject();
        response.add(forms ? "modelList" : "walkList", models);
        response.addProperty("lastFetchTime", String.valueOf(System.currentTimeMillis()));
        return Reply.ok(response);
    }

    private Reply modelStatus(Request r) {
        data.require(r);
        JsonObject byType = Json.obj(Json.obj(data.root(), "surveyStatuses"), r.param("modelType"));
        return byType == null ? Reply.er("No such model type.") : Reply.ok(byType.deepCopy());
    }

    // ---- status changes ----

    /** Why the caller may not take the action on the instance, or null when it may. */
    private String refusal(Session s, JsonObject instance, String action) {
        if (instance == null || "X".equals(Json.str(instance, "status"))) {
            return "This form no longer exists.";
        }
        String status = Json.str(instance, "status");
        boolean owner = s.userId.equals(Json.str(instance, "userId"));
        boolean allowed = switch (action) {
            case "A", "R", "E" -> mayApprove(s, instance);
            case "T" -> mayApprove(s, instance) && isWalk(instance);
            case "RC", "W" -> owner && "S".equals(status);
            case "D" -> owner && "D".equals(status) || scheduledBy(s, instance) && "SC".equals(status);
            case "U" -> owner && "D".equals(status) && "Y".equals(Json.str(instance, "claimFlag"));
            case "ED" -> owner && "D".equals(status);
            case "V" -> !"SC".equals(status);
            default -> false;
        };
        return allowed ? null : "You cannot take this action on this form now.";
    }

    private String actionName(String action) {
        for (JsonObject a : Json.objects(Json.obj(data.root(), "surveyActionTypes").getAsJsonArray("R"))) {
            if (action.equals(Json.str(a, "key"))) {
                return Json.str(a, "description");
            }
        }
        return action;
    }

    private String title(JsonObject instance) {
        return Json.str(instance, "walkName").isEmpty() ? Json.str(model(Json.str(instance, "modelId")), "modelName")
                : Json.str(instance, "walkName");
    }

    /** {status, response: what the action does, actionFlag Y/N, actionOptions (reassign: the unit's roles)}. */
    private Reply actionInfo(Request r) {
        Session s = data.require(r);
        JsonObject instance = instance(r.param("formTraceId"));
        String action = r.param("actionType");
        String refusal = refusal(s, instance, action);
        JsonObject out = Reply.envelope("OK", "", null);
        out.addProperty("response", refusal != null ? refusal : actionName(action) + ": " + title(instance)
                + " (" + Json.str(instance, "accessKey") + ", " + userName(Json.str(instance, "userId")) + ")");
        out.addProperty("actionFlag", refusal == null ? "Y" : "N");
        if ("T".equals(action) && refusal == null) {
            out.add("actionOptions", roles(data, data.unit(Json.str(instance, "unitId"))));
        }
        return Reply.json(out);
    }

    /** The roles a walk may be reassigned to: each of the unit's profiles with each of its departments ({key, desc}). */
    static JsonArray roles(ServerData data, JsonObject unit) {
        JsonArray options = new JsonArray();
        for (String profileId : Json.strings(unit.getAsJsonArray("profileIds"))) {
            for (JsonObject dept : Json.objects(data.unitDepartments(unit))) {
                JsonObject option = new JsonObject();
                option.addProperty("key", profileId + ":" + Json.str(dept, "deptId"));
                option.addProperty("desc", Json.str(data.profile(profileId), "profileName") + " - " + Json.str(dept, "deptName"));
                options.add(option);
            }
        }
        return options;
    }

    private static JsonObject failure(String message) {
        JsonObject out = Reply.envelope("ER", message, new com.google.gson.JsonPrimitive(message));
        out.addProperty("message", message);
        return out;
    }

    private void change(Session s, JsonObject instance, String action, String newStatus, String comments) {
        JsonObject entry = new JsonObject();
        entry.addProperty("formTraceId", ServerData.parseInt(Json.str(instance, "formTraceId")));
        entry.addProperty("modelId", Json.str(instance, "modelId"));
        entry.addProperty("modelName", title(instance));
        entry.addProperty("txnCategory", "R");
        entry.addProperty("actionType", action);
        entry.addProperty("actionText", actionName(action));
        entry.addProperty("fromUser", userName(s.userId));
        entry.addProperty("createdBy", s.userId);
        entry.addProperty("creatorName", userName(s.userId));
        entry.addProperty("fromProfile", s.profileName);
        entry.addProperty("fromUnit", unitName(s.unitId));
        entry.addProperty("comments", comments);
        entry.addProperty("oldStatus", Json.str(instance, "status"));
        entry.addProperty("newStatus", newStatus);
        entry.addProperty("actionTime", now());
        Json.arr(instance, "history").add(entry);
        instance.addProperty("status", newStatus);
        instance.addProperty("lastUpdatedTime", now());
        instance.addProperty("updatedAt", System.currentTimeMillis());
    }

    /** formAction / walkAction (multipart): takes the action and answers the changed model as the caller now sees it. */
    private Reply action(Request r, boolean walk) {
        Session s = data.require(r);
        JsonObject instance = instance(r.param("formTraceId"));
        String action = r.param("actionType");
        String refusal = refusal(s, instance, action);
        if (refusal == null && ("D".equals(action) || "ED".equals(action) || "V".equals(action))) {
            refusal = "This action is not taken here.";
        }
        String[] profileDept = r.param("profileDept").split(":", 2);
        if (refusal == null && "T".equals(action) && (data.profile(profileDept[0]) == null || profileDept.length < 2)) {
            refusal = "Choose whom to reassign the walk to.";
        }
        if (refusal != null) {
            return Reply.json(failure(refusal));
        }
        View before = viewOf(s, instance);
        String comments = r.param("comments");
        switch (action) {
            case "A" -> change(s, instance, action, "AP", comments);
            case "R" -> change(s, instance, action, "RJ", comments);
            case "E" -> change(s, instance, action, "ES", comments);
            case "RC" -> change(s, instance, action, "D", comments);
            case "W" -> change(s, instance, action, "WD", comments);
            default -> {
                change(s, instance, action, "SC", comments);
                instance.addProperty("userId", "");
                instance.addProperty("claimFlag", "N");
                if ("T".equals(action)) {
                    instance.addProperty("scheduledProfile", profileDept[0]);
                    instance.addProperty("scheduledDept", profileDept[1]);
                    instance.addProperty("scheduledUser", "");
                }
            }
        }
        JsonArray models = new JsonArray();
        models.add(surveyJson(s, instance, before));
        return listReply(models, !walk);
    }

    private Reply discard(Request r) {
        Session s = data.require(r);
        JsonObject instance = instance(r.param("formTraceId"));
        String refusal = refusal(s, instance, "D");
        if (refusal != null) {
            return Reply.json(failure(refusal));
        }
        change(s, instance, "D", "X", "");
        return Reply.ok(title(instance) + " was discarded.");
    }

    /** The instance's history, oldest first, starting with its creation. */
    private Reply history(Request r) {
        data.require(r);
        JsonObject instance = instance(r.param("formTraceId"));
        JsonObject response = new JsonObject();
        JsonArray list = new JsonArray();
        if (instance != null) {
            JsonObject created = new JsonObject();
            created.addProperty("formTraceId", ServerData.parseInt(Json.str(instance, "formTraceId")));
            created.addProperty("modelId", Json.str(instance, "modelId"));
            created.addProperty("modelName", title(instance));
            created.addProperty("actionType", "C");
            created.addProperty("actionText", "Created");
            String creator = Json.str(instance, "createdBy").isEmpty() ? Json.str(instance, "userId") : Json.str(instance, "createdBy");
            created.addProperty("txnCategory", "R");
            created.addProperty("fromUser", userName(creator));
            created.addProperty("createdBy", creator);
            created.addProperty("creatorName", userName(creator));
            created.addProperty("fromUnit", unitName(Json.str(instance, "unitId")));
            created.addProperty("newStatus", "D");
            created.addProperty("actionTime", Json.str(instance, "creationTime"));
            list.add(created);
            list.addAll(Json.arr(instance, "history").deepCopy());
        }
        response.add("historyDetails", list);
        response.addProperty("infoMsg", instance == null ? "No history for this form." : "");
        return Reply.ok(response);
    }

    // ---- linked forms ----

    private List<JsonObject> links() {
        return Json.objects(Json.arr(data.root(), "formLinks"));
    }

    private JsonObject link(String a, String b) {
        for (JsonObject l : links()) {
            if (a.equals(Json.str(l, "formAccessKey")) && b.equals(Json.str(l, "linkedAccessKey"))
                    || b.equals(Json.str(l, "formAccessKey")) && a.equals(Json.str(l, "linkedAccessKey"))) {
                return l;
            }
        }
        return null;
    }

    private JsonObject byKey(String accessKey) {
        JsonObject i = accessKey.isEmpty() ? null : Json.find(Json.arr(data.root(), "responderInstances"), "accessKey", accessKey);
        return i == null || "X".equals(Json.str(i, "status")) || isWalk(i) ? null : i;
    }

    /** Forms of the caller's unit whose access key contains the typed key, other than this form and those linked to it. */
    private Reply validateAccessKey(Request r) {
        Session s = data.require(r);
        String own = r.param("formAccessKey");
        String typed = r.param("linkedAccessKey").trim().toLowerCase();
        JsonArray keys = new JsonArray();
        for (JsonObject i : instances()) {
            String key = Json.str(i, "accessKey");
            if (byKey(key) != null && !typed.isEmpty() && key.toLowerCase().contains(typed) && !key.equals(own)
                    && link(own, key) == null && s.unitId.equals(Json.str(i, "unitId"))) {
                JsonObject model = model(Json.str(i, "modelId"));
                JsonObject k = new JsonObject();
                k.addProperty("formAccessKey", key);
                k.addProperty("name", Json.str(model, "modelName") + " " + key);
                k.addProperty("description", Json.str(model, "modelDescription"));
                k.addProperty("linkedFormTraceId", Json.str(i, "formTraceId"));
                k.addProperty("linkedClusterChildId", "0");
                k.addProperty("modelId", Json.str(i, "modelId"));
                k.addProperty("txnCategory", "R");
                k.addProperty("domainId", ServerData.parseInt(data.domainId()));
                keys.add(k);
            }
        }
        JsonObject response = new JsonObject();
        if (keys.size() == 0) {
            response.addProperty("errorMsg", "No form matches this access key.");
        } else {
            response.add("validAccessKeyList", keys);
        }
        return Reply.ok(response);
    }

    private Reply linkForm(Request r) {
        Session s = data.require(r);
        String own = r.param("formAccessKey");
        String other = r.param("linkedAccessKey");
        if (byKey(own) == null || byKey(other) == null || own.equals(other) || link(own, other) != null) {
            return Reply.erObject("These forms cannot be linked.");
        }
        JsonObject l = new JsonObject();
        l.addProperty("formAccessKey", own);
        l.addProperty("linkedAccessKey", other);
        l.addProperty("linkedBy", s.userId);
        l.addProperty("creationTime", now());
        Json.arr(data.root(), "formLinks").add(l);
        return Reply.ok(new JsonObject());
    }

    private Reply unlinkForm(Request r) {
        data.require(r);
        JsonObject l = link(r.param("formAccessKey"), r.param("linkedAccessKey"));
        if (l == null) {
            return Reply.er("These forms are not linked.");
        }
        Json.arr(data.root(), "formLinks").remove(l);
        return Reply.ok("The forms were unlinked.");
    }

    private Reply linkedForms(Request r) {
        data.require(r);
        String own = r.param("formAccessKey");
        JsonArray list = new JsonArray();
        for (JsonObject l : links()) {
            boolean originator = own.equals(Json.str(l, "formAccessKey"));
            String otherKey = originator ? Json.str(l, "linkedAccessKey") : own.equals(Json.str(l, "linkedAccessKey")) ? Json.str(l, "formAccessKey") : "";
            JsonObject other = byKey(otherKey);
            if (other != null) {
                JsonObject model = model(Json.str(other, "modelId"));
                JsonObject item = new JsonObject();
                item.addProperty("formAccessKey", own);
                item.addProperty("linkedAccessKey", otherKey);
                item.addProperty("linkedFormTraceId", Json.str(other, "formTraceId"));
                item.addProperty("linkedClusterChildId", "0");
                item.addProperty("linkedModelName", Json.str(model, "modelName"));
                item.addProperty("linkedModelDesc", Json.str(model, "modelDescription"));
                item.addProperty("creationTime", Json.str(l, "creationTime"));
                item.addProperty("displayDate", Json.str(l, "creationTime"));
                item.addProperty("orginatorFlag", originator ? "Y" : "N");
                item.addProperty("type", "F");
                item.addProperty("unlinkEnable", true);
                item.addProperty("unlinkFlag", true);
                item.addProperty("linkedResponseEnable", true);
                item.addProperty("linkedResponseFlag", true);
                list.add(item);
            }
        }
        JsonObject response = new JsonObject();
        response.add("modelLinkedFormList", list);
        return Reply.ok(response);
    }

    // ---- starting and scheduling a walk ----

    /** The walk model's permits of a type; without a type (a reschedule asks so), all of its permits. */
    private List<JsonObject> permits(String modelId, String permitType) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : Json.objects(Json.arr(data.root(), "walkPermits"))) {
            if (modelId.equals(Json.str(p, "entityId")) && (permitType.isEmpty() || permitType.equals(Json.str(p, "permitType")))) {
                list.add(p);
            }
        }
        return list;
    }

    private boolean permitted(Session s, String modelId, String permitType) {
        for (JsonObject p : permits(modelId, permitType)) {
            if (s.profileId.equals(Json.str(p, "profileId"))) {
                return true;
            }
        }
        return false;
    }

    /** Walk types by category: the one asked for (modelId, or the walk of formAccessKey), else those the caller's role may conduct or schedule. */
    private Reply walkTypes(Request r) {
        Session s = data.require(r);
        JsonObject byKey = r.param("formAccessKey").isEmpty() ? null
                : Json.find(Json.arr(data.root(), "responderInstances"), "accessKey", r.param("formAccessKey"));
        String modelId = byKey != null ? Json.str(byKey, "modelId") : r.param("modelId");
        String permitType = r.param("permitType").isEmpty() ? "C" : r.param("permitType");
        JsonArray categories = new JsonArray();
        for (JsonObject m : Json.objects(Json.arr(data.root(), "responderModels"))) {
            JsonObject model = m.getAsJsonObject("model");
            String id = Json.str(model, "modelId");
            if (!"W".equals(Json.str(model, "modelType")) || (modelId.isEmpty() ? !permitted(s, id, permitType) : !modelId.equals(id))) {
                continue;
            }
            JsonObject category = Json.find(categories, "categoryId", Json.str(model, "categoryId"));
            if (category == null) {
                category = new JsonObject();
                category.addProperty("categoryId", Json.str(model, "categoryId"));
                category.addProperty("categoryName", Json.str(m.getAsJsonObject("category"), "categoryName"));
                category.add("walkList", new JsonArray());
                categories.add(category);
            }
            JsonObject type = new JsonObject();
            type.addProperty("modelId", id);
            type.addProperty("modelName", Json.str(model, "modelName"));
            type.addProperty("modelDesc", Json.str(model, "modelDescription"));
            type.addProperty("categoryId", Json.str(model, "categoryId"));
            type.addProperty("imageKey", Json.str(model, "fileKey"));
            type.addProperty("offlineFlag", "N");
            type.addProperty("futureFlag", "Y");
            type.addProperty("walkNameEditable", "Y");
            type.addProperty("referenceKey", ServerData.parseInt(id));
            category.getAsJsonArray("walkList").add(type);
        }
        JsonObject response = new JsonObject();
        response.add("walkCategoryList", categories);
        return Reply.ok(response);
    }

    private JsonObject store(JsonObject unit) {
        JsonObject d = new JsonObject();
        d.addProperty("key", Json.str(unit, "unitId"));
        d.addProperty("description", Json.str(unit, "unitName"));
        d.addProperty("timeZone", Json.str(unit, "timeZoneLong"));
        return d;
    }

    /** Stores a walk goes to: scheduling (S) offers every store, starting (A) or recording (R) the caller's own. */
    private Reply distribution(Request r) {
        Session s = data.require(r);
        JsonArray list = new JsonArray();
        if ("S".equals(r.param("actionType"))) {
            for (JsonObject unit : Json.objects(Json.arr(data.root(), "units"))) {
                if (Json.str(data.domain(), "maxOrgLevel").equals(Json.str(unit, "orgLevel"))) {
                    list.add(store(unit));
                }
            }
        } else {
            list.add(store(data.unit(s.unitId)));
        }
        JsonObject response = new JsonObject();
        response.add("distributionList", list);
        return Reply.ok(response);
    }

    private Reply permits(Request r) {
        data.require(r);
        JsonArray list = new JsonArray();
        for (JsonObject p : permits(r.param("entityId"), r.param("permitType"))) {
            list.add(p.deepCopy());
        }
        JsonObject response = new JsonObject();
        response.add("walkPermitList", list);
        return Reply.ok(response);
    }

    private Reply timeZoneDate(Request r) {
        data.require(r);
        ZoneId zone;
        try {
            zone = ZoneId.of(r.param("timeZone"));
        } catch (RuntimeException e) {
            zone = ZoneOffset.UTC;
        }
        return Reply.ok(LocalDateTime.now(zone).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
    }

    /** Users of a role (and department, when given) working in a unit. */
    private Reply users(Request r) {
        data.require(r);
        JsonArray list = new JsonArray();
        for (JsonObject u : Json.objects(Json.arr(data.root(), "users"))) {
            if (Json.str(u, "profileId").equals(r.param("profileId")) && Json.str(u, "unitId").equals(r.param("unitId"))
                    && (r.param("deptId").isEmpty() || Json.str(u, "deptId").equals(r.param("deptId")))) {
                JsonObject user = new JsonObject();
                user.addProperty("userId", Json.str(u, "userId"));
                user.addProperty("userName", Json.str(u, "userName"));
                user.addProperty("unitID", Json.str(u, "unitId"));
                user.addProperty("email", "");
                user.addProperty("phone", "");
                list.add(user);
            }
        }
        return Reply.ok(list);
    }

    /** The unit's ancestor at an org level (the unit itself when it is at that level). */
    private JsonObject ancestor(String unitId, String orgLevel) {
        JsonObject unit = data.unit(unitId);
        while (unit != null && !orgLevel.equals(Json.str(unit, "orgLevel"))) {
            unit = data.unit(Json.str(unit, "parentUnitId"));
        }
        return unit;
    }

    private Reply parentUnit(Request r) {
        data.require(r);
        JsonObject parent = ancestor(r.param("unitId"), r.param("orgLevel"));
        if (parent == null) {
            return Reply.er("No unit at that level.");
        }
        JsonObject response = new JsonObject();
        response.addProperty("parentUnitId", Json.str(parent, "unitId"));
        response.addProperty("parentUnitName", Json.str(parent, "unitName"));
        return Reply.ok(response);
    }

    /** unitIdMap {"level": "id,id"} → {"level": [{"id": its ancestor at that level}]}. */
    private Reply multiUnit(Request r) {
        data.require(r);
        JsonElement map = Json.parse(r.param("unitIdMap"));
        JsonObject response = new JsonObject();
        if (map != null && map.isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : map.getAsJsonObject().entrySet()) {
                JsonArray list = new JsonArray();
                for (String id : e.getValue().getAsString().split(",")) {
                    JsonObject unit = data.unit(id.trim());
                    JsonObject parent = ancestor(id.trim(), e.getKey());
                    if (unit != null && parent != null) {
                        JsonObject info = new JsonObject();
                        info.addProperty("unitLevel", e.getKey());
                        info.addProperty("parentUnitId", Json.str(parent, "unitId"));
                        info.addProperty("parentUnitName", Json.str(parent, "unitName"));
                        info.addProperty("parentSKey", Json.str(parent, "unitSKey"));
                        info.addProperty("parentTzLong", Json.str(parent, "timeZoneLong"));
                        info.addProperty("parentTzShort", Json.str(parent, "timeZoneLong"));
                        info.addProperty("unitSkey", Json.str(unit, "unitSKey"));
                        info.addProperty("unitName", Json.str(unit, "unitName"));
                        info.addProperty("orgLevel", Json.str(unit, "orgLevel"));
                        info.addProperty("tzLong", Json.str(unit, "timeZoneLong"));
                        info.addProperty("tzShort", Json.str(unit, "timeZoneLong"));
                        JsonObject entry = new JsonObject();
                        entry.add(id.trim(), info);
                        list.add(entry);
                    }
                }
                response.add(e.getKey(), list);
            }
        }
        return Reply.ok(response);
    }

    /** How many of the walks the caller scheduled are still waiting to be recorded. */
    private Reply scheduleWalkCount(Request r) {
        Session s = data.require(r);
        int count = 0;
        for (JsonObject i : instances()) {
            count += "SC".equals(Json.str(i, "status")) && scheduledBy(s, i) ? 1 : 0;
        }
        JsonObject response = new JsonObject();
        response.addProperty("scheduleWalkCount", count);
        return Reply.ok(response);
    }

    private JsonObject newInstance(String modelId, String unitId) {
        int next = 7001;
        for (JsonObject i : instances()) {
            next = Math.max(next, ServerData.parseInt(Json.str(i, "formTraceId")) + 1);
        }
        JsonObject instance = new JsonObject();
        instance.addProperty("formTraceId", String.valueOf(next));
        instance.addProperty("modelId", modelId);
        instance.addProperty("unitId", unitId);
        instance.addProperty("token", UUID.randomUUID().toString());
        instance.addProperty("accessKey", "DEMO-" + next);
        instance.addProperty("creationTime", now());
        instance.add("answers", new JsonObject());
        instance.add("files", new JsonObject());
        instance.add("tasks", new JsonArray());
        instance.add("annotations", new JsonArray());
        instance.add("signature", new JsonObject());
        instance.add("history", new JsonArray());
        Json.arr(data.root(), "responderInstances").add(instance);
        return instance;
    }

    private void walkFields(Request r, JsonObject instance) {
        for (String[] f : new String[][]{{"walkName", "walkName"}, {"walkDescription", "walkDescription"}, {"walkParticipants", "walkParticipants"}}) {
            instance.addProperty(f[1], decoded(r.param(f[0])));
        }
        for (String f : new String[]{"startDate", "endDate", "startTime", "announcedVisit"}) {
            instance.addProperty(f, r.param(f));
        }
        // An announced visit's profile for this store, from visitProfileMap ({'unitId':'profileId'}).
        JsonElement visits = Json.parse(r.param("visitProfileMap"));
        instance.addProperty("visitProfile", Json.str(visits != null && visits.isJsonObject() ? visits.getAsJsonObject() : null, Json.str(instance, "unitId")));
        instance.addProperty("lastUpdatedTime", now());
        instance.addProperty("updatedAt", System.currentTimeMillis());
    }

    /**
     * startWalk: a new walk in the chosen store (or, with formTraceId, the scheduled walk the
     * caller now records) that the caller fills in. scheduleWalk: one scheduled walk per chosen
     * store (assignStoreList), or with formTraceId a new date, role and user for one.
     */
    private Reply startWalk(Request r, boolean schedule) {
        Session s = data.require(r);
        String modelId = r.param("modelId");
        JsonObject model = model(modelId);
        if (model == null || !"W".equals(Json.str(model, "modelType")) || !permitted(s, modelId, schedule ? "S" : "C")) {
            return Reply.json(failure("You cannot " + (schedule ? "schedule" : "start") + " this walk."));
        }
        JsonArray walks = new JsonArray();
        JsonObject existing = r.param("formTraceId").isEmpty() ? null : instance(r.param("formTraceId"));
        if (existing != null && !"SC".equals(Json.str(existing, "status"))) {
            return Reply.json(failure("This walk has already started."));
        }
        if (!schedule) {
            if (existing != null && !scheduledFor(s, existing)) {
                return Reply.json(failure("This walk is scheduled for someone else."));
            }
            JsonObject walk = existing != null ? existing : newInstance(modelId, r.param("assignUnit"));
            if (existing == null) {
                walk.addProperty("scheduleCategory", "A");
                walk.addProperty("createdBy", s.userId);
            } else {
                walk.addProperty("claimFlag", "Y");
                walk.addProperty("claimDate", now());
            }
            walk.addProperty("userId", s.userId);
            walk.addProperty("status", "D");
            walkFields(r, walk);
            walks.add(walkJson(s, walk, View.OWNER));
        } else if (existing != null) {
            if (!scheduledBy(s, existing)) {
                return Reply.json(failure("Only whoever scheduled this walk can reschedule it."));
            }
            walkFields(r, existing);
            for (String f : new String[]{"scheduledProfile", "scheduledDept", "scheduledUser"}) {
                existing.addProperty(f, r.param(f));
            }
            walks.add(walkJson(s, existing, View.SCHEDULER));
        } else {
            JsonElement stores = Json.parse(r.param("assignStoreList"));
            for (JsonObject store : stores != null && stores.isJsonArray() ? Json.objects(stores.getAsJsonArray()) : List.<JsonObject>of()) {
                if (data.unit(Json.str(store, "assignUnit")) == null) {
                    continue;
                }
                JsonObject walk = newInstance(modelId, Json.str(store, "assignUnit"));
                walk.addProperty("userId", "");
                walk.addProperty("status", "SC");
                walk.addProperty("scheduleCategory", "S");
                walk.addProperty("createdBy", s.userId);
                for (String f : new String[]{"scheduledProfile", "scheduledDept", "scheduledUser"}) {
                    walk.addProperty(f, Json.str(store, f));
                }
                walkFields(r, walk);
                walks.add(walkJson(s, walk, View.SCHEDULER));
            }
            if (walks.size() == 0) {
                return Reply.json(failure("Choose at least one store."));
            }
        }
        return listReply(walks, false);
    }
}
