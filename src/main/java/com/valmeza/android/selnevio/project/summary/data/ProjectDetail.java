/*
 * Holds one project's descriptive fields bound to upper-case JSON keys, all final and read only
 * through getters. The no-argument constructor sets every String field to "" and showFyiRead to
 * false. Gson calls that constructor before filling fields by reflection, so a key absent from the
 * JSON keeps those defaults instead of null. With no setters, a value can change only through
 * another parse. Field declarations sit both before and after the constructor, and that order has
 * no effect on how Gson binds them by key.
 */
package com.valmeza.android.selnevio.project.summary.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class ProjectDetail implements Serializable {

    /**
     * Final fields are still filled by Gson, which writes them by reflection after the constructor
     * has run.
     */
    @SerializedName("PROJECT_TYPE_ICON")
    private final String projectTypeIcon;

    @SerializedName("PROJECT_TYPE_DESC")
    private final String projectTypeDesc;

    @SerializedName("PROJECT_EFFORT")
    private final String projectEffort;

    @SerializedName("PRIORITY_ICON_COLOR")
    private final String priorityIconColor;

    @SerializedName("PROJECT_TITLE")
    private final String projectTitle;

    @SerializedName("PROJECT_ORIGINATOR")
    private final String projectOriginator;

    @SerializedName("PROJECT_PRIORITY")
    private final String projectPriority;

    @SerializedName("PROJECT_PRIORITY_NUMBER")
    private final String projectPriorityNumber;

    @SerializedName("PROJ_START_DATE")
    private final String projStartDate;

    @SerializedName("PROJ_END_DATE")
    private final String projEndDate;

    @SerializedName("IS_STORE_UNIT")
    private final String isStoreUnit;

    @SerializedName("BUSINESS_SPONSOR")
    private final String businessSponsor;

    @SerializedName("PROJECT_PROFILE")
    private final String projectProfile;

    @SerializedName("PROJECT_DEPT")
    private final String projectDept;

    @SerializedName("PROJECT_LENGTH")
    private final String projectLength;

    @SerializedName("PROJECT_LAUNCHDATE")
    private final String projectLaunchDate;

    @SerializedName("IS_PRE_LAUNCH")
    private final String isPreLaunch;

    @SerializedName("REQUESTOR_DEPT")
    private final String requestorDept;


    /**
     * Despite the is prefix, this returns the IS_STORE_UNIT text as a String, not a boolean; it is
     * "" when the key was absent.
     */
    public final String isStoreUnit() {
        return isStoreUnit;
    }

    public final String getBusinessSponsor() {
        return businessSponsor;
    }

    /**
     * Reads a field declared after the constructor; Java allows a method to use a field declared
     * later in the class.
     */
    public final String getClusterId() {
        return clusterId;
    }

    public final String getLastUpdatedAt() {
        return lastUpdatedAt;
    }

    public final String getLastUpdatedBy() {
        return lastUpdatedBy;
    }

    public final String getPriorityIconColor() {
        return priorityIconColor;
    }

    public final String getProjAssgnUser() {
        return projAssgnUser;
    }

    public final String getProjEndDate() {
        return projEndDate;
    }

    public final String getProjIdentifier() {
        return projIdentifier;
    }

    public final String getProjStartDate() {
        return projStartDate;
    }

    public final String getProjectDept() {
        return projectDept;
    }

    public final String getProjectEffort() {
        return projectEffort;
    }

    public final String getProjectLaunchDate() {
        return projectLaunchDate;
    }

    public final String getProjectLength() {
        return projectLength;
    }

    public final String getProjectOriginator() {
        return projectOriginator;
    }

    public final String getProjectPriority() {
        return projectPriority;
    }

    public final String getProjectPriorityNumber() {
        return projectPriorityNumber;
    }

    public final String getProjectProfile() {
        return projectProfile;
    }

    public final String getProjectStatus() {
        return projectStatus;
    }

    public final String getProjectTags() {
        return projectTags;
    }

    public final String getProjectTitle() {
        return projectTitle;
    }

    public final String getProjectTypeDesc() {
        return projectTypeDesc;
    }

    public final String getProjectTypeIcon() {
        return projectTypeIcon;
    }

    public final String getRequestorDept() {
        return requestorDept;
    }

    /**
     * This is a Boolean, not a boolean, so unboxing a null here would throw even though the
     * constructor starts it at false.
     */
    public final Boolean getShowFyiRead() {
        return showFyiRead;
    }

    public final String getTakeActionUrl() {
        return takeActionUrl;
    }

    /**
     * Returns the raw IS_PRE_LAUNCH text, "" by default. Callers compare strings rather than test
     * a flag.
     */
    public final String isPreLaunch() {
        return isPreLaunch;
    }

    /**
     * Each final field must be assigned exactly once here. A new final field needs a line in this
     * constructor, or the class won't compile.
     */
    public ProjectDetail() {
        projectTypeIcon = "";
        projectTypeDesc = "";
        projectEffort = "";
        priorityIconColor = "";
        projectTitle = "";
        projectOriginator = "";
        projectPriority = "";
        projectPriorityNumber = "";
        projStartDate = "";
        projEndDate = "";
        isStoreUnit = "";
        businessSponsor = "";
        projectProfile = "";
        projectDept = "";
        projectLength = "";
        projectLaunchDate = "";
        isPreLaunch = "";
        requestorDept = "";
        projectStatus = "";
        lastUpdatedBy = "";
        lastUpdatedAt = "";
        takeActionUrl = "";
        projAssgnUser = "";
        showFyiRead = false;
        clusterId = "";
        projectTags = "";
        projIdentifier = "";
    }



    @SerializedName("PROJECT_STATUS")
    private final String projectStatus;

    @SerializedName("LAST_UPDATED_BY")
    private final String lastUpdatedBy;

    @SerializedName("LAST_UPDATED_AT")
    private final String lastUpdatedAt;

    /**
     * The Java name differs from the key ACTION_WIDGET_URL, and code reads it through
     * getTakeActionUrl.
     */
    @SerializedName("ACTION_WIDGET_URL")
    private final String takeActionUrl;

    @SerializedName("PROJ_ASSGN_USER")
    private final String projAssgnUser;

    /**
     * This is the only non-String field; the constructor starts it at false, not "".
     */
    @SerializedName("SHOW_FYI_READ")
    private final Boolean showFyiRead;

    @SerializedName("CLUSTER_ID")
    private final String clusterId;


    @SerializedName("PROJECT_TAGS")
    private final String projectTags;

    @SerializedName("PROJ_IDENTIFIER")
    private final String projIdentifier;


}
