package com.valmeza.android.selnevio.project.summary.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson fills these from upper-case JSON keys. Any key the response omits leaves its field null.
 * Like most sibling types, this class is Serializable.
 */
public final class ResetHistoryTask implements Serializable {

    @SerializedName("TASK_DESC")
    private String taskDesc;

    @SerializedName("TASK_ID")
    private String taskId;

    @SerializedName("TASK_VIEW_HS_LINK")
    private String taskViewHsLink;


    public final String getTaskDesc() {
        return this.taskDesc;
    }

    public final String getTaskId() {
        return this.taskId;
    }

    public final String getTaskViewHsLink() {
        return this.taskViewHsLink;
    }

}
