/*
 * Stand-in for the app's server (stubs/server): the PDFs the app downloads, written with PDFBox.
 * - service/util/generatePDF (category FORM, formTraceId): a form instance (responderInstances)
 *   as a plain PDF: the form's name, its trace id and each question of its model with the answer.
 * - RTM/Project/pulsesummary.jsp (initId; moduleId SW for a store work project): a project as a
 *   plain PDF: its title, dates and stores. The project is found as the project summary finds it
 *   (a summary project, else a feed by its key or by its cluster id, which a feed's Export to PDF
 *   sends), else a store work project.
 * Something the data lacks is answered with HTTP 200 and the header isError: true, the body being
 * the message (the app's download service reads it so, with the file name in place of %s).
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;

final class PdfPaths implements Feature {

    @Override
    public void register(Router router, ServerData data) {
        router.any("service/util/generatePDF", r -> form(r, data));
        router.any("RTM/Project/pulsesummary.jsp", r -> project(r, data));
    }

    private static Reply form(Request r, ServerData data) {
        data.require(r);
        JsonObject instance = Json.find(Json.arr(data.root(), "responderInstances"), "formTraceId", r.param("formTraceId"));
        JsonObject model = instance == null ? null : ResponderPaths.model(data, Json.str(instance, "modelId"));
        if (model == null) {
            return missing("%s: no such form.");
        }
        List<String[]> lines = new ArrayList<>();
        lines.add(new String[]{"Trace id", Json.str(instance, "formTraceId")});
        for (JsonObject q : Json.objects(model.getAsJsonArray("questions"))) {
            JsonObject answer = Json.obj(Json.obj(instance, "answers"), Json.str(q, "questionId"));
            List<String> values = new ArrayList<>();
            for (JsonElement e : answer == null ? List.<JsonElement>of() : answer.getAsJsonArray("response")) {
                values.add(Json.str(e.getAsJsonObject(), "key"));
            }
            lines.add(new String[]{Json.str(q, "questionText"), String.join(", ", values)});
        }
        return pdf(Json.str(model.getAsJsonObject("model"), "modelName"), lines);
    }

    private static Reply project(Request r, ServerData data) {
        data.require(r);
        String initId = r.param("initId");
        JsonObject p;
        if ("SW".equalsIgnoreCase(r.param("moduleId"))) {
            p = OfficePaths.fromStoreWork(data, initId);
        } else {
            p = OfficePaths.summaryProject(data, initId);
            if (p == null) {
                p = OfficePaths.fromFeed(data, initId);
            }
            if (p == null) {
                p = OfficePaths.fromStoreWork(data, initId);
            }
        }
        if (p == null) {
            return missing("%s: no such project.");
        }
        List<String[]> lines = new ArrayList<>();
        lines.add(new String[]{"Start date", Json.str(p, "startDate")});
        lines.add(new String[]{"End date", Json.str(p, "endDate")});
        for (JsonObject store : Json.objects(Json.arr(p, "stores"))) {
            String storeId = Json.str(store, "storeId");
            lines.add(new String[]{"Store", Json.str(data.unit(storeId), "unitName") + " (" + storeId + "): "
                    + OfficePaths.statusLabel(data, Json.str(store, "status"))});
        }
        return pdf(Json.str(p, "title"), lines);
    }

    private static Reply missing(String message) {
        Reply reply = new Reply(200, "text/plain;charset=UTF-8", message);
        reply.headers.put("isError", "true");
        return reply;
    }

    /** A PDF of a title and its label: value lines, on as many A4 pages as they take. */
    private static Reply pdf(String title, List<String[]> lines) {
        try (PDDocument doc = new PDDocument(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            PDType1Font bold = new PDType1Font(Standard14Fonts.FontName.HELVETICA_BOLD);
            PDType1Font plain = new PDType1Font(Standard14Fonts.FontName.HELVETICA);
            List<Object[]> rows = new ArrayList<>();
            rows.add(new Object[]{bold, 16f, title});
            for (String[] line : lines) {
                rows.add(new Object[]{bold, 11f, line[0]});
                for (String text : wrap(plain, latin(line[1]))) {
                    rows.add(new Object[]{plain, 11f, text});
                }
            }
            PDPageContentStream page = null;
            float y = 0;
            for (Object[] row : rows) {
                if (page == null || y < 60) {
                    if (page != null) {
                        page.endText();
                        page.close();
                    }
                    PDPage next = new PDPage(PDRectangle.A4);
                    doc.addPage(next);
                    page = new PDPageContentStream(doc, next);
                    page.beginText();
                    page.newLineAtOffset(50, 790);
                    y = 790;
                }
                page.setFont((PDType1Font) row[0], (float) row[1]);
                page.showText(latin((String) row[2]));
                page.newLineAtOffset(0, -(float) row[1] * 1.6f);
                y -= (float) row[1] * 1.6f;
            }
            page.endText();
            page.close();
            doc.save(out);
            return new Reply(200, "application/pdf", out.toByteArray());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The text in the standard fonts' Latin characters (line breaks kept), any other character as "?". */
    private static String latin(String text) {
        StringBuilder b = new StringBuilder();
        for (char c : text.toCharArray()) {
            b.append(c == '\n' || c >= ' ' && c < 127 || c >= 160 && c <= 255 ? c : '?');
        }
        return b.toString();
    }

    /** The text's lines, each broken at spaces to fit the page's width at 11 points. */
    private static List<String> wrap(PDType1Font font, String text) throws IOException {
        List<String> lines = new ArrayList<>();
        for (String paragraph : text.split("\n")) {
            String line = "";
            for (String word : paragraph.split(" ")) {
                String longer = line.isEmpty() ? word : line + " " + word;
                if (!line.isEmpty() && font.getStringWidth(longer) / 1000 * 11 > PDRectangle.A4.getWidth() - 100) {
                    lines.add(line);
                    longer = word;
                }
                line = longer;
            }
            lines.add(line);
        }
        return lines;
    }
}
