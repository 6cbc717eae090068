/*
 * Holds one row of counts, names and dates read by Gson, with every value kept as a String, counts
 * included. Callers must parse the counts themselves and handle null or non-numeric text. Only
 * deptName, effort and profName have setters, so the counts and dates can't be changed after
 * parsing. MultiAssignmentDetail uses this type both for its header row and for each data row.
 */
package com.valmeza.android.selnevio.project.summary.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class MultiAssignment implements Serializable {

    /**
     * The count is kept as text, so Integer.parseInt on a null or empty value throws.
     */
    @SerializedName("assCnt")
    private String assCnt;

    public final String getAssCnt() {
        return assCnt;
    }

    @SerializedName("clsCnt")
    private String clsCnt;

    public final String getClsCnt() {
        return clsCnt;
    }

    @SerializedName("cmpCnt")
    private String cmpCnt;

    public final String getCmpCnt() {
        return cmpCnt;
    }

    @SerializedName("deptName")
    private String deptName;

    public final String getDeptName() {
        return deptName;
    }

    @SerializedName("effort")
    private String effort;

    public final String getEffort() {
        return effort;
    }

    /**
     * The date is kept as the raw JSON string, and no format is checked here.
     */
    @SerializedName("endDate")
    private String endDate;

    public final String getEndDate() {
        return endDate;
    }

    @SerializedName("nsCnt")
    private String nsCnt;

    public final String getNsCnt() {
        return nsCnt;
    }

    @SerializedName("ovrdCnt")
    private String ovrdCnt;

    public final String getOvrdCnt() {
        return ovrdCnt;
    }

    @SerializedName("prgCnt")
    private String prgCnt;

    public final String getPrgCnt() {
        return prgCnt;
    }

    @SerializedName("profName")
    private String profName;

    public final String getProfName() {
        return profName;
    }

    @SerializedName("revCnt")
    private String revCnt;

    public final String getRevCnt() {
        return revCnt;
    }

    @SerializedName("startDate")
    private String startDate;

    public final String getStartDate() {
        return startDate;
    }

    /**
     * Overwrites the value parsed from the deptName key without any check on the new value.
     */
    public final void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public final void setEffort(String effort) {
        this.effort = effort;
    }

    public final void setProfName(String profName) {
        this.profName = profName;
    }

}
