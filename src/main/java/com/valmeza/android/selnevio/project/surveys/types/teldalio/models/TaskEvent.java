/*
 * Serializable carrier that pairs a WalkTask with an edit flag. It has no JSON annotations, and
 * edit stays false and walkTask null until the setters run.
 */
package com.valmeza.android.selnevio.project.surveys.types.teldalio.models;

import java.io.Serializable;

public class TaskEvent implements Serializable {

    WalkTask walkTask;

    boolean edit;

    public WalkTask getWalkTask() {
        return walkTask;
    }

    public boolean isEdit() {
        return edit;
    }

    public void setEdit(boolean edit) {
        this.edit = edit;
    }

    public void setWalkTask(WalkTask walkTask) {
        this.walkTask = walkTask;
    }
}
