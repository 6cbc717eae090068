/*
 * Maps one rollout's JSON onto fields using the camel-case keys named in each annotation and
 * exposes them only through getters, so an instance is filled by Gson and then only read. Unlike
 * most classes in this package it does not implement Serializable, so passing it through Java
 * serialization throws NotSerializableException.
 */
package com.valmeza.android.selnevio.project.summary.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class RollOutDetail {

    @SerializedName("addRolloutEnable")
    private Boolean addRolloutEnable;

    /**
     * Fields typed Object take whatever JSON Gson finds: objects become maps, arrays become lists,
     * numbers become Double and strings stay String, so callers must check the runtime type before
     * casting.
     */
    @SerializedName("changeType")
    private Object changeType;

    @SerializedName("disabled")
    private Boolean disabled;

    @SerializedName("displayDate")
    private String displayDate;

    @SerializedName("distList")
    private Object distList;

    /**
     * Declared as List<Object>, so each element follows the same rule as the Object fields; a JSON
     * object element, for example, arrives as a map rather than a typed bean.
     */
    @SerializedName("dounghtList")
    private List<Object> dounghtList;

    @SerializedName("endDate")
    private String endDate;

    /**
     * Counts are kept as strings, and a JSON number such as 12 is read by Gson into the string
     * "12", so callers must parse the value before doing arithmetic.
     */
    @SerializedName("feedbackCount")
    private String feedbackCount;

    @SerializedName("graphType")
    private String graphType;

    @SerializedName("hasRescheduleOption")
    private Boolean hasRescheduleOption;

    @SerializedName("nonStoreProject")
    private Boolean nonStoreProject;

    @SerializedName("rescheduleDetail")
    private Object rescheduleDetail;

    @SerializedName("rolloutId")
    private String rolloutId;

    @SerializedName("rolloutTypeMap")
    private Object rolloutTypeMap;

    @SerializedName("rolloutTypeModelMap")
    private Object rolloutTypeModelMap;

    @SerializedName("selectedDistributionList")
    private Object selectedDistributionList;

    @SerializedName("startDate")
    private String startDate;

    @SerializedName("storeCount")
    private String storeCount;

    @SerializedName("storeList")
    private List<Object> storeList;

    @SerializedName("storeSelMethod")
    private Object storeSelMethod;

    @SerializedName("storeSelOpt")
    private Object storeSelOpt;

    @SerializedName("totCommentCount")
    private String totCommentCount;

    @SerializedName("unit")
    private String unit;


    /**
     * Boolean getters return null when the key is missing, so unboxing the result directly in a
     * condition throws NullPointerException; comparing with Boolean.TRUE avoids that.
     */
    public final Boolean getAddRolloutEnable() {
        return addRolloutEnable;
    }

    public final Object getChangeType() {
        return changeType;
    }

    public final Boolean getDisabled() {
        return disabled;
    }

    public final String getDisplayDate() {
        return displayDate;
    }

    public final Object getDistList() {
        return distList;
    }

    public final List<Object> getDounghtList() {
        return dounghtList;
    }

    public final String getEndDate() {
        return endDate;
    }

    public final String getFeedbackCount() {
        return feedbackCount;
    }

    public final String getGraphType() {
        return graphType;
    }

    public final Boolean getHasRescheduleOption() {
        return hasRescheduleOption;
    }

    public final Boolean getNonStoreProject() {
        return nonStoreProject;
    }

    public final Object getRescheduleDetail() {
        return rescheduleDetail;
    }

    public final String getRolloutId() {
        return rolloutId;
    }

    public final Object getRolloutTypeMap() {
        return rolloutTypeMap;
    }

    public final Object getRolloutTypeModelMap() {
        return rolloutTypeModelMap;
    }

    public final Object getSelectedDistributionList() {
        return selectedDistributionList;
    }

    public final String getStartDate() {
        return startDate;
    }

    public final String getStoreCount() {
        return storeCount;
    }

    public final List<Object> getStoreList() {
        return storeList;
    }

    public final Object getStoreSelMethod() {
        return storeSelMethod;
    }

    public final Object getStoreSelOpt() {
        return storeSelOpt;
    }

    public final String getTotCommentCount() {
        return totCommentCount;
    }

    public final String getUnit() {
        return unit;
    }
}
