/*
 * Server reply type that adds a list of walk tasks to what RSPServerResponse holds; getTaskList
 * returns null until the list is set or filled.
 */
package com.valmeza.android.selnevio.project.surveys.types.teldalio.models;

import com.valmeza.android.utils.base.RSPServerResponse;

import java.util.ArrayList;

public class WalkTaskListResponse extends RSPServerResponse {

    ArrayList<WalkTask> taskList;

    public WalkTaskListResponse() {
    }

    public ArrayList<WalkTask> getTaskList() {
        return taskList;
    }

    public void setTaskList(ArrayList<WalkTask> taskList) {
        this.taskList = taskList;
    }
}
