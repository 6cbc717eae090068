/*
 * Holds one reset record: descriptive strings, an update time and user, and a list of
 * ResetHistoryTask entries, all bound to upper-case JSON keys and read through getters only. Gson
 * fills the List-typed field with an ArrayList built from the TASK_LIST array. Java serialization
 * of this object also serializes that list and each ResetHistoryTask in it.
 */
package com.valmeza.android.selnevio.project.summary.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public final class ResetHistory implements Serializable {

    /**
     * Kept as a plain string, with no parsing or checks here.
     */
    @SerializedName("PROJ_VIEW_HS_LINK")
    private String projViewHsLink;

    public final String getProjViewHsLink() {
        return projViewHsLink;
    }

    @SerializedName("REASON_STR")
    private String reasonStr;

    public final String getReasonStr() {
        return reasonStr;
    }

    @SerializedName("RESET_TYPE_DESC")
    private String resetTypeDesc;

    public final String getResetTypeDesc() {
        return resetTypeDesc;
    }

    @SerializedName("ROLL_DESC")
    private String rollDesc;

    public final String getRollDesc() {
        return rollDesc;
    }

    @SerializedName("ROLLOUT_TYPE")
    private String rolloutType;

    public final String getRolloutType() {
        return rolloutType;
    }

    @SerializedName("STORE_ID_NAME")
    private String storeIdName;

    public final String getStoreIdName() {
        return storeIdName;
    }

    @SerializedName("TASK_LIST")
    private List<ResetHistoryTask> taskList;

    public final List<ResetHistoryTask> getTaskList() {
        return taskList;
    }

    @SerializedName("TIME_ZONE_SHRT")
    private String timeZoneShrt;

    public final String getTimeZoneShrt() {
        return timeZoneShrt;
    }

    /**
     * The time is kept as the raw string. TIME_ZONE_SHRT is a separate field, and nothing here
     * joins the two.
     */
    @SerializedName("UPDATED_AT")
    private String updatedAt;

    public final String getUpdatedAt() {
        return updatedAt;
    }

    @SerializedName("UPDATED_BY")
    private String updatedBy;

    public final String getUpdatedBy() {
        return updatedBy;
    }

}
