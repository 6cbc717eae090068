/*
 * Holds a set of integer values with a field name and a disabled flag. Gson reads them, and
 * setters let code build or change an instance after parsing. Every field is boxed, so any of them
 * may be null when the JSON omits its key, and callers unboxing getCurrVal or the others into int
 * must check for null first. Its keys and types match MinuteObj, which has no setters.
 */
package com.valmeza.android.selnevio.project.summary.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class HourObj implements Serializable {

    @SerializedName("changeVal")
    private Integer changeVal;

    public final Integer getChangeVal() {
        return changeVal;
    }

    @SerializedName("currVal")
    private Integer currVal;

    public final Integer getCurrVal() {
        return currVal;
    }

    @SerializedName("disabled")
    private Boolean disabled;

    /**
     * This is a Boolean, not a boolean, and is null when absent, so test it with
     * Boolean.TRUE.equals rather than by unboxing.
     */
    public final Boolean getDisabled() {
        return disabled;
    }

    @SerializedName("fieldName")
    private String fieldName;

    public final String getFieldName() {
        return fieldName;
    }

    @SerializedName("maxVal")
    private Integer maxVal;

    public final Integer getMaxVal() {
        return maxVal;
    }

    @SerializedName("minVal")
    private Integer minVal;

    public final Integer getMinVal() {
        return minVal;
    }

    public final void setChangeVal(Integer changeVal) {
        this.changeVal = changeVal;
    }

    public final void setCurrVal(Integer currVal) {
        this.currVal = currVal;
    }

    public final void setDisabled(Boolean disabled) {
        this.disabled = disabled;
    }

    public final void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public final void setMaxVal(Integer maxVal) {
        this.maxVal = maxVal;
    }

    public final void setMinVal(Integer minVal) {
        this.minVal = minVal;
    }

}
