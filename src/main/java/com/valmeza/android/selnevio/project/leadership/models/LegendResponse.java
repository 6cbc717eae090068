/*
 * Carries one legend response: status, title, a date range as strings, week notes for two tabs,
 * headers, footnotes, tab titles and HTML legends, guidance HTML, legend entries and projects.
 * Gson fills every field except legendMap, which is set through setLegendMap after parsing and
 * then read with getLegendMap. Getters return the stored references, not copies.
 */
package com.valmeza.android.selnevio.project.leadership.models;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.selnevio.data.entities.PDALeadShipProject;

import java.util.HashMap;
import java.util.List;

public class LegendResponse {
    /**
     * code and status are kept as raw strings; nothing here checks them.
     */
    @SerializedName("code")
    private String code;
    @SerializedName("status")
    private String status;
    @SerializedName("title")
    private String title;
    /**
     * startDate and endDate stay text; this class does no date parsing, so any format handling is
     * left to callers.
     */
    @SerializedName("startDate")
    private String startDate;
    @SerializedName("endDate")
    private String endDate;
    /** Delegate week notes (first tab). */
    @SerializedName("notes")
    private List<WeekNote> notes;
    /** Project week notes (last tab). */
    @SerializedName("weekNotes")
    private List<WeekNote> weekNotes;
    @SerializedName("delegateHeader")
    private String delegateHeader;
    @SerializedName("projectHeader")
    private String projectHeader;
    @SerializedName("delegateFootnote")
    private String delegateFootnote;
    @SerializedName("projectFootnote")
    private String projectFootnote;
    /** Tab titles and the HTML legends shown from them. */
    @SerializedName("firstTabContent")
    private String firstTabContent;
    @SerializedName("lastTabContent")
    private String lastTabContent;
    @SerializedName("firstTabLegend")
    private String firstTabLegend;
    @SerializedName("lastTabLegend")
    private String lastTabLegend;
    /** HTML of the planning guidance calendar (type B). */
    @SerializedName("guidanceContent")
    private String guidanceContent;
    /**
     * Gson fills this list from legends; the map built from it is a separate structure, so entries
     * added to this list later do not show up in legendMap.
     */
    @SerializedName("legends")
    private List<LegendData> legends;
    /** The projects of the requested range; the deserializer stores them. */
    @SerializedName("projects")
    private List<PDALeadShipProject> projects;
    /** Filled by LeaderShipDeserializer from legends, keyed by legendId. */
    private transient HashMap<String, LegendData> legendMap;

    public String getCode() {
        return code;
    }

    public String getStatus() {
        return status;
    }

    public List<WeekNote> getNotes() {
        return notes;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getStartDate() {
        return startDate;
    }

    public List<WeekNote> getWeekNotes() {
        return weekNotes;
    }

    /**
     * Returns null if setLegendMap was never called.
     */
    public HashMap<String, LegendData> getLegendMap() {
        return legendMap;
    }

    /**
     * Replaces the whole map rather than merging into it; passing null clears it.
     */
    public void setLegendMap(HashMap<String, LegendData> legendMap) {
        this.legendMap = legendMap;
    }

    public List<LegendData> getLegends() {
        return legends;
    }

    public String getTitle() {
        return title;
    }

    public String getDelegateHeader() {
        return delegateHeader;
    }

    public String getProjectHeader() {
        return projectHeader;
    }

    public String getDelegateFootnote() {
        return delegateFootnote;
    }

    public String getProjectFootnote() {
        return projectFootnote;
    }

    public String getFirstTabContent() {
        return firstTabContent;
    }

    public String getLastTabContent() {
        return lastTabContent;
    }

    public String getFirstTabLegend() {
        return firstTabLegend;
    }

    public String getLastTabLegend() {
        return lastTabLegend;
    }

    public String getGuidanceContent() {
        return guidanceContent;
    }

    public List<PDALeadShipProject> getProjects() {
        return projects;
    }
}
