/*
 * Gson model for one folder-level node in the mobility report tree, with its org level, folder
 * name, scope and the ReportListData entries inside it. It also carries unit detail and walk type
 * tables as lists of string lists. Those two tables have getters but no setters, so only
 * deserialization fills them.
 */
package com.valmeza.android.selnevio.model.mobilityreport;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ReportList implements ReportInterface {

    /**
     * Primitive int, so it is 0 when absent from the JSON.
     */
    @SerializedName("orgLevel")
    private int orgLevel;

    @SerializedName("folderName")
    private String folderName;

    @SerializedName("scope")
    private String scope;

    @SerializedName("scopeName")
    private String scopeName;

    /**
     * Child report entries of this folder. The JSON key matches MobilityReport's own "reportList",
     * but the element type here is ReportListData.
     */
    @SerializedName("reportList")
    private List<ReportListData> reportList=new ArrayList<>();

    /**
     * Each inner list is one row of strings as sent by the server. It starts empty, so a missing
     * key yields no rows rather than null.
     */
    @SerializedName("unitDetailList")
    private List<List<String>> unitDetailList=new ArrayList<>();

    /**
     * Same row-of-strings shape as unitDetailList, and also empty by default.
     */
    @SerializedName("walkTypeList")
    private List<List<String>> walkTypeList=new ArrayList<>();

    public ReportList() {
    }

    public String getFolderName() {
        return folderName;
    }

    public int getOrgLevel() {
        return orgLevel;
    }

    public List<ReportListData> getReportList() {
        return reportList;
    }

    public String getScope() {
        return scope;
    }

    public String getScopeName() {
        return scopeName;
    }

    public List<List<String>> getUnitDetailList() {
        return unitDetailList;
    }

    public List<List<String>> getWalkTypeList() {
        return walkTypeList;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public void setOrgLevel(int orgLevel) {
        this.orgLevel = orgLevel;
    }

    public void setReportList(List<ReportListData> reportList) {
        this.reportList = reportList;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public void setScopeName(String scopeName) {
        this.scopeName = scopeName;
    }
}
