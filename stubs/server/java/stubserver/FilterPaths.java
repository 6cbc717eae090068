/*
 * Stand-in for the app's server (stubs/server): saved filters and smart search on the MyWork base
 * (product 512). Filters (system ones from the data, the user's own as saved) are listed, saved,
 * deleted and set as the user's default per category and sub category; org groups and their
 * units feed the filter pickers; the smart search looks through the data's feeds (wire names of
 * the app's feed model) by text, tags, dates and stores, and pages its results by a reference;
 * tags are matched from the data's tag list. Every change is kept in the data tree.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

final class FilterPaths implements Feature {

    @Override
    public void register(Router router, ServerData data) {
        router.post("service/filter/availableFilters", r -> availableFilters(r, data));
        router.post("service/filter/getDefaultFilter", r -> defaultFilters(r, data));
        router.post("service/filter/saveFilter", r -> saveFilter(r, data));
        router.post("service/filter/deleteFilter", r -> deleteFilter(r, data));
        router.post("service/filter/setDefaultFilter", r -> setDefault(r, data));
        router.post("service/execute/getOrganizationDetails", r -> {
            data.require(r);
            return Reply.json(Reply.metaData(Json.arr(data.root(), "orgGroups").deepCopy()));
        });
        // The same groups, as the sign-in reads them: "response" is that reply as a JSON string.
        router.post("service/model/getOrgDetails", r -> {
            data.require(r);
            return Reply.ok(Json.GSON.toJson(Reply.metaData(Json.arr(data.root(), "orgGroups").deepCopy())));
        });
        router.post("service/execute/getUnitDetails", r -> {
            data.require(r);
            return Reply.json(Reply.metaData(unitsAt(data, r.param("orgLvl"))));
        });
        // The unit picker's units (orgLvl = the domain's store level): that reply as a JSON string in "response".
        router.post("service/model/getStoreDetails", r -> {
            data.require(r);
            return Reply.ok(Json.GSON.toJson(Reply.metaData(unitsAt(data, r.param("orgLvl")))));
        });
        // The stores a search can target: every unit of the domain, none chosen yet.
        router.post("service/search/getUnitIds", r -> {
            data.require(r);
            JsonArray stores = new JsonArray();
            for (JsonObject u : Json.objects(Json.arr(data.root(), "units"))) {
                JsonObject o = new JsonObject();
                o.addProperty("unitName", Json.str(u, "unitName"));
                o.addProperty("parentUnitId", Json.str(u, "parentUnitId"));
                o.addProperty("unitId", Json.str(u, "unitId"));
                o.addProperty("orgLevel", ServerData.parseInt(Json.str(u, "orgLevel")));
                o.addProperty("isSelected", false);
                stores.add(o);
            }
            JsonObject unitData = new JsonObject();
            unitData.add("storeDetails", stores);
            JsonObject response = new JsonObject();
            response.add("unitData", unitData);
            return Reply.ok(response);
        });
        router.post("service/search/getSearchData", r -> search(r, data));
        router.post("service/search/getMoreSearchData", r -> morePages(r, data));
        // A search result's feed: by its transaction key when one is sent, else by its cluster.
        router.post("service/search/getFeedRecord", r -> {
            data.require(r);
            boolean byTxn = !r.param("txnKey").isEmpty();
            JsonObject feed = Json.find(FeedPaths.feeds(data), byTxn ? "transactionKey" : "clusterId",
                    r.param(byTxn ? "txnKey" : "clusterId"));
            return feed == null ? Reply.er("Feed not found.")
                    : Reply.ok(FeedPaths.feedData(List.of(feed), System.currentTimeMillis(), 1));
        });
        router.post("service/tags/similarTags", r -> {
            data.require(r);
            JsonArray tags = new JsonArray();
            matchingTags(data, r.param("matchTag")).forEach(tags::add);
            JsonObject o = new JsonObject();
            o.addProperty("status", "OK");
            o.add("response", tags);
            return Reply.json(o);
        });
        // Plain text: "OK|" and the tags joined by \u0006.
        router.post("service/tags/fetchAllMatchingTags", r -> {
            data.require(r);
            return Reply.text("OK|" + String.join("\u0006", matchingTags(data, r.param("matchTag"))));
        });
    }

    /** The units of one org level as the app's UnitData reads them. */
    private static JsonArray unitsAt(ServerData data, String orgLevel) {
        JsonArray units = new JsonArray();
        for (JsonObject u : Json.objects(Json.arr(data.root(), "units"))) {
            if (Json.str(u, "orgLevel").equals(orgLevel)) {
                JsonObject o = new JsonObject();
                o.addProperty("storeId", Json.str(u, "unitId"));
                o.addProperty("parentId", Json.str(u, "parentUnitId"));
                o.addProperty("storeName", Json.str(u, "unitName"));
                o.addProperty("storeOrgLevel", ServerData.parseInt(Json.str(u, "orgLevel")));
                o.addProperty("unitSkey", Json.str(u, "unitSKey"));
                units.add(o);
            }
        }
        return units;
    }

    private static String subCategory(Request r) {
        return !r.param("subCategory").isEmpty() ? r.param("subCategory") : r.param("subFilterDataCategory");
    }

    /** The user's default of a category and sub category, or null. */
    private static JsonObject defaultOf(ServerData data, String userId, String category, String subCategory) {
        for (JsonObject d : Json.objects(Json.arr(data.root(), "filterDefaults"))) {
            if (Json.str(d, "userId").equals(userId) && Json.str(d, "category").equals(category)
                    && Json.str(d, "subCategory").equals(subCategory)) {
                return d;
            }
        }
        return null;
    }

    /** A filter as the app's FilterModel reads it (type is SYSTEM or the user who saved it). */
    private static JsonObject model(JsonObject f, boolean isDefault) {
        JsonObject o = new JsonObject();
        o.addProperty("id", Json.str(f, "filterId"));
        o.addProperty("default", isDefault ? "Y" : "N");
        o.addProperty("criteria", Json.str(f, "criteria"));
        o.addProperty("name", Json.str(f, "filterName"));
        o.addProperty("type", Json.str(f, "type"));
        return o;
    }

    /** System filters of the category and the caller's own, of its sub category when one is sent. */
    private static Reply availableFilters(Request r, ServerData data) {
        Session s = data.require(r);
        String category = r.param("category");
        String sub = subCategory(r);
        JsonObject def = defaultOf(data, s.userId, category, sub);
        String defaultId = def == null ? "" : Json.str(def, "filterId");
        JsonArray system = new JsonArray();
        JsonArray custom = new JsonArray();
        JsonObject defaultFilter = null;
        for (JsonObject f : Json.objects(Json.arr(data.root(), "savedFilters"))) {
            boolean isSystem = "SYSTEM".equals(Json.str(f, "type"));
            if (!Json.str(f, "category").equals(category) || (!isSystem && !Json.str(f, "type").equals(s.userId))
                    || (!sub.isEmpty() && !Json.str(f, "subCategory").isEmpty() && !Json.str(f, "subCategory").equals(sub))) {
                continue;
            }
            boolean isDefault = Json.str(f, "filterId").equals(defaultId);
            JsonObject m = model(f, isDefault);
            (isSystem ? system : custom).add(m);
            if (isDefault) {
                defaultFilter = m;
            }
        }
        JsonObject response = new JsonObject();
        response.add("system", system);
        response.add("custom", custom);
        if (defaultFilter != null) {
            response.add("defaultFilter", defaultFilter);
        }
        return Reply.ok(response);
    }

    /** {category: {subCategory: {default_filter: ["name\u0005criteria\u0005id\u0005type\u0005Y"]}}}. */
    private static Reply defaultFilters(Request r, ServerData data) {
        Session s = data.require(r);
        String category = r.param("category");
        JsonObject bySub = new JsonObject();
        for (JsonObject d : Json.objects(Json.arr(data.root(), "filterDefaults"))) {
            JsonObject f = Json.find(Json.arr(data.root(), "savedFilters"), "filterId", Json.str(d, "filterId"));
            if (f != null && Json.str(d, "userId").equals(s.userId) && Json.str(d, "category").equals(category)) {
                JsonArray list = new JsonArray();
                list.add(String.join("\u0005", Json.str(f, "filterName"), Json.str(f, "criteria"),
                        Json.str(f, "filterId"), Json.str(f, "type"), "Y"));
                JsonObject entry = new JsonObject();
                entry.add("default_filter", list);
                bySub.add(Json.str(d, "subCategory"), entry);
            }
        }
        JsonObject response = new JsonObject();
        response.add(category, bySub);
        return Reply.ok(response);
    }

    /** Plain text replies: "OK", or "ER|" and the reason the app shows. */
    private static Reply saveFilter(Request r, ServerData data) {
        Session s = data.require(r);
        String name = r.param("filterName").trim();
        String criteria = r.param("filterCriteria");
        String category = r.param("category");
        String sub = subCategory(r);
        if (name.isEmpty() || criteria.isEmpty() || category.isEmpty()) {
            return Reply.text("ER|Filter name and criteria are required.");
        }
        JsonArray filters = Json.arr(data.root(), "savedFilters");
        int next = 1;
        for (JsonObject f : Json.objects(filters)) {
            if (Json.str(f, "type").equals(s.userId) && Json.str(f, "category").equals(category)
                    && Json.str(f, "subCategory").equals(sub) && Json.str(f, "filterName").equalsIgnoreCase(name)) {
                return Reply.text("ER|A filter named " + name + " already exists.");
            }
            next = Math.max(next, ServerData.parseInt(Json.str(f, "filterId").replaceAll("\\D", "")) + 1);
        }
        JsonObject f = new JsonObject();
        f.addProperty("filterId", "F" + next);
        f.addProperty("filterName", name);
        f.addProperty("criteria", criteria);
        f.addProperty("category", category);
        f.addProperty("subCategory", sub);
        f.addProperty("type", s.userId);
        filters.add(f);
        return Reply.text("OK");
    }

    /** Only the caller's own filters can be deleted; their default entries go with them. */
    private static Reply deleteFilter(Request r, ServerData data) {
        Session s = data.require(r);
        JsonArray filters = Json.arr(data.root(), "savedFilters");
        JsonObject f = Json.find(filters, "filterId", r.param("filterId"));
        if (f == null || !Json.str(f, "type").equals(s.userId)) {
            return Reply.text("ER|This filter cannot be deleted.");
        }
        filters.remove(f);
        JsonArray defaults = Json.arr(data.root(), "filterDefaults");
        for (JsonObject d : Json.objects(defaults)) {
            if (Json.str(d, "filterId").equals(Json.str(f, "filterId"))) {
                defaults.remove(d);
            }
        }
        return Reply.text("OK");
    }

    /** defaultFlag Y makes the filter the user's default of its category and sub category; N clears it. */
    private static Reply setDefault(Request r, ServerData data) {
        Session s = data.require(r);
        String filterId = r.param("filterId");
        JsonObject f = Json.find(Json.arr(data.root(), "savedFilters"), "filterId", filterId);
        if (f == null || !(Json.str(f, "type").equals("SYSTEM") || Json.str(f, "type").equals(s.userId))) {
            return Reply.text("ER|No such filter.");
        }
        String category = r.param("category");
        String sub = subCategory(r);
        JsonObject d = defaultOf(data, s.userId, category, sub);
        JsonArray defaults = Json.arr(data.root(), "filterDefaults");
        if ("Y".equals(r.param("defaultFlag"))) {
            if (d == null) {
                d = new JsonObject();
                d.addProperty("userId", s.userId);
                d.addProperty("category", category);
                d.addProperty("subCategory", sub);
                defaults.add(d);
            }
            d.addProperty("filterId", filterId);
        } else if (d != null && Json.str(d, "filterId").equals(filterId)) {
            defaults.remove(d);
        }
        return Reply.text("OK");
    }

    private static List<String> matchingTags(ServerData data, String match) {
        List<String> tags = new ArrayList<>();
        for (String tag : Json.strings(Json.arr(data.root(), "tags"))) {
            if (tag.toLowerCase(Locale.ROOT).contains(match.toLowerCase(Locale.ROOT))) {
                tags.add(tag);
            }
        }
        return tags;
    }

    /** yyyyMMdd of a date written yyyyMMdd, yyyy-MM-dd... or MM/dd/yyyy; "" when it is none of them. */
    static String day(String date) {
        String digits = date.replaceAll("\\D", "");
        if (digits.length() < 8) {
            return "";
        }
        return date.matches("\\d{1,2}/\\d{1,2}/\\d{4}.*")
                ? String.format("%s%02d%02d", date.split("/")[2].substring(0, 4),
                ServerData.parseInt(date.split("/")[0]), ServerData.parseInt(date.split("/")[1]))
                : digits.substring(0, 8);
    }

    /**
     * The feeds of the caller's stores (TARGET_ID, else storeId) whose dates (eventDate to
     * eventEndDate) meet startDate..endDate, whose chosen fields (category: title, description;
     * both when none is chosen) hold searchData (ignoreCase Y or N) and whose tags hold every one
     * of the comma-separated tags; the first noOfRecords of them, the rest kept for
     * getMoreSearchData under the reply's searchReference.
     */
    private static Reply search(Request r, ServerData data) {
        data.require(r);
        List<String> stores = Arrays.asList((r.param("TARGET_ID").isEmpty() ? r.param("storeId") : r.param("TARGET_ID")).split(","));
        String from = r.param("startDate");
        String to = r.param("endDate");
        boolean ignoreCase = !"N".equals(r.param("ignoreCase"));
        String text = r.param("searchData");
        List<String> fields = r.param("category").isEmpty() ? List.of("title", "description")
                : Arrays.asList(r.param("category").split(","));
        List<String> tags = new ArrayList<>();
        for (String t : r.param("tags").split("[,;]")) {
            if (!t.trim().isEmpty()) {
                tags.add(t.trim().toLowerCase(Locale.ROOT));
            }
        }
        JsonArray found = new JsonArray();
        for (JsonObject feed : Json.objects(Json.arr(data.root(), "feeds"))) {
            String start = day(Json.str(feed, "eventDate"));
            String end = day(Json.str(feed, "eventEndDate")).isEmpty() ? start : day(Json.str(feed, "eventEndDate"));
            if (!stores.contains(Json.str(feed, "unitId")) || (!from.isEmpty() && end.compareTo(from) < 0)
                    || (!to.isEmpty() && start.compareTo(to) > 0)) {
                continue;
            }
            List<String> matched = new ArrayList<>();
            if (!text.isEmpty()) {
                if (fields.contains("title") && contains(Json.str(feed, "feedTitle"), text, ignoreCase)) {
                    matched.add("title");
                }
                if (fields.contains("description") && contains(Json.str(feed, "feedDescription"), text, ignoreCase)) {
                    matched.add("description");
                }
                if (matched.isEmpty()) {
                    continue;
                }
            }
            List<String> feedTags = new ArrayList<>();
            for (String t : Json.strings(Json.arr(feed, "tags"))) {
                feedTags.add(t.toLowerCase(Locale.ROOT));
            }
            if (!feedTags.containsAll(tags)) {
                continue;
            }
            if (!tags.isEmpty()) {
                matched.add("eventType");
            }
            JsonObject row = new JsonObject();
            row.addProperty("feedKey", ServerData.parseInt(Json.str(feed, "feedKey")));
            row.addProperty("feedTitle", Json.str(feed, "feedTitle"));
            row.addProperty("feedDescription", Json.str(feed, "feedDescription"));
            row.addProperty("clusterId", Json.str(feed, "clusterId"));
            row.addProperty("clusterChildId", Json.str(feed, "clusterChildId"));
            row.addProperty("txnKey", Json.str(feed, "transactionKey"));
            row.addProperty("tagList", String.join(",", Json.strings(Json.arr(feed, "tags"))));
            row.addProperty("searchParam", String.join(",", matched));
            found.add(row);
        }
        JsonArray refs = Json.arr(data.root(), "searchReferences");
        JsonObject ref = new JsonObject();
        ref.addProperty("searchReference", "S" + (refs.size() + 1));
        ref.addProperty("pageSize", Math.max(1, ServerData.parseInt(r.param("noOfRecords"))));
        ref.add("pending", found);
        refs.add(ref);
        return page(ref);
    }

    private static Reply morePages(Request r, ServerData data) {
        data.require(r);
        JsonObject ref = Json.find(Json.arr(data.root(), "searchReferences"), "searchReference", r.param("searchReference"));
        if (ref == null) {
            return Reply.er("Unknown search reference.");
        }
        return page(ref);
    }

    /** {"status":"OK","searchReference":…,"response":{"searchData":[next page]}}; the page leaves the reference. */
    private static Reply page(JsonObject ref) {
        JsonArray pending = ref.getAsJsonArray("pending");
        JsonArray rows = new JsonArray();
        int size = ServerData.parseInt(Json.str(ref, "pageSize"));
        while (rows.size() < size && pending.size() > 0) {
            rows.add(pending.remove(0));
        }
        JsonObject response = new JsonObject();
        response.add("searchData", rows);
        JsonObject o = Reply.envelope("OK", "", response);
        o.addProperty("searchReference", Json.str(ref, "searchReference"));
        return Reply.json(o);
    }

    private static boolean contains(String field, String text, boolean ignoreCase) {
        return ignoreCase ? field.toLowerCase(Locale.ROOT).contains(text.toLowerCase(Locale.ROOT)) : field.contains(text);
    }
}
