package com.valmeza.android.utils.base;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Envelope shared by the server's replies: {"status": "OK"|"ER", "response": ...}. Each subclass
 * maps its own "response" payload; the status message and error message are filled by the
 * deserializers when the reply is not OK.
 */
public class RSPServerResponse implements Serializable {

    @SerializedName("status")
    private String status;

    @SerializedName("statusMessage")
    private String statusMessage;

    @SerializedName("errorMsg")
    private String errorMsg;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
