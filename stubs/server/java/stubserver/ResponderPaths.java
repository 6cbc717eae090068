/*
 * Stand-in for the app's server (stubs/server): the form responder's paths on the MyWork base
 * (product 512). A form model (responderModels) has groups and questions; an instance
 * (responderInstances, keyed by formTraceId) keeps the answers, uploaded files, annotations,
 * tasks and signature of one filling-in. Loading a form answers one group with the instance's
 * answers; handleNavigation/showSummary save the posted answers and move between groups (a group
 * with showIf is skipped unless that answer was given); submitAnswer checks the mandatory answers
 * and submits; showSummaryInfo shows a submitted form with its answers.
 * retrieveFormQuestionsExternal opens a new form of the model a template's link names,
 * retrieveFormQuestionsWalk a new walk of the walk model a startNewWalk link names.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

final class ResponderPaths implements Feature {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    private ServerData data;

    @Override
    public void register(Router router, ServerData data) {
        this.data = data;
        router.post("service/responder/retrieveFormQuestions", this::retrieveFormQuestions);
        // A new form of the model a template's link names by its formAccessKey.
        router.post("service/responder/retrieveFormQuestionsExternal", r -> {
            data.require(r);
            JsonObject model = model(r.param("formAccessKey"));
            return model == null ? Reply.er("No such form.") : Reply.ok(formData(model, null, one(model, null, ""), "E"));
        });
        // A new walk of the walk model a startNewWalk link names by its formAccessKey.
        router.post("service/responder/retrieveFormQuestionsWalk", r -> {
            data.require(r);
            JsonObject model = model(r.param("formAccessKey"));
            return model == null || !"W".equals(Json.str(model.getAsJsonObject("model"), "modelType")) ? Reply.er("No such walk.")
                    : Reply.ok(formData(model, null, one(model, null, ""), "E"));
        });
        router.post("service/responder/navigateToGroup", this::navigateToGroup);
        router.post("service/responder/handleNavigation", r -> save(r, false));
        router.post("service/responder/showSummary", r -> save(r, true));
        router.post("service/formExecute/submitAnswer", this::submitAnswer);
        router.post("service/responder/showSummaryInfo", this::showSummaryInfo);
        router.post("service/responder/formPreview", this::formPreview);
        router.post("service/walk/retrievePreviousWalks", this::previousInstances);
        router.post("service/responder/deleteFile", this::deleteFile);
    }

    // ---- lookups ----

    private JsonObject model(String modelId) {
        return model(data, modelId);
    }

    /** The responder model of this id (its model, category and questions), or null. */
    static JsonObject model(ServerData data, String modelId) {
        for (JsonObject m : Json.objects(Json.arr(data.root(), "responderModels"))) {
            if (Json.str(m.getAsJsonObject("model"), "modelId").equals(modelId)) {
                return m;
            }
        }
        return null;
    }

    private JsonObject instance(String formTraceId) {
        return formTraceId.isEmpty() ? null : Json.find(Json.arr(data.root(), "responderInstances"), "formTraceId", formTraceId);
    }

    private JsonObject modelOf(JsonObject instance) {
        return model(Json.str(instance, "modelId"));
    }

    private static String now() {
        return LocalDateTime.now().format(TIME);
    }

    /** The groups a user can reach now: every group whose showIf answer (if any) was given. */
    private static List<JsonObject> visibleGroups(JsonObject model, JsonObject instance) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject g : Json.objects(model.getAsJsonArray("groups"))) {
            JsonObject cond = Json.obj(g, "showIf");
            if (cond == null || answerValues(instance, Json.str(cond, "qnId")).contains(Json.str(cond, "value"))) {
                list.add(g);
            }
        }
        return list;
    }

    private static List<JsonObject> questions(JsonObject model, String groupId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject q : Json.objects(model.getAsJsonArray("questions"))) {
            if (groupId == null || Json.str(q, "groupId").equals(groupId)) {
                list.add(q);
            }
        }
        return list;
    }

    private static JsonObject answer(JsonObject instance, String qnId) {
        JsonObject answers = instance == null ? null : Json.obj(instance, "answers");
        return answers == null ? null : Json.obj(answers, qnId);
    }

    /** The values of the answer pairs of a question (for pick questions, the option keys). */
    private static List<String> answerValues(JsonObject instance, String qnId) {
        List<String> values = new ArrayList<>();
        JsonObject answer = answer(instance, qnId);
        if (answer != null && answer.has("response")) {
            for (JsonElement e : answer.getAsJsonArray("response")) {
                if (e.isJsonObject() && !Json.str(e.getAsJsonObject(), "value").isEmpty()) {
                    values.add(Json.str(e.getAsJsonObject(), "value"));
                }
            }
        }
        return values;
    }

    private static boolean answered(JsonObject instance, JsonObject question) {
        return !answerValues(instance, Json.str(question, "questionId")).isEmpty();
    }

    // ---- the form data the app parses (FormQuestionData) ----

    /**
     * One page of a form: {@code shown} are the groups whose questions are listed, mode "E" edits
     * one group, "R" reviews all groups before submit, "V" views them read-only.
     */
    private JsonObject formData(JsonObject model, JsonObject instance, List<JsonObject> shown, String mode) {
        JsonObject out = new JsonObject();
        JsonObject form = model.getAsJsonObject("model").deepCopy();
        String traceId = Json.str(instance, "formTraceId");
        form.addProperty("formTraceId", traceId.isEmpty() ? "0" : traceId);
        form.addProperty("status", instance == null ? "N" : Json.str(instance, "status"));
        JsonArray models = new JsonArray();
        models.add(form);
        out.add("modelData", models);
        JsonArray categories = new JsonArray();
        categories.add(model.get("category").deepCopy());
        out.add("formCategory", categories);
        out.addProperty("formTraceId", traceId);
        out.addProperty("token", Json.str(instance, "token"));
        out.addProperty("infoMsg", Json.str(instance, "accessKey"));
        out.addProperty("readOnly", "V".equals(mode) ? "Y" : "N");

        List<JsonObject> visible = visibleGroups(model, instance);
        out.add("navigateGroup", groupsJson(visible));
        out.add("questionGroup", groupsJson(shown));
        JsonArray list = new JsonArray();
        int start = 1;
        boolean counting = true;
        for (JsonObject g : visible) {
            if (shown.contains(g)) {
                counting = false;
            }
            for (JsonObject q : questions(model, Json.str(g, "groupId"))) {
                if (shown.contains(g)) {
                    list.add(questionJson(model, instance, q));
                } else if (counting) {
                    start++;
                }
            }
        }
        out.addProperty("questionStartIndex", start);
        out.add("questionList", list);
        scores(out, model, instance, visible);
        out.add("sectionData", buttons(model, instance, shown, visible, mode));
        return out;
    }

    private static JsonArray groupsJson(List<JsonObject> groups) {
        JsonArray array = new JsonArray();
        int seq = 1;
        for (JsonObject g : groups) {
            JsonObject copy = g.deepCopy();
            copy.remove("showIf");
            copy.addProperty("sequenceNo", seq++);
            array.add(copy);
        }
        return array;
    }

    /** A question as the app reads it: its stored answer as JSON text, earlier answers of the unit. */
    private JsonObject questionJson(JsonObject model, JsonObject instance, JsonObject question) {
        JsonObject q = question.deepCopy();
        String qnId = Json.str(question, "questionId");
        q.addProperty("modelId", Json.str(model.getAsJsonObject("model"), "modelId"));
        JsonObject answer = answer(instance, qnId);
        if (answer != null) {
            q.addProperty("answer", Json.GSON.toJson(answer));
        }
        if ("Y".equals(Json.str(question, "showPrevResponse"))) {
            JsonArray previous = new JsonArray();
            for (JsonObject other : earlierInstances(instance, Json.str(model.getAsJsonObject("model"), "modelId"), unitOf(instance))) {
                JsonObject a = answer(other, qnId);
                if (a != null) {
                    previous.add(a.deepCopy());
                }
            }
            if (previous.size() > 0) {
                q.addProperty("prevResponses", Json.GSON.toJson(previous));
            }
        }
        boolean annotated = false;
        for (JsonObject note : instance == null ? List.<JsonObject>of() : Json.objects(instance.getAsJsonArray("annotations"))) {
            annotated |= Json.str(note, "questionId").equals(qnId);
        }
        if (annotated) {
            q.addProperty("hasAnnotation", "Y");
        }
        return q;
    }

    private static String unitOf(JsonObject instance) {
        return Json.str(instance, "unitId");
    }

    /** Submitted instances of the same model in the same unit, newest first, other than this one. */
    private List<JsonObject> earlierInstances(JsonObject instance, String modelId, String unitId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject other : Json.objects(Json.arr(data.root(), "responderInstances"))) {
            if (other != instance && "S".equals(Json.str(other, "status")) && Json.str(other, "modelId").equals(modelId)
                    && (unitId.isEmpty() || Json.str(other, "unitId").equals(unitId))) {
                list.add(0, other);
            }
        }
        return list;
    }

    /** Progress (answered share) per group and overall; points of the chosen options per group and model. */
    private static void scores(JsonObject out, JsonObject model, JsonObject instance, List<JsonObject> visible) {
        JsonObject percents = new JsonObject();
        JsonObject points = new JsonObject();
        int answeredAll = 0;
        int countAll = 0;
        float scoredAll = 0;
        float totalAll = 0;
        for (JsonObject g : visible) {
            int answered = 0;
            int count = 0;
            float scored = 0;
            float total = 0;
            for (JsonObject q : questions(model, Json.str(g, "groupId"))) {
                count++;
                answered += answered(instance, q) ? 1 : 0;
                JsonElement options = q.has("options") ? Json.parse(Json.str(q, "options")) : null;
                float max = 0;
                List<String> chosen = answerValues(instance, Json.str(q, "questionId"));
                for (JsonObject o : options == null ? List.<JsonObject>of() : Json.objects(options.getAsJsonArray())) {
                    float p = (float) ServerData.parseInt(Json.str(o, "points"));
                    max = Math.max(max, p);
                    scored += chosen.contains(Json.str(o, "key")) ? p : 0;
                }
                total += max;
            }
            percents.addProperty(Json.str(g, "groupId"), count == 0 ? 0 : answered * 100f / count);
            points.add(Json.str(g, "groupId"), points(scored, total));
            answeredAll += answered;
            countAll += count;
            scoredAll += scored;
            totalAll += total;
        }
        points.add(Json.str(model.getAsJsonObject("model"), "modelId"), points(scoredAll, totalAll));
        out.add("groupPercentList", percents);
        out.add("scoreData", points);
        out.addProperty("modelPercent", countAll == 0 ? 0 : answeredAll * 100f / countAll);
    }

    private static JsonObject points(float scored, float total) {
        JsonObject p = new JsonObject();
        p.addProperty("pointScored", scored);
        p.addProperty("totalPoint", total);
        return p;
    }

    /**
     * The section buttons: editing shows previous/next (or review on the last group), save and
     * the save-and-continue button; reviewing shows previous (back to the last group) and submit.
     */
    private static JsonObject buttons(JsonObject model, JsonObject instance, List<JsonObject> shown, List<JsonObject> visible, String mode) {
        JsonObject map = new JsonObject();
        if ("V".equals(mode) || shown.isEmpty() || visible.isEmpty()) {
            return map;
        }
        JsonObject last = visible.get(visible.size() - 1);
        if ("R".equals(mode)) {
            map.add("P-button", button(1, last, "P", "Previous", null));
            JsonObject reference = new JsonObject();
            reference.addProperty("signRequired", Json.str(model, "signRequired"));
            reference.addProperty("validateAction", "Y");
            map.add("S-button", button(2, last, "S", "Submit", Json.GSON.toJson(reference)));
            return map;
        }
        int index = visible.indexOf(shown.get(0));
        if (index > 0) {
            map.add("P-button", button(1, visible.get(index - 1), "P", "Previous", null));
        }
        if (index >= 0 && index < visible.size() - 1) {
            map.add("N-button", button(2, visible.get(index + 1), "N", "Next", null));
        } else {
            map.add("R-button", button(3, last, "R", "Review", null));
        }
        map.add("SD-button", button(4, shown.get(0), "SD", "Save", null));
        map.add("SC-button", button(5, shown.get(0), "SC", "", null));
        return map;
    }

    private static JsonObject button(int secId, JsonObject group, String type, String text, String reference) {
        JsonObject b = new JsonObject();
        b.addProperty("secId", String.valueOf(secId));
        b.addProperty("groupId", Json.str(group, "groupId"));
        b.addProperty("type", type);
        b.addProperty("btnText", text);
        if (reference != null) {
            b.addProperty("referenceData", reference);
        }
        return b;
    }

    private static List<JsonObject> one(JsonObject model, JsonObject instance, String groupId) {
        List<JsonObject> visible = visibleGroups(model, instance);
        for (JsonObject g : visible) {
            if (Json.str(g, "groupId").equals(groupId)) {
                return List.of(g);
            }
        }
        return visible.isEmpty() ? List.of() : List.of(visible.get(0));
    }

    // ---- handlers ----

    private Reply retrieveFormQuestions(Request r) {
        data.require(r);
        JsonObject instance = instance(traceId(r));
        JsonObject model = instance != null ? modelOf(instance) : model(r.param("modelId"));
        if (model == null) {
            return Reply.er("No such form.");
        }
        if (instance != null && "S".equals(Json.str(instance, "status"))) {
            return Reply.ok(formData(model, instance, visibleGroups(model, instance), "V"));
        }
        String group = instance == null ? "" : Json.str(instance, "currentGroup");
        return Reply.ok(formData(model, instance, one(model, instance, group), "E"));
    }

    private Reply navigateToGroup(Request r) {
        data.require(r);
        JsonObject instance = instance(traceId(r));
        JsonObject model = instance != null ? modelOf(instance) : model(r.param("modelId"));
        if (model == null) {
            return Reply.er("No such form.");
        }
        List<JsonObject> shown = one(model, instance, r.param("groupId"));
        if (instance != null && !shown.isEmpty()) {
            instance.addProperty("currentGroup", Json.str(shown.get(0), "groupId"));
        }
        return Reply.ok(formData(model, instance, shown, "E"));
    }

    private static String traceId(Request r) {
        String id = r.param("formTraceId");
        return "0".equals(id) || "-1".equals(id) ? "" : id;
    }

    /**
     * Saves the posted answers (creating the instance on the first save) and answers with the
     * page the button leads to: the target group for N/P, the same group for SD, every group for
     * a review. SC (save and continue) answers with a message, as the app's auto-save expects.
     */
    private Reply save(Request r, boolean review) {
        Session s = data.require(r);
        JsonObject instance = instance(traceId(r));
        JsonObject model = instance != null ? modelOf(instance) : model(r.param("modelId"));
        if (model == null) {
            return Reply.er("No such form.");
        }
        if (instance != null && "S".equals(Json.str(instance, "status"))) {
            return Reply.er("This form is already submitted.");
        }
        if (instance == null) {
            instance = newInstance(s, model);
        }
        storeAnswers(r, instance);
        instance.addProperty("lastUpdatedTime", now());
        String type = r.param("type");
        String groupId = r.param("groupId");
        if ("SC".equals(type)) {
            JsonObject response = new JsonObject();
            response.addProperty("message", "Saved.");
            response.addProperty("isSaveContinue", true);
            response.addProperty("formTraceId", Json.str(instance, "formTraceId"));
            response.add("navigateGroup", groupsJson(visibleGroups(model, instance)));
            return Reply.ok(response);
        }
        if (review || "R".equals(type)) {
            return Reply.ok(formData(model, instance, visibleGroups(model, instance), "R"));
        }
        List<JsonObject> shown = one(model, instance, groupId);
        if (!shown.isEmpty()) {
            instance.addProperty("currentGroup", Json.str(shown.get(0), "groupId"));
        }
        return Reply.ok(formData(model, instance, shown, "E"));
    }

    private JsonObject newInstance(Session s, JsonObject model) {
        JsonArray all = Json.arr(data.root(), "responderInstances");
        int next = 7001;
        for (JsonObject i : Json.objects(all)) {
            next = Math.max(next, ServerData.parseInt(Json.str(i, "formTraceId")) + 1);
        }
        JsonObject instance = new JsonObject();
        instance.addProperty("formTraceId", String.valueOf(next));
        instance.addProperty("modelId", Json.str(model.getAsJsonObject("model"), "modelId"));
        instance.addProperty("unitId", s.unitId);
        instance.addProperty("userId", s.userId);
        instance.addProperty("status", "D");
        instance.addProperty("token", UUID.randomUUID().toString());
        instance.addProperty("accessKey", "DEMO-" + next);
        instance.addProperty("creationTime", now());
        instance.add("answers", new JsonObject());
        instance.add("files", new JsonObject());
        instance.add("tasks", new JsonArray());
        instance.add("annotations", new JsonArray());
        instance.add("signature", new JsonObject());
        all.add(instance);
        return instance;
    }

    /**
     * The "answer" field is the URL-encoded JSON list the app builds: [{qnId, answer:{response,
     * comment}}, ...]. Uploaded files are kept under the attachment key the answer names them by;
     * pending annotations (annotationList) are added to the instance.
     */
    private static void storeAnswers(Request r, JsonObject instance) {
        String text = r.param("answer");
        JsonElement list = text.isEmpty() ? null : Json.parse(URLDecoder.decode(text, StandardCharsets.UTF_8));
        JsonObject answers = Json.obj(instance, "answers");
        for (JsonObject entry : list == null || !list.isJsonArray() ? List.<JsonObject>of() : Json.objects(list.getAsJsonArray())) {
            JsonObject answer = Json.obj(entry, "answer");
            if (answer != null) {
                answers.add(Json.str(entry, "qnId"), answer.deepCopy());
            }
        }
        JsonObject files = Json.obj(instance, "files");
        for (Request.Upload upload : r.uploads) {
            JsonObject file = new JsonObject();
            file.addProperty("fileName", upload.fileName());
            file.addProperty("contentType", upload.contentType());
            file.addProperty("size", upload.bytes().length);
            files.add(upload.field(), file);
        }
        JsonElement notes = Json.parse(r.param("annotationList"));
        for (JsonObject note : notes == null || !notes.isJsonArray() ? List.<JsonObject>of() : Json.objects(notes.getAsJsonArray())) {
            ResponderTaskPaths.addAnnotation(instance, Json.str(note, "questionId"), Json.str(note, "annotationText"), r.param("userId"));
        }
    }

    /**
     * Submits an instance: every mandatory question of the reachable groups must have an answer,
     * else the reply lists them per group (the app shows them on its error screen).
     */
    private Reply submitAnswer(Request r) {
        Session s = data.require(r);
        JsonObject instance = instance(traceId(r));
        if (instance == null) {
            return Reply.er("Save the form before submitting it.");
        }
        if ("S".equals(Json.str(instance, "status"))) {
            return Reply.er("This form is already submitted.");
        }
        JsonObject model = modelOf(instance);
        JsonArray errors = new JsonArray();
        for (JsonObject g : visibleGroups(model, instance)) {
            JsonArray missing = new JsonArray();
            int seq = 0;
            for (JsonObject q : questions(model, Json.str(g, "groupId"))) {
                seq++;
                if ("Y".equals(Json.str(q, "isMandatory")) && !answered(instance, q)) {
                    JsonObject e = new JsonObject();
                    e.addProperty("name", Json.str(q, "questionText"));
                    e.addProperty("sequenceNo", seq);
                    missing.add(e);
                }
            }
            if (missing.size() > 0) {
                JsonObject group = new JsonObject();
                group.addProperty("name", Json.str(g, "groupName"));
                group.add("questionList", missing);
                JsonObject entry = new JsonObject();
                entry.add(Json.str(g, "groupId"), group);
                errors.add(entry);
            }
        }
        if (errors.size() > 0) {
            return Reply.json(Reply.envelope("ER", "Some mandatory questions are not answered.", errors));
        }
        if ("Y".equals(Json.str(model, "signRequired")) && r.param("signatureData").isEmpty()) {
            return Reply.er("This form needs a signature.");
        }
        JsonObject signature = new JsonObject();
        JsonElement signed = Json.parse(r.param("signatureData"));
        if (signed != null && signed.isJsonObject()) {
            signature.addProperty("name", Json.str(signed.getAsJsonObject(), "name"));
            signature.addProperty("date", Json.str(signed.getAsJsonObject(), "date"));
            signature.addProperty("content", Json.str(signed.getAsJsonObject(), "content"));
            signature.addProperty("fileKey", "SIG-" + Json.str(instance, "formTraceId"));
        }
        instance.add("signature", signature);
        instance.addProperty("status", "S");
        instance.addProperty("submittedBy", s.userId);
        instance.addProperty("lastUpdatedTime", now());
        return Reply.ok("Submitted.");
    }

    /** A form with every reachable group and its answers: read-only, or for review and submit. */
    private Reply showSummaryInfo(Request r) {
        data.require(r);
        JsonObject instance = instance(traceId(r));
        if (instance == null) {
            return Reply.er("No such form.");
        }
        JsonObject model = modelOf(instance);
        boolean submit = "Y".equals(r.param("enableSubmit")) && !"S".equals(Json.str(instance, "status"));
        JsonObject form = formData(model, instance, visibleGroups(model, instance), submit ? "R" : "V");
        JsonObject signature = Json.obj(instance, "signature");
        if (signature != null && signature.size() > 0) {
            form.add("signatureData", signature.deepCopy());
        }
        return Reply.ok(form);
    }

    /** Every group and question of a model, without answers. */
    private Reply formPreview(Request r) {
        data.require(r);
        JsonObject model = model(r.param("modelId"));
        if (model == null) {
            return Reply.er("No such form.");
        }
        List<JsonObject> all = Json.objects(model.getAsJsonArray("groups"));
        return Reply.ok(formData(model, null, all, "V"));
    }

    /** Earlier submitted instances of the same model in the caller's unit, as a model list. */
    private Reply previousInstances(Request r) {
        Session s = data.require(r);
        JsonObject model = model(r.param("modelId"));
        JsonArray list = new JsonArray();
        if (model != null) {
            for (JsonObject other : earlierInstances(instance(traceId(r)), r.param("modelId"), r.param("unitId").isEmpty() ? s.unitId : r.param("unitId"))) {
                JsonObject form = model.getAsJsonObject("model").deepCopy();
                form.addProperty("formTraceId", Json.str(other, "formTraceId"));
                form.addProperty("status", "S");
                form.addProperty("userId", Json.str(other, "userId"));
                form.addProperty("lastUpdatedTime", Json.str(other, "lastUpdatedTime"));
                list.add(form);
            }
        }
        JsonObject response = new JsonObject();
        response.add("modelList", list);
        return Reply.ok(response);
    }

    /** Removes an uploaded file from a question's answer and from the instance. */
    private Reply deleteFile(Request r) {
        data.require(r);
        JsonObject instance = instance(traceId(r));
        String fileKey = r.param("fileKey");
        if (instance == null || !Json.obj(instance, "files").has(fileKey)) {
            return Reply.er("No such file.");
        }
        Json.obj(instance, "files").remove(fileKey);
        JsonObject answer = answer(instance, r.param("questionId"));
        if (answer != null && answer.has("response")) {
            JsonArray kept = new JsonArray();
            for (JsonElement e : answer.getAsJsonArray("response")) {
                if (!(e.isJsonObject() && fileKey.equals(Json.str(e.getAsJsonObject(), "value")))) {
                    kept.add(e);
                }
            }
            answer.add("response", kept);
        }
        return Reply.ok("File deleted.");
    }
}
