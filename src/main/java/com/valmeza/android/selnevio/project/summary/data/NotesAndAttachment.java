/*
 * Holds notes text and a list of Attachment objects for an initId, read by Gson with getters only.
 * taskId and taskTitle are typed Object, so Gson fills them with whatever JSON type arrives: a
 * String, a Double for numbers, or a map or list. Callers must check the type before casting.
 */
package com.valmeza.android.selnevio.project.summary.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public final class NotesAndAttachment implements Serializable {

    @SerializedName("attachments")
    private ArrayList<Attachment> attachments;

    public final ArrayList<Attachment> getAttachments() {
        return attachments;
    }

    @SerializedName("initId")
    private String initId;

    public final String getInitId() {
        return initId;
    }

    @SerializedName("notes")
    private String notes;

    public final String getNotes() {
        return notes;
    }

    @SerializedName("taskId")
    private Object taskId;

    public final Object getTaskId() {
        return taskId;
    }

    @SerializedName("taskTitle")
    private Object taskTitle;

    public final Object getTaskTitle() {
        return taskTitle;
    }

}
