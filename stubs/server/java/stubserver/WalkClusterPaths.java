/*
 * Stand-in for the app's server (stubs/server): a claimed walk's records on the MyWork base
 * (product 512), as its Details tab lists them. A claimed walk is profile-based: its work is
 * split into one record per role that may conduct its model (the model's conduct permits, in
 * their order); the claimer holds the first record of their role. The records are kept on the
 * walk instance (clusterRecords) and each action changes them there: Edit takes a record and
 * locks it for the caller, Unlock (one record, or all with clusterChildId -1) frees it, Reject
 * sends a recorded one back, Reassign gives it to another role and Unclaim frees it. Only the
 * walk's owner manages every record; a role's user manages their own.
 *
 * Record status keys are the walk's: SC waiting for its role, D in progress, RJ rejected.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

final class WalkClusterPaths implements Feature {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    private ServerData data;

    @Override
    public void register(Router router, ServerData data) {
        this.data = data;
        router.post("service/walk/getClusterRecords", r -> {
            Session s = data.require(r);
            JsonObject walk = ownWalk(s, r);
            return walk == null ? Reply.erObject("This walk has no records for you.") : Reply.ok(clusterList(s, walk));
        });
        router.post("service/walk/checkLockInstance", this::checkLock);
        router.post("service/walk/unlockInstance", this::unlock);
        router.post("service/walk/updateLockStatus", this::lock);
        router.post("service/walk/rejectResponse", this::reject);
        router.post("service/walk/walkClusterAction", this::clusterAction);
    }

    /**
     * The walk model's flags that follow from its records (SurveyPaths' walk JSON): a claimed walk
     * is profile-based, its owner may unlock all, and its clusterChildId is the owner's record. An
     * unclaimed walk drops its records, so the next claim starts them afresh.
     */
    static void walkFlags(ServerData data, JsonObject instance, boolean owner, JsonObject out) {
        boolean claimed = "Y".equals(Json.str(instance, "claimFlag"));
        if (!claimed) {
            instance.remove("clusterRecords");
        }
        JsonObject own = claimed ? Json.find(records(data, instance), "userId", Json.str(instance, "userId")) : null;
        out.addProperty("isProfileBasedWalk", claimed);
        out.addProperty("showUnlockAll", claimed && owner);
        out.addProperty("clusterChildId", own == null ? 0 : ServerData.parseInt(Json.str(own, "clusterChildId")));
    }

    /** The walk's records, made from its model's conduct permits when first asked for. */
    private static JsonArray records(ServerData data, JsonObject instance) {
        if (!instance.has("clusterRecords")) {
            JsonArray records = new JsonArray();
            String claimer = Json.str(instance, "userId");
            JsonObject user = data.user(claimer);
            for (JsonObject permit : Json.objects(Json.arr(data.root(), "walkPermits"))) {
                if (Json.str(permit, "entityId").equals(Json.str(instance, "modelId")) && "C".equals(Json.str(permit, "permitType"))) {
                    JsonObject record = new JsonObject();
                    record.addProperty("clusterChildId", Json.str(instance, "formTraceId") + Json.str(permit, "permitSequence"));
                    record.addProperty("profileId", Json.str(permit, "profileId"));
                    record.addProperty("departmentId", Json.str(permit, "departmentId"));
                    boolean held = Json.find(records, "userId", claimer) == null
                            && fits(record, Json.str(user, "profileId"), Json.str(user, "deptId"));
                    record.addProperty("userId", held ? claimer : "");
                    record.addProperty("status", held ? "D" : "SC");
                    record.addProperty("lockFlag", 0);
                    record.addProperty("lastUpdatedTime", Json.str(instance, "claimDate"));
                    records.add(record);
                }
            }
            instance.add("clusterRecords", records);
        }
        return instance.getAsJsonArray("clusterRecords");
    }

    /** A free record of the caller's role, which the caller's Edit takes. */
    private static boolean claimable(Session s, JsonObject record) {
        return Json.str(record, "userId").isEmpty() && fits(record, s.profileId, s.deptId);
    }

    private static boolean fits(JsonObject record, String profileId, String deptId) {
        String dept = Json.str(record, "departmentId");
        return Json.str(record, "profileId").equals(profileId) && (dept.isEmpty() || dept.equals(deptId));
    }

    // ---- lookups ----

    /** The claimed walk the request names, or null. */
    private JsonObject walk(Request r) {
        JsonObject instance = Json.find(Json.arr(data.root(), "responderInstances"), "formTraceId", r.param("formTraceId"));
        return instance != null && "Y".equals(Json.str(instance, "claimFlag")) ? instance : null;
    }

    private JsonObject ownWalk(Session s, Request r) {
        JsonObject walk = walk(r);
        return walk != null && owner(s, walk) ? walk : null;
    }

    private static boolean owner(Session s, JsonObject walk) {
        return s.userId.equals(Json.str(walk, "userId"));
    }

    private JsonObject record(JsonObject walk, String clusterChildId) {
        return walk == null ? null : Json.find(records(data, walk), "clusterChildId", clusterChildId);
    }

    /** The walk's owner, or the record's own user, may act on it. */
    private static boolean manages(Session s, JsonObject walk, JsonObject record) {
        return owner(s, walk) || s.userId.equals(Json.str(record, "userId"));
    }

    private String userName(String userId) {
        JsonObject user = data.user(userId);
        return user == null ? "" : Json.str(user, "userName");
    }

    private String role(String profileId, String deptId) {
        JsonObject dept = data.department(deptId);
        return Json.str(data.profile(profileId), "profileName") + (dept == null ? "" : " - " + Json.str(dept, "deptName"));
    }

    private static void change(JsonObject record, String userId, String status, int lockFlag) {
        record.addProperty("userId", userId);
        record.addProperty("status", status);
        record.addProperty("lockFlag", lockFlag);
        record.addProperty("lastUpdatedTime", LocalDateTime.now().format(TIME));
    }

    // ---- what the app parses: WalkClusterResponse and WalkCluster ----

    /** {clusterList, reassignOptions}: each record with the flags its row's buttons follow for the caller. */
    private JsonObject clusterList(Session s, JsonObject walk) {
        JsonArray list = new JsonArray();
        boolean owner = owner(s, walk);
        for (JsonObject record : Json.objects(records(data, walk))) {
            String userId = Json.str(record, "userId");
            String status = Json.str(record, "status");
            boolean locked = !"0".equals(Json.str(record, "lockFlag"));
            boolean manages = manages(s, walk, record);
            JsonObject out = new JsonObject();
            out.addProperty("formTraceId", ServerData.parseInt(Json.str(walk, "formTraceId")));
            out.addProperty("clusterId", ServerData.parseInt(Json.str(walk, "formTraceId")));
            out.addProperty("clusterChildId", ServerData.parseInt(Json.str(record, "clusterChildId")));
            out.addProperty("role", role(Json.str(record, "profileId"), Json.str(record, "departmentId")));
            out.addProperty("userId", userId.isEmpty() ? "-1" : userId);
            out.addProperty("user", userName(userId));
            out.addProperty("status", status);
            out.addProperty("displayDate", Json.str(record, "lastUpdatedTime"));
            out.addProperty("lockFlag", locked ? 1 : 0);
            out.addProperty("isUnlockEnable", locked && manages);
            out.addProperty("editFlag", true);
            out.addProperty("editFlagEnable", manages || claimable(s, record));
            out.addProperty("viewFlag", true);
            out.addProperty("viewFlagEnable", !"SC".equals(status));
            out.addProperty("rejectFlag", owner);
            out.addProperty("rejectFlagEnable", owner && "D".equals(status) && !locked);
            out.addProperty("unclaimFlag", !userId.isEmpty());
            out.addProperty("unclaimFlagEnable", !userId.isEmpty() && manages && !locked);
            out.addProperty("reassignFlag", owner);
            out.addProperty("reassignFlagEnable", owner && !locked);
            list.add(out);
        }
        // The roles of the walk's store, as a walk's own Reassign offers them.
        JsonObject unit = data.unit(Json.str(walk, "unitId"));
        JsonObject response = new JsonObject();
        response.add("clusterList", list);
        response.add("reassignOptions", unit == null ? new JsonArray() : SurveyPaths.roles(data, unit));
        return response;
    }

    // ---- actions ----

    /** The locked records the caller may free that the request names (clusterChildId -1: all of the walk's). */
    private List<JsonObject> lockedRecords(Session s, Request r) {
        JsonObject walk = walk(r);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject record : walk == null ? List.<JsonObject>of() : Json.objects(records(data, walk))) {
            boolean asked = "-1".equals(r.param("clusterChildId")) || Json.str(record, "clusterChildId").equals(r.param("clusterChildId"));
            if (asked && !"0".equals(Json.str(record, "lockFlag")) && manages(s, walk, record)) {
                list.add(record);
            }
        }
        return list;
    }

    /** {message} asks whether to unlock the records an unlock would free. */
    private Reply checkLock(Request r) {
        int count = lockedRecords(data.require(r), r).size();
        JsonObject response = new JsonObject();
        response.addProperty("message", count == 0 ? "No record of this walk is locked." : "Unlock " + count + " locked record(s) of this walk?");
        return Reply.ok(response);
    }

    private Reply unlock(Request r) {
        List<JsonObject> records = lockedRecords(data.require(r), r);
        for (JsonObject record : records) {
            change(record, Json.str(record, "userId"), Json.str(record, "status"), 0);
        }
        return records.isEmpty() ? Reply.er("No locked record to unlock.") : Reply.ok(records.size() + " record(s) unlocked.");
    }

    /** Edit: the caller takes the record (the owner overrides whoever holds it) and locks it while editing. */
    private Reply lock(Request r) {
        Session s = data.require(r);
        JsonObject walk = walk(r);
        JsonObject record = record(walk, r.param("clusterChildId"));
        if (record == null || !manages(s, walk, record) && !claimable(s, record)) {
            return Reply.er("You cannot edit this record.");
        }
        change(record, s.userId, "D", 1);
        return Reply.ok("The record is locked for you.");
    }

    /** Reject: the owner sends a record in progress back to its user, with the reason. */
    private Reply reject(Request r) {
        Session s = data.require(r);
        JsonObject walk = ownWalk(s, r);
        JsonObject record = record(walk, r.param("clusterChildId"));
        if (record == null || !"D".equals(Json.str(record, "status")) || !"0".equals(Json.str(record, "lockFlag"))) {
            return Reply.erObject("You cannot reject this record.");
        }
        change(record, Json.str(record, "userId"), "RJ", 0);
        record.addProperty("reasonText", r.param("reasonText"));
        return Reply.ok(clusterList(s, walk));
    }

    /** walkClusterAction (multipart): U frees a held record; T gives it to another role. */
    private Reply clusterAction(Request r) {
        Session s = data.require(r);
        JsonObject walk = walk(r);
        JsonObject record = record(walk, r.param("clusterChildId"));
        if (record == null || !"0".equals(Json.str(record, "lockFlag"))) {
            return Reply.erObject("This record cannot be changed now.");
        }
        String[] profileDept = r.param("profileDept").split(":", 2);
        boolean held = !Json.str(record, "userId").isEmpty();
        if ("U".equals(r.param("actionType")) && held && manages(s, walk, record)) {
            change(record, "", "SC", 0);
        } else if ("T".equals(r.param("actionType")) && owner(s, walk) && data.profile(profileDept[0]) != null && profileDept.length == 2) {
            record.addProperty("profileId", profileDept[0]);
            record.addProperty("departmentId", profileDept[1]);
            change(record, "", "SC", 0);
        } else {
            return Reply.erObject("You cannot take this action on this record.");
        }
        return Reply.ok(clusterList(s, walk));
    }
}
