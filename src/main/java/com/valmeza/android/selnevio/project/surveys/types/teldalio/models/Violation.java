/*
 * Question subtype that also carries a ProjectData read from "projectData" and a list of WalkTask
 * read from "taskData".
 */
package com.valmeza.android.selnevio.project.surveys.types.teldalio.models;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.selnevio.project.surveys.responder.models.questions.Question;

import java.io.Serializable;
import java.util.ArrayList;

public class Violation extends Question implements Serializable {
    @SerializedName("projectData")
    public ProjectData projectData;

    /**
     * The JSON key is taskData while the field is walkTasks, and setWalkTasks lets callers replace
     * the parsed list.
     */
    @SerializedName("taskData")
    ArrayList<WalkTask> walkTasks;

    public ProjectData getProjectData() {
        return projectData;
    }

    public ArrayList<WalkTask> getWalkTasks() {
        return walkTasks;
    }

    public void setWalkTasks(ArrayList<WalkTask> walkTasks) {
        this.walkTasks = walkTasks;
    }
}
