/*
 * Maps one task's JSON onto read-only fields, most under upper-case keys and two flags under
 * camel-case keys, so an instance is filled by Gson and then read through getters. Values that
 * look numeric, such as completion percentage, duration and effort, are kept as strings.
 */
package com.valmeza.android.selnevio.project.summary.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class TaskDetail implements Serializable {

    @SerializedName("EXEC_LEVEL")
    private String execLevel;

    @SerializedName("LAST_UPDATED_AT")
    private String lastUpdatedAt;

    @SerializedName("LAST_UPDATED_BY")
    private String lastUpdatedBy;

    /**
     * Links a task to its parent only by id text; the class holds no reference to another
     * TaskDetail, so a tree can only be built by matching parentTaskId against taskId.
     */
    @SerializedName("PARENT_TASK_ID")
    private String parentTaskId;

    @SerializedName("PREDE_DEFINED")
    private String predeDefined;

    @SerializedName("PROJECT_STATUS")
    private String projectStatus;

    /**
     * Gson matches key names exactly, so these two flags need the camel-case JSON keys; an
     * upper-case SHOW_PREVIEW_BTN key would leave the field null.
     */
    @SerializedName("showPreviewBtn")
    private Boolean showPreviewBtn;

    @SerializedName("showStrCnt")
    private Boolean showStrCnt;

    @SerializedName("TASK_CHANGE_TYPE")
    private String taskChangeType;

    /**
     * A JSON number such as 75 is read into the string "75", so arithmetic on the percentage needs
     * parsing first, and an empty or non-numeric string makes that parse fail.
     */
    @SerializedName("TASK_COMPL_PERC")
    private String taskComplPerc;

    @SerializedName("TASK_DEPT")
    private String taskDept;

    @SerializedName("TASK_DESC")
    private String taskDesc;

    @SerializedName("TASK_DURATION")
    private String taskDuration;

    @SerializedName("TASK_EFFORT")
    private String taskEffort;

    @SerializedName("TASK_ID")
    private String taskId;

    @SerializedName("TASK_PRIORITY")
    private String taskPriority;

    @SerializedName("TASK_PRIORITY_IMG_PATH")
    private String taskPriorityImgPath;

    @SerializedName("TASK_PROFILE")
    private String taskProfile;

    @SerializedName("TASK_SKEY")
    private String taskSkey;

    @SerializedName("TASK_SPAN")
    private String taskSpan;

    /**
     * The field and getter are spelled taskstatus while the JSON key is TASK_STATUS; because of
     * the annotation, renaming the field does not change the key Gson reads.
     */
    @SerializedName("TASK_STATUS")
    private String taskstatus;

    public final String getExecLevel() {
        return this.execLevel;
    }

    public final String getLastUpdatedAt() {
        return this.lastUpdatedAt;
    }

    public final String getLastUpdatedBy() {
        return this.lastUpdatedBy;
    }

    public final String getParentTaskId() {
        return this.parentTaskId;
    }

    public final String getPredeDefined() {
        return this.predeDefined;
    }

    public final String getProjectStatus() {
        return this.projectStatus;
    }

    public final Boolean getShowPreviewBtn() {
        return this.showPreviewBtn;
    }

    public final Boolean getShowStrCnt() {
        return this.showStrCnt;
    }

    public final String getTaskChangeType() {
        return this.taskChangeType;
    }

    public final String getTaskComplPerc() {
        return this.taskComplPerc;
    }

    public final String getTaskDept() {
        return this.taskDept;
    }

    public final String getTaskDesc() {
        return this.taskDesc;
    }

    public final String getTaskDuration() {
        return this.taskDuration;
    }

    public final String getTaskEffort() {
        return this.taskEffort;
    }

    public final String getTaskId() {
        return this.taskId;
    }

    public final String getTaskPriority() {
        return this.taskPriority;
    }

    public final String getTaskPriorityImgPath() {
        return this.taskPriorityImgPath;
    }

    public final String getTaskProfile() {
        return this.taskProfile;
    }

    public final String getTaskSkey() {
        return this.taskSkey;
    }

    public final String getTaskSpan() {
        return this.taskSpan;
    }

    public final String getTaskstatus() {
        return this.taskstatus;
    }


}
