/*
 * Describes one walk type as read from JSON, with getters that clean values on the way out. The
 * description is URL-decoded, the name has HTML stripped, and the future flag never comes back
 * null. Identity rests on modelId alone, so new WalkType(modelId) equals any full instance with
 * that id, for example in a list's indexOf.
 */
package com.valmeza.android.selnevio.project.surveys.types.teldalio.models;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.selnevio.utils.AppConstants;
import com.valmeza.android.selnevio.utils.SelneVioUtils;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class WalkType implements Serializable {

    @SerializedName("categoryId")
    private String categoryId;
    @SerializedName("endDate")
    private String endDate;
    @SerializedName("futureFlag")
    private String futureFlag;
    @SerializedName("imageKey")
    private String imageKey;
    @SerializedName("modelDesc")
    private String modelDesc;
    @SerializedName("modelId")
    private String modelId;
    @SerializedName("modelName")
    private String modelName;
    @SerializedName("offlineFlag")
    private String offlineFlag;
    @SerializedName("referenceKey")
    private long referenceKey;
    @SerializedName("startDate")
    private String startDate;
    @SerializedName("walkNameEditable")
    private String walkNameEditable;

    public WalkType() {
    }

    /**
     * Name and category are set to empty strings, not left null. The other fields stay null and
     * referenceKey stays 0.
     */
    public WalkType(String modelId) {
        this.modelId = modelId;
        this.modelName = "";
        this.categoryId = "";
    }

    public WalkType(String modelId, String modelName, String categoryId) {
        this.modelId = modelId;
        this.modelName = modelName;
        this.categoryId = categoryId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getFutureFlag() {
        // TextUtils.isEmpty covers both null and "", so callers always get a non-null string to
        // compare.
        return TextUtils.isEmpty(this.futureFlag) ? "" : this.futureFlag;
    }

    public String getImageKey() {
        return imageKey;
    }

    /**
     * The description arrives URL-encoded. For example, "Front%20Door+Walk" decodes to "Front Door
     * Walk". A missing value gives null, and a value that cannot be decoded is returned as it is.
     */
    public String getModelDesc() {
        if (modelDesc == null) {
            return null;
        }
        try {
            return URLDecoder.decode(modelDesc, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return modelDesc;
        }
    }

    public String getModelId() {
        return modelId;
    }

    public String getModelName() {
        // Stripping happens on every read, and the field keeps whatever was set or parsed.
        return SelneVioUtils.stripHtml(modelName);
    }

    public String getOfflineFlag() {
        return offlineFlag;
    }

    public boolean isOfflineFlag() {
        // This is true only for an exact, case-sensitive match with AppConstants.flagYes; null or
        // any other value gives false.
        return AppConstants.flagYes.equals(this.offlineFlag);
    }

    public String getReferenceKey() {
        // A missing key leaves the long at 0, so this returns "0" and never null.
        return String.valueOf(this.referenceKey);
    }

    public String getStartDate() {
        return startDate;
    }

    public String getWalkNameEditable() {
        return walkNameEditable;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public void setWalkNameEditable(String walkNameEditable) {
        this.walkNameEditable = walkNameEditable;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof WalkType)) return false;
        // TextUtils.equals treats two null modelIds as equal, in step with hashCode giving 0 for
        // null.
        return TextUtils.equals(this.modelId, ((WalkType) obj).modelId);
    }

    @Override
    public int hashCode() {
        return modelId == null ? 0 : modelId.hashCode();
    }
}
