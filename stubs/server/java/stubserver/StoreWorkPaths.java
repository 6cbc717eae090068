/*
 * Stand-in for the app's server (stubs/server): store work (Zenvania) on the RTM base (product
 * 768). Project types, the create/edit definition, the unit hierarchy to pick stores from, the
 * check of picked stores, saving a project (new, edited or copied) with one execution per store
 * and its uploaded files (kept as source SW; the definition's maxAttachSize is in bytes, the unit
 * the app compares), the inbox (filtered, paged), a project's details, assignments and store
 * executions, take action (complete, recall), status reset, favourites, the entities of a
 * project, the responsible users of roles, and the saved filters of the RTM screens (by module).
 * Every change stays in the data.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

final class StoreWorkPaths implements Feature {

    static final int PAGE_SIZE = 20;
    static final String STORE_LEVEL = "4";
    static final String DATE_FORMAT = "MM/dd/yyyy";

    @Override
    public void register(Router router, ServerData data) {
        router.post("restAPI/types/typelistMob", r -> {
            data.require(r);
            return Reply.json(Reply.metaData(Json.arr(sw(data), "projectTypes").deepCopy()));
        });
        router.post("restAPI/zenvania/defination", r -> definition(r, data));
        router.post("restAPI/ProjectDistribution/getAllUnitHierarchyMob", r -> hierarchy(r, data));
        router.post("restAPI/simpleProjCreation/validateSimpleProject", r -> validate(r, data));
        router.post("restAPI/simpleProjCreation/reloadRespUser", r -> responsibleUsers(r, data));
        router.post("restAPI/zenvania/save", r -> save(r, data));
        router.post("restAPI/zenvania/inbox/filter", r -> {
            Session s = data.require(r);
            JsonObject holder = new JsonObject();
            holder.add("filterData", filterData(data, s));
            return message("SUCCESS", "", holder);
        });
        router.post("restAPI/zenvania/inbox/list", r -> inbox(r, data));
        router.post("restAPI/zenvania/detail", r -> {
            data.require(r);
            JsonObject p = project(data, r.param("initId"));
            if (p == null) {
                return message("ERROR", "No such store work.", null);
            }
            JsonObject holder = new JsonObject();
            holder.add("details", details(p));
            return message("SUCCESS", "", holder);
        });
        router.post("restAPI/zenvania/assignments", r -> {
            data.require(r);
            JsonObject p = project(data, r.param("strWrkId"));
            if (p == null) {
                return message("ERROR", "No such store work.", null);
            }
            JsonObject holder = new JsonObject();
            JsonArray list = new JsonArray();
            list.add(assignment(p));
            holder.add("list", list);
            return message("SUCCESS", "", holder);
        });
        router.post("restAPI/zenvania/executions", r -> executions(r, data));
        router.post("restAPI/zenvania/getEntites", r -> entities(r, data));
        router.post("restAPI/zenvania/takeaction", r -> takeAction(r, data));
        router.post("restAPI/zenvania/resetStatusConfig", r -> {
            data.require(r);
            JsonObject p = project(data, r.param("strWrkId"));
            if (p == null) {
                return message("ERROR", "No such store work.", null);
            }
            JsonObject holder = new JsonObject();
            holder.add("resetConfig", resetConfig(data, p));
            return message("SUCCESS", "", holder);
        });
        router.post("restAPI/zenvania/resetProjectStatus", r -> reset(r, data));
        router.post("restAPI/ProjectDetails/updateFlaggedProject", r -> {
            data.require(r);
            JsonObject p = project(data, r.param("initId"));
            String flag = r.param("flaggedProject");
            if (p == null || !(flag.equals("F") || flag.equals("N"))) {
                return message("ERROR", "The favourite could not be changed.", null);
            }
            p.addProperty("favouriteFlag", flag);
            return message("SUCCESS", "F".equals(flag) ? "Added to favourites." : "Removed from favourites.", null);
        });
        router.post("restAPI/filter/fetchFilterList", r -> {
            Session s = data.require(r);
            return Reply.json(filterLists(data, s, r.param("moduleId")));
        });
        router.post("restAPI/filter/saveFilter", r -> saveFilter(r, data));
        router.post("restAPI/filter/setDefaultFilter", r -> setDefaultFilter(r, data));
        router.post("restAPI/filter/removeFilter", r -> removeFilter(r, data));
    }

    // ---- data ----

    static JsonObject sw(ServerData data) {
        JsonObject o = Json.obj(data.root(), "storeWork");
        if (o == null) {
            o = new JsonObject();
            data.root().add("storeWork", o);
        }
        return o;
    }

    static JsonObject project(ServerData data, String rowId) {
        return rowId.isEmpty() ? null : Json.find(Json.arr(sw(data), "projects"), "rowId", rowId);
    }

    /** The {messageCode, message, data} envelope the store work reply classes parse. */
    static Reply message(String code, String message, JsonElement payload) {
        JsonObject o = new JsonObject();
        o.addProperty("messageCode", code);
        o.addProperty("message", message);
        if (payload != null) {
            o.add("data", payload);
        }
        return Reply.json(o);
    }

    /** Values of a field sent as a JSON array, a comma list or a single value. */
    static List<String> list(Request r, String key) {
        List<String> values = new ArrayList<>();
        JsonElement e = r.json != null ? r.json.get(key) : null;
        if (e != null && e.isJsonArray()) {
            for (JsonElement v : e.getAsJsonArray()) {
                if (v.isJsonPrimitive() && !v.getAsString().isEmpty()) {
                    values.add(v.getAsString());
                }
            }
        } else {
            for (String v : r.param(key).split(",")) {
                if (!v.trim().isEmpty()) {
                    values.add(v.trim());
                }
            }
        }
        return values;
    }

    static List<JsonObject> stores(ServerData data) {
        List<JsonObject> stores = new ArrayList<>();
        for (JsonObject u : Json.objects(Json.arr(data.root(), "units"))) {
            if (STORE_LEVEL.equals(Json.str(u, "orgLevel"))) {
                stores.add(u);
            }
        }
        return stores;
    }

    static String today(int plusDays) {
        return new SimpleDateFormat(DATE_FORMAT, Locale.US).format(new Date(System.currentTimeMillis() + plusDays * 86_400_000L));
    }

    // ---- create and edit ----

    private Reply definition(Request r, ServerData data) {
        data.require(r);
        String mode = r.param("mode").isEmpty() ? "A" : r.param("mode");
        JsonObject def = Json.obj(sw(data), "definition").deepCopy();
        JsonObject p = null;
        if (!"A".equals(mode)) {
            p = project(data, r.param("strWrkId"));
            if (p == null) {
                return message("ERROR", "No such store work.", null);
            }
        }
        String typeId = p != null ? Json.str(p, "strWkType") : r.param("strWrkType");
        JsonObject type = Json.find(Json.arr(sw(data), "projectTypes"), "pType", typeId);
        if (type == null) {
            return message("ERROR", "Unknown project type.", null);
        }
        def.addProperty("mode", mode);
        def.addProperty("stWrkType", typeId);
        def.addProperty("stWkTypeDesc", Json.str(type, "pTitle"));
        def.addProperty("stWkTypeIcon", Json.str(type, "pTypeIcon"));
        if (p == null) {
            def.addProperty("startDate", today(0));
            def.addProperty("endDate", today(7));
        } else {
            // The project's own values, marked selected in the definition's option lists.
            def.addProperty("strWlkId", Integer.parseInt(Json.str(p, "rowId")));
            def.addProperty("stWrkTitle", Json.str(p, "title"));
            def.addProperty("notes", Json.str(p, "notes"));
            def.addProperty("startDate", Json.str(p, "startDate"));
            def.addProperty("endDate", Json.str(p, "dueBy"));
            def.addProperty("strWrkVisibility", Json.str(p, "visibility"));
            def.addProperty("selRolloutType", Json.str(p, "unitSelMethod"));
            select(Json.arr(def, "assocProfileDeptMap"), Arrays.asList(Json.str(p, "profDeptPair").split(",")));
            select(Json.arr(def, "relFreq"), List.of(Json.str(p, "swReleaseFrequency")));
            for (JsonObject pr : Json.objects(Json.arr(def, "priorityList"))) {
                pr.addProperty("keySelected", Json.str(pr, "keyCode").equals(Json.str(p, "priority")));
            }
            JsonArray users = new JsonArray();
            for (String id : Json.str(p, "respUsers").split(",")) {
                JsonObject u = data.user(id);
                if (u != null) {
                    JsonObject pair = new JsonObject();
                    pair.addProperty("name", Json.str(u, "userName"));
                    pair.addProperty("value", Json.str(u, "userId"));
                    pair.addProperty("selected", true);
                    users.add(pair);
                }
            }
            def.add("rspUsrList", users);
        }
        JsonObject holder = new JsonObject();
        holder.addProperty("defination", Json.GSON.toJson(def));
        return message("SUCCESS", "", holder);
    }

    private static void select(JsonArray pairs, List<String> values) {
        for (JsonObject pair : Json.objects(pairs)) {
            pair.addProperty("isSelected", values.contains(Json.str(pair, "value")));
        }
    }

    /** The unit tree from the top units down to the execution level, in the app's short keys. */
    private Reply hierarchy(Request r, ServerData data) {
        data.require(r);
        String level = r.param("executionLevel").isEmpty() ? STORE_LEVEL : r.param("executionLevel");
        JsonArray top = new JsonArray();
        for (JsonObject u : Json.objects(Json.arr(data.root(), "units"))) {
            if (Json.str(u, "parentUnitId").isEmpty()) {
                top.add(orgLevel(data, u, level));
            }
        }
        JsonObject max = new JsonObject();
        max.addProperty("stLvl", level);
        JsonArray maxList = new JsonArray();
        maxList.add(max);
        JsonObject dataObject = new JsonObject();
        dataObject.add("maxOrgLevel", maxList);
        dataObject.add("hierarchy", top);
        return Reply.json(Reply.metaData(dataObject));
    }

    private JsonObject orgLevel(ServerData data, JsonObject unit, String level) {
        JsonObject o = new JsonObject();
        o.addProperty("dId", Json.str(unit, "unitId"));
        o.addProperty("dTl", Json.str(unit, "unitName"));
        o.addProperty("stLvl", Json.str(unit, "orgLevel"));
        o.addProperty("pId", Json.str(unit, "parentUnitId"));
        JsonArray children = new JsonArray();
        if (Json.str(unit, "orgLevel").compareTo(level) < 0) {
            for (JsonObject u : Json.objects(Json.arr(data.root(), "units"))) {
                if (Json.str(u, "parentUnitId").equals(Json.str(unit, "unitId"))) {
                    children.add(orgLevel(data, u, level));
                }
            }
        }
        o.addProperty("hc", children.size() > 0);
        o.add("cd", children);
        return o;
    }

    /** Picked stores that are not stores at the execution level come back to be confirmed and dropped. */
    private Reply validate(Request r, ServerData data) {
        data.require(r);
        JsonObject o = new JsonObject();
        if (Json.find(Json.arr(sw(data), "projectTypes"), "pType", r.param("projType")) == null) {
            o.addProperty("messageCode", "ERROR");
            o.addProperty("message", "Unknown project type.");
            return Reply.json(o);
        }
        JsonArray invalid = new JsonArray();
        List<String> invalidIds = new ArrayList<>();
        if ("S".equals(r.param("unitSelType"))) {
            for (String id : list(r, "unitSelect")) {
                JsonObject unit = data.unit(id);
                String level = r.param("executionLevel").isEmpty() ? STORE_LEVEL : r.param("executionLevel");
                if (unit == null || !level.equals(Json.str(unit, "orgLevel"))) {
                    invalid.add(id);
                    invalidIds.add(id);
                }
            }
        }
        o.addProperty("messageCode", "SUCCESS");
        o.addProperty("message", invalid.size() == 0 ? "" : "These units are no stores of the execution level and are left out:");
        JsonObject d = new JsonObject();
        d.add("unitDispList", invalid);
        d.addProperty("delUnitIds", String.join(",", invalidIds));
        o.add("data", d);
        return Reply.json(o);
    }

    /** The users holding one of the given profiles in one of the given departments. */
    private Reply responsibleUsers(Request r, ServerData data) {
        data.require(r);
        List<String> profiles = list(r, "profId");
        List<String> depts = list(r, "deptId");
        JsonArray users = new JsonArray();
        for (JsonObject u : Json.objects(Json.arr(data.root(), "users"))) {
            if (profiles.contains(Json.str(u, "profileId")) && depts.contains(Json.str(u, "deptId"))) {
                JsonObject pair = new JsonObject();
                pair.addProperty("name", Json.str(u, "userName"));
                pair.addProperty("value", Json.str(u, "userId"));
                users.add(pair);
            }
        }
        return Reply.json(users);
    }

    private Reply save(Request r, ServerData data) {
        Session s = data.require(r);
        String mode = r.param("mode").isEmpty() ? "A" : r.param("mode");
        String title = r.param("strWkTitle").trim();
        JsonObject type = Json.find(Json.arr(sw(data), "projectTypes"), "pType", r.param("strWrkType"));
        if (title.isEmpty() || type == null) {
            return message("ERROR", title.isEmpty() ? "The title is missing." : "Unknown project type.", null);
        }
        if (!validDate(r.param("startDate")) || !validDate(r.param("endDate"))) {
            return message("ERROR", "The dates are not valid.", null);
        }
        JsonObject p;
        if ("E".equals(mode)) {
            p = project(data, r.param("strWrkId"));
            if (p == null) {
                return message("ERROR", "No such store work.", null);
            }
            p.addProperty("edited", true);
        } else {
            if ("CE".equals(mode) && project(data, r.param("copyFrom")) == null) {
                return message("ERROR", "No such store work to copy.", null);
            }
            int id = sw(data).get("nextId").getAsInt();
            sw(data).addProperty("nextId", id + 1);
            p = new JsonObject();
            p.addProperty("rowId", String.valueOf(id));
            p.addProperty("status", "O");
            p.addProperty("statusDesc", "Open");
            p.addProperty("statusHtml", "/RTM16/img/status/O.png");
            p.addProperty("favouriteFlag", "N");
            p.addProperty("master", false);
            p.addProperty("edited", false);
            p.addProperty("multiAssign", false);
            p.addProperty("creatorId", s.userId);
            p.addProperty("creatorName", Json.str(data.user(s.userId), "userName"));
            Json.arr(sw(data), "projects").add(p);
        }
        p.addProperty("title", title);
        p.addProperty("strWkType", Json.str(type, "pType"));
        p.addProperty("strWkTypeDesc", Json.str(type, "pTitle"));
        p.addProperty("strWkTypeIcon", Json.str(type, "pTypeIcon"));
        p.addProperty("startDate", r.param("startDate"));
        p.addProperty("dueBy", r.param("endDate"));
        p.addProperty("notes", r.param("notes"));
        p.addProperty("hasNotes", !r.param("notes").isEmpty());
        p.addProperty("visibility", r.param("strWrkVisibility"));
        p.addProperty("swReleaseFrequency", r.param("swReleaseFrequency"));
        p.addProperty("respUsers", r.param("respUsers"));
        p.addProperty("profDeptPair", r.param("profDeptPair"));
        p.addProperty("hasAttach", !r.uploads.isEmpty() || !"undefined".equals(r.param("tabUrl")) && !r.param("tabUrl").isEmpty());
        // The uploaded files are kept (source SW, key <rowId>_<n>) and named in the project.
        JsonArray attachments = Json.arr(p, "attachments");
        for (Request.Upload u : r.uploads) {
            String key = Json.str(p, "rowId") + "_" + (attachments.size() + 1);
            FilePaths.keep(data, "SW", key, u.fileName(), u.contentType(), u.bytes());
            JsonObject a = new JsonObject();
            a.addProperty("name", u.fileName());
            a.addProperty("fileKey", key);
            a.addProperty("size", u.bytes().length);
            attachments.add(a);
        }
        JsonObject priority = Json.find(Json.arr(sw(data), "priorities"), "keyCode", r.param("priority"));
        p.addProperty("priority", priority != null ? Integer.parseInt(Json.str(priority, "keyCode")) : 0);
        p.addProperty("priorityDesc", priority != null ? Json.str(priority, "keyDesc") : "");
        p.addProperty("priorityImageIcon", "");
        String effort = (r.param("hourVal").isEmpty() ? "" : r.param("hourVal") + "h ") + (r.param("minVal").isEmpty() ? "" : r.param("minVal") + "m");
        p.addProperty("effort", effort.trim());
        p.addProperty("assgnTo", assignedTo(data, r));
        // One execution per store: all stores, or the picked ones less those the check dropped.
        List<String> dropped = Arrays.asList(r.param("delUnitIds").split(","));
        p.addProperty("unitSelMethod", r.param("unitSelMethod"));
        JsonArray units = new JsonArray();
        JsonArray executions = new JsonArray();
        for (JsonObject store : stores(data)) {
            String id = Json.str(store, "unitId");
            boolean picked = !"S".equals(r.param("unitSelMethod")) || list(r, "unitSelect").contains(id);
            if (picked && !dropped.contains(id)) {
                units.add(id);
                JsonObject old = "E".equals(mode) ? Json.find(Json.arr(p, "executions"), "storeId", id) : null;
                executions.add(old != null ? old : execution(store, p));
            }
        }
        p.add("units", units);
        p.add("executions", executions);
        updateGraph(p);
        return message("SUCCESS", "E".equals(mode) ? "Store work updated." : "Store work created.", null);
    }

    private static boolean validDate(String text) {
        try {
            SimpleDateFormat f = new SimpleDateFormat(DATE_FORMAT, Locale.US);
            f.setLenient(false);
            f.parse(text);
            return true;
        } catch (ParseException e) {
            return false;
        }
    }

    /** The role/department names of the picked pairs, else the responsible users, else all stores. */
    private static String assignedTo(ServerData data, Request r) {
        List<String> names = new ArrayList<>();
        for (String pair : r.param("profDeptPair").split(",")) {
            String[] ids = pair.split("\\$\\$");
            if (ids.length == 2 && data.profile(ids[0]) != null && data.department(ids[1]) != null) {
                names.add(Json.str(data.profile(ids[0]), "profileName") + " - " + Json.str(data.department(ids[1]), "deptName"));
            }
        }
        for (String id : r.param("respUsers").split(",")) {
            if (data.user(id) != null) {
                names.add(Json.str(data.user(id), "userName"));
            }
        }
        return names.isEmpty() ? "All stores" : String.join(", ", names);
    }

    private static JsonObject execution(JsonObject store, JsonObject p) {
        JsonObject e = new JsonObject();
        e.addProperty("storeId", Json.str(store, "unitId"));
        e.addProperty("storeName", Json.str(store, "unitName"));
        e.addProperty("hierarchy", Json.str(store, "unitName"));
        e.addProperty("status", false);
        e.addProperty("statusDesc", "Not started");
        e.addProperty("showStatus", true);
        e.addProperty("person", "");
        e.addProperty("date", "");
        e.addProperty("startDate", Json.str(p, "startDate"));
        e.addProperty("endDate", Json.str(p, "dueBy"));
        return e;
    }

    /** The progress graph: share of completed executions, then the rest. */
    static void updateGraph(JsonObject p) {
        List<JsonObject> executions = Json.objects(Json.arr(p, "executions"));
        int done = 0;
        for (JsonObject e : executions) {
            if (e.get("status").getAsBoolean()) {
                done++;
            }
        }
        int percent = executions.isEmpty() ? 0 : 100 * done / executions.size();
        JsonArray graph = new JsonArray();
        graph.add(graphPart("#2E7D32", "Completed", percent));
        graph.add(graphPart("#CFD8DC", "Pending", 100 - percent));
        p.add("graph", graph);
    }

    private static JsonObject graphPart(String color, String label, int value) {
        JsonObject o = new JsonObject();
        o.addProperty("color", color);
        o.addProperty("label", label);
        o.addProperty("value", value);
        return o;
    }

    // ---- inbox ----

    private JsonObject filterData(ServerData data, Session s) {
        JsonObject f = new JsonObject();
        f.addProperty("showCreatorFilter", true);
        f.addProperty("showMyUnitFilter", true);
        f.add("priorityListModel", Json.arr(sw(data), "priorities").deepCopy());
        f.add("tagListModel", Json.arr(sw(data), "tags").deepCopy());
        JsonObject statusMap = new JsonObject();
        statusMap.add("SW", Json.arr(sw(data), "statuses").deepCopy());
        f.add("filterCategoryStatusListtMap", statusMap);
        JsonArray types = new JsonArray();
        for (JsonObject t : Json.objects(Json.arr(sw(data), "projectTypes"))) {
            JsonObject pair = new JsonObject();
            pair.addProperty("name", Json.str(t, "pTitle"));
            pair.addProperty("value", Json.str(t, "pType"));
            types.add(pair);
        }
        f.add("zenvaNiaTypeList", types);
        f.add("strWorkStatusCatModel", new JsonArray());
        JsonObject lists = filterLists(data, s, "SWI");
        f.add("systemFilters", lists.get("SYS"));
        f.add("savedFilters", lists.get("CUSTOM"));
        return f;
    }

    private Reply inbox(Request r, ServerData data) {
        Session s = data.require(r);
        String title = r.param("title").toLowerCase(Locale.ROOT);
        List<String> types = list(r, "projTypes");
        List<String> priorities = list(r, "priority");
        List<String> statuses = list(r, "status");
        List<String> tags = list(r, "taggedVal");
        String creator = r.param("creatorName").toLowerCase(Locale.ROOT);
        List<JsonObject> matches = new ArrayList<>();
        for (JsonObject p : Json.objects(Json.arr(sw(data), "projects"))) {
            String status = Json.str(p, "status");
            // "A" (active) stands for the open projects.
            boolean statusOk = statuses.isEmpty() || statuses.contains(status) || statuses.contains("A") && "O".equals(status);
            if (Json.str(p, "title").toLowerCase(Locale.ROOT).contains(title)
                    && (types.isEmpty() || types.contains(Json.str(p, "strWkType")))
                    && (priorities.isEmpty() || priorities.contains(Json.str(p, "priority")))
                    && statusOk
                    && (!tags.contains("M") || p.get("master").getAsBoolean())
                    && (!tags.contains("F") || "F".equals(Json.str(p, "favouriteFlag")))
                    && (!tags.contains("U") || Json.strings(Json.arr(p, "units")).contains(s.unitId))
                    && Json.str(p, "creatorName").toLowerCase(Locale.ROOT).contains(creator)) {
                matches.add(p);
            }
        }
        // Newest first.
        matches.sort((a, b) -> Integer.compare(Integer.parseInt(Json.str(b, "rowId")), Integer.parseInt(Json.str(a, "rowId"))));
        int page = r.param("pageNo").isEmpty() ? 1 : Integer.parseInt(r.param("pageNo"));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i >= 0 && i < Math.min(matches.size(), page * PAGE_SIZE); i++) {
            JsonObject p = matches.get(i).deepCopy();
            // The app loads the priority icon from this address as it is, so it is a whole URL.
            p.addProperty("priorityImageIcon", "http://" + r.header("Host") + "/RTM16/img/priority/" + Json.str(p, "priority") + ".png");
            list.add(p);
        }
        JsonObject header = new JsonObject();
        header.addProperty("screenTitle", "Store work");
        header.addProperty("totCount", matches.size());
        header.addProperty("showPdfIcon", false);
        JsonObject holder = new JsonObject();
        holder.add("header", header);
        holder.add("list", list);
        return message("SUCCESS", "", holder);
    }

    // ---- details ----

    private static JsonObject details(JsonObject p) {
        String status = Json.str(p, "status");
        JsonObject actions = new JsonObject();
        actions.addProperty("hasEdit", "C".equals(status) ? "N" : "Y");
        actions.addProperty("hasCopyAndEdit", "Y");
        actions.addProperty("hasCompleted", "O".equals(status) ? "Y" : "N");
        actions.addProperty("hasRecall", "O".equals(status) ? "Y" : "N");
        actions.addProperty("hasResetStatus", "W".equals(status) ? "N" : "Y");
        JsonArray keyDetails = new JsonArray();
        keyDetails.add(keyDetail("Type", "TYPE", Json.str(p, "strWkTypeDesc")));
        keyDetails.add(keyDetail("Status", "STATUS", Json.str(p, "statusDesc")));
        keyDetails.add(keyDetail("Start date", "START", Json.str(p, "startDate")));
        keyDetails.add(keyDetail("Due by", "DUE", Json.str(p, "dueBy")));
        keyDetails.add(keyDetail("Priority", "PRIORITY", Json.str(p, "priorityDesc")));
        keyDetails.add(keyDetail("Assigned to", "ASSIGN", Json.str(p, "assgnTo")));
        keyDetails.add(keyDetail("Created by", "CREATOR", Json.str(p, "creatorName")));
        JsonObject d = new JsonObject();
        d.add("takeActionModel", actions);
        d.add("attachments", new JsonArray());
        d.addProperty("notes", Json.str(p, "notes"));
        d.addProperty("flaggedProject", Json.str(p, "favouriteFlag"));
        d.addProperty("initId", Json.str(p, "rowId"));
        d.add("keyDetails", keyDetails);
        return d;
    }

    private static JsonObject keyDetail(String key, String code, String value) {
        JsonObject o = new JsonObject();
        o.addProperty("key", key);
        o.addProperty("keyCode", code);
        o.addProperty("value", value);
        return o;
    }

    /** The project's one assignment row: who it goes to and the progress over its stores. */
    private static JsonObject assignment(JsonObject p) {
        JsonObject a = new JsonObject();
        int executions = Json.arr(p, "executions").size();
        a.addProperty("assignCode", Json.str(p, "profDeptPair"));
        a.addProperty("assignName", Json.str(p, "assgnTo"));
        a.addProperty("assignType", "R");
        a.addProperty("assignTypeDesc", "Role");
        a.addProperty("assignExecCnt", executions);
        a.addProperty("noOfUnits", executions);
        a.addProperty("noOfUsers", 0);
        a.addProperty("showAssigneeCol", true);
        a.addProperty("showUserCol", false);
        a.addProperty("graphType", "P");
        a.addProperty("taskSkey", Integer.parseInt(Json.str(p, "rowId")));
        a.add("graph", Json.arr(p, "graph").deepCopy());
        return a;
    }

    private Reply executions(Request r, ServerData data) {
        data.require(r);
        JsonObject p = project(data, r.param("strWrkId"));
        if (p == null) {
            return message("ERROR", "No such store work.", null);
        }
        String key = r.param("filterKey").toLowerCase(Locale.ROOT);
        List<JsonObject> matches = new ArrayList<>();
        for (JsonObject e : Json.objects(Json.arr(p, "executions"))) {
            if (Json.str(e, "storeName").toLowerCase(Locale.ROOT).contains(key) || Json.str(e, "storeId").contains(key)) {
                matches.add(e);
            }
        }
        int page = r.param("disppage").isEmpty() ? 1 : Integer.parseInt(r.param("disppage"));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i >= 0 && i < Math.min(matches.size(), page * PAGE_SIZE); i++) {
            list.add(matches.get(i).deepCopy());
        }
        JsonObject holder = new JsonObject();
        holder.add("executions", list);
        return message("SUCCESS", "", holder);
    }

    /** The project's stores (UNIT), its responsible users (USER) or its role and department pairs. */
    private Reply entities(Request r, ServerData data) {
        data.require(r);
        JsonObject p = project(data, r.param("strWrkId"));
        if (p == null) {
            return message("ERROR", "No such store work.", null);
        }
        JsonArray entities = new JsonArray();
        String type = r.param("entityType");
        if ("UNIT".equals(type)) {
            Json.arr(p, "units").forEach(entities::add);
        } else if ("USER".equals(type)) {
            for (String id : Json.str(p, "respUsers").split(",")) {
                if (data.user(id) != null) {
                    entities.add(Json.str(data.user(id), "userName"));
                }
            }
        } else {
            for (String name : Json.str(p, "assgnTo").split(", ")) {
                entities.add(name);
            }
        }
        JsonObject holder = new JsonObject();
        holder.add("entites", entities);
        return message("SUCCESS", "", holder);
    }

    private Reply takeAction(Request r, ServerData data) {
        data.require(r);
        JsonObject p = project(data, r.param("strWrkId"));
        String action = r.param("action");
        if (p == null || !"O".equals(Json.str(p, "status")) || !("C".equals(action) || "W".equals(action))) {
            return message("ERROR", "This action is not allowed now.", null);
        }
        p.addProperty("status", action);
        p.addProperty("statusDesc", "C".equals(action) ? "Completed" : "Recalled");
        p.addProperty("statusHtml", "/RTM16/img/status/" + action + ".png");
        return message("SUCCESS", "C".equals(action) ? "Store work completed." : "Store work recalled.", null);
    }

    // ---- reset ----

    private JsonObject resetConfig(ServerData data, JsonObject p) {
        JsonObject c = new JsonObject();
        JsonArray options = new JsonArray();
        options.add(pair("All stores", "A"));
        options.add(pair("One store", "S"));
        c.add("resetOptions", options);
        c.add("statusReason", Json.arr(sw(data), "resetReasons").deepCopy());
        JsonArray assignments = new JsonArray();
        assignments.add(pair(Json.str(p, "assgnTo"), Json.str(p, "rowId")));
        c.add("assignmentList", assignments);
        c.add("storeStatusList", Json.arr(sw(data), "executionStatuses").deepCopy());
        return c;
    }

    private static JsonObject pair(String name, String value) {
        JsonObject o = new JsonObject();
        o.addProperty("name", name);
        o.addProperty("value", value);
        return o;
    }

    /** Sets the executions of all stores, or of one, to the picked status (not started by default). */
    private Reply reset(Request r, ServerData data) {
        Session s = data.require(r);
        JsonObject p = project(data, r.param("strWrkId"));
        if (p == null) {
            return message("ERROR", "No such store work.", null);
        }
        if (r.param("reasonCode").isEmpty() || r.param("comments").trim().isEmpty()) {
            return message("ERROR", "A reason and a comment are needed.", null);
        }
        boolean single = "S".equals(r.param("storeOption"));
        if (!single && !"A".equals(r.param("storeOption"))) {
            return message("ERROR", "Pick the stores to reset.", null);
        }
        List<JsonObject> targets = new ArrayList<>();
        for (JsonObject e : Json.objects(Json.arr(p, "executions"))) {
            if (!single || Json.str(e, "storeId").equals(r.param("singleStoreId").trim())) {
                targets.add(e);
            }
        }
        if (targets.isEmpty()) {
            return message("ERROR", "Store " + r.param("singleStoreId") + " is not part of this store work.", null);
        }
        boolean completed = "C".equals(r.param("status"));
        for (JsonObject e : targets) {
            e.addProperty("status", completed);
            e.addProperty("statusDesc", completed ? "Completed" : "Not started");
            e.addProperty("person", Json.str(data.user(s.userId), "userName"));
            e.addProperty("date", today(0));
        }
        if (!completed && !"O".equals(Json.str(p, "status"))) {
            p.addProperty("status", "O");
            p.addProperty("statusDesc", "Open");
            p.addProperty("statusHtml", "/RTM16/img/status/O.png");
        }
        updateGraph(p);
        return message("SUCCESS", "Status reset for " + targets.size() + (targets.size() == 1 ? " store." : " stores."), null);
    }

    // ---- saved filters of the RTM screens, by module ----

    private static JsonObject module(ServerData data, String moduleId) {
        JsonObject all = Json.obj(data.root(), "rtmFilters");
        if (all == null) {
            all = new JsonObject();
            data.root().add("rtmFilters", all);
        }
        JsonObject m = Json.obj(all, moduleId);
        if (m == null) {
            m = new JsonObject();
            m.addProperty("nextId", 100);
            all.add(moduleId, m);
        }
        return m;
    }

    /** {"SYS": system filters, "CUSTOM": the user's own}, each marked default when it is the user's. */
    static JsonObject filterLists(ServerData data, Session s, String moduleId) {
        JsonObject m = module(data, moduleId);
        String def = Json.str(Json.obj(m, "defaults"), s.userId);
        JsonArray sys = new JsonArray();
        for (JsonObject f : Json.objects(Json.arr(m, "SYS"))) {
            JsonObject copy = f.deepCopy();
            copy.addProperty("defFilter", Json.str(f, "filterId").equals(def));
            sys.add(copy);
        }
        JsonArray custom = new JsonArray();
        for (JsonObject f : Json.objects(Json.arr(m, "CUSTOM"))) {
            if (Json.str(f, "userId").equals(s.userId)) {
                JsonObject copy = f.deepCopy();
                copy.addProperty("defFilter", Json.str(f, "filterId").equals(def));
                custom.add(copy);
            }
        }
        JsonObject o = new JsonObject();
        o.add("SYS", sys);
        o.add("CUSTOM", custom);
        return o;
    }

    private Reply saveFilter(Request r, ServerData data) {
        Session s = data.require(r);
        String name = r.param("filterName").trim();
        // An object of field values, or (leadership calendar) a list of "name$value" entries.
        JsonElement values = r.json != null ? r.json.get("filter") : null;
        if (name.isEmpty() || values == null || !(values.isJsonObject() || values.isJsonArray())) {
            return message("ERROR", "The filter needs a name.", null);
        }
        JsonObject m = module(data, r.param("moduleId"));
        for (JsonObject f : Json.objects(Json.arr(m, "CUSTOM"))) {
            if (Json.str(f, "userId").equals(s.userId) && Json.str(f, "filterName").equalsIgnoreCase(name)) {
                return message("ERROR", "A filter with this name exists.", null);
            }
        }
        int id = m.get("nextId").getAsInt();
        m.addProperty("nextId", id + 1);
        JsonObject f = new JsonObject();
        f.addProperty("filterId", id);
        f.addProperty("filterName", name);
        f.addProperty("systemFilter", false);
        f.addProperty("filterSectionType", 0);
        f.addProperty("userId", s.userId);
        f.addProperty("ownerId", 0);
        f.addProperty("lastUpdateTimeStr", today(0));
        f.add("filterValueMap", values.deepCopy());
        Json.arr(m, "CUSTOM").add(f);
        return message("SUCCESS", "Filter saved.", null);
    }

    private Reply setDefaultFilter(Request r, ServerData data) {
        Session s = data.require(r);
        JsonObject m = module(data, r.param("moduleId"));
        JsonObject f = filterOf(m, s, r.param("filterId"));
        if (f == null) {
            return message("ERROR", "No such filter.", null);
        }
        JsonObject defaults = Json.obj(m, "defaults");
        if (defaults == null) {
            defaults = new JsonObject();
            m.add("defaults", defaults);
        }
        if ("Y".equals(r.param("action"))) {
            defaults.addProperty(s.userId, Json.str(f, "filterId"));
        } else {
            defaults.remove(s.userId);
        }
        return message("SUCCESS", "Default filter changed.", null);
    }

    private Reply removeFilter(Request r, ServerData data) {
        Session s = data.require(r);
        JsonObject m = module(data, r.param("moduleId"));
        JsonObject f = filterOf(m, s, r.param("filterId"));
        if (f == null || f.get("systemFilter").getAsBoolean()) {
            return message("ERROR", "This filter can't be removed.", null);
        }
        Json.arr(m, "CUSTOM").remove(f);
        JsonObject defaults = Json.obj(m, "defaults");
        if (defaults != null && Json.str(defaults, s.userId).equals(Json.str(f, "filterId"))) {
            defaults.remove(s.userId);
        }
        return message("SUCCESS", "Filter removed.", null);
    }

    private static JsonObject filterOf(JsonObject m, Session s, String filterId) {
        JsonObject f = Json.find(Json.arr(m, "SYS"), "filterId", filterId);
        if (f == null) {
            f = Json.find(Json.arr(m, "CUSTOM"), "filterId", filterId);
            if (f != null && !Json.str(f, "userId").equals(s.userId)) {
                f = null;
            }
        }
        return f;
    }
}
