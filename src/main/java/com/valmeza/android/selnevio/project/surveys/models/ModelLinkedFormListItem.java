/*
 * Describes one linked form entry as Gson reads it from the modelLinkedFormList array, on top of
 * the fields inherited from Question. Most fields have a getter and setter; linkedClusterChildId
 * and linkedFormTraceId have getters only, so after deserialization they change only through
 * reflection.
 */
package com.valmeza.android.selnevio.project.surveys.models;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.selnevio.project.surveys.responder.models.questions.Question;

public class ModelLinkedFormListItem extends Question {

    /**
     * Dates and times are kept as the strings the server sends; nothing is parsed here.
     */
    @SerializedName("creationTime")
    private String creationTime;
    /**
     * No setter exists for this field, so its value comes only from the JSON.
     */
    @SerializedName("linkedClusterChildId")
    private String linkedClusterChildId;

    @SerializedName("displayDate")
    private String displayDate;
    @SerializedName("formAccessKey")
    private String formAccessKey;
    @SerializedName("linkedAccessKey")
    private String linkedAccessKey;
    /**
     * Kept as a String, unlike the Long formTraceId in AnnotationDataResponse, and no numeric
     * conversion happens here.
     */
    @SerializedName("linkedFormTraceId")
    private String linkedFormTraceId;
    @SerializedName("linkedModelDesc")
    private String linkedModelDesc;
    @SerializedName("linkedModelName")
    private String linkedModelName;
    /**
     * The four boolean flags are primitives, so they are false when their JSON keys are missing.
     */
    @SerializedName("linkedResponseEnable")
    private boolean linkedResponseEnable;
    @SerializedName("linkedResponseFlag")
    private boolean linkedResponseFlag;
    /**
     * Held as a String, not a boolean, and passed through unchanged.
     */
    @SerializedName("orginatorFlag")
    private String orginatorFlag;
    @SerializedName("type")
    private String type;
    @SerializedName("unlinkEnable")
    private boolean unlinkEnable;
    @SerializedName("unlinkFlag")
    private boolean unlinkFlag;

    public String getCreationTime() {
        return this.creationTime;
    }

    public String getDisplayDate() {
        return this.displayDate;
    }

    public String getFormAccessKey() {
        return this.formAccessKey;
    }

    public String getLinkedAccessKey() {
        return this.linkedAccessKey;
    }

    public String getLinkedClusterChildId() {
        return this.linkedClusterChildId;
    }

    public String getLinkedFormTraceId() {
        return this.linkedFormTraceId;
    }

    public String getLinkedModelDesc() {
        return this.linkedModelDesc;
    }

    public String getLinkedModelName() {
        return this.linkedModelName;
    }

    public String getOrginatorFlag() {
        return this.orginatorFlag;
    }

    public String getType() {
        return this.type;
    }

    /**
     * Boolean getters here use the is prefix.
     */
    public boolean isLinkedResponseEnable() {
        return this.linkedResponseEnable;
    }

    public boolean isLinkedResponseFlag() {
        return this.linkedResponseFlag;
    }

    public boolean isUnlinkEnable() {
        return this.unlinkEnable;
    }

    public boolean isUnlinkFlag() {
        return this.unlinkFlag;
    }

    public void setCreationTime(String creationTime) {
        this.creationTime = creationTime;
    }

    public void setDisplayDate(String displayDate) {
        this.displayDate = displayDate;
    }

    public void setFormAccessKey(String formAccessKey) {
        this.formAccessKey = formAccessKey;
    }

    public void setLinkedAccessKey(String linkedAccessKey) {
        this.linkedAccessKey = linkedAccessKey;
    }

    public void setLinkedModelDesc(String linkedModelDesc) {
        this.linkedModelDesc = linkedModelDesc;
    }

    public void setLinkedModelName(String linkedModelName) {
        this.linkedModelName = linkedModelName;
    }

    public void setLinkedResponseEnable(boolean linkedResponseEnable) {
        this.linkedResponseEnable = linkedResponseEnable;
    }

    public void setLinkedResponseFlag(boolean linkedResponseFlag) {
        this.linkedResponseFlag = linkedResponseFlag;
    }

    public void setOrginatorFlag(String orginatorFlag) {
        this.orginatorFlag = orginatorFlag;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUnlinkEnable(boolean unlinkEnable) {
        this.unlinkEnable = unlinkEnable;
    }

    public void setUnlinkFlag(boolean unlinkFlag) {
        this.unlinkFlag = unlinkFlag;
    }
}
