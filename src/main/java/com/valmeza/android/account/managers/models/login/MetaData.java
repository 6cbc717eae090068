/*
 * Holds the status, message and log message that accompany a product list in Product.
 */
package com.valmeza.android.account.managers.models.login;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MetaData implements Serializable {

    @SerializedName("status")
    private String status;

    @SerializedName("message")
    private String message;

    @SerializedName("logMessage")
    private String logMessage;

    /**
     * With no no-argument constructor, Gson creates MetaData without running this one, so any key
     * absent from the JSON, status included, stays null.
     */
    public MetaData(String status) {
        this.status = status;
    }

    public String getLogMessage() {
        return logMessage;
    }

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }

    public void setLogMessage(String logMessage) {
        this.logMessage = logMessage;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
