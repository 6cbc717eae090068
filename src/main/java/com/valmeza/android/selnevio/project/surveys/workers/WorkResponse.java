/*
 * Carries one save result from a SaveLoader to onSuccess: the server text, whether the save was
 * manual, and its group id.
 */
package com.valmeza.android.selnevio.project.surveys.workers;

import java.io.Serializable;

class WorkResponse implements Serializable {
    String resp;
    Boolean manualUpdate;
    String groupId;

    public WorkResponse(String resp, Boolean manualUpdate, String groupId) {
        this.resp = resp;
        this.manualUpdate = manualUpdate;
        this.groupId = groupId;
    }
}
