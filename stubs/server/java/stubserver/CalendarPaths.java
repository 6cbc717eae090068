/*
 * Stand-in for the app's server (stubs/server): the calendar paths. On the MyWork base (512): the
 * feeds calendar (service/rtm/getCalendarData: the store's feeds that run in the asked days), the
 * fiscal year limits and the weeks of a fiscal month. On the RTM base (768): the leadership
 * calendar (its projects, legends and week notes for a date range, narrowed by the filter fields),
 * the filter pick lists (levels, departments, profiles, units, legends, priorities, project types)
 * and the user's permission check. Answered from the "leadership" key (calendar.json) and the
 * domain's units, departments and profiles; project days count from the current month's 1st.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.IsoFields;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Registers POST handlers on the router, and each one first calls data.require to get the Session
 * used for date formats, "mine" filters and permission checks. Pick lists and legends are copied
 * from the "leadership" object or from the root's departments, profiles and units; every list
 * except departments and profiles is wrapped in Reply.metaData. Project and note days are offsets
 * from the current month's 1st, written in the user's dateFormat, or "MM/dd/yyyy" when that is
 * empty. The leadership calendar keeps projects that overlap fromDate..toDate and pass every
 * comma-list filter, where an empty filter passes everything; calendar type B gets only texts,
 * including the guidance.
 */
final class CalendarPaths implements Feature {

    @Override
    public void register(Router router, ServerData data) {
        router.post("service/rtm/getCalendarData", r -> calendarFeeds(r, data));
        router.post("service/execute/getCalLimits", r -> {
            data.require(r);
            return Reply.json(Reply.metaData(calLimits(data)));
        });
        router.post("service/execute/getFiscalData", r -> fiscalWeeks(r, data));
        router.post("restAPI/LeadershipService/getData", r -> leadershipData(r, data));
        router.post("restAPI/usercontact/isUserPermAllowed", r -> {
            Session s = data.require(r);
            JsonObject known = Json.obj(Json.obj(lsc(data), "permissions"), r.param("permId"));
            JsonObject perm = new JsonObject();
            perm.addProperty("permissionText", known != null ? Json.str(known, "text") : r.param("permId"));
            perm.addProperty("isPermAllowed", known != null && Json.strings(Json.arr(known, "profiles")).contains(s.profileId) ? "Y" : "N");
            return Reply.json(Reply.metaData(perm));
        });
        router.post("restAPI/OrgSetupDetails/getOrganizationDetails", r -> {
            data.require(r);
            return Reply.json(Reply.metaData(Json.arr(lsc(data), "execLevels").deepCopy()));
        });
        router.post("pulse/OrgSetupDetails/DeptList", r -> {
            data.require(r);
            JsonArray list = new JsonArray();
            for (JsonObject d : Json.objects(Json.arr(data.root(), "departments"))) {
                list.add(idAndText("deptId", Json.str(d, "deptId"), Json.str(d, "deptName")));
            }
            return Reply.json(list);
        });
        router.post("pulse/OrgSetupDetails/ProfileList", r -> {
            data.require(r);
            JsonArray list = new JsonArray();
            for (JsonObject p : Json.objects(Json.arr(data.root(), "profiles"))) {
                list.add(idAndText("profileId", Json.str(p, "profileId"), Json.str(p, "profileName")));
            }
            return Reply.json(list);
        });
        // The units at the asked levels (comma list), under "All Units".
        router.post("pulse/unitInformation", r -> {
            data.require(r);
            List<String> levels = Arrays.asList(r.param("selExecLvl").split(","));
            JsonArray units = new JsonArray();
            for (JsonObject u : Json.objects(Json.arr(data.root(), "units"))) {
                if (levels.contains(Json.str(u, "orgLevel"))) {
                    JsonObject o = new JsonObject();
                    o.addProperty("unitId", Json.str(u, "unitId"));
                    o.addProperty("unitName", Json.str(u, "unitName"));
                    units.add(o);
                }
            }
            JsonObject all = new JsonObject();
            all.add("All Units", units);
            return Reply.json(Reply.metaData(all));
        });
        router.post("restAPI/LeadershipService/getLegends", r -> {
            data.require(r);
            JsonArray legends = new JsonArray();
            for (JsonObject l : Json.objects(Json.arr(lsc(data), "legends"))) {
                JsonObject copy = l.deepCopy();
                copy.remove("legendProperty");
                copy.remove("legendProps");
                legends.add(copy);
            }
            return Reply.json(Reply.metaData(legends));
        });
        router.post("restAPI/prioritylist", r -> {
            data.require(r);
            return Reply.json(Reply.metaData(Json.arr(lsc(data), "priorities").deepCopy()));
        });
        router.post("restAPI/FilterServiceData/getCategoryProjectTypeList", r -> {
            data.require(r);
            return Reply.json(Reply.metaData(Json.arr(lsc(data), "projectTypes").deepCopy()));
        });
    }

    static JsonObject lsc(ServerData data) {
        return Json.obj(data.root(), "leadership");
    }

    private static JsonObject idAndText(String idKey, String id, String text) {
        JsonObject o = new JsonObject();
        o.addProperty(idKey, id);
        o.addProperty("description", text);
        return o;
    }

    /** The user's date format (the one the app sends and shows dates in). */
    static SimpleDateFormat userFormat(ServerData data, Session s) {
        String pattern = Json.str(data.user(s.userId), "dateFormat");
        return new SimpleDateFormat(pattern.isEmpty() ? "MM/dd/yyyy" : pattern, Locale.US);
    }

    static LocalDate parse(SimpleDateFormat format, String text) {
        try {
            return new java.sql.Date(format.parse(text).getTime()).toLocalDate();
        } catch (ParseException | RuntimeException e) {
            return null;
        }
    }

    static String format(SimpleDateFormat format, LocalDate day) {
        return format.format(Date.from(day.atStartOfDay(ZoneId.systemDefault()).toInstant()));
    }

    /** A day of the data: days from the first of the current month. */
    static LocalDate offsetDay(JsonObject o, String key) {
        return LocalDate.now().withDayOfMonth(1).plusDays(o.get(key).getAsLong());
    }

    // ---- feeds calendar ----

    /** The store's feeds (with the list filters) whose start..end days meet fromDate..toDate (yyyyMMdd). */
    private static Reply calendarFeeds(Request r, ServerData data) {
        Session s = data.require(r);
        String from = r.param("fromDate"), to = r.param("toDate");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject f : FeedPaths.filter(data, s, r)) {
            String start = FeedPaths.day(Json.str(f, "startDateTime"));
            String end = FeedPaths.day(Json.str(f, "endDateTime"));
            if ((to.isEmpty() || start.isEmpty() || start.compareTo(to) <= 0)
                    && (from.isEmpty() || end.isEmpty() || end.compareTo(from) >= 0)) {
                list.add(f);
            }
        }
        return Reply.ok(FeedPaths.feedData(list, System.currentTimeMillis(), list.size()));
    }

    // ---- fiscal calendar ----

    /** {"2026": ["1: January", ...], ...} for each fiscal year of the data. */
    private static JsonObject calLimits(ServerData data) {
        JsonObject years = Json.obj(lsc(data), "fiscalYears");
        List<String> names = Json.strings(Json.arr(lsc(data), "monthNames"));
        JsonObject o = new JsonObject();
        for (int year = years.get("first").getAsInt(); year <= years.get("last").getAsInt(); year++) {
            JsonArray months = new JsonArray();
            for (int m = 0; m < names.size(); m++) {
                months.add((m + 1) + ": " + names.get(m));
            }
            o.add(String.valueOf(year), months);
        }
        return o;
    }

    /**
     * The weeks (Monday to Sunday) that cover the asked month (selMonth/selYear, or the current
     * month with monthFlag 0); none when the year is outside the fiscal years.
     */
    private static Reply fiscalWeeks(Request r, ServerData data) {
        Session s = data.require(r);
        LocalDate first = LocalDate.now().withDayOfMonth(1);
        if (!r.param("selMonth").isEmpty() && !r.param("selYear").isEmpty()) {
            int month = (int) FeedPaths.number(r.param("selMonth"));
            int year = (int) FeedPaths.number(r.param("selYear"));
            first = month >= 1 && month <= 12 ? LocalDate.of(year, month, 1) : null;
        }
        JsonObject years = Json.obj(lsc(data), "fiscalYears");
        JsonArray weeks = new JsonArray();
        if (first != null && first.getYear() >= years.get("first").getAsInt() && first.getYear() <= years.get("last").getAsInt()) {
            SimpleDateFormat format = userFormat(data, s);
            String monthName = Json.strings(Json.arr(lsc(data), "monthNames")).get(first.getMonthValue() - 1);
            LocalDate last = first.with(TemporalAdjusters.lastDayOfMonth());
            for (LocalDate monday = first.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY)); !monday.isAfter(last); monday = monday.plusWeeks(1)) {
                JsonObject w = new JsonObject();
                w.addProperty("year", first.getYear());
                w.addProperty("monthNo", first.getMonthValue());
                w.addProperty("monthName", monthName);
                w.addProperty("quarterNo", (first.getMonthValue() - 1) / 3 + 1);
                w.addProperty("weekNo", monday.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR));
                w.addProperty("stDate", format(format, monday));
                w.addProperty("endDate", format(format, monday.plusDays(6)));
                weeks.add(w);
            }
        }
        return Reply.json(Reply.metaData(weeks));
    }

    // ---- leadership calendar ----

    private static boolean listed(Request r, String field, String value) {
        String list = r.param(field);
        return list.isEmpty() || Arrays.asList(list.replace(" ", "").split(",")).contains(value);
    }

    /**
     * The range's projects (fromDate..toDate, user format) that pass the filter fields, the
     * legends, the week notes in range and the texts; calendar type B carries its guidance only.
     */
    private static Reply leadershipData(Request r, ServerData data) {
        Session s = data.require(r);
        SimpleDateFormat format = userFormat(data, s);
        LocalDate from = parse(format, r.param("fromDate"));
        LocalDate to = parse(format, r.param("toDate"));
        JsonObject lsc = lsc(data);
        JsonObject texts = Json.obj(lsc, "texts");
        JsonObject out = new JsonObject();
        out.addProperty("code", r.param("calType"));
        out.addProperty("status", "OK");
        for (String key : texts.keySet()) {
            if (!key.equals("guidanceContent") || "B".equals(r.param("calType"))) {
                out.addProperty(key, Json.str(texts, key));
            }
        }
        out.addProperty("startDate", r.param("fromDate"));
        out.addProperty("endDate", r.param("toDate"));
        JsonArray legends = Json.arr(lsc, "legends").deepCopy();
        out.add("legends", legends);
        JsonArray projects = new JsonArray();
        JsonArray delegateNotes = new JsonArray();
        JsonArray projectNotes = new JsonArray();
        if (from != null && to != null && !"B".equals(r.param("calType"))) {
            String title = r.param("projTitle").toLowerCase(Locale.ROOT);
            for (JsonObject p : Json.objects(Json.arr(lsc, "projects"))) {
                LocalDate start = offsetDay(p, "startOffset");
                LocalDate due = offsetDay(p, "dueOffset");
                boolean ok = !start.isAfter(to) && !due.isBefore(from)
                        && listed(r, "projTypes", Json.str(p, "projectType"))
                        && listed(r, "selLegends", Json.str(p, "legendId"))
                        && listed(r, "priority", Json.str(p, "priority"))
                        && listed(r, "deptId", Json.str(p, "deptId"))
                        && listed(r, "profileId", Json.str(p, "profileId"))
                        && listed(r, "selectView", Json.str(p, "unitId"))
                        && listed(r, "execLevel", Json.str(p, "execLevel"))
                        && (title.isEmpty() || Json.str(p, "projectTitle").toLowerCase(Locale.ROOT).contains(title))
                        && (!"Y".equals(r.param("myCreatedProj")) || Json.str(p, "createdBy").equals(s.userId))
                        && (!"Y".equals(r.param("fldCreatedProj")) || "Y".equals(Json.str(p, "fieldCreated")));
                if (ok) {
                    JsonObject type = Json.find(Json.arr(lsc, "projectTypes"), "typeId", Json.str(p, "projectType"));
                    projects.add(project(p, Json.find(legends, "legendId", Json.str(p, "legendId")), type, format, start, due));
                }
            }
            for (JsonObject n : Json.objects(Json.arr(lsc, "weekNotes"))) {
                LocalDate start = offsetDay(n, "startOffset").with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
                if (!start.isAfter(to) && !start.plusDays(6).isBefore(from)) {
                    JsonObject note = new JsonObject();
                    note.addProperty("weekStartDate", format(format, start));
                    note.addProperty("weekEndDate", format(format, start.plusDays(6)));
                    note.addProperty("notes", Json.str(n, "notes"));
                    ("D".equals(Json.str(n, "kind")) ? delegateNotes : projectNotes).add(note);
                }
            }
        }
        out.add("projects", projects);
        out.add("notes", delegateNotes);
        out.add("weekNotes", projectNotes);
        JsonObject envelope = new JsonObject();
        envelope.add("DATA", out);
        return Reply.json(envelope);
    }

    /** A project row as the app stores it: days as text and as epoch ms, colours from its legend. */
    private static JsonObject project(JsonObject p, JsonObject legend, JsonObject type, SimpleDateFormat format, LocalDate start, LocalDate due) {
        JsonObject o = new JsonObject();
        for (String key : new String[]{"projectId", "projectTitle", "projectType", "legendId", "priority", "status"}) {
            o.addProperty(key, Json.str(p, key));
        }
        o.addProperty("startDate", format(format, start));
        o.addProperty("dueDate", format(format, due));
        o.addProperty("startDateTime", start.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli());
        o.addProperty("dueDateTime", due.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli());
        o.addProperty("projTypeDesc", type != null ? Json.str(type, "typeName") : "");
        if (legend != null) {
            JsonObject colours = Json.obj(legend, "legendProperty");
            o.addProperty("legendType", Json.str(legend, "legendTypeDesc"));
            o.addProperty("legendSpan", Json.str(legend, "legendType"));
            o.addProperty("legendPriority", (int) FeedPaths.number(Json.str(legend, "priority")));
            o.addProperty("projectBgColor", colour(Json.str(colours, "BG_COLOR")));
            o.addProperty("projectTxtColor", colour(Json.str(colours, "FG_COLOR")));
        }
        return o;
    }

    /** "#RRGGBB" as an opaque ARGB int. */
    static int colour(String hex) {
        return hex.startsWith("#") ? 0xFF000000 | Integer.parseInt(hex.substring(1), 16) : 0;
    }
}
