/*
 * Holds one task entry whose fields bind to upper-case JSON keys such as TITLE and STATUS. All
 * four fields are strings with matching setters, so an entry can be read by Gson or built in code.
 * PredeTaskListResponse wraps a list of these under the DATA key.
 */
package com.valmeza.android.selnevio.project.summary.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class PredeTaskList implements Serializable {

    @SerializedName("ASSIGNMENT")
    private String assignment;

    public final String getAssignment() {
        return assignment;
    }

    @SerializedName("STATUS")
    private String status;

    public final String getStatus() {
        return status;
    }

    /**
     * The span is kept as text, so any arithmetic on it has to parse it first.
     */
    @SerializedName("TASK_SPAN")
    private String taskSpan;

    public final String getTaskSpan() {
        return taskSpan;
    }

    @SerializedName("TITLE")
    private String title;

    public final String getTitle() {
        return title;
    }

    public final void setAssignment(String assignment) {
        this.assignment = assignment;
    }

    public final void setStatus(String status) {
        this.status = status;
    }

    public final void setTaskSpan(String taskSpan) {
        this.taskSpan = taskSpan;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

}
