/*
 * Holds one row of department, profile, resource-type and time values bound to upper-case JSON
 * keys, with getters only. Getter names follow the keys, such as getRHRS and getSEQNO, while some
 * field names do not. Code should go by the getter and the @SerializedName key, not by the field
 * name.
 */
package com.valmeza.android.selnevio.project.summary.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class ProjectMultiAssignmnetDetail implements Serializable {

    @SerializedName("DEPARTMENT")
    private String dEPARTMENT;

    public final String getDEPARTMENT() {
        return dEPARTMENT;
    }

    @SerializedName("DEPT_NAME")
    private String dEPTNAME;

    public final String getDEPTNAME() {
        return dEPTNAME;
    }

    @SerializedName("PROFILE")
    private String pROFILE;

    public final String getPROFILE() {
        return pROFILE;
    }

    @SerializedName("PROF_NAME")
    private String pROFNAME;

    public final String getPROFNAME() {
        return pROFNAME;
    }

    @SerializedName("RES_TYP_DES")
    private String rESTYPDES;

    public final String getRESTYPDES() {
        return rESTYPDES;
    }

    @SerializedName("RES_TYPE")
    private String rESTYPE;

    public final String getRESTYPE() {
        return rESTYPE;
    }

    /**
     * getRHRS reads this field, and the key RHRS decides what Gson puts in it.
     */
    @SerializedName("RHRS")
    private Integer resourceHours;

    public final Integer getRHRS() {
        return resourceHours;
    }

    /**
     * This is boxed like RHRS, so either may be null when its key is absent. Combine the two only
     * after a null check.
     */
    @SerializedName("RMIN")
    private Integer rMIN;

    public final Integer getRMIN() {
        return rMIN;
    }

    @SerializedName("SEQ_NO")
    private Integer seqNo;

    public final Integer getSEQNO() {
        return seqNo;
    }

}
