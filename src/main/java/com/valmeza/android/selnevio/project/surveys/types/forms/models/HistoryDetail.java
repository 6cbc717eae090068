/*
 * Gson model for one entry in a form's history, as listed under historyDetails in
 * FormHistoryDetail. Each annotated field is copied as-is from the JSON key of the same name.
 * Times, statuses and ids stay raw text, and only domainId, formTraceId and stateKey are numeric.
 * One extra field, isCommentShown, has no key annotation, and its setter lets callers flip it
 * after parsing. Nothing in the class acts on that flag.
 */
package com.valmeza.android.selnevio.project.surveys.types.forms.models;

import com.google.gson.annotations.SerializedName;

public class HistoryDetail {

    /**
     * This is a boxed Integer, so a missing or null domainId key leaves null here, and callers
     * that unbox it must check first.
     */
    @SerializedName("domainId")
    private Integer domainId;

    @SerializedName("actionType")
    private String actionType;

    @SerializedName("actionText")
    private String actionText;

    /**
     * This is a primitive long, so an absent formTraceId reads as 0, which cannot be told apart
     * from a real 0. ProjectData stores the same key as a String, so matching the two needs a
     * conversion.
     */
    @SerializedName("formTraceId")
    private long formTraceId;

    @SerializedName("categoryId")
    private String categoryId;

    @SerializedName("categoryName")
    private String categoryName;

    /**
     * fromUser through fromUnit and sendToUser through sendToUnit form two parallel sets of four
     * strings. The class pairs them only by name and checks nothing across them.
     */
    @SerializedName("fromUser")
    private String fromUser;

    @SerializedName("fromDept")
    private String fromDept;

    @SerializedName("fromProfile")
    private String fromProfile;

    @SerializedName("fromUnit")
    private String fromUnit;

    @SerializedName("sendToUser")
    private String sendToUser;

    @SerializedName("sendToDept")
    private String sendToDept;

    @SerializedName("sendToProfile")
    private String sendToProfile;

    @SerializedName("sendToUnit")
    private String sendToUnit;

    @SerializedName("comments")
    private String comments;

    /**
     * oldStatus and newStatus are separate strings, and nothing here compares them or requires
     * them to differ.
     */
    @SerializedName("oldStatus")
    private String oldStatus;

    @SerializedName("newStatus")
    private String newStatus;

    @SerializedName("permitType")
    private String permitType;

    @SerializedName("modelId")
    private String modelId;

    @SerializedName("modelName")
    private String modelName;

    @SerializedName("createdBy")
    private String createdBy;

    @SerializedName("creatorName")
    private String creatorName;

    @SerializedName("txnCategory")
    private String txnCategory;

    /**
     * Boxed like domainId, so it is null whenever the key is missing.
     */
    @SerializedName("stateKey")
    private Integer stateKey;

    /**
     * Kept as received text with no date parsing in this class, so its format is whatever the JSON
     * carries.
     */
    @SerializedName("actionTime")
    private String actionTime;

    private boolean isCommentShown;

    /**
     * Getters return fields exactly as stored with no defaulting, so a key missing from the JSON
     * comes back as null, or as 0 for formTraceId.
     */
    public String getActionText() {
        return actionText;
    }

    public String getActionTime() {
        return actionTime;
    }

    public String getActionType() {
        return actionType;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getComments() {
        return comments;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public Integer getDomainId() {
        return domainId;
    }

    public long getFormTraceId() {
        return formTraceId;
    }

    public String getFromDept() {
        return fromDept;
    }

    public String getFromProfile() {
        return fromProfile;
    }

    public String getFromUnit() {
        return fromUnit;
    }

    public String getFromUser() {
        return fromUser;
    }

    public String getModelId() {
        return modelId;
    }

    public String getModelName() {
        return modelName;
    }

    public String getNewStatus() {
        return newStatus;
    }

    public String getOldStatus() {
        return oldStatus;
    }

    public String getPermitType() {
        return permitType;
    }

    public String getSendToDept() {
        return sendToDept;
    }

    public String getSendToProfile() {
        return sendToProfile;
    }

    public String getSendToUnit() {
        return sendToUnit;
    }

    public String getSendToUser() {
        return sendToUser;
    }

    public Integer getStateKey() {
        return stateKey;
    }

    public String getTxnCategory() {
        return txnCategory;
    }

    public boolean isCommentShown() {
        return isCommentShown;
    }

    /**
     * Setters overwrite without validation, and no check ties related fields together.
     */
    public void setActionText(String actionText) {
        this.actionText = actionText;
    }

    public void setActionTime(String actionTime) {
        this.actionTime = actionTime;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    /**
     * The parameter drops the "is" prefix but writes the same field that isCommentShown() reads.
     */
    public void setCommentShown(boolean commentShown) {
        isCommentShown = commentShown;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public void setDomainId(Integer domainId) {
        this.domainId = domainId;
    }

    public void setFormTraceId(long formTraceId) {
        this.formTraceId = formTraceId;
    }

    public void setFromDept(String fromDept) {
        this.fromDept = fromDept;
    }

    public void setFromProfile(String fromProfile) {
        this.fromProfile = fromProfile;
    }

    public void setFromUnit(String fromUnit) {
        this.fromUnit = fromUnit;
    }

    public void setFromUser(String fromUser) {
        this.fromUser = fromUser;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public void setNewStatus(String newStatus) {
        this.newStatus = newStatus;
    }

    public void setOldStatus(String oldStatus) {
        this.oldStatus = oldStatus;
    }

    public void setPermitType(String permitType) {
        this.permitType = permitType;
    }

    public void setSendToDept(String sendToDept) {
        this.sendToDept = sendToDept;
    }

    public void setSendToProfile(String sendToProfile) {
        this.sendToProfile = sendToProfile;
    }

    public void setSendToUnit(String sendToUnit) {
        this.sendToUnit = sendToUnit;
    }

    public void setSendToUser(String sendToUser) {
        this.sendToUser = sendToUser;
    }

    public void setStateKey(Integer stateKey) {
        this.stateKey = stateKey;
    }

    public void setTxnCategory(String txnCategory) {
        this.txnCategory = txnCategory;
    }
}
