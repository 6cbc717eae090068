/*
 * Describes one store row within a project as Gson reads it: identifiers, name, hierarchy, dates,
 * status text, the assigned user and several display flags. All fields are private with getters
 * only, so an instance is filled by Gson and then read. Unlike most classes alongside it, it does
 * not implement Serializable.
 */
package com.valmeza.android.selnevio.project.summary.data;

import com.google.gson.annotations.SerializedName;

public final class Stores {

    @SerializedName("assignToUserName")
    private String assignToUserName;

    /**
     * Integer fields are null when the key is absent, so unboxing them into an int throws
     * NullPointerException; a fractional JSON number fails the parse.
     */
    @SerializedName("assignToUserSkey")
    private Integer assignToUserSkey;

    @SerializedName("complSurvey")
    private Boolean complSurvey;

    /**
     * Typed String, while the similar fcSurveySkey is Integer, so a JSON number here arrives as
     * text (7 becomes "7") and the two cannot be compared without conversion.
     */
    @SerializedName("complSurveySkey")
    private String complSurveySkey;

    /**
     * Dates are stored exactly as the JSON text; no format is parsed or checked here.
     */
    @SerializedName("date")
    private String date;

    @SerializedName("endDate")
    private String endDate;

    @SerializedName("fcSurvey")
    private Boolean fcSurvey;

    @SerializedName("fcSurveySkey")
    private Integer fcSurveySkey;

    @SerializedName("fyiCat")
    private String fyiCat;

    @SerializedName("hierarchy")
    private String hierarchy;

    @SerializedName("person")
    private String person;

    @SerializedName("projCategory")
    private String projCategory;

    @SerializedName("projSkey")
    private Integer projSkey;

    /**
     * These flags are boxed Booleans, so a missing key yields null rather than false; test them
     * with Boolean.TRUE.equals before branching on them.
     */
    @SerializedName("showAssignUser")
    private Boolean showAssignUser;

    @SerializedName("showAssignment")
    private Boolean showAssignment;

    @SerializedName("showStatus")
    private Boolean showStatus;

    @SerializedName("startDate")
    private String startDate;

    /**
     * status and statusDesc come from separate keys, and nothing here keeps them consistent with
     * each other.
     */
    @SerializedName("status")
    private String status;

    @SerializedName("statusDesc")
    private String statusDesc;

    @SerializedName("storeId")
    private String storeId;

    @SerializedName("storeName")
    private String storeName;

    @SerializedName("unitSkey")
    private Integer unitSkey;

    public final String getAssignToUserName() {
        return this.assignToUserName;
    }

    public final Integer getAssignToUserSkey() {
        return this.assignToUserSkey;
    }

    public final Boolean getComplSurvey() {
        return this.complSurvey;
    }

    public final String getComplSurveySkey() {
        return this.complSurveySkey;
    }

    public final String getDate() {
        return this.date;
    }

    public final String getEndDate() {
        return this.endDate;
    }

    public final Boolean getFcSurvey() {
        return this.fcSurvey;
    }

    public final Integer getFcSurveySkey() {
        return this.fcSurveySkey;
    }

    public final String getFyiCat() {
        return this.fyiCat;
    }

    public final String getHierarchy() {
        return this.hierarchy;
    }

    public final String getPerson() {
        return this.person;
    }

    public final String getProjCategory() {
        return this.projCategory;
    }

    public final Integer getProjSkey() {
        return this.projSkey;
    }

    public final Boolean getShowAssignUser() {
        return this.showAssignUser;
    }

    public final Boolean getShowAssignment() {
        return this.showAssignment;
    }

    public final Boolean getShowStatus() {
        return this.showStatus;
    }

    public final String getStartDate() {
        return this.startDate;
    }

    public final String getStatus() {
        return this.status;
    }

    public final String getStatusDesc() {
        return this.statusDesc;
    }

    public final String getStoreId() {
        return this.storeId;
    }

    public final String getStoreName() {
        return this.storeName;
    }

    public final Integer getUnitSkey() {
        return this.unitSkey;
    }

}
