package com.valmeza.android.selnevio.project.summary.data;

import com.google.gson.annotations.SerializedName;

/**
 * Gson fills these from upper-case JSON keys. Any key the response omits leaves its field null.
 * Unlike most sibling types, this class is not Serializable.
 */
public final class ResetHistoryTask {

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
