/*
 * Carries one cluster row from a server JSON reply, each field bound by Gson to the key in its
 * annotation, with no logic beyond reading and writing fields. Dates and times stay as raw
 * Strings, ids arrive as int, long or String depending on the field, and each action has a boolean
 * value paired with an Enable boolean. Only some fields have setters; the rest are read-only here
 * and take their values from the parsed JSON.
 */
package com.valmeza.android.selnevio.project.surveys.models;

import com.google.gson.annotations.SerializedName;

public class WalkCluster {

    @SerializedName("announcedVisit")
    private String announcedVisit;
    @SerializedName("assignUnit")
    private String assignUnit;
    @SerializedName("assignUnitTimeZone")
    private String assignUnitTimeZone;
    /**
     * Unlike unclaimFlag and the other action flags, claimFlag is a String, so its states are text
     * rather than true/false. It has no paired Enable field and no setter here.
     */
    @SerializedName("claimFlag")
    private String claimFlag;
    @SerializedName("clusterChildId")
    private int clusterChildId;
    @SerializedName("clusterId")
    private int clusterId;
    @SerializedName("createdBy")
    private String createdBy;
    @SerializedName("creationTime")
    private String creationTime;
    @SerializedName("creatorUnit")
    private String creatorUnit;
    @SerializedName("departmentId")
    private String departmentId;
    @SerializedName("displayDate")
    private String displayDate;
    @SerializedName("domainId")
    private int domainId;
    /**
     * editFlag and editFlagEnable are separate booleans, like the reassign, reject, unclaim and
     * view pairs below; a key absent from the JSON leaves false.
     */
    @SerializedName("editFlag")
    private boolean editFlag;
    @SerializedName("editFlagEnable")
    private boolean editFlagEnable;
    /**
     * formTraceId and referenceKey are long, while clusterChildId and clusterId are int, so a JSON
     * number beyond the int range fits here but not in those two.
     */
    @SerializedName("formTraceId")
    private long formTraceId;
    /**
     * The field keeps the JSON name isSelfOnly; it is read through both getSelfOnly and isSelfOnly
     * and written by setSelfOnly.
     */
    @SerializedName("isSelfOnly")
    private boolean isSelfOnly;
    @SerializedName("isUnlockEnable")
    private boolean isUnlockEnable;
    @SerializedName("lastUpdatedTime")
    private String lastUpdatedTime;
    /**
     * lockFlag is an int, not a boolean like the other flags, and it has no setter, so here its
     * value is set by the JSON parse.
     */
    @SerializedName("lockFlag")
    private int lockFlag;
    @SerializedName("profileId")
    private String profileId;
    @SerializedName("reassignFlag")
    private boolean reassignFlag;
    @SerializedName("reassignFlagEnable")
    private boolean reassignFlagEnable;
    @SerializedName("referenceKey")
    private long referenceKey;
    @SerializedName("rejectFlag")
    private boolean rejectFlag;
    @SerializedName("rejectFlagEnable")
    private boolean rejectFlagEnable;
    /**
     * role, claimDate and user start as empty strings. Gson builds the object through its
     * no-argument constructor, so when the reply lacks the key the empty string stays, while an
     * explicit JSON null would still replace it.
     */
    @SerializedName("role")
    private String role = "";
    @SerializedName("rowId")
    private String rowId;
    @SerializedName("status")
    private String status;
    @SerializedName("unclaimFlag")
    private boolean unclaimFlag;
    @SerializedName("unclaimFlagEnable")
    private boolean unclaimFlagEnable;
    @SerializedName("unitId")
    private String unitId;
    @SerializedName("claimDate")
    private String claimDate = "";
    /**
     * user has a setter, so unlike role and claimDate it can be reset later, including to null.
     */
    @SerializedName("user")
    private String user = "";
    @SerializedName("userId")
    private String userId;
    @SerializedName("viewFlag")
    private boolean viewFlag;
    @SerializedName("viewFlagEnable")
    private boolean viewFlagEnable;
    /**
     * walkEndDate and walkStartDate, like the other dates and times here, are unparsed Strings;
     * any comparison or formatting has to parse them first.
     */
    @SerializedName("walkEndDate")
    private String walkEndDate;
    @SerializedName("walkStartDate")
    private String walkStartDate;
    @SerializedName("walkTypeStatus")
    private String walkTypeStatus;

    public String getAnnouncedVisit() {
        return this.announcedVisit;
    }

    public String getAssignUnit() {
        return this.assignUnit;
    }

    public String getAssignUnitTimeZone() {
        return this.assignUnitTimeZone;
    }

    public String getClaimDate() {
        return this.claimDate;
    }

    public String getClaimFlag() {
        return this.claimFlag;
    }

    public int getClusterChildId() {
        return this.clusterChildId;
    }

    public int getClusterId() {
        return this.clusterId;
    }

    public String getCreatedBy() {
        return this.createdBy;
    }

    public String getCreationTime() {
        return this.creationTime;
    }

    public String getCreatorUnit() {
        return this.creatorUnit;
    }

    public String getDepartmentId() {
        return this.departmentId;
    }

    public String getDisplayDate() {
        return this.displayDate;
    }

    public int getDomainId() {
        return this.domainId;
    }

    /**
     * getEditFlag and isEditFlag both return editFlag, just as getRejectFlag and isRejectFlag both
     * return rejectFlag, so the two getters of a pair always agree.
     */
    public boolean getEditFlag() {
        return this.editFlag;
    }

    public long getFormTraceId() {
        return this.formTraceId;
    }

    public String getLastUpdatedTime() {
        return this.lastUpdatedTime;
    }

    public int getLockFlag() {
        return this.lockFlag;
    }

    public String getProfileId() {
        return this.profileId;
    }

    public long getReferenceKey() {
        return this.referenceKey;
    }

    public boolean getRejectFlag() {
        return this.rejectFlag;
    }

    public String getRole() {
        return this.role;
    }

    public String getRowId() {
        return this.rowId;
    }

    public boolean getSelfOnly() {
        return this.isSelfOnly;
    }

    public String getStatus() {
        return this.status;
    }

    public String getUnitId() {
        return this.unitId;
    }

    public String getUser() {
        return this.user;
    }

    public String getUserId() {
        return this.userId;
    }

    public String getWalkEndDate() {
        return this.walkEndDate;
    }

    public String getWalkStartDate() {
        return this.walkStartDate;
    }

    public String getWalkTypeStatus() {
        return this.walkTypeStatus;
    }

    public boolean isEditFlag() {
        return this.editFlag;
    }

    public boolean isEditFlagEnable() {
        return this.editFlagEnable;
    }

    public boolean isReassignFlag() {
        return this.reassignFlag;
    }

    public boolean isReassignFlagEnable() {
        return this.reassignFlagEnable;
    }

    public boolean isRejectFlag() {
        return this.rejectFlag;
    }

    public boolean isRejectFlagEnable() {
        return this.rejectFlagEnable;
    }

    public boolean isSelfOnly() {
        return this.isSelfOnly;
    }

    public boolean isUnclaimFlag() {
        return this.unclaimFlag;
    }

    public boolean isUnclaimFlagEnable() {
        return this.unclaimFlagEnable;
    }

    /**
     * Reads the field isUnlockEnable, which has no setter and, unlike the other Enable fields, no
     * matching value flag.
     */
    public boolean isUnlockEnable() {
        return this.isUnlockEnable;
    }

    public boolean isViewFlag() {
        return this.viewFlag;
    }

    public boolean isViewFlagEnable() {
        return this.viewFlagEnable;
    }

    /**
     * Only some fields can be set from code. assignUnit, assignUnitTimeZone, claimFlag,
     * creatorUnit, role, claimDate, lockFlag, referenceKey, walkTypeStatus, every Enable field and
     * every action flag except editFlag have no setter.
     */
    public void setAnnouncedVisit(String announcedVisit) {
        this.announcedVisit = announcedVisit;
    }

    public void setClusterChildId(int clusterChildId) {
        this.clusterChildId = clusterChildId;
    }

    public void setClusterId(int clusterId) {
        this.clusterId = clusterId;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public void setCreationTime(String creationTime) {
        this.creationTime = creationTime;
    }

    public void setDepartmentId(String departmentId) {
        this.departmentId = departmentId;
    }

    public void setDisplayDate(String displayDate) {
        this.displayDate = displayDate;
    }

    public void setDomainId(int domainId) {
        this.domainId = domainId;
    }

    public void setEditFlag(boolean editFlag) {
        this.editFlag = editFlag;
    }

    public void setFormTraceId(long formTraceId) {
        this.formTraceId = formTraceId;
    }

    public void setLastUpdatedTime(String lastUpdatedTime) {
        this.lastUpdatedTime = lastUpdatedTime;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    public void setRowId(String rowId) {
        this.rowId = rowId;
    }

    public void setSelfOnly(boolean isSelfOnly) {
        this.isSelfOnly = isSelfOnly;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setWalkEndDate(String walkEndDate) {
        this.walkEndDate = walkEndDate;
    }

    public void setWalkStartDate(String walkStartDate) {
        this.walkStartDate = walkStartDate;
    }
}
