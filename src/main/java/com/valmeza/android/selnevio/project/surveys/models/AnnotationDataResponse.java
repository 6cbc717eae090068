/*
 * Holds one annotation as Gson reads it from JSON and, as a Room entity, as a row in table
 * annotationdataresponse keyed by txnTime. Most fields carry @Ignore, so only annotationText,
 * questionId and txnTime become columns; the others exist only in memory. Plain getters and
 * setters serve both Gson and Room.
 */
package com.valmeza.android.selnevio.project.surveys.models;

import androidx.room.Entity;
import androidx.room.Ignore;

import com.google.gson.annotations.SerializedName;

/**
 * txnTime is the only primary key, so two objects with the same txnTime are the same row for Room.
 */
@Entity(primaryKeys = {"txnTime"}, tableName = "annotationdataresponse")
public final class AnnotationDataResponse {
    // Room skips every @Ignore field, so after a database round trip these come back null.
    @Ignore
    @SerializedName("annotationId")
    private Integer annotationId;
    // Stored as a column, so it survives a database round trip.
    @SerializedName("annotationText")
    private String annotationText;
    @Ignore
    @SerializedName("createdBy")
    private String createdBy;
    @Ignore
    @SerializedName("creationTime")
    private String creationTime;
    @Ignore
    @SerializedName("creatorUnit")
    private String creatorUnit;
    @Ignore
    @SerializedName("displayDate")
    private String displayDate;
    @Ignore
    @SerializedName("domainId")
    private Integer domainId;
    @Ignore
    @SerializedName("formTraceId")
    private Long formTraceId;
    // The JSON key permDesc maps to this differently named field.
    @Ignore
    @SerializedName("permDesc")
    private PermissionDescription permissionDescription;
    // Stored as a column next to annotationText; it may be null since the type is Integer.
    @SerializedName("questionId")
    private Integer questionId;
    @Ignore
    @SerializedName("readFlag")
    private Integer readFlag;
    @Ignore
    @SerializedName("showButton")
    private Boolean showButton;
    @Ignore
    @SerializedName("txnCategory")
    private String txnCategory;
    // Starts as System.nanoTime() when the object is built, so a key value exists even when the
    // JSON omits txnTime; the JSON value or setTxnTime replaces it. nanoTime counts from an
    // arbitrary origin, so this value is not a wall-clock time.
    @SerializedName("txnTime")
    private long txnTime = System.nanoTime();

    public final Integer getAnnotationId() {
        return this.annotationId;
    }

    public final String getAnnotationText() {
        return this.annotationText;
    }

    public final String getCreatedBy() {
        return this.createdBy;
    }

    public final String getCreationTime() {
        return this.creationTime;
    }

    public final String getCreatorUnit() {
        return this.creatorUnit;
    }

    public final String getDisplayDate() {
        return this.displayDate;
    }

    public final Integer getDomainId() {
        return this.domainId;
    }

    public final Long getFormTraceId() {
        return this.formTraceId;
    }

    public final PermissionDescription getPermissionDescription() {
        return this.permissionDescription;
    }

    public final Integer getQuestionId() {
        return this.questionId;
    }

    public final Integer getReadFlag() {
        return this.readFlag;
    }

    public final Boolean getShowButton() {
        return this.showButton;
    }

    public final String getTxnCategory() {
        return this.txnCategory;
    }

    public final long getTxnTime() {
        return this.txnTime;
    }

    public final void setAnnotationId(Integer annotationId) {
        this.annotationId = annotationId;
    }

    public final void setAnnotationText(String annotationText) {
        this.annotationText = annotationText;
    }

    public final void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public final void setCreationTime(String creationTime) {
        this.creationTime = creationTime;
    }

    public final void setCreatorUnit(String creatorUnit) {
        this.creatorUnit = creatorUnit;
    }

    public final void setDisplayDate(String displayDate) {
        this.displayDate = displayDate;
    }

    public final void setDomainId(Integer domainId) {
        this.domainId = domainId;
    }

    public final void setFormTraceId(Long formTraceId) {
        this.formTraceId = formTraceId;
    }

    public final void setPermissionDescription(PermissionDescription permissionDescription) {
        this.permissionDescription = permissionDescription;
    }

    public final void setQuestionId(Integer questionId) {
        this.questionId = questionId;
    }

    public final void setReadFlag(Integer readFlag) {
        this.readFlag = readFlag;
    }

    public final void setShowButton(Boolean showButton) {
        this.showButton = showButton;
    }

    public final void setTxnCategory(String txnCategory) {
        this.txnCategory = txnCategory;
    }

    // Changing txnTime changes the primary key, so a later insert or update addresses a different
    // row.
    public final void setTxnTime(long txnTime) {
        this.txnTime = txnTime;
    }
}
