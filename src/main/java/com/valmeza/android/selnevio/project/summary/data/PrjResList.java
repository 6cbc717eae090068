/*
 * Holds one resource entry read by Gson: names and types as strings, nested HourObj and MinuteObj
 * values, dates in two string forms, and a few fields typed Object. There are no setters, so
 * values come only from parsing. The one way to change hour values afterward is through the nested
 * HourObj, since only that type has setters. Every field is a reference type and may be null when
 * its key is absent.
 */
package com.valmeza.android.selnevio.project.summary.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class PrjResList implements Serializable {

    @SerializedName("changeType")
    private String changeType;

    public final String getChangeType() {
        return changeType;
    }

    @SerializedName("endDate")
    private String endDate;

    public final String getEndDate() {
        return endDate;
    }

    /**
     * The object is shared with any caller of getHourObj, so setters called on the result change
     * this entry.
     */
    @SerializedName("hourObj")
    private HourObj hourObj;

    public final HourObj getHourObj() {
        return hourObj;
    }

    /**
     * This is a boxed Double, and unboxing a null throws.
     */
    @SerializedName("hrsPerRes")
    private Double hrsPerRes;

    public final Double getHrsPerRes() {
        return hrsPerRes;
    }

    @SerializedName("minuteObj")
    private MinuteObj minuteObj;

    public final MinuteObj getMinuteObj() {
        return minuteObj;
    }

    /**
     * Typed Object, so Gson stores whatever the JSON holds here: a string, a Double, a map or a
     * list. The same holds for resourceDept and strEffFieldData.
     */
    @SerializedName("oldResourceDept")
    private Object oldResourceDept;

    public final Object getOldResourceDept() {
        return oldResourceDept;
    }

    @SerializedName("oldResourceType")
    private String oldResourceType;

    public final String getOldResourceType() {
        return oldResourceType;
    }

    @SerializedName("resUsageComments")
    private String resUsageComments;

    public final String getResUsageComments() {
        return resUsageComments;
    }

    @SerializedName("resourceAssocTaskId")
    private String resourceAssocTaskId;

    public final String getResourceAssocTaskId() {
        return resourceAssocTaskId;
    }

    @SerializedName("resourceDept")
    private Object resourceDept;

    public final Object getResourceDept() {
        return resourceDept;
    }

    @SerializedName("resourceMaxQty")
    private Integer resourceMaxQty;

    public final Integer getResourceMaxQty() {
        return resourceMaxQty;
    }

    @SerializedName("resourceReqTypeVal")
    private String resourceReqTypeVal;

    public final String getResourceReqTypeVal() {
        return resourceReqTypeVal;
    }

    @SerializedName("resourceType")
    private String resourceType;

    public final String getResourceType() {
        return resourceType;
    }

    /**
     * startDate and strStartDate come from separate keys, and this class neither relates nor
     * converts them; the same holds for the two end dates.
     */
    @SerializedName("startDate")
    private String startDate;

    public final String getStartDate() {
        return startDate;
    }

    @SerializedName("strEffFieldData")
    private Object strEffFieldData;

    public final Object getStrEffFieldData() {
        return strEffFieldData;
    }

    @SerializedName("strEndDate")
    private String strEndDate;

    public final String getStrEndDate() {
        return strEndDate;
    }

    @SerializedName("strStartDate")
    private String strStartDate;

    public final String getStrStartDate() {
        return strStartDate;
    }

}
