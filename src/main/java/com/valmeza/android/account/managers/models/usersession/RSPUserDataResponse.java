/*
 * Wraps a server reply read by Gson: a status string, a status message, and the user data taken
 * from the "response" key. Each value stays null when its key is absent, because no field has a
 * default.
 */
package com.valmeza.android.account.managers.models.usersession;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RSPUserDataResponse implements Serializable {
    @SerializedName("status")
    private String status;
    @SerializedName("statusMessage")
    private String statusMessage;
    @SerializedName("response")
    private RSPUserData userData;

    public RSPUserDataResponse() {
    }

    public String getStatus() {
        return status;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public RSPUserData getUserData() {
        return userData;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }

    public void setUserData(RSPUserData userData) {
        this.userData = userData;
    }
}
