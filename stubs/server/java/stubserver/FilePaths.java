/*
 * Stand-in for the app's server (stubs/server): files and web pages.
 * - appView/openAttachment.jsp: an attachment's bytes by fileSource and fileKey: message files
 *   (COMMENT, FORM-COMMENT) from MessagingPaths, every other source from "files.stored" (feed files
 *   that take action uploads are kept there by FeedPaths). A file the server lacks is answered
 *   with HTTP 200 and the header isError: true, the body being the message (the app's download
 *   service reads it so, with the file name in place of %s). appView/dvcImgProvider.jsp answers the
 *   same way (the broadcast messages' files, fileSource BROADCAST).
 * - Tiny links: _/tiny/<code> redirects to QDOCS/view/accessAttachment.jsp?docKey=..&authToken=..,
 *   a small page; QDOCS/service/document/accessDocument (docKey) answers the document of
 *   "files.documents" (or an ER envelope) and counts the download in its accessCount.
 * - service/redirect/redirectUrl: PROJ_URL redirects to the link in dataMap; PROJ_INFO and
 *   AB_INFO show the feed (and the button) as a page; AB_SURVEY shows the web survey of
 *   "files.surveys", whose form posts to service/redirect/submitSurvey (answers and a photo), kept in
 *   "files.surveyAnswers" (the photo in "files.stored", source SURVEY).
 * - img/...: the images the data names as /RTM16/img/... (store work types and statuses), which the
 *   app asks for under its RTM base, the server root here; placeholder PNGs kept beside the data
 *   files under img/.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.net.URLEncoder;
import java.util.Base64;

final class FilePaths implements Feature {

    @Override
    public void register(Router router, ServerData data) {
        router.any("appView/openAttachment.jsp", r -> openAttachment(data, r));
        // The broadcast messages' files (fileSource BROADCAST), as the message list's details screen asks for them.
        router.any("appView/dvcImgProvider.jsp", r -> openAttachment(data, r));
        router.anyUnder("_/tiny/", r -> tiny(data, r));
        router.get("QDOCS/view/accessAttachment.jsp", r -> Reply.html(page("Document", "<p>Opening the document…</p>")));
        router.post("QDOCS/service/document/accessDocument", r -> accessDocument(data, r));
        router.any("service/redirect/redirectUrl", r -> redirect(data, r));
        router.post("service/redirect/submitSurvey", r -> submitSurvey(data, r));
        router.anyUnder("img/", r -> image(data, r));
    }

    static JsonObject store(ServerData data) {
        if (Json.obj(data.root(), "files") == null) {
            data.root().add("files", new JsonObject());
        }
        return data.root().getAsJsonObject("files");
    }

    /** Keeps an uploaded file, so that openAttachment.jsp answers it later. */
    static void keep(ServerData data, String fileSource, String fileKey, String fileName, String contentType, byte[] bytes) {
        JsonObject f = new JsonObject();
        f.addProperty("fileSource", fileSource);
        f.addProperty("fileKey", fileKey);
        f.addProperty("fileName", fileName);
        f.addProperty("contentType", contentType == null || contentType.isEmpty() ? "application/octet-stream" : contentType);
        f.addProperty("base64", Base64.getEncoder().encodeToString(bytes));
        Json.arr(store(data), "stored").add(f);
    }

    /** The last kept file of that source and key, or null. */
    static JsonObject stored(ServerData data, String fileSource, String fileKey) {
        JsonObject file = null;
        for (JsonObject f : Json.objects(Json.arr(store(data), "stored"))) {
            if (Json.str(f, "fileSource").equalsIgnoreCase(fileSource) && Json.str(f, "fileKey").equals(fileKey)) {
                file = f;
            }
        }
        return file;
    }

    private static Reply openAttachment(ServerData data, Request r) {
        data.require(r);
        String source = r.param("fileSource");
        String key = r.param("fileKey");
        JsonObject file = null;
        if ("COMMENT".equalsIgnoreCase(source) || "FORM-COMMENT".equalsIgnoreCase(source)) {
            file = MessagingPaths.file(data, key, "COMMENT".equalsIgnoreCase(source) ? r.param("fileName") : "");
        } else {
            file = stored(data, source, key);
        }
        if (file == null) {
            Reply reply = new Reply(200, "text/plain;charset=UTF-8", "%s is not available on the server.");
            reply.headers.put("isError", "true");
            return reply;
        }
        String name = Json.str(file, "displayName").isEmpty() ? Json.str(file, "fileName") : Json.str(file, "displayName");
        return bytes(file, name);
    }

    private static Reply bytes(JsonObject file, String name) {
        Reply reply = new Reply(200, Json.str(file, "contentType"), Base64.getDecoder().decode(Json.str(file, "base64")));
        reply.headers.put("Content-Disposition", "attachment; filename=\"" + name + "\"");
        return reply;
    }

    /** An image the data names, from img/ beside the data files. */
    private static Reply image(ServerData data, Request r) {
        Path file = data.folder().resolve(r.path);
        if (!Files.isRegularFile(file)) {
            throw Reply.halt(404, "No such image: " + r.path);
        }
        try {
            return new Reply(200, "image/png", Files.readAllBytes(file));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static JsonObject document(ServerData data, String field, String value) {
        return Json.find(Json.arr(store(data), "documents"), field, value);
    }

    private static Reply tiny(ServerData data, Request r) {
        JsonObject doc = document(data, "tinyCode", r.path.substring("_/tiny/".length()));
        if (doc == null) {
            return new Reply(404, "text/html;charset=UTF-8", page("Not found", "<p>This link is not valid.</p>"));
        }
        return Reply.redirect("/QDOCS/view/accessAttachment.jsp?docKey=" + Json.str(doc, "docKey")
                + "&authToken=" + URLEncoder.encode(r.token(), StandardCharsets.UTF_8));
    }

    private static Reply accessDocument(ServerData data, Request r) {
        data.require(r);
        JsonObject doc = document(data, "docKey", r.param("docKey"));
        if (doc == null) {
            return Reply.er("The document is not available.");
        }
        doc.addProperty("accessCount", doc.has("accessCount") ? doc.get("accessCount").getAsInt() + 1 : 1);
        return bytes(doc, Json.str(doc, "fileName"));
    }

    private static Reply redirect(ServerData data, Request r) {
        data.require(r);
        String type = r.param("type");
        JsonObject feed = FeedPaths.feed(data, r.param("key").isEmpty() ? r.param("feedKey") : r.param("key"));
        switch (type) {
            case "PROJ_URL":
                String link = r.param("dataMap").replace("&amp;", "&");
                return Reply.redirect(link.startsWith("http") || link.startsWith("/") ? link : "/" + link);
            case "PROJ_INFO":
            case "AB_INFO":
                if (feed == null) {
                    return Reply.html(page("Not found", "<p>This item is no longer available.</p>"));
                }
                StringBuilder body = new StringBuilder("<h2>").append(escape(Json.str(feed, "feedTitle"))).append("</h2>")
                        .append("<p>").append(escape(Json.str(feed, "feedDescription"))).append("</p>")
                        .append("<p>Status: ").append(escape(Json.str(feed, "status"))).append("</p>");
                if (!r.param("trackText").isEmpty()) {
                    body.append("<p>Action: ").append(escape(r.param("trackText"))).append("</p>");
                }
                return Reply.html(page(Json.str(feed, "feedTitle"), body.toString()));
            case "AB_SURVEY":
                JsonObject survey = Json.find(Json.arr(store(data), "surveys"), "surveyId", r.param("surveyId"));
                if (survey == null) {
                    return Reply.html(page("Survey", "<p>This survey is not available.</p>"));
                }
                StringBuilder form = new StringBuilder("<form method=\"post\" enctype=\"multipart/form-data\" action=\"/service/redirect/submitSurvey\">")
                        .append(hidden("surveyId", r.param("surveyId"))).append(hidden("feedKey", r.param("feedKey")))
                        .append(hidden("authToken", r.token()));
                for (JsonObject q : Json.objects(Json.arr(survey, "questions"))) {
                    form.append("<p><label>").append(escape(Json.str(q, "text"))).append("<br><input type=\"text\" name=\"")
                            .append(Json.str(q, "id")).append("\"></label></p>");
                }
                form.append("<p><label>Photo<br><input type=\"file\" name=\"file\"></label></p>")
                        .append("<button type=\"submit\" id=\"submit\">Submit</button></form>");
                return Reply.html(page(Json.str(survey, "title"), form.toString()));
            default:
                return Reply.html(page("Not found", "<p>Unknown link.</p>"));
        }
    }

    /** Keeps the answers (and an attached file) of a web survey. */
    private static Reply submitSurvey(ServerData data, Request r) {
        Session s = data.require(r);
        JsonObject survey = Json.find(Json.arr(store(data), "surveys"), "surveyId", r.param("surveyId"));
        if (survey == null) {
            return Reply.html(page("Survey", "<p>This survey is not available.</p>"));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("surveyId", r.param("surveyId"));
        answer.addProperty("feedKey", r.param("feedKey"));
        answer.addProperty("userId", s.userId);
        answer.addProperty("time", System.currentTimeMillis());
        JsonObject values = new JsonObject();
        for (JsonObject q : Json.objects(Json.arr(survey, "questions"))) {
            values.addProperty(Json.str(q, "id"), r.param(Json.str(q, "id")));
        }
        answer.add("answers", values);
        JsonArray files = new JsonArray();
        for (Request.Upload u : r.uploads) {
            if (u.bytes().length > 0) {
                String key = "SRV-" + (Json.arr(store(data), "surveyAnswers").size() + 1);
                keep(data, "SURVEY", key, u.fileName(), u.contentType(), u.bytes());
                files.add(key);
            }
        }
        answer.add("files", files);
        Json.arr(store(data), "surveyAnswers").add(answer);
        return Reply.html(page(Json.str(survey, "title"), "<p>Thank you, your answers were saved.</p>"));
    }

    private static String hidden(String name, String value) {
        return "<input type=\"hidden\" name=\"" + name + "\" value=\"" + escape(value) + "\">";
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(title) + "</title></head><body>"
                + body + "</body></html>";
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
