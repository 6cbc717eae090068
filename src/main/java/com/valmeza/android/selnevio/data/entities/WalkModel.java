/*
 * Room and Gson model of one walk, extending SurveyModel and stored in walkModels. Its four-part
 * key is formTraceId, modelId, tabCode and rowId, and the first three are inherited because only
 * rowId is declared here. Type converters let Room store the SurveySummary field and string sets
 * as columns. Equality and hashing use rowId alone, so two walks with the same rowId count as one
 * item even under different form or tab keys. The name and description also have URL-decoded
 * getters that fall back to the raw text.
 */
package com.valmeza.android.selnevio.data.entities;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.TypeConverters;

import app.db.converter.StringSetConverter;
import app.db.converter.SurveySummaryConverter;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.selnevio.project.surveys.models.SurveyModel;
import com.valmeza.android.selnevio.project.surveys.types.teldalio.models.SurveySummary;

import java.net.URLDecoder;
import java.util.Objects;

/**
 * Room applies the converters named here to every field of this entity that needs one, including
 * inherited fields.
 */
@TypeConverters({SurveySummaryConverter.class, StringSetConverter.class})
@Entity(tableName = "walkModels", primaryKeys = {"formTraceId", "modelId", "tabCode", "rowId"})
public class WalkModel extends SurveyModel {
	@SerializedName("showUnlockAll")
	private boolean showUnlockAll;
	@SerializedName("continueBtnFlag")
	private boolean continueBtnFlag;

	// Defaults to an empty string so the rowId key column still has a value when the JSON leaves
	// it out.
	@NonNull
	@SerializedName("rowId")
	private String rowId = "";
	// Unlike rowId, the fields from here on have no defaults. They stay null, false or 0 when the
	// JSON omits them.
	@SerializedName("walkImageKey")
	private String walkImageKey;
	@SerializedName("unitId")
	private String unitId;
	@SerializedName("scheduleCategory")
	private String scheduleCategory;
	@SerializedName("actionType")
	private boolean actionType;
	@SerializedName("profileId")
	private String profileId;
	// Stored through SurveySummaryConverter from the annotation above, because Room cannot put
	// this object in a column directly.
	@SerializedName("walkSummary")
	private SurveySummary walkSummary;
	@SerializedName("displayDate")
	private String displayDate;
	@SerializedName("assignUnit")
	private String assignUnit;

	@SerializedName("announcedVisit")
	private String announcedVisit;
	@SerializedName("assignUnitName")
	private String assignUnitName;
	@SerializedName("visitProfile")
	private String visitProfile;
	@SerializedName("walkStartDate")
	private String walkStartDate;
	@SerializedName("walkDescription")
	private String walkDescription;
	@SerializedName("departmentId")
	private String departmentId;
	@SerializedName("walkParticipants")
	private String walkParticipants;
	@SerializedName("startDate")
	private String startDate;
	@SerializedName("walkName")
	private String walkName;
	@SerializedName("clusterId")
	private int clusterId;
	@SerializedName("claimDate")
	private String claimDate;
	@SerializedName("claimFlag")
	private String claimFlag;
	@SerializedName("unclaimFlag")
	private boolean unclaimFlag;
	@SerializedName("createdBy")
	private String createdBy;
	@SerializedName("displayApprovalDate")
	private String displayApprovalDate;
	@SerializedName("cutOffTime")
	private long cutOffTime;
	@SerializedName("creatorUnit")
	private String creatorUnit;

	// Compares rowId only, through Objects.equals, so a null rowId on either side causes no
	// exception. The exact class check means a SurveyModel or a subclass is never equal to a
	// WalkModel.
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || WalkModel.class != o.getClass()) return false;
		WalkModel walkModel = (WalkModel) o;
		return Objects.equals(rowId, walkModel.rowId);
	}

	public int getClusterId() {
		return clusterId;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatorUnit(String creatorUnit) {
		this.creatorUnit = creatorUnit;
	}

	public String getCreatorUnit() {
		return creatorUnit;
	}

	public void setDepartmentId(String departmentId) {
		this.departmentId = departmentId;
	}

	// Objects.hash with one value gives 31 plus that value's hash, or 31 for a null, which matches
	// equals. For example, rowId "a" has hash 97, so the result is 128.
	@Override
	public int hashCode() {
		return Objects.hash(rowId);
	}

	public long getCutOffTime() {
		return cutOffTime;
	}

	public void setDisplayApprovalDate(String displayApprovalDate) {
		this.displayApprovalDate = displayApprovalDate;
	}

	public String getDepartmentId() {
		return departmentId;
	}

	public void setDisplayDate(String displayDate) {
		this.displayDate = displayDate;
	}

	public String getDisplayApprovalDate() {
		return displayApprovalDate;
	}

	public void setProfileId(String profileId) {
		this.profileId = profileId;
	}

	public String getDisplayDate() {
		return displayDate;
	}

	// The annotation marks that rowId, a key column, must not be null.
	public void setRowId(@NonNull String rowId) {
		this.rowId = rowId;
	}

	public String getProfileId() {
		return profileId;
	}

	public void setScheduleCategory(String scheduleCategory) {
		this.scheduleCategory = scheduleCategory;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public boolean isUnclaimFlag() {
		return unclaimFlag;
	}

	@NonNull
	public String getRowId() {
		return rowId;
	}

	public void setUnitId(String unitId) {
		this.unitId = unitId;
	}

	public void setUnclaimFlag(boolean unclaimFlag) {
		this.unclaimFlag = unclaimFlag;
	}

	public String getScheduleCategory() {
		return scheduleCategory;
	}

	public void setClaimFlag(String claimFlag) {
		this.claimFlag = claimFlag;
	}

	public void setVisitProfile(String visitProfile) {
		this.visitProfile = visitProfile;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setWalkDescription(String walkDescription) {
		this.walkDescription = walkDescription;
	}

	public String getWalkDescription() {
		return walkDescription;
	}

	public String getClaimFlag() {
		return claimFlag;
	}

	public String getUnitId() {
		return unitId;
	}

	public void setWalkImageKey(String walkImageKey) {
		this.walkImageKey = walkImageKey;
	}

	public void setAnnouncedVisit(String announcedVisit) {
		this.announcedVisit = announcedVisit;
	}

	public String getVisitProfile() {
		return visitProfile;
	}

	public void setWalkName(String walkName) {
		this.walkName = walkName;
	}

	public String getWalkName() {
		return walkName;
	}

	// Decodes the description as a UTF-8 URL string, so "Site%20A+B" becomes "Site A B". If
	// decoding throws, for example on a stray % or a null description, the raw stored value is
	// returned instead.
	public String getDecodedWalkDescription() {
		try {
			return URLDecoder.decode(walkDescription, "UTF-8");
		} catch (Exception e) {
			return walkDescription;
		}
	}

	public void setWalkParticipants(String walkParticipants) {
		this.walkParticipants = walkParticipants;
	}

	public String getWalkImageKey() {
		return walkImageKey;
	}

	public void setWalkStartDate(String walkStartDate) {
		this.walkStartDate = walkStartDate;
	}

	// Uses the same decoding and fallback as getDecodedWalkDescription, applied to walkName. A
	// literal + in the stored name comes back as a space.
	public String getDecodedWalkName() {
		try {
			return URLDecoder.decode(walkName, "UTF-8");
		} catch (Exception e) {
			return walkName;
		}
	}

	public String getWalkParticipants() {
		return walkParticipants;
	}

	public String getWalkStartDate() {
		return walkStartDate;
	}

	public SurveySummary getWalkSummary() {
		return walkSummary;
	}

	public void setAssignUnit(String assignUnit) {
		this.assignUnit = assignUnit;
	}

	public boolean isContinueBtnFlag() {
		return continueBtnFlag;
	}

	public boolean isShowUnlockAll() {
		return showUnlockAll;
	}

	public String getAssignUnit() {
		return assignUnit;
	}

	public void setWalkSummary(SurveySummary walkSummary) {
		this.walkSummary = walkSummary;
	}

	public void setContinueBtnFlag(boolean continueBtnFlag) {
		this.continueBtnFlag = continueBtnFlag;
	}

	public void setAssignUnitName(String assignUnitName) {
		this.assignUnitName = assignUnitName;
	}

	public String getAnnouncedVisit() {
		return announcedVisit;
	}

	public boolean isActionType() {
		return actionType;
	}

	public void setClusterId(int clusterId) {
		this.clusterId = clusterId;
	}

	public void setCutOffTime(long cutOffTime) {
		this.cutOffTime = cutOffTime;
	}

	public String getAssignUnitName() {
		return assignUnitName;
	}

	public void setShowUnlockAll(boolean showUnlockAll) {
		this.showUnlockAll = showUnlockAll;
	}

	public String getClaimDate() {
		return claimDate;
	}

	public void setClaimDate(String claimDate) {
		this.claimDate = claimDate;
	}

	public void setActionType(boolean actionType) {
		this.actionType = actionType;
	}
}
