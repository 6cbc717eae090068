/*
 * Uses the same JSON keys and boxed types as HourObj but is read-only: values come only from Gson
 * and can't be changed afterward through this class. Each getter may return null for a key the
 * JSON lacks.
 */
package com.valmeza.android.selnevio.project.summary.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class MinuteObj implements Serializable {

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
     * A null here throws NullPointerException if unboxed in an if test.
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

}
