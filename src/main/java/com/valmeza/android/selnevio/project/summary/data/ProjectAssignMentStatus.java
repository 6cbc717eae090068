/*
 * Holds one row of assignment counts, names and estimated dates bound to upper-case JSON keys.
 * MultiAssignment has fields with the same short names but keeps them as strings; here the counts
 * are boxed Integer, so they parse as numbers but read as null when absent. Only clsCnt has a
 * setter, so code can overwrite that one count after parsing while the rest stay as read.
 */
package com.valmeza.android.selnevio.project.summary.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class ProjectAssignMentStatus implements Serializable {

    @SerializedName("ASS_CNT")
    private Integer assCnt;

    public final Integer getAssCnt() {
        return assCnt;
    }

    @SerializedName("CHILD_INI_ID")
    private String childIniId;

    public final String getChildIniId() {
        return childIniId;
    }

    @SerializedName("CLS_CNT")
    private Integer clsCnt;

    public final Integer getClsCnt() {
        return clsCnt;
    }

    @SerializedName("COMP_CNT")
    private Integer compCnt;

    public final Integer getCompCnt() {
        return compCnt;
    }

    @SerializedName("DEPT_NAME")
    private String deptName;

    public final String getDeptName() {
        return deptName;
    }

    /**
     * The date is kept as the raw JSON string, and no format is checked.
     */
    @SerializedName("EST_FIN_DATE")
    private String estFinDate;

    public final String getEstFinDate() {
        return estFinDate;
    }

    @SerializedName("EST_STR_DATE")
    private String estStrDate;

    public final String getEstStrDate() {
        return estStrDate;
    }

    @SerializedName("IN_PROG_CNT")
    private Integer inProgCnt;

    public final Integer getInProgCnt() {
        return inProgCnt;
    }

    @SerializedName("NOT_START_CNT")
    private Integer notStartCnt;

    public final Integer getNotStartCnt() {
        return notStartCnt;
    }

    @SerializedName("OVER_CNT")
    private Integer overCnt;

    public final Integer getOverCnt() {
        return overCnt;
    }

    @SerializedName("PROF_NAME")
    private String profName;

    public final String getProfName() {
        return profName;
    }

    @SerializedName("REV_CNT")
    private Integer revCnt;

    public final Integer getRevCnt() {
        return revCnt;
    }

    /**
     * Overwrites the parsed CLS_CNT value. Passing null makes getClsCnt return null.
     */
    public final void setClsCnt(Integer clsCnt) {
        this.clsCnt = clsCnt;
    }

}
