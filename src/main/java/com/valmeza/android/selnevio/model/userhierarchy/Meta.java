package com.valmeza.android.selnevio.model.userhierarchy;

import com.google.gson.annotations.SerializedName;

/**
 * Maps the META object that sits beside DATA in the hierarchy reply. status is kept as raw text,
 * so comparisons must use the exact string sent.
 */
public class Meta {

    /**
     * This class maps the META  response object of json.
     */
    @SerializedName("logMsg")
    private String logMsg;

    @SerializedName("message")
    private String message;

    @SerializedName("status")
    private String status;

    /**
     * @return The logMsg
     */
    public String getLogMsg() {
        return logMsg;
    }

    /**
     * @param logMsg The logMsg
     */
    public void setLogMsg(String logMsg) {
        this.logMsg = logMsg;
    }

    /**
     * @return The message
     */
    public String getMessage() {
        return message;
    }

    /**
     * @param message The message
     */
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * @return The status
     */
    public String getStatus() {
        return status;
    }

    /**
     * @param status The status
     */
    public void setStatus(String status) {
        this.status = status;
    }
}
