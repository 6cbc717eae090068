/*
 * Serializable Gson model holding the summary strings of one survey or walk, which are read from
 * JSON and then mostly left unchanged. Only formUniqueId has a setter, and only categorizationName
 * is normalised when read.
 */
package com.valmeza.android.selnevio.project.surveys.types.teldalio.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SurveySummary implements Serializable {

    /**
     * Gson fills startDate from either walkStartDate or formStartDate, so both reply shapes land
     * in one field. If a reply holds both keys, the one appearing later in the JSON wins, and
     * serialising writes only walkStartDate.
     */
    @SerializedName(alternate = "formStartDate", value = "walkStartDate")
    private String startDate;

    @SerializedName("walkEndDate")
    private String walkEndDate;

    @SerializedName("userName")
    private String userName;

    @SerializedName("assignUnit")
    private String assignUnit;

    @SerializedName("walkClaimDate")
    private String walkClaimDate;

    @SerializedName("categorizationName")
    private String categorizationName;

    @SerializedName("assignTo")
    private String assignTo;

    @SerializedName("unitName")
    private String unitName;

    @SerializedName("formAccessKey")
    private String formAccessKey;

    @SerializedName("visitProfile")
    private String visitProfile;

    @SerializedName("formUniqueId")
    private String formUniqueId;

    @SerializedName("walkParticipants")
    private String walkParticipants;

    @SerializedName("submittedTime")
    private String submittedTime;

    /**
     * announcedVisit stays a string rather than a boolean, so callers must compare its text.
     */
    @SerializedName("announcedVisit")
    private String announcedVisit;

    public String getAnnouncedVisit() {
        return announcedVisit;
    }

    public String getAssignTo() {
        return assignTo;
    }

    public String getAssignUnit() {
        return assignUnit;
    }

    /**
     * A null value becomes an empty string, so a reply without categorizationName yields "" and
     * callers can display or concatenate it without a null check. Other getters can still return
     * null.
     */
    public String getCategorizationName() {
        return categorizationName == null ? "": categorizationName;
    }

    public String getFormAccessKey() {
        return formAccessKey;
    }

    public String getFormUniqueId() {
        return formUniqueId;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getSubmittedTime() {
        return submittedTime;
    }

    public String getUnitName() {
        return unitName;
    }

    public String getUserName() {
        return userName;
    }

    public String getVisitProfile() {
        return visitProfile;
    }

    public String getWalkClaimDate() {
        return walkClaimDate;
    }

    public String getWalkEndDate() {
        return walkEndDate;
    }

    public String getWalkParticipants() {
        return walkParticipants;
    }

    /**
     * This is the only setter here, so formUniqueId is the one field callers can replace after
     * parsing.
     */
    public void setFormUniqueId(String formUniqueId) {
        this.formUniqueId = formUniqueId;
    }
}
