/*
 * Top-level reply holding a status string and a ScheduleWalkCountData payload, mapped by Gson from
 * the status and response keys. Neither field is checked, so callers see null when the reply omits
 * one.
 */
package com.valmeza.android.selnevio.project.surveys.models;

import com.google.gson.annotations.SerializedName;

public final class ScheduleWalkCountResponse {

    @SerializedName("response")
    private ScheduleWalkCountData response;

    @SerializedName("status")
    private String status;

    public final ScheduleWalkCountData getResponse() {
        return this.response;
    }

    public final String getStatus() {
        return this.status;
    }

    public final void setResponse(ScheduleWalkCountData scheduleWalkCountData) {
        this.response = scheduleWalkCountData;
    }

    public final void setStatus(String str) {
        this.status = str;
    }
}
