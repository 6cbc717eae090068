/*
 * Result of executing a panel action, produced by ExecuteServiceData parsing its serviceResponse
 * string. It carries an actionType with its actionData, a status and message, and the panelId it
 * belongs to. Each field is a mutable string with a getter and setter and no validation, so values
 * such as status stay exactly as the server sent them.
 */
package com.valmeza.android.selnevio.project.dynamiceventpanel;

import com.google.gson.annotations.SerializedName;

public class ExecuteData {

    @SerializedName("actionData")
    private String actionData;

    @SerializedName("actionType")
    private String actionType;

    @SerializedName("message")
    private String message;

    @SerializedName("panelId")
    private String panelId;

    @SerializedName("status")
    private String status;

    public String getActionData() {
        return actionData;
    }

    public String getActionType() {
        return actionType;
    }

    public String getMessage() {
        return message;
    }

    public String getPanelId() {
        return panelId;
    }

    public String getStatus() {
        return status;
    }

    public void setActionData(String actionData) {
        this.actionData = actionData;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPanelId(String panelId) {
        this.panelId = panelId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}
