/*
 * Persists one survey form as a Room row in table formModels, and lets Gson fill the same fields
 * from JSON by their serialized names. The key columns formTraceId, modelId and tabCode come from
 * SurveyModel, and type converters handle the SurveySummary and string-set fields. Model name and
 * description are kept URL-encoded in their fields: the setters encode and the getters decode, so
 * callers see plain text. Equality and hashing use only formTraceId and modelId.
 */
package com.valmeza.android.selnevio.data.entities;

import app.db.converter.StringSetConverter;
import app.db.converter.SurveySummaryConverter;

import androidx.room.Entity;
import androidx.room.TypeConverters;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.selnevio.project.surveys.models.SurveyModel;
import com.valmeza.android.selnevio.project.surveys.types.teldalio.models.SurveySummary;

import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * tabCode is part of the primary key but not of equals, so two rows that differ only in tabCode
 * are separate rows yet equal objects.
 */
@Entity(primaryKeys = {"formTraceId", "modelId", "tabCode"},tableName = "formModels")
@TypeConverters({SurveySummaryConverter.class, StringSetConverter.class})
public class FormModel extends SurveyModel {

	// Stored URL-encoded; read it through getModelDescription to get the plain text.
	@SerializedName("modelDescription")
	private String modelDescription;

	@SerializedName("allowManualTask")
	private String allowManualTask;

	// Plain boolean read from JSON; a missing key leaves it false.
	@SerializedName("linkAddFlag")
	private boolean linkAddFlag;

	@SerializedName("modelUnitName")
	private String modelUnitName;

	@SerializedName("modelCategory")
	private String modelCategory;

	@SerializedName("modelType")
	private String modelType;

	// Stored URL-encoded like modelDescription; use getModelName for the plain text.
	@SerializedName("modelName")
	private String modelName;

	// The JSON name is spelled differently from the field; only the annotation string decides
	// which payload key fills it.
	@SerializedName("percentag")
	private int percentage;

	// Times are kept as the strings received; nothing here parses or validates them.
	@SerializedName("endTime")
	private String endTime;

	@SerializedName("langCode")
	private String langCode;

	@SerializedName("allowPartial")
	private String allowPartial;

	@SerializedName("isCategorization")
	private String isCategorization;

	@SerializedName("externalWalk")
	private String externalWalk;

	@SerializedName("modelUnitId")
	private String modelUnitId;

	@SerializedName("linkFlag")
	private boolean linkFlag;

	@SerializedName("executionLevel")
	private long executionLevel;

	// Written to the database through SurveySummaryConverter, named on the class.
	@SerializedName("formSummary")
	private SurveySummary formSummary;

	@SerializedName("categorization")
	private String categorization;

	@SerializedName("passPercentage")
	private String passPercentage;

	@SerializedName("profileDept")
	private String profileDept;

	// The show fields are raw strings; unlike allowManualTask they have no boolean helper here, so
	// callers compare the text themselves.
	@SerializedName("showCategorization")
	private String showCategorization;

	@SerializedName("showGroupPercentage")
	private String showGroupPercentage;

	@SerializedName("showGroupPoint")
	private String showGroupPoint;

	@SerializedName("showModelPercentage")
	private String showModelPercentage;

	@SerializedName("showModelPoint")
	private String showModelPoint;

	@SerializedName("showProgress")
	private String showProgress;

	@SerializedName("showSummaryPercentage")
	private String showSummaryPercentage;

	@SerializedName("showSummaryPoint")
	private String showSummaryPoint;

	@SerializedName("txnCategory")
	private String txnCategory;

	@SerializedName("eventEndTime")
	private String eventEndTime;

	@SerializedName("cycleNo")
	private int cycleNo;

	// Serialized name and field name are both isVaild, so the payload key must use that spelling.
	@SerializedName("isVaild")
	private String isVaild;

	@SerializedName("eventStartTime")
	private String eventStartTime;

	@SerializedName("modelLogo")
	private String modelLogo;

	// Filled from the JSON key modelResponse and kept as a raw string.
	@SerializedName("modelResponse")
	private String modelResponseString;

	@SerializedName("fileKey")
	private String fileKey;

	@SerializedName("lastFetchedTime")
	private long lastFetchedTime;

	public int getPercentage() {
         return percentage;
     }

	public void setShowProgress(String showProgress) {
         this.showProgress = showProgress;
     }

	public String getProfileDept() {
         return profileDept;
     }

	public void setShowSummaryPercentage(String showSummaryPercentage) {
         this.showSummaryPercentage = showSummaryPercentage;
     }

	public String getShowCategorization() {
         return showCategorization;
     }

	public void setShowSummaryPoint(String showSummaryPoint) {
         this.showSummaryPoint = showSummaryPoint;
     }

	public String getShowGroupPercentage() {
         return showGroupPercentage;
     }

	public void setTxnCategory(String txnCategory) {
         this.txnCategory = txnCategory;
     }

	public String getShowGroupPoint() {
         return showGroupPoint;
     }

	public String getShowModelPercentage() {
         return showModelPercentage;
     }

	public String getShowModelPoint() {
         return showModelPoint;
     }

	public String getShowProgress() {
         return showProgress;
     }

	public String getShowSummaryPercentage() {
         return showSummaryPercentage;
     }

	public String getShowSummaryPoint() {
         return showSummaryPoint;
     }

	public String getTxnCategory() {
         return txnCategory;
     }

	public boolean getLinkAddFlag() {
         return linkAddFlag;
     }

	public boolean getLinkFlag() {
         return linkFlag;
     }

	public void setCycleNo(int cycleNo) {
         this.cycleNo = cycleNo;
     }

	public void setExecutionLevel(long executionLevel) {
         this.executionLevel = executionLevel;
     }

	public void setFormSummary(SurveySummary formSummary) {
         this.formSummary = formSummary;
     }

	public void setAllowManualTask(String allowManualTask) {
         this.allowManualTask = allowManualTask;
     }

	public void setLinkAddFlag(boolean linkAddFlag) {
         this.linkAddFlag = linkAddFlag;
     }

	// True only for "Y" in either case; null, "N" or any other text gives false.
	public boolean isManualTaskAllowed() {
         return "Y".equalsIgnoreCase(allowManualTask);
     }

	public String getAllowManualTask() {
         return allowManualTask;
     }

	public void setPercentage(int percentage) {
         this.percentage = percentage;
     }

	public void setLastFetchedTime(long lastFetchedTime) {
	        this.lastFetchedTime = lastFetchedTime;
    }

	public void setAllowPartial(String allowPartial) {
         this.allowPartial = allowPartial;
     }

	public void setLinkFlag(boolean linkFlag) {
         this.linkFlag = linkFlag;
     }

	public String getAllowPartial() {
         return allowPartial;
     }

	public void setCategorization(String categorization) {
         this.categorization = categorization;
     }

	public String getCategorization() {
         return categorization;
     }

	public void setEndTime(String endTime) {
         this.endTime = endTime;
     }

	public int getCycleNo() {
         return cycleNo;
     }

	public void setEventEndTime(String eventEndTime) {
         this.eventEndTime = eventEndTime;
     }

	// Requires the exact class FormModel, so subclass instances never compare equal; formTraceId
	// must be non-null on this object or the call throws. tabCode and every other field are
	// ignored.
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || FormModel.class != o.getClass()) {
			return false;
		}

		final SurveyModel model = (SurveyModel) o;
		return this.formTraceId.equals(model.getFormTraceId()) && this.modelId.equals(model.getModelId());
	}

	public String getEndTime() {
         return endTime;
     }

	public void setEventStartTime(String eventStartTime) {
         this.eventStartTime = eventStartTime;
     }

	public String getEventEndTime() {
         return eventEndTime;
     }

	public void setExternalWalk(String externalWalk) {
         this.externalWalk = externalWalk;
     }

	public String getEventStartTime() {
         return eventStartTime;
     }

	public void setFileKey(String fileKey) {
         this.fileKey = fileKey;
     }

	// Matches equals by combining the same two keys, the formTraceId hash times 31 plus the
	// modelId hash, so both must be non-null.
	@Override
	public int hashCode() {
		int result = formTraceId.hashCode();
		result = 31 * result + modelId.hashCode();
		return result;
	}

	public long getExecutionLevel() {
         return executionLevel;
     }

	public void setIsCategorization(String isCategorization) {
         this.isCategorization = isCategorization;
     }

	public String getExternalWalk() {
         return externalWalk;
     }

	public void setIsVaild(String isVaild) {
         this.isVaild = isVaild;
     }

	public String getFileKey() {
         return fileKey;
     }

	public void setLangCode(String langCode) {
         this.langCode = langCode;
     }

	public SurveySummary getFormSummary() {
         return formSummary;
     }

	public void setModelCategory(String modelCategory) {
         this.modelCategory = modelCategory;
     }

	public String getIsCategorization() {
         return isCategorization;
     }

	// URL-encodes before storing, so "A & B" becomes "A+%26+B". A null argument makes encode
	// throw, the exception is swallowed, and null is stored.
	public void setModelDescription(String modelDescription) {
         String value = modelDescription;
         try {
             value = URLEncoder.encode(modelDescription, "UTF-8");
         } catch (Exception ignored) { }
         this.modelDescription = value;
     }

	public void setModelLogo(String modelLogo) {
         this.modelLogo = modelLogo;
     }

	public String getIsVaild() {
         return isVaild;
     }

	// Same encoding as setModelDescription; an already encoded value is encoded again, so "%20" is
	// stored as "%2520".
	public void setModelName(String modelName) {
         String value = modelName;
         try {
             value = URLEncoder.encode(modelName, "UTF-8");
         } catch (Exception ignored) { }
         this.modelName = value;
     }

	public String getLangCode() {
         return langCode;
     }

	public void setModelResponseString(String modelResponseString) {
         this.modelResponseString = modelResponseString;
     }

	public long getLastFetchedTime() {
         return lastFetchedTime;
     }

	public void setModelType(String modelType) {
         this.modelType = modelType;
     }

	public String getModelCategory() {
         return modelCategory;
     }

	public void setModelUnitId(String modelUnitId) {
         this.modelUnitId = modelUnitId;
     }

	// Decodes the stored text, turning "A+%26+B" back into "A & B". A value put into the field
	// without the setter, as Gson does when it writes fields directly, is decoded as well, so a
	// raw "+" reads as a space. Text that cannot be decoded is returned unchanged.
	public String getModelDescription() {
	        String result = modelDescription;
	        try {
		        result = URLDecoder.decode(modelDescription, "UTF-8");
	        } catch (Exception ignored) { }
	        return result;
    }

	public void setModelUnitName(String modelUnitName) {
         this.modelUnitName = modelUnitName;
     }

	public String getModelLogo() {
         return modelLogo;
     }

	public void setPassPercentage(String passPercentage) {
         this.passPercentage = passPercentage;
     }

	// Decodes like getModelDescription; null stays null because the decode exception is swallowed.
	public String getModelName() {
		String result = modelName;
		try {
			result = URLDecoder.decode(modelName, "UTF-8");
		} catch (Exception ignored) { }
		return result;
    }

	public void setProfileDept(String profileDept) {
         this.profileDept = profileDept;
     }

	// Returns the modelResponse text as received; no parsing happens here.
	public String getModelResponseString() {
         return modelResponseString;
     }

	public void setShowCategorization(String showCategorization) {
         this.showCategorization = showCategorization;
     }

	public String getModelType() {
         return modelType;
     }

	public void setShowGroupPercentage(String showGroupPercentage) {
         this.showGroupPercentage = showGroupPercentage;
     }

	public String getModelUnitId() {
         return modelUnitId;
     }

	public void setShowGroupPoint(String showGroupPoint) {
         this.showGroupPoint = showGroupPoint;
     }

	public String getModelUnitName() {
         return modelUnitName;
     }

	public void setShowModelPercentage(String showModelPercentage) {
         this.showModelPercentage = showModelPercentage;
     }

	public String getPassPercentage() {
         return passPercentage;
     }

	public void setShowModelPoint(String showModelPoint) {
         this.showModelPoint = showModelPoint;
	}
}
