/*
 * Describes one button as Gson reads it: its id and label, whether it calls a service with which
 * parameters, a section to change to, and saved responses.
 */
package com.valmeza.android.selnevio.project.surveys.models;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public final class ButtonResponse {
    @SerializedName("btnId")
    private String btnId;
    @SerializedName("btnText")
    private String btnText;
    /**
     * A Boolean, so null when callService is absent; callers must check for null before treating
     * it as false.
     */
    @SerializedName("callService")
    private Boolean callService;
    /**
     * Both maps are null when their keys are absent from the JSON, not empty.
     */
    @SerializedName("savedResponse")
    private HashMap<String, String> savedResponse;
    @SerializedName("sectionChange")
    private String sectionChange;
    @SerializedName("serviceParameters")
    private HashMap<String, String> serviceParameters;

    /**
     * Only getters are declared, so after deserialization the fields change only through
     * reflection.
     */
    public final String getBtnId() {
        return this.btnId;
    }

    public final String getBtnText() {
        return this.btnText;
    }

    public final Boolean getCallService() {
        return this.callService;
    }

    public final HashMap<String, String> getSavedResponse() {
        return this.savedResponse;
    }

    public final String getSectionChange() {
        return this.sectionChange;
    }

    public final HashMap<String, String> getServiceParameters() {
        return this.serviceParameters;
    }
}
