/*
 * Serializable Gson model for the mobility report configuration. It holds run and view options,
 * their URLs, organization depth and parameter lists, plus a list of ReportList folders. Each
 * ReportList in turn holds ReportListData entries, so the report tree is reached as
 * MobilityReport, then getReportList, then each folder's getReportList. Setters let callers
 * replace any part after deserialization.
 */
package com.valmeza.android.selnevio.model.mobilityreport;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MobilityReport implements Serializable {

    /**
     * Raw value as received. Reads go through getReportDates, which never returns null.
     */
    @SerializedName("reportDates")
    private String reportDates;

    /**
     * Primitive int, so it reads as 0 when the JSON omits it.
     */
    @SerializedName("maxOrgLvl")
    private int maxOrgLvl;

    @SerializedName("nameSpace")
    private String nameSpace;

    @SerializedName("runOption")
    private String runOption;

    @SerializedName("runUrl")
    private String runUrl;

    @SerializedName("viewOption")
    private String viewOption;

    @SerializedName("viewUrl")
    private String viewUrl;

    @SerializedName("rarAuth")
    private String rarAuth;

    /**
     * The three list fields start empty, so a missing JSON key yields an empty list. Passing null
     * to a setter or getting an explicit JSON null can still leave null here.
     */
    @SerializedName("weekParamName")
    private List<String> weekParamName=new ArrayList<>();

    @SerializedName("reportList")
    private List<ReportList> reportList=new ArrayList<>();

    @SerializedName("unitParamValue")
    private List<String> unitParamValue=new ArrayList<>();

    public int getMaxOrgLvl() {
        return maxOrgLvl;
    }

    public String getNameSpace() {
        return nameSpace;
    }

    public String getRarAuth() {
        return rarAuth;
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty, so this method returns "" in both cases.
     * For example, a JSON null gives "" and "2" gives "2".
     */
    public String getReportDates() {
        return TextUtils.isEmpty(reportDates)?"":reportDates;
    }

    public List<ReportList> getReportList() {
        return reportList;
    }

    public String getRunOption() {
        return runOption;
    }

    public String getRunUrl() {
        return runUrl;
    }

    public List<String> getUnitParamValue() {
        return unitParamValue;
    }

    public String getViewOption() {
        return viewOption;
    }

    public String getViewUrl() {
        return viewUrl;
    }

    public List<String> getWeekParamName() {
        return weekParamName;
    }

    public void setMaxOrgLvl(int maxOrgLvl) {
        this.maxOrgLvl = maxOrgLvl;
    }

    public void setNameSpace(String nameSpace) {
        this.nameSpace = nameSpace;
    }

    public void setRarAuth(String rarAuth) {
        this.rarAuth = rarAuth;
    }

    /**
     * Replaces the whole folder list reference. No copy is made, so later changes to the caller's
     * list show through here.
     */
    public void setReportList(List<ReportList> reportList) {
        this.reportList = reportList;
    }

    public void setRunOption(String runOption) {
        this.runOption = runOption;
    }

    public void setRunUrl(String runUrl) {
        this.runUrl = runUrl;
    }

    public void setUnitParamValue(List<String> unitParamValue) {
        this.unitParamValue = unitParamValue;
    }

    public void setViewOption(String viewOption) {
        this.viewOption = viewOption;
    }

    public void setViewUrl(String viewUrl) {
        this.viewUrl = viewUrl;
    }

    public void setWeekParamName(List<String> weekParamName) {
        this.weekParamName = weekParamName;
    }
}
