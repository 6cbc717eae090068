/*
 * Stand-in for the app's server (stubs/server): delegate users, project summaries and mobility
 * reports, all on the RTM base (product 768). Delegations are listed, added and deleted in the
 * data; profiles, departments and users to delegate come from the data; a project summary (its
 * detail, status, tasks, notes, survey answers, rollouts, resources, resets and warnings), its
 * store lists and predecessor tasks are computed from the project's plan and each store's
 * progress; the report catalogue, the report URL and the report page are computed from the units,
 * feeds, form instances and summary projects.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class OfficePaths implements Feature {

    static final int PAGE_SIZE = 20;
    /** How dates are kept in the data (the users' format). */
    static final String DATA_FORMAT = "MM/dd/yyyy";

    @Override
    public void register(Router router, ServerData data) {
        router.post("restAPI/delegateUser/getDelegateUsers", r -> delegations(r, data));
        router.post("restAPI/delegateUser/getProfDeptForUserDelegn", r -> profilesAndDepartments(r, data));
        router.post("restAPI/delegateUser/getAssocDepts", r -> associatedDepartments(r, data));
        router.post("restAPI/usercontact/userinfo", r -> userInfo(r, data));
        router.post("restAPI/delegateUser/addDelegateUsers", r -> addDelegation(r, data));
        router.post("restAPI/delegateUser/deleteDelegateUsers", r -> deleteDelegation(r, data));

        router.post("restAPI/pulseSummary/pulseSummaryRowListMob", r -> summary(r, data));
        router.post("restAPI/pulseSummary/resetStores", r -> resetStores(r, data));
        router.post("restAPI/rollout/view/stores", r -> storeList(r, data));
        router.post("restAPI/task/predeTaskList", r -> predecessors(r, data));
        // Store work registers the favourite path for its own projects; summary projects and those built
        // from a feed are added here.
        Router.Handler storeWorkFlag = router.find("POST", "restAPI/ProjectDetails/updateFlaggedProject");
        router.post("restAPI/ProjectDetails/updateFlaggedProject", r -> flag(r, data, storeWorkFlag));

        router.post("rar/ras/bi/report", r -> reportCatalogue(r, data));
        router.post("pulse/reportInvoker", r -> reportInvoker(r, data));
        router.get("rar/ras/bi/view", r -> reportView(r, data));
    }

    // ---- delegate users ----

    /** {META:{Status,Message}, DATA:…} as MetaClass reads it (capitalised keys). */
    static Reply delegateReply(String status, String message, JsonElement payload) {
        JsonObject meta = new JsonObject();
        meta.addProperty("Status", status);
        meta.addProperty("Message", message);
        JsonObject o = new JsonObject();
        o.add("META", meta);
        o.add("DATA", payload);
        return Reply.json(o);
    }

    private Reply delegations(Request r, ServerData data) {
        Session s = data.require(r);
        boolean includeOld = "Y".equalsIgnoreCase(r.param("includeOldVal"));
        DateTimeFormatter out = userFormat(data, s);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject d : Json.objects(Json.arr(data.root(), "delegations"))) {
            boolean ended = date(Json.str(d, "toDate"), DATA_FORMAT).isBefore(LocalDate.now());
            if (Json.str(d, "unitId").equals(s.unitId) && (includeOld || !ended)) {
                rows.add(delegationRow(data, s, d, ended, out));
            }
        }
        rows.sort((a, b) -> Json.str(a, "_from").compareTo(Json.str(b, "_from")));
        JsonArray list = new JsonArray();
        rows.forEach(o -> {
            o.remove("_from");
            list.add(o);
        });
        return delegateReply("OK", "", list);
    }

    private JsonObject delegationRow(ServerData data, Session s, JsonObject d, boolean ended, DateTimeFormatter out) {
        JsonObject o = d.deepCopy();
        LocalDate from = date(Json.str(d, "fromDate"), DATA_FORMAT);
        o.addProperty("_from", from.toString());
        o.addProperty("fromDate", from.format(out));
        o.addProperty("toDate", date(Json.str(d, "toDate"), DATA_FORMAT).format(out));
        for (String side : new String[]{"unavl", "avl"}) {
            o.addProperty(side + "UserId", Json.str(d, side + "UserId"));
            o.addProperty(side + "UserName", userName(data, Json.str(d, side + "UserId")));
            o.addProperty(side + "UsrProfileName", names(Json.str(d, side + "UsrProfile"), id -> Json.str(data.profile(id), "profileName")));
            o.addProperty(side + "UseDeptName", names(Json.str(d, side + "UseDept"), id -> Json.str(data.department(id), "deptName")));
        }
        boolean mine = s.userId.equals(Json.str(d, "asgUserId")) || s.userId.equals(Json.str(d, "unavlUserId"));
        o.addProperty("showDelete", !ended && mine ? "Y" : "N");
        return o;
    }

    private Reply profilesAndDepartments(Request r, ServerData data) {
        Session s = data.require(r);
        JsonObject unit = data.unit(s.unitId);
        JsonArray profiles = new JsonArray();
        for (String id : Json.strings(unit == null ? null : unit.getAsJsonArray("profileIds"))) {
            JsonObject p = new JsonObject();
            p.addProperty("profileId", id);
            p.addProperty("profileName", Json.str(data.profile(id), "profileName"));
            p.addProperty("isSelected", false);
            profiles.add(p);
        }
        JsonObject o = new JsonObject();
        o.add("profiles", profiles);
        o.add("departments", departmentList(data, unit, null));
        return delegateReply("OK", "", o);
    }

    private Reply associatedDepartments(Request r, ServerData data) {
        Session s = data.require(r);
        Set<String> allowed = null;
        List<String> profiles = split(r.param("profileId"));
        if (!profiles.isEmpty()) {
            allowed = new LinkedHashSet<>();
            JsonObject map = Json.obj(data.root(), "profileDepartments");
            for (String p : profiles) {
                allowed.addAll(Json.strings(map == null || !map.has(p) ? null : map.getAsJsonArray(p)));
            }
        }
        return delegateReply("OK", "", departmentList(data, data.unit(s.unitId), allowed));
    }

    /** The unit's departments, sub departments included, limited to {@code allowed} when given. */
    private static JsonArray departmentList(ServerData data, JsonObject unit, Set<String> allowed) {
        JsonArray out = new JsonArray();
        List<JsonObject> pending = new ArrayList<>(Json.objects(data.unitDepartments(unit)));
        while (!pending.isEmpty()) {
            JsonObject d = pending.remove(0);
            if (allowed == null || allowed.contains(Json.str(d, "deptId"))) {
                JsonObject o = new JsonObject();
                o.addProperty("deptId", Json.str(d, "deptId"));
                o.addProperty("deptName", Json.str(d, "deptName"));
                o.addProperty("isSelected", false);
                out.add(o);
            }
            if (d.has("childDepartments")) {
                pending.addAll(0, Json.objects(d.getAsJsonArray("childDepartments")));
            }
        }
        return out;
    }

    private Reply userInfo(Request r, ServerData data) {
        Session s = data.require(r);
        String unitId = r.param("unitId").isEmpty() ? s.unitId : r.param("unitId");
        List<String> profiles = split(r.param("profileId"));
        List<String> depts = split(r.param("deptId"));
        JsonObject unit = data.unit(unitId);
        JsonArray users = new JsonArray();
        for (JsonObject u : Json.objects(Json.arr(data.root(), "users"))) {
            if (unitId.equals(Json.str(u, "unitId"))
                    && (profiles.isEmpty() || profiles.contains(Json.str(u, "profileId")))
                    && (depts.isEmpty() || depts.contains(Json.str(u, "deptId")))) {
                JsonObject o = new JsonObject();
                o.addProperty("userId", Json.str(u, "userId"));
                o.addProperty("userName", Json.str(u, "userName"));
                o.addProperty("email", Json.str(u, "email"));
                o.addProperty("phone", Json.str(u, "phone"));
                o.addProperty("carrier", "");
                o.addProperty("unitID", unitId);
                o.addProperty("userLang", Json.str(u, "langCode"));
                o.addProperty("timeZoneLong", Json.str(unit, "timeZoneLong"));
                o.addProperty("timeZoneShort", "");
                o.addProperty("isSelected", false);
                users.add(o);
            }
        }
        // DelegateUsersInfoRootObject reads lower-case meta keys and DATA:{userInfo:[…]}.
        JsonObject meta = new JsonObject();
        meta.addProperty("status", "OK");
        meta.addProperty("message", "");
        JsonObject holder = new JsonObject();
        holder.add("userInfo", users);
        JsonObject o = new JsonObject();
        o.add("META", meta);
        o.add("DATA", holder);
        return Reply.json(o);
    }

    private Reply addDelegation(Request r, ServerData data) {
        Session s = data.require(r);
        DateTimeFormatter in = userFormat(data, s);
        LocalDate from;
        LocalDate to;
        try {
            from = LocalDate.parse(r.param("stDate"), in);
            to = LocalDate.parse(r.param("endDate"), in);
        } catch (DateTimeParseException e) {
            return delegateReply("ER", "Enter a valid start and end date.", new JsonPrimitive(""));
        }
        if (to.isBefore(from)) {
            return delegateReply("ER", "The end date must not be before the start date.", new JsonPrimitive(""));
        }
        String by = r.param("byuserOrProf");
        JsonObject d = new JsonObject();
        d.addProperty("delegateBy", by);
        d.addProperty("unitId", s.unitId);
        d.addProperty("asgUserId", s.userId);
        d.addProperty("unavlUsrProfile", String.join(",", split(r.param("uProfId"))));
        d.addProperty("unavlUseDept", String.join(",", split(r.param("uDeptId"))));
        d.addProperty("avlUsrProfile", r.param("AVL_RADIO_PROF"));
        d.addProperty("avlUseDept", r.param("AVL_RADIO_DEPT"));
        if ("U".equals(by)) {
            String out = r.param("selUnavailUsers");
            String avl = r.param("selAvailUsers");
            if (data.user(out) == null || data.user(avl) == null) {
                return delegateReply("ER", "Select the unavailable user and the delegate.", new JsonPrimitive(""));
            }
            if (out.equalsIgnoreCase(avl)) {
                return delegateReply("ER", "A user cannot be his own delegate.", new JsonPrimitive(""));
            }
            d.addProperty("unavlUserId", Json.str(data.user(out), "userId"));
            d.addProperty("avlUserId", Json.str(data.user(avl), "userId"));
        } else if ("R".equals(by)) {
            List<String> profiles = split(r.param("uProfId"));
            List<String> depts = split(r.param("uDeptId"));
            boolean known = !profiles.isEmpty() && !depts.isEmpty() && data.profile(r.param("AVL_RADIO_PROF")) != null
                    && data.department(r.param("AVL_RADIO_DEPT")) != null;
            for (String p : profiles) {
                known &= data.profile(p) != null;
            }
            for (String dept : depts) {
                known &= data.department(dept) != null;
            }
            if (!known) {
                return delegateReply("ER", "Select the unavailable roles and the delegate role.", new JsonPrimitive(""));
            }
        } else {
            return delegateReply("ER", "Delegate by user or by role.", new JsonPrimitive(""));
        }
        for (JsonObject other : Json.objects(Json.arr(data.root(), "delegations"))) {
            if (overlaps(other, d, from, to)) {
                return delegateReply("ER", "A delegation for the same user or role already covers these dates.", new JsonPrimitive(""));
            }
        }
        DateTimeFormatter store = DateTimeFormatter.ofPattern(DATA_FORMAT);
        d.addProperty("fromDate", from.format(store));
        d.addProperty("toDate", to.format(store));
        Json.arr(data.root(), "delegations").add(d);
        return delegateReply("OK", "The delegation is saved.", new JsonPrimitive("The delegation is saved."));
    }

    /** Same unit, same kind, the same unavailable user (or a shared profile and department), dates overlapping. */
    private static boolean overlaps(JsonObject a, JsonObject b, LocalDate from, LocalDate to) {
        if (!Json.str(a, "unitId").equals(Json.str(b, "unitId")) || !Json.str(a, "delegateBy").equals(Json.str(b, "delegateBy"))) {
            return false;
        }
        boolean same = "U".equals(Json.str(a, "delegateBy"))
                ? Json.str(a, "unavlUserId").equalsIgnoreCase(Json.str(b, "unavlUserId"))
                : shares(a, b, "unavlUsrProfile") && shares(a, b, "unavlUseDept");
        return same && !date(Json.str(a, "toDate"), DATA_FORMAT).isBefore(from)
                && !date(Json.str(a, "fromDate"), DATA_FORMAT).isAfter(to);
    }

    private static boolean shares(JsonObject a, JsonObject b, String key) {
        List<String> left = split(Json.str(a, key));
        return split(Json.str(b, key)).stream().anyMatch(left::contains);
    }

    private Reply deleteDelegation(Request r, ServerData data) {
        Session s = data.require(r);
        DateTimeFormatter in = userFormat(data, s);
        String by = r.param("delBy");
        JsonArray all = Json.arr(data.root(), "delegations");
        for (int i = 0; i < all.size(); i++) {
            JsonObject d = all.get(i).getAsJsonObject();
            boolean match = Json.str(d, "unitId").equals(s.unitId) && by.equals(Json.str(d, "delegateBy"))
                    && sameDate(Json.str(d, "fromDate"), r.param("fDate"), in) && sameDate(Json.str(d, "toDate"), r.param("tDate"), in);
            if ("U".equals(by)) {
                match &= r.param("uUsrId").equalsIgnoreCase(Json.str(d, "unavlUserId")) && r.param("aUsrId").equalsIgnoreCase(Json.str(d, "avlUserId"));
            } else {
                match &= r.param("uProfId").equals(Json.str(d, "unavlUsrProfile")) && r.param("aProfId").equals(Json.str(d, "avlUsrProfile"))
                        && r.param("uDeptId").equals(Json.str(d, "unavlUseDept")) && r.param("aDeptId").equals(Json.str(d, "avlUseDept"));
            }
            if (match) {
                all.remove(i);
                return delegateReply("OK", "The delegation is deleted.", new JsonPrimitive("The delegation is deleted."));
            }
        }
        return delegateReply("ER", "No such delegation.", new JsonPrimitive(""));
    }

    private static boolean sameDate(String stored, String sent, DateTimeFormatter in) {
        try {
            return date(stored, DATA_FORMAT).equals(LocalDate.parse(sent, in));
        } catch (DateTimeParseException e) {
            return false;
        }
    }

    // ---- project summary ----

    static JsonObject summaryProject(ServerData data, String initId) {
        return initId.isEmpty() ? null : Json.find(Json.arr(data.root(), "summaryProjects"), "initId", initId);
    }

    /** A store work project seen as a summary project: its executions are the stores. */
    static JsonObject fromStoreWork(ServerData data, String rowId) {
        JsonObject sw = StoreWorkPaths.project(data, rowId);
        if (sw == null) {
            return null;
        }
        JsonObject p = new JsonObject();
        p.addProperty("initId", rowId);
        p.addProperty("title", Json.str(sw, "title"));
        p.addProperty("typeDesc", Json.str(sw, "strWkTypeDesc"));
        p.addProperty("typeIcon", Json.str(sw, "strWkTypeIcon"));
        p.addProperty("priority", Json.str(sw, "priorityDesc"));
        p.addProperty("priorityNumber", Json.str(sw, "priority"));
        p.addProperty("creatorId", Json.str(sw, "creatorId"));
        p.addProperty("startDate", Json.str(sw, "startDate"));
        p.addProperty("endDate", Json.str(sw, "dueBy"));
        p.addProperty("favouriteFlag", Json.str(sw, "favouriteFlag"));
        p.addProperty("notes", Json.str(sw, "notes").replaceAll("<[^>]*>", "").trim());
        JsonArray stores = new JsonArray();
        for (JsonObject e : Json.objects(Json.arr(sw, "executions"))) {
            JsonObject st = new JsonObject();
            st.addProperty("storeId", Json.str(e, "storeId"));
            st.addProperty("status", "true".equals(Json.str(e, "status")) ? "C" : "N");
            st.addProperty("person", Json.str(e, "person"));
            st.addProperty("date", Json.str(e, "date"));
            stores.add(st);
        }
        p.add("stores", stores);
        return p;
    }

    /**
     * A feed (as the calendar opens one, or its Summary attachment by the feed's cluster id) seen as a
     * summary project: its store is the feed's unit; its favourite is kept on the feed as _favouriteFlag.
     */
    static JsonObject fromFeed(ServerData data, String feedKey) {
        JsonObject f = FeedPaths.feed(data, feedKey);
        if (f == null) {
            f = Json.find(FeedPaths.feeds(data), "clusterId", feedKey);
        }
        if (f == null) {
            return null;
        }
        JsonObject p = new JsonObject();
        p.addProperty("initId", feedKey);
        p.addProperty("title", Json.str(f, "feedTitle"));
        p.addProperty("typeDesc", Json.str(f, "feedTypeId"));
        p.addProperty("priority", Json.str(Json.find(Json.arr(CalendarPaths.lsc(data), "priorities"), "prtyCode", Json.str(f, "priority")), "prtyDesc"));
        p.addProperty("priorityNumber", Json.str(f, "priority"));
        p.addProperty("creatorId", Json.str(f, "userId"));
        p.addProperty("startDate", feedDay(Json.str(f, "startDateTime")));
        p.addProperty("endDate", feedDay(Json.str(f, "endDateTime")));
        p.addProperty("favouriteFlag", Json.str(f, "_favouriteFlag"));
        String status = Json.str(f, "status");
        JsonObject st = new JsonObject();
        st.addProperty("storeId", Json.str(f, "unitId"));
        st.addProperty("status", "C".equals(status) ? "C" : "Y".equals(Json.str(f, "isOverdue")) ? "O" : "N".equals(status) ? "N" : "P");
        st.addProperty("userId", Json.str(f, "userId"));
        st.addProperty("date", Json.str(f, "lastUpdatedTime"));
        JsonArray stores = new JsonArray();
        stores.add(st);
        p.add("stores", stores);
        return p;
    }

    /** A feed's "yyyy-MM-dd HH:mm:ss" as a day in the data's format ("" when it holds none). */
    private static String feedDay(String dateTime) {
        String day = FeedPaths.day(dateTime);
        return day.isEmpty() ? "" : LocalDate.parse(day, DateTimeFormatter.BASIC_ISO_DATE).format(DateTimeFormatter.ofPattern(DATA_FORMAT));
    }

    private Reply summary(Request r, ServerData data) {
        Session s = data.require(r);
        String initId = r.param("initId");
        boolean storeWork = "SW".equalsIgnoreCase(r.param("moduleId"));
        JsonObject p = storeWork ? fromStoreWork(data, initId) : summaryProject(data, initId);
        if (p == null && !storeWork) {
            p = fromFeed(data, initId);
        }
        JsonArray out = new JsonArray();
        if (p == null) {
            return Reply.json(out);
        }
        String unitId = r.param("unitId").isEmpty() ? s.unitId : r.param("unitId");
        JsonObject unit = data.unit(unitId);
        boolean storeLevel = unit != null && StoreWorkPaths.STORE_LEVEL.equals(Json.str(unit, "orgLevel"));
        JsonObject myStore = storeLevel ? Json.find(Json.arr(p, "stores"), "storeId", unitId) : null;
        List<JsonObject> stores = Json.objects(Json.arr(p, "stores"));
        int total = stores.size();
        int completed = count(stores, "C");

        JsonObject detail = new JsonObject();
        detail.addProperty("PROJECT_TYPE_ICON", Json.str(p, "typeIcon"));
        detail.addProperty("PROJECT_TYPE_DESC", Json.str(p, "typeDesc"));
        detail.addProperty("PROJECT_TITLE", Json.str(p, "title"));
        detail.addProperty("PROJECT_ORIGINATOR", userName(data, Json.str(p, "creatorId")));
        detail.addProperty("PROJECT_PRIORITY", Json.str(p, "priority"));
        detail.addProperty("PROJECT_PRIORITY_NUMBER", Json.str(p, "priorityNumber"));
        detail.addProperty("PROJ_START_DATE", Json.str(p, "startDate"));
        detail.addProperty("PROJ_END_DATE", Json.str(p, "endDate"));
        detail.addProperty("IS_STORE_UNIT", storeLevel ? "S" : "");
        detail.addProperty("BUSINESS_SPONSOR", Json.str(p, "sponsor"));
        detail.addProperty("PROJECT_PROFILE", Json.str(data.profile(Json.str(p, "profileId")), "profileName"));
        detail.addProperty("PROJECT_DEPT", Json.str(data.department(Json.str(p, "deptId")), "deptName"));
        detail.addProperty("REQUESTOR_DEPT", Json.str(data.department(Json.str(p, "deptId")), "deptName"));
        detail.addProperty("PROJECT_LENGTH", days(Json.str(p, "startDate"), Json.str(p, "endDate")));
        detail.addProperty("PROJECT_STATUS", myStore != null ? statusLabel(data, Json.str(myStore, "status"))
                : statusLabel(data, total > 0 && completed == total ? "C" : "P"));
        detail.addProperty("LAST_UPDATED_BY", myStore != null ? person(data, myStore) : "");
        detail.addProperty("LAST_UPDATED_AT", myStore != null ? Json.str(myStore, "date") : "");
        detail.addProperty("PROJECT_EFFORT", effort(p));
        detail.addProperty("SHOW_FYI_READ", false);
        detail.addProperty("CLUSTER_ID", Json.str(p, "clusterId"));
        detail.addProperty("PROJECT_TAGS", Json.str(p, "tags"));
        detail.addProperty("PROJ_IDENTIFIER", Json.str(p, "identifier"));
        JsonObject d1 = new JsonObject();
        d1.add("PROJ_DETAILS", detail);
        d1.add("GRAPH_DATA", ring(percent(completed, total), completed, total, 0));
        out.add(block(p, 1, d1, storeLevel));

        JsonArray statusSummary = new JsonArray();
        statusSummary.add(strings("T", "Total", "", String.valueOf(total), "100"));
        JsonArray statusGraph = new JsonArray();
        for (JsonObject st : Json.objects(Json.arr(data.root(), "storeStatuses"))) {
            int n = count(stores, Json.str(st, "code"));
            statusSummary.add(strings(Json.str(st, "code"), Json.str(st, "label"), Json.str(st, "color"),
                    String.valueOf(n), String.valueOf(percent(n, total))));
            if (n > 0) {
                JsonObject g = new JsonObject();
                g.addProperty("label", Json.str(st, "label"));
                g.addProperty("color", Json.str(st, "color"));
                g.addProperty("value", n);
                g.addProperty("totalStoreCount", total);
                g.addProperty("completStoreCount", completed);
                statusGraph.add(g);
            }
        }
        JsonObject d4 = new JsonObject();
        d4.add("STATUS_SUMMARY", statusSummary);
        d4.add("STATUS_GRAPH_DATA", statusGraph);
        d4.addProperty("TOTAL", (double) total);
        out.add(block(p, 4, d4, storeLevel));

        List<JsonObject> tasks = Json.objects(Json.arr(p, "tasks"));
        JsonObject taskBlock = null;
        if (!tasks.isEmpty()) {
            JsonObject details = new JsonObject();
            JsonObject graphs = new JsonObject();
            for (JsonObject t : tasks) {
                String id = Json.str(t, "taskId");
                int done = doneCount(stores, id);
                int overdue = 0;
                for (JsonObject st : stores) {
                    overdue += "O".equals(Json.str(st, "status")) && !done(st, id) ? 1 : 0;
                }
                JsonObject td = new JsonObject();
                td.addProperty("TASK_ID", id);
                td.addProperty("TASK_DESC", Json.str(t, "desc"));
                td.addProperty("TASK_SPAN", Json.str(t, "startDate") + " - " + Json.str(t, "endDate"));
                td.addProperty("TASK_DURATION", days(Json.str(t, "startDate"), Json.str(t, "endDate")));
                td.addProperty("TASK_EFFORT", Json.str(t, "effort"));
                td.addProperty("TASK_PROFILE", Json.str(data.profile(Json.str(t, "profileId")), "profileName"));
                td.addProperty("TASK_DEPT", Json.str(data.department(Json.str(t, "deptId")), "deptName"));
                td.addProperty("TASK_PRIORITY", Json.str(t, "priority"));
                td.addProperty("TASK_PRIORITY_IMG_PATH", "");
                td.addProperty("TASK_COMPL_PERC", String.valueOf(percent(done, total)));
                td.addProperty("TASK_STATUS", myStore == null ? "" : done(myStore, id) ? "Completed" : "Not completed");
                td.addProperty("PREDE_DEFINED", Json.arr(t, "predecessors").size() > 0 ? "Y" : "N");
                td.addProperty("PARENT_TASK_ID", "");
                td.addProperty("LAST_UPDATED_BY", myStore != null && done(myStore, id) ? person(data, myStore) : "");
                td.addProperty("LAST_UPDATED_AT", myStore != null && done(myStore, id) ? Json.str(myStore, "date") : "");
                td.addProperty("showPreviewBtn", total > 0);
                td.addProperty("showStrCnt", true);
                details.add(id, td);
                graphs.add(id, ring(percent(done, total), done, total, overdue));
            }
            JsonObject d2 = new JsonObject();
            d2.add("TASK_DETAILS", details);
            d2.add("TASK_GRAPH_DATA", graphs);
            taskBlock = d2;
            out.add(block(p, 2, d2, storeLevel));
        }

        JsonArray taskNotes = new JsonArray();
        for (JsonObject t : tasks) {
            if (!Json.str(t, "notes").isEmpty()) {
                taskNotes.add(notes(p, Json.str(t, "taskId"), Json.str(t, "notes")));
            }
        }
        int notesIndex = -1;
        if (!Json.str(p, "notes").isEmpty() || taskNotes.size() > 0) {
            JsonObject map = new JsonObject();
            JsonArray project = new JsonArray();
            project.add(notes(p, null, Json.str(p, "notes")));
            map.add("P", project);
            map.add("T", taskNotes);
            JsonObject d5 = new JsonObject();
            d5.add("NOTES_ATTACH", map);
            notesIndex = out.size();
            out.add(block(p, 5, d5, storeLevel));
        }

        int surveyIndex = -1;
        List<JsonObject> questions = Json.objects(Json.arr(p, "surveyQuestions"));
        if (!questions.isEmpty()) {
            JsonArray pc = new JsonArray();
            for (JsonObject q : questions) {
                JsonObject o = new JsonObject();
                o.addProperty("SURVEY_DESC", Json.str(q, "survey"));
                o.addProperty("QUE_TEXT", Json.str(q, "question"));
                o.addProperty("QUES_TYPE_DESC", Json.str(q, "type"));
                o.addProperty("OPT_DESC", String.join(", ", Json.strings(Json.arr(q, "options"))));
                o.addProperty("MANDATORY_STR", "true".equals(Json.str(q, "mandatory")) ? "Y" : "N");
                o.addProperty("RESPONSE", responses(myStore != null ? List.of(myStore) : stores, Json.str(q, "id")));
                o.addProperty("SUB_QUEST_DESC", "");
                pc.add(o);
            }
            JsonObject map = new JsonObject();
            map.add("PC", pc);
            JsonObject d10 = new JsonObject();
            d10.add("SURVEY_QUESTION", map);
            surveyIndex = out.size();
            out.add(block(p, 10, d10, storeLevel));
        }
        if (taskBlock != null) {
            JsonObject indexes = new JsonObject();
            indexes.addProperty("NOTES_ATTACH_INDEX", notesIndex);
            indexes.addProperty("SURVEY_QUESTION_INDEX", surveyIndex);
            indexes.addProperty("EXT_QNR_LIST_INDEX", -1);
            taskBlock.add("BLOCK_INDEXES", indexes);
        }

        List<JsonObject> rollouts = Json.objects(Json.arr(p, "rollouts"));
        if (!rollouts.isEmpty()) {
            JsonArray list = new JsonArray();
            for (JsonObject ro : rollouts) {
                List<String> ids = Json.strings(Json.arr(ro, "storeIds"));
                JsonObject o = new JsonObject();
                o.addProperty("rolloutId", Json.str(ro, "rolloutId"));
                o.addProperty("startDate", Json.str(ro, "startDate"));
                o.addProperty("endDate", Json.str(ro, "endDate"));
                o.addProperty("displayDate", Json.str(ro, "startDate") + " - " + Json.str(ro, "endDate"));
                o.addProperty("unit", names(String.join(",", ids), id -> Json.str(data.unit(id), "unitName")).replace(",", ", "));
                o.addProperty("storeCount", String.valueOf(ids.size()));
                o.addProperty("nonStoreProject", false);
                o.addProperty("disabled", false);
                list.add(o);
            }
            JsonObject d44 = new JsonObject();
            d44.addProperty("FYI", false);
            d44.add("ROLLOUT_DETAILS", list);
            out.add(block(p, 44, d44, storeLevel));
        }

        List<JsonObject> resources = Json.objects(Json.arr(p, "resources"));
        if (!resources.isEmpty()) {
            JsonArray list = new JsonArray();
            JsonObject deptNames = new JsonObject();
            for (JsonObject res : resources) {
                double hours = Double.parseDouble(Json.str(res, "hours").isEmpty() ? "0" : Json.str(res, "hours"));
                JsonObject hour = new JsonObject();
                hour.addProperty("currVal", (int) hours);
                JsonObject minute = new JsonObject();
                minute.addProperty("currVal", (int) Math.round((hours - (int) hours) * 60));
                JsonObject o = new JsonObject();
                o.addProperty("resourceType", Json.str(res, "type"));
                o.addProperty("resourceDept", Json.str(res, "deptId"));
                o.addProperty("resourceReqTypeVal", Json.str(res, "reqType"));
                o.addProperty("resourceMaxQty", ServerData.parseInt(Json.str(res, "qty")));
                o.addProperty("hrsPerRes", hours);
                o.add("hourObj", hour);
                o.add("minuteObj", minute);
                o.addProperty("startDate", Json.str(res, "startDate"));
                o.addProperty("endDate", Json.str(res, "endDate"));
                o.addProperty("strStartDate", Json.str(res, "startDate"));
                o.addProperty("strEndDate", Json.str(res, "endDate"));
                o.addProperty("resUsageComments", Json.str(res, "comments"));
                list.add(o);
                if (data.department(Json.str(res, "deptId")) != null) {
                    deptNames.addProperty(Json.str(res, "deptId"), Json.str(data.department(Json.str(res, "deptId")), "deptName"));
                }
            }
            JsonObject model = new JsonObject();
            model.add("resDeptNameValMap", deptNames);
            model.add("resTypNameValMap", copy(Json.obj(data.root(), "resourceTypes")));
            model.add("resReqTypeNameValMap", copy(Json.obj(data.root(), "resourceRequestTypes")));
            model.addProperty("showResUsageComments", "Y");
            JsonObject d43 = new JsonObject();
            d43.add("PRJ_RES_LIST", list);
            d43.add("PRJ_RES_SET_MODEL", model);
            out.add(block(p, 43, d43, storeLevel));
        }

        List<JsonObject> resets = Json.objects(Json.arr(p, "resets"));
        if (!resets.isEmpty()) {
            JsonArray list = new JsonArray();
            for (JsonObject reset : resets) {
                List<String> ids = Json.strings(Json.arr(reset, "storeIds"));
                JsonArray taskList = new JsonArray();
                for (String taskId : Json.strings(Json.arr(reset, "taskIds"))) {
                    JsonObject t = new JsonObject();
                    t.addProperty("TASK_ID", taskId);
                    t.addProperty("TASK_DESC", Json.str(Json.find(Json.arr(p, "tasks"), "taskId", taskId), "desc"));
                    t.addProperty("TASK_VIEW_HS_LINK", "");
                    taskList.add(t);
                }
                JsonObject o = new JsonObject();
                o.addProperty("RESET_TYPE_DESC", Json.str(reset, "type"));
                o.addProperty("REASON_STR", Json.str(reset, "reason"));
                o.addProperty("ROLLOUT_TYPE", ids.size() == 1 ? "S" : "R");
                o.addProperty("STORE_ID_NAME", ids.size() == 1 ? ids.get(0) + " - " + Json.str(data.unit(ids.get(0)), "unitName") : "");
                o.addProperty("ROLL_DESC", ids.size() + " stores");
                o.addProperty("PROJ_VIEW_HS_LINK", "restAPI/pulseSummary/resetStores?initId=" + encode(Json.str(p, "initId"))
                        + "&resetId=" + encode(Json.str(reset, "resetId")));
                o.add("TASK_LIST", taskList);
                o.addProperty("UPDATED_BY", userName(data, Json.str(reset, "userId")));
                o.addProperty("UPDATED_AT", Json.str(reset, "at"));
                o.addProperty("TIME_ZONE_SHRT", "");
                list.add(o);
            }
            JsonObject d7 = new JsonObject();
            d7.add("RESET_HISTORY", list);
            out.add(block(p, 7, d7, storeLevel));
        }

        JsonArray warnings = copy(Json.arr(p, "warnings"));
        for (JsonObject st : stores) {
            String name = Json.str(data.unit(Json.str(st, "storeId")), "unitName") + " (" + Json.str(st, "storeId") + ")";
            if ("O".equals(Json.str(st, "status"))) {
                warnings.add(name + " is overdue.");
            }
            for (JsonObject t : tasks) {
                for (String pre : Json.strings(Json.arr(t, "predecessors"))) {
                    if (done(st, Json.str(t, "taskId")) && !done(st, pre)) {
                        warnings.add(name + ": " + Json.str(t, "desc") + " is done before "
                                + Json.str(Json.find(Json.arr(p, "tasks"), "taskId", pre), "desc") + ".");
                    }
                }
            }
        }
        JsonArray errors = copy(Json.arr(p, "errors"));
        if (warnings.size() > 0 || errors.size() > 0) {
            JsonObject ew = new JsonObject();
            ew.add("errorList", errors);
            ew.add("warningList", warnings);
            JsonObject d41 = new JsonObject();
            d41.add("ERROR_AND_WARNINGS", ew);
            out.add(block(p, 41, d41, storeLevel));
        }
        return Reply.json(out);
    }

    /** One SummaryData entry: the flags every summary row reads, the block id and its data. */
    private static JsonObject block(JsonObject p, int blockId, JsonObject data, boolean storeLevel) {
        JsonObject bean = new JsonObject();
        bean.addProperty("blockId", blockId);
        JsonObject o = new JsonObject();
        o.add("data", data);
        o.addProperty("enable", true);
        o.addProperty("excLvlUser", false);
        o.addProperty("favouriteProject", Json.str(p, "favouriteFlag").isEmpty() ? "N" : Json.str(p, "favouriteFlag"));
        o.addProperty("fielduser", false);
        o.addProperty("masterSplitProject", false);
        o.addProperty("nonStoreProject", false);
        o.addProperty("preLaunch", false);
        o.addProperty("projectTitle", Json.str(p, "title"));
        o.addProperty("rejected", false);
        o.addProperty("repeatingMaster", false);
        o.addProperty("showResponseColumn", false);
        o.addProperty("showWaterMark", false);
        o.addProperty("storeLevelUnit", storeLevel);
        o.addProperty("storeUser", storeLevel);
        o.addProperty("submitted", false);
        o.add("summaryBlockBean", bean);
        o.addProperty("template", false);
        return o;
    }

    /** Two graph entries: done share and what is left (GraphData). */
    private static JsonArray ring(int percent, int done, int total, int overdue) {
        JsonArray a = new JsonArray();
        String[][] parts = {{"Completed", "#2E7D32"}, {"Pending", "#CFD8DC"}};
        for (int i = 0; i < 2; i++) {
            JsonObject g = new JsonObject();
            g.addProperty("label", parts[i][0]);
            g.addProperty("color", parts[i][1]);
            g.addProperty("value", i == 0 ? percent : 100 - percent);
            g.addProperty("completStoreCount", done);
            g.addProperty("completionCount", done);
            g.addProperty("totalStoreCount", total);
            g.addProperty("overdueCount", overdue);
            a.add(g);
        }
        return a;
    }

    private static JsonObject notes(JsonObject p, String taskId, String text) {
        JsonObject o = new JsonObject();
        o.addProperty("initId", Json.str(p, "initId"));
        o.addProperty("taskId", taskId);
        o.addProperty("notes", text);
        o.add("attachments", new JsonArray());
        return o;
    }

    /** The stores' answers to one question, counted: "Yes: 1, No: 1"; a single store's answer as is. */
    private static String responses(List<JsonObject> stores, String questionId) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (JsonObject st : stores) {
            String answer = Json.str(Json.obj(st, "answers"), questionId);
            if (!answer.isEmpty()) {
                counts.merge(answer, 1, Integer::sum);
            }
        }
        if (stores.size() == 1) {
            return String.join("", counts.keySet());
        }
        List<String> parts = new ArrayList<>();
        counts.forEach((k, v) -> parts.add(k + ": " + v));
        return String.join(", ", parts);
    }

    private Reply resetStores(Request r, ServerData data) {
        data.require(r);
        JsonObject p = summaryProject(data, r.param("initId"));
        JsonObject reset = p == null ? null : Json.find(Json.arr(p, "resets"), "resetId", r.param("resetId"));
        JsonObject headers = resetStore("Store", "Name", "Updated by", "Updated at");
        JsonArray rows = new JsonArray();
        if (reset != null) {
            for (String id : Json.strings(Json.arr(reset, "storeIds"))) {
                rows.add(resetStore(id, Json.str(data.unit(id), "unitName"), userName(data, Json.str(reset, "userId")), Json.str(reset, "at")));
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("caption", reset == null ? "" : Json.str(reset, "type"));
        o.add("headers", headers);
        o.add("rows", rows);
        return Reply.json(o);
    }

    private static JsonObject resetStore(String id, String name, String by, String at) {
        JsonObject o = new JsonObject();
        o.addProperty("strId", id);
        o.addProperty("strName", name);
        o.addProperty("updatedBy", by);
        o.addProperty("updatedAt", at);
        o.addProperty("isLink", false);
        return o;
    }

    /** The stores of a project (or of one rollout, status or task), searched by id or name, a page of 20. */
    private Reply storeList(Request r, ServerData data) {
        data.require(r);
        String initId = r.param("initId");
        JsonObject p = summaryProject(data, initId);
        if (p == null) {
            p = fromStoreWork(data, initId);
        }
        if (p == null) {
            p = fromFeed(data, initId);
        }
        JsonArray page = new JsonArray();
        if (p == null) {
            return Reply.json(page);
        }
        String status = r.param("status");
        String taskId = r.param("taskId");
        String rolloutId = r.param("rolloutId");
        JsonObject rollout = rolloutId.isEmpty() || "-1".equals(rolloutId) ? null : Json.find(Json.arr(p, "rollouts"), "rolloutId", rolloutId);
        String key = r.param("filterKey").toLowerCase();
        List<JsonObject> matching = new ArrayList<>();
        for (JsonObject st : Json.objects(Json.arr(p, "stores"))) {
            String id = Json.str(st, "storeId");
            JsonObject unit = data.unit(id);
            if ((status.isEmpty() || status.equals(Json.str(st, "status")))
                    && (rollout == null || Json.strings(Json.arr(rollout, "storeIds")).contains(id))
                    && (key.isEmpty() || id.toLowerCase().contains(key) || Json.str(unit, "unitName").toLowerCase().contains(key))) {
                JsonObject o = new JsonObject();
                o.addProperty("storeId", id);
                o.addProperty("storeName", Json.str(unit, "unitName"));
                o.addProperty("hierarchy", hierarchy(data, id));
                o.addProperty("status", Json.str(st, "status"));
                o.addProperty("statusDesc", taskId.isEmpty() ? statusLabel(data, Json.str(st, "status"))
                        : done(st, taskId) ? "Completed" : "Not completed");
                o.addProperty("showStatus", true);
                o.addProperty("showAssignUser", false);
                o.addProperty("showAssignment", false);
                o.addProperty("person", person(data, st));
                o.addProperty("date", Json.str(st, "date"));
                o.addProperty("startDate", Json.str(rollout != null ? rollout : p, "startDate"));
                o.addProperty("endDate", Json.str(rollout != null ? rollout : p, "endDate"));
                matching.add(o);
            }
        }
        int pageNo = Math.max(1, ServerData.parseInt(r.param("disppage")));
        for (int i = (pageNo - 1) * PAGE_SIZE; i < Math.min(matching.size(), pageNo * PAGE_SIZE); i++) {
            page.add(matching.get(i));
        }
        return Reply.json(page);
    }

    private Reply predecessors(Request r, ServerData data) {
        data.require(r);
        JsonObject p = summaryProject(data, r.param("initId"));
        JsonObject task = p == null ? null : Json.find(Json.arr(p, "tasks"), "taskId", r.param("taskId"));
        JsonArray list = new JsonArray();
        if (task != null) {
            List<JsonObject> stores = Json.objects(Json.arr(p, "stores"));
            for (String pre : Json.strings(Json.arr(task, "predecessors"))) {
                JsonObject t = Json.find(Json.arr(p, "tasks"), "taskId", pre);
                JsonObject o = new JsonObject();
                o.addProperty("TITLE", Json.str(t, "desc"));
                o.addProperty("ASSIGNMENT", Json.str(data.profile(Json.str(t, "profileId")), "profileName") + " - "
                        + Json.str(data.department(Json.str(t, "deptId")), "deptName"));
                o.addProperty("STATUS", doneCount(stores, pre) + " of " + stores.size() + " stores completed");
                o.addProperty("TASK_SPAN", Json.str(t, "startDate") + " - " + Json.str(t, "endDate"));
                list.add(o);
            }
        }
        JsonObject o = new JsonObject();
        o.add("DATA", list);
        return Reply.json(o);
    }

    private Reply flag(Request r, ServerData data, Router.Handler storeWork) {
        JsonObject p = summaryProject(data, r.param("initId"));
        String field = "favouriteFlag";
        if (p == null) {
            // A summary built from a feed, opened by the feed's cluster id.
            p = Json.find(FeedPaths.feeds(data), "clusterId", r.param("initId"));
            field = "_favouriteFlag";
        }
        if (p == null && storeWork != null) {
            return storeWork.handle(r);
        }
        data.require(r);
        String flag = r.param("flaggedProject");
        if (p == null || !(flag.equals("F") || flag.equals("N"))) {
            return StoreWorkPaths.message("ERROR", "The favourite could not be changed.", null);
        }
        p.addProperty(field, flag);
        return StoreWorkPaths.message("SUCCESS", "F".equals(flag) ? "Added to favourites." : "Removed from favourites.", null);
    }

    // ---- mobility reports ----

    private Reply reportCatalogue(Request r, ServerData data) {
        Session s = data.require(r);
        JsonArray folders = new JsonArray();
        for (JsonObject f : Json.objects(Json.arr(data.root(), "reportCatalogue"))) {
            if (!Json.str(f, "module").equalsIgnoreCase(r.param("module"))) {
                continue;
            }
            boolean byWalkType = false;
            JsonArray reports = new JsonArray();
            for (JsonObject rep : Json.objects(Json.arr(f, "reports"))) {
                JsonObject o = new JsonObject();
                o.addProperty("type", Json.str(rep, "type"));
                o.addProperty("name", Json.str(rep, "name"));
                o.addProperty("path", Json.str(rep, "path"));
                o.addProperty("parentFolderName", Json.str(f, "folderName"));
                o.add("reportParams", Json.arr(rep, "reportParams").deepCopy());
                byWalkType |= Json.strings(Json.arr(rep, "reportParams")).contains("p_WalkType");
                reports.add(o);
            }
            JsonArray units = new JsonArray();
            for (JsonObject u : visibleUnits(data, s, Json.str(f, "orgLevel"))) {
                units.add(strings(Json.str(u, "unitId"), Json.str(u, "unitName"), Json.str(u, "orgLevel")));
            }
            JsonObject o = new JsonObject();
            o.addProperty("orgLevel", ServerData.parseInt(Json.str(f, "orgLevel")));
            o.addProperty("folderName", Json.str(f, "folderName"));
            o.addProperty("scope", Json.str(f, "scope"));
            o.addProperty("scopeName", Json.str(f, "scopeName"));
            o.add("reportList", reports);
            o.add("unitDetailList", units);
            o.add("walkTypeList", byWalkType ? walkTypes(data) : new JsonArray());
            folders.add(o);
        }
        JsonObject o = new JsonObject();
        o.addProperty("reportDates", "");
        o.addProperty("maxOrgLvl", ServerData.parseInt(Json.str(data.domain(), "maxOrgLevel")));
        o.add("reportList", folders);
        return Reply.json(o);
    }

    /** The walk types (the categories of the walk models): [id, name, status, withdrawn]. */
    private static JsonArray walkTypes(ServerData data) {
        JsonArray out = new JsonArray();
        Set<String> seen = new LinkedHashSet<>();
        for (JsonObject m : Json.objects(Json.arr(data.root(), "responderModels"))) {
            JsonObject c = Json.obj(m, "category");
            if ("W".equals(Json.str(Json.obj(m, "model"), "modelType")) && seen.add(Json.str(c, "categoryId"))) {
                out.add(strings(Json.str(c, "categoryId"), Json.str(c, "categoryName"), "A", "N"));
            }
        }
        return out;
    }

    /** Units at {@code level} among the user's home and switchable units and the units above them. */
    private static List<JsonObject> visibleUnits(ServerData data, Session s, String level) {
        JsonObject user = data.user(s.userId);
        List<String> starts = new ArrayList<>();
        starts.add(Json.str(user, "unitId"));
        starts.addAll(Json.strings(user == null ? null : user.getAsJsonArray("switchableUnitIds")));
        Map<String, JsonObject> found = new LinkedHashMap<>();
        for (String id : starts) {
            for (JsonObject u = data.unit(id); u != null; u = data.unit(Json.str(u, "parentUnitId"))) {
                if (Json.str(u, "orgLevel").equals(level)) {
                    found.putIfAbsent(Json.str(u, "unitId"), u);
                }
            }
        }
        return new ArrayList<>(found.values());
    }

    private Reply reportInvoker(Request r, ServerData data) {
        Session s = data.require(r);
        JsonObject[] found = report(data, r.param("reportPath"));
        if (found == null) {
            return Reply.erObject("No such report.");
        }
        String unitId = r.param("selUnitId");
        if (!unitId.isEmpty() && visibleUnits(data, s, Json.str(found[0], "orgLevel")).stream()
                .noneMatch(u -> Json.str(u, "unitId").equals(unitId))) {
            return Reply.erObject("The report cannot be run for this unit.");
        }
        String host = r.header("Host").isEmpty() ? "127.0.0.1" : r.header("Host");
        String url = "http://" + host + "/rar/ras/bi/view?reportPath=" + encode(r.param("reportPath"))
                + "&selUnitId=" + encode(unitId) + "&selWalkTypeId=" + encode(r.param("selWalkTypeId"));
        JsonObject o = new JsonObject();
        o.addProperty("reportUrl", url);
        return Reply.json(o);
    }

    /** The folder and the report of a report path, or null. */
    private static JsonObject[] report(ServerData data, String path) {
        for (JsonObject f : Json.objects(Json.arr(data.root(), "reportCatalogue"))) {
            JsonObject rep = Json.find(Json.arr(f, "reports"), "path", path);
            if (rep != null) {
                return new JsonObject[]{f, rep};
            }
        }
        return null;
    }

    /** The report page: a table computed from the data of the unit and the units below it. */
    private Reply reportView(Request r, ServerData data) {
        Session s = data.require(r);
        JsonObject[] found = report(data, r.param("reportPath"));
        if (found == null) {
            return Reply.html(page("Report", "<p id=\"error\">No such report.</p>"));
        }
        String unitId = r.param("selUnitId").isEmpty() ? s.unitId : r.param("selUnitId");
        Set<String> units = new LinkedHashSet<>();
        for (JsonObject u : Json.objects(Json.arr(data.root(), "units"))) {
            for (JsonObject a = u; a != null; a = data.unit(Json.str(a, "parentUnitId"))) {
                if (Json.str(a, "unitId").equals(unitId)) {
                    units.add(Json.str(u, "unitId"));
                    break;
                }
            }
        }
        List<String[]> rows = new ArrayList<>();
        String[] head;
        String source = Json.str(found[1], "source");
        if ("tasks".equals(source)) {
            head = new String[]{"Store", "Task", "Status", "Overdue"};
            for (JsonObject f : Json.objects(Json.arr(data.root(), "feeds"))) {
                if ("TASK".equals(Json.str(f, "feedTypeId")) && units.contains(Json.str(f, "unitId"))) {
                    rows.add(new String[]{Json.str(data.unit(Json.str(f, "unitId")), "unitName"), Json.str(f, "feedTitle"),
                            label(data, "taskStatuses", Json.str(f, "status")), "Y".equals(Json.str(f, "isOverdue")) ? "Yes" : "No"});
                }
            }
        } else if ("projects".equals(source)) {
            head = new String[]{"Store", "Project", "Status", "Tasks done"};
            for (JsonObject p : Json.objects(Json.arr(data.root(), "summaryProjects"))) {
                for (JsonObject st : Json.objects(Json.arr(p, "stores"))) {
                    if (units.contains(Json.str(st, "storeId"))) {
                        rows.add(new String[]{Json.str(data.unit(Json.str(st, "storeId")), "unitName"), Json.str(p, "title"),
                                statusLabel(data, Json.str(st, "status")), Json.arr(st, "tasksDone").size() + " of " + Json.arr(p, "tasks").size()});
                    }
                }
            }
        } else {
            boolean walks = "walks".equals(source);
            head = new String[]{"Store", walks ? "Walk" : "Form", "By", "Status", "Updated"};
            for (JsonObject i : Json.objects(Json.arr(data.root(), "responderInstances"))) {
                JsonObject model = null;
                for (JsonObject m : Json.objects(Json.arr(data.root(), "responderModels"))) {
                    if (Json.str(Json.obj(m, "model"), "modelId").equals(Json.str(i, "modelId"))) {
                        model = m;
                    }
                }
                String type = Json.str(Json.obj(model, "model"), "modelType");
                String walkType = r.param("selWalkTypeId");
                if (model != null && units.contains(Json.str(i, "unitId")) && type.equals(walks ? "W" : "F")
                        && (!walks || walkType.isEmpty() || walkType.equals(Json.str(Json.obj(model, "category"), "categoryId")))) {
                    rows.add(new String[]{Json.str(data.unit(Json.str(i, "unitId")), "unitName"), Json.str(Json.obj(model, "model"), "modelName"),
                            userName(data, Json.str(i, "userId")), label(data, "formStatuses", Json.str(i, "status")), Json.str(i, "lastUpdatedTime")});
                }
            }
        }
        StringBuilder html = new StringBuilder("<h1>").append(esc(Json.str(found[1], "name"))).append("</h1><p id=\"unit\">")
                .append(esc(Json.str(data.unit(unitId), "unitName"))).append("</p><table id=\"report\"><tr>");
        for (String h : head) {
            html.append("<th>").append(esc(h)).append("</th>");
        }
        html.append("</tr>");
        for (String[] row : rows) {
            html.append("<tr>");
            for (String c : row) {
                html.append("<td>").append(esc(c)).append("</td>");
            }
            html.append("</tr>");
        }
        html.append("</table><p id=\"total\">Total: ").append(rows.size()).append("</p>");
        return Reply.html(page(Json.str(found[1], "name"), html.toString()));
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title>"
                + "<style>table{border-collapse:collapse}td,th{border:1px solid #999;padding:4px}</style></head><body>"
                + body + "</body></html>";
    }

    // ---- helpers ----

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String encode(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    private static String label(ServerData data, String map, String code) {
        String label = Json.str(Json.obj(data.root(), map), code);
        return label.isEmpty() ? code : label;
    }

    static String statusLabel(ServerData data, String code) {
        JsonObject st = Json.find(Json.arr(data.root(), "storeStatuses"), "code", code);
        return st == null ? code : Json.str(st, "label");
    }

    private static String hierarchy(ServerData data, String unitId) {
        List<String> names = new ArrayList<>();
        for (JsonObject u = data.unit(unitId); u != null; u = data.unit(Json.str(u, "parentUnitId"))) {
            names.add(0, Json.str(u, "unitName"));
        }
        return String.join(" > ", names);
    }

    private static String userName(ServerData data, String userId) {
        return userId.isEmpty() ? "" : Json.str(data.user(userId), "userName");
    }

    /** Who last worked on a store: its user's name, or the name kept with it. */
    private static String person(ServerData data, JsonObject store) {
        String name = userName(data, Json.str(store, "userId"));
        return name.isEmpty() ? Json.str(store, "person") : name;
    }

    private static boolean done(JsonObject store, String taskId) {
        return Json.strings(Json.arr(store, "tasksDone")).contains(taskId);
    }

    private static int doneCount(List<JsonObject> stores, String taskId) {
        int n = 0;
        for (JsonObject st : stores) {
            n += done(st, taskId) ? 1 : 0;
        }
        return n;
    }

    private static int count(List<JsonObject> stores, String status) {
        int n = 0;
        for (JsonObject st : stores) {
            n += status.equals(Json.str(st, "status")) ? 1 : 0;
        }
        return n;
    }

    private static int percent(int part, int whole) {
        return whole == 0 ? 0 : Math.round(part * 100f / whole);
    }

    /** Days from start to end, both counted ("" when a date is missing). */
    private static String days(String start, String end) {
        try {
            return String.valueOf(ChronoUnit.DAYS.between(date(start, DATA_FORMAT), date(end, DATA_FORMAT)) + 1);
        } catch (DateTimeParseException e) {
            return "";
        }
    }

    /** The tasks' hours added up, e.g. "12 Hrs" ("" without tasks). */
    private static String effort(JsonObject p) {
        double hours = 0;
        for (JsonObject t : Json.objects(Json.arr(p, "tasks"))) {
            hours += Json.str(t, "effort").isEmpty() ? 0 : Double.parseDouble(Json.str(t, "effort"));
        }
        return hours == 0 ? "" : (hours == Math.floor(hours) ? String.valueOf((long) hours) : String.valueOf(hours)) + " Hrs";
    }

    private static LocalDate date(String text, String pattern) {
        return LocalDate.parse(text, DateTimeFormatter.ofPattern(pattern));
    }

    private static DateTimeFormatter userFormat(ServerData data, Session s) {
        String format = Json.str(data.user(s.userId), "dateFormat");
        return DateTimeFormatter.ofPattern(format.isEmpty() ? DATA_FORMAT : format);
    }

    private static List<String> split(String list) {
        List<String> out = new ArrayList<>();
        for (String v : list.split(",")) {
            if (!v.trim().isEmpty()) {
                out.add(v.trim());
            }
        }
        return out;
    }

    private static String names(String ids, java.util.function.Function<String, String> name) {
        List<String> out = new ArrayList<>();
        for (String id : split(ids)) {
            out.add(name.apply(id));
        }
        return String.join(",", out);
    }

    private static JsonArray strings(String... values) {
        JsonArray a = new JsonArray();
        Arrays.stream(values).forEach(a::add);
        return a;
    }

    private static <T extends JsonElement> T copy(T e) {
        @SuppressWarnings("unchecked")
        T c = e == null ? null : (T) e.deepCopy();
        return c;
    }
}
