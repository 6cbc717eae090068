/*
 * Stand-in for the app's server (stubs/server): the responder's side paths on the MyWork base
 * (product 512): tasks raised from a form (kept on the instance), the feedback form templates
 * and categories, annotations of a question, and the redirect parameters and walk record that
 * open a form from elsewhere. Instances and models are the ones ResponderPaths serves.
 * Each template carries the link that files a new form of it.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class ResponderTaskPaths implements Feature {

    private static final Pattern TAG = Pattern.compile("\\{\\[([^\\]]*)\\]\\}");

    private ServerData data;

    @Override
    public void register(Router router, ServerData data) {
        this.data = data;
        router.post("service/responder/getProjectExeLevel", this::executionLevels);
        router.post("service/model/getProfileDept", this::profileDepartments);
        router.post("service/responder/getManualTask", this::tasks);
        router.post("service/responder/saveResponseTask", this::saveTask);
        router.post("service/responder/deleteResponseTask", this::deleteTask);
        router.post("service/responder/deleteResponseTaskFile", this::deleteTaskFile);
        router.post("service/model/getFormTemplates", this::templates);
        router.post("service/model/retrieveLinkedSurveyCategory", this::categories);
        router.post("service/walk/getAnnotationList", this::annotations);
        router.post("service/walk/addAnnotation", this::addAnnotation);
        router.post("service/walk/deleteAnnotation", this::deleteAnnotation);
        router.post("service/redirect/getParams", this::redirectParams);
        router.post("service/walk/retrieveWalkRecord", this::walkRecord);
    }

    private JsonObject instance(String formTraceId) {
        return Json.find(Json.arr(data.root(), "responderInstances"), "formTraceId", formTraceId);
    }

    private JsonObject model(String modelId) {
        return ResponderPaths.model(data, modelId);
    }

    private static String decoded(String text) {
        return URLDecoder.decode(text, StandardCharsets.UTF_8);
    }

    // ---- tasks ----

    private Reply executionLevels(Request r) {
        data.require(r);
        JsonObject model = model(r.param("modelId"));
        if (model == null) {
            return Reply.er("No such form.");
        }
        JsonObject response = new JsonObject();
        response.add("executionLevel", model.has("executionLevels") ? model.get("executionLevels").deepCopy() : new JsonArray());
        return Reply.ok(response);
    }

    /**
     * The profiles of the caller's unit, each with the unit's departments, as the task screen
     * offers them for assignment: {"response":"{\"DATA\":[{profileId, profileName, deptList}]}"}.
     */
    private Reply profileDepartments(Request r) {
        Session s = data.require(r);
        JsonObject unit = data.unit(s.unitId);
        JsonArray list = new JsonArray();
        for (String id : unit == null ? List.<String>of() : Json.strings(unit.getAsJsonArray("profileIds"))) {
            JsonObject profile = data.profile(id);
            if (profile != null) {
                JsonObject p = new JsonObject();
                p.addProperty("profileId", id);
                p.addProperty("profileName", Json.str(profile, "profileName"));
                p.add("deptList", data.unitDepartments(unit));
                list.add(p);
            }
        }
        JsonObject wrapped = new JsonObject();
        wrapped.add("DATA", list);
        return Reply.ok(Json.GSON.toJson(wrapped));
    }

    private Reply tasks(Request r) {
        data.require(r);
        JsonObject instance = instance(r.param("formTraceId"));
        JsonObject response = new JsonObject();
        response.add("taskList", instance == null ? new JsonArray() : Json.arr(instance, "tasks").deepCopy());
        return Reply.ok(response);
    }

    /** The task name the app shows: the plain name with each {[tagId]} replaced by its tag name. */
    private String taskName(String plain) {
        JsonArray tags = new JsonArray();
        JsonObject codes = Json.obj(data.root(), "systemCodes");
        for (JsonObject attr : codes == null ? List.<JsonObject>of() : Json.objects(codes.getAsJsonArray("WALK_ATTR"))) {
            JsonElement list = Json.parse(Json.str(attr, "value"));
            if ("WALK_TAGS".equals(Json.str(attr, "key")) && list != null && list.isJsonArray()) {
                tags = list.getAsJsonArray();
            }
        }
        Matcher m = TAG.matcher(plain);
        StringBuilder out = new StringBuilder();
        while (m.find()) {
            JsonObject tag = Json.find(tags, "tagId", m.group(1));
            m.appendReplacement(out, Matcher.quoteReplacement(tag == null ? m.group(1) : "<b>" + Json.str(tag, "tagName") + "</b>"));
        }
        return m.appendTail(out).toString();
    }

    /** Adds a task to the instance, or replaces the one with the posted taskId. */
    private Reply saveTask(Request r) {
        Session s = data.require(r);
        JsonObject instance = instance(r.param("formTraceId"));
        if (instance == null) {
            return Reply.er("Save the form before adding tasks.");
        }
        String plain = decoded(r.param("taskPlainName"));
        if (plain.trim().isEmpty()) {
            return Reply.er("Task is required.");
        }
        JsonArray tasks = Json.arr(instance, "tasks");
        JsonObject task = Json.find(tasks, "taskId", r.param("taskId"));
        if (task == null) {
            task = new JsonObject();
            int seq = tasks.size() + 1;
            task.addProperty("taskId", "M" + Json.str(instance, "formTraceId") + "_" + seq);
            task.addProperty("sequenceNo", seq);
            task.addProperty("createdBy", s.userId);
            task.addProperty("creationTime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
            task.addProperty("status", "O");
            task.addProperty("statusDesc", "Open");
            tasks.add(task);
        }
        task.addProperty("taskName", taskName(plain));
        for (String field : new String[]{"executionLevel", "assignedProfile", "respDepartment", "duration", "modelId", "category",
                "formTraceId", "permitDesc", "clusterChildId", "surveyId", "surveyName", "taskFeedbackCategory"}) {
            task.addProperty(field, r.param(field));
        }
        task.addProperty("domainId", data.domainId());
        task.addProperty("taskNotes", decoded(r.param("taskNotes")));
        task.addProperty("taskPlainNotes", decoded(r.param("taskPlainNotes")));
        JsonArray files = new JsonArray();
        JsonElement info = Json.parse(r.param("attachmentInfo"));
        for (JsonObject a : info == null || !info.isJsonArray() ? List.<JsonObject>of() : Json.objects(info.getAsJsonArray())) {
            files.add(a);
        }
        for (Request.Upload upload : r.uploads) {
            JsonObject file = new JsonObject();
            file.addProperty("fileKey", upload.field());
            file.addProperty("fileName", upload.fileName());
            file.addProperty("size", upload.bytes().length);
            files.add(file);
        }
        task.addProperty("attachmentInfo", Json.GSON.toJson(files));
        JsonObject response = new JsonObject();
        response.add("taskData", task.deepCopy());
        return Reply.ok(response);
    }

    private Reply deleteTask(Request r) {
        data.require(r);
        JsonObject instance = instance(r.param("formTraceId"));
        JsonObject task = instance == null ? null : Json.find(Json.arr(instance, "tasks"), "taskId", r.param("taskId"));
        if (task == null) {
            return Reply.er("No such task.");
        }
        Json.arr(instance, "tasks").remove(task);
        return Reply.ok("Task deleted.");
    }

    private Reply deleteTaskFile(Request r) {
        data.require(r);
        JsonObject instance = instance(r.param("formTraceId"));
        JsonObject task = instance == null ? null : Json.find(Json.arr(instance, "tasks"), "taskId", r.param("taskId"));
        JsonElement files = task == null ? null : Json.parse(Json.str(task, "attachmentInfo"));
        JsonObject file = files == null || !files.isJsonArray() ? null : Json.find(files.getAsJsonArray(), "fileKey", r.param("fileKey"));
        if (file == null) {
            return Reply.er("No such file.");
        }
        files.getAsJsonArray().remove(file);
        task.addProperty("attachmentInfo", Json.GSON.toJson(files));
        return Reply.ok("File deleted.");
    }

    // ---- feedback form templates ----

    /** Whether a model (of responderModels) is of the model type the request asks for. */
    private static boolean ofType(JsonObject model, Request r) {
        return model != null && Json.str(model.getAsJsonObject("model"), "modelType").equals(r.param("modelType"));
    }

    /** The templates of the asked model type, each with the link that files a new form of it (formAccessKey: the template's form id). */
    private Reply templates(Request r) {
        data.require(r);
        JsonArray list = new JsonArray();
        for (JsonObject t : Json.objects(Json.arr(data.root(), "responderTemplates"))) {
            if ((r.param("categoryId").isEmpty() || Json.str(t, "categoryId").equals(r.param("categoryId")))
                    && ofType(model(Json.str(t, "formId")), r)) {
                JsonObject template = t.deepCopy();
                template.addProperty("formUrl", "http://" + r.header("Host") + "/service/formAccess/fileNew?formAccessKey="
                        + Json.str(t, "formId"));
                list.add(template);
            }
        }
        JsonObject response = new JsonObject();
        response.add("formTemplates", list);
        return Reply.ok(response);
    }

    /** The categories of the models of the asked model type, each once. */
    private Reply categories(Request r) {
        data.require(r);
        JsonArray list = new JsonArray();
        for (JsonObject m : Json.objects(Json.arr(data.root(), "responderModels"))) {
            if (ofType(m, r) && Json.find(list, "categoryId", Json.str(Json.obj(m, "category"), "categoryId")) == null) {
                list.add(m.get("category").deepCopy());
            }
        }
        JsonObject response = new JsonObject();
        response.add("formCategoryList", list);
        return Reply.ok(response);
    }

    // ---- annotations ----

    /** Adds an annotation of a question to an instance and returns it. */
    static JsonObject addAnnotation(JsonObject instance, String questionId, String text, String userId) {
        JsonArray notes = Json.arr(instance, "annotations");
        int next = 1;
        for (JsonObject n : Json.objects(notes)) {
            next = Math.max(next, ServerData.parseInt(Json.str(n, "annotationId")) + 1);
        }
        JsonObject note = new JsonObject();
        note.addProperty("annotationId", next);
        note.addProperty("questionId", ServerData.parseInt(questionId));
        note.addProperty("annotationText", text);
        note.addProperty("createdBy", userId);
        note.addProperty("formTraceId", Json.str(instance, "formTraceId"));
        note.addProperty("displayDate", LocalDateTime.now().format(DateTimeFormatter.ofPattern("MM/dd/yyyy HH:mm")));
        note.addProperty("txnTime", System.currentTimeMillis() * 1000 + next);
        note.addProperty("showButton", "Y");
        notes.add(note);
        return note;
    }

    private Reply annotations(Request r) {
        data.require(r);
        JsonObject instance = instance(r.param("formTraceId"));
        JsonArray list = new JsonArray();
        for (JsonObject n : instance == null ? List.<JsonObject>of() : Json.objects(Json.arr(instance, "annotations"))) {
            if (Json.str(n, "questionId").equals(r.param("questionId"))) {
                list.add(n.deepCopy());
            }
        }
        JsonObject response = new JsonObject();
        response.add("annotationList", list);
        return Reply.ok(response);
    }

    private Reply addAnnotation(Request r) {
        Session s = data.require(r);
        JsonObject instance = instance(r.param("formTraceId"));
        if (instance == null) {
            return Reply.er("No such form.");
        }
        if (r.param("annotationText").trim().isEmpty()) {
            return Reply.er("Please enter some data.");
        }
        addAnnotation(instance, r.param("questionId"), r.param("annotationText"), s.userId);
        return Reply.ok("Annotation added.");
    }

    private Reply deleteAnnotation(Request r) {
        data.require(r);
        JsonObject instance = instance(r.param("formTraceId"));
        JsonObject note = instance == null ? null : Json.find(Json.arr(instance, "annotations"), "annotationId", r.param("annotationId"));
        if (note == null) {
            return Reply.er("No such annotation.");
        }
        Json.arr(instance, "annotations").remove(note);
        return Reply.ok("Annotation deleted.");
    }

    // ---- opening a form from elsewhere ----

    /**
     * The parameters behind a redirect key: key is a formTraceId (or an access key) of an instance;
     * the answer names the instance, its model and category as paramKey/paramVal pairs.
     */
    private Reply redirectParams(Request r) {
        data.require(r);
        JsonObject instance = instance(r.param("formTraceId"));
        for (String key : new String[]{r.param("key"), r.param("formAccessKey"), r.param("btnSvcVal"), r.param("actionToken"), r.param("feedKey")}) {
            if (instance == null && !key.isEmpty()) {
                instance = instance(key);
                if (instance == null) {
                    instance = Json.find(Json.arr(data.root(), "responderInstances"), "accessKey", key);
                }
            }
        }
        if (instance == null) {
            return Reply.er("No such form.");
        }
        JsonObject model = model(Json.str(instance, "modelId"));
        JsonObject form = model == null ? new JsonObject() : model.getAsJsonObject("model");
        JsonArray params = new JsonArray();
        param(params, "initId", Json.str(instance, "formTraceId"));
        param(params, "formTraceId", Json.str(instance, "formTraceId"));
        param(params, "formAccessKey", Json.str(instance, "accessKey"));
        param(params, "menuId", Json.str(instance, "modelId"));
        param(params, "categoryId", Json.str(form, "categoryId"));
        param(params, "txnCategory", Json.str(form, "txnCategory"));
        JsonObject response = new JsonObject();
        response.add("parameters", params);
        return Reply.ok(response);
    }

    private static void param(JsonArray params, String key, String value) {
        JsonObject p = new JsonObject();
        p.addProperty("paramKey", key);
        p.addProperty("paramVal", value);
        params.add(p);
    }

    /** A walk instance by formTraceId or access key, as a walk list of one. */
    private Reply walkRecord(Request r) {
        data.require(r);
        JsonObject instance = "0".equals(r.param("formTraceId")) ? null : instance(r.param("formTraceId"));
        if (instance == null && !r.param("formAccessKey").isEmpty()) {
            instance = Json.find(Json.arr(data.root(), "responderInstances"), "accessKey", r.param("formAccessKey"));
        }
        JsonArray list = new JsonArray();
        JsonObject model = instance == null ? null : model(Json.str(instance, "modelId"));
        if (model != null) {
            JsonObject walk = model.getAsJsonObject("model").deepCopy();
            walk.addProperty("formTraceId", Json.str(instance, "formTraceId"));
            walk.addProperty("walkName", Json.str(walk, "modelName"));
            walk.addProperty("walkDescription", Json.str(walk, "modelDescription"));
            walk.addProperty("status", Json.str(instance, "status"));
            list.add(walk);
        }
        JsonObject response = new JsonObject();
        response.add("walkList", list);
        return Reply.ok(response);
    }
}
