/*
 * Holds one rollout record that Gson fills from JSON, each field bound to its @SerializedName key.
 * The class has getters only, so its values come solely from deserialization and stay null for any
 * key the JSON lacks. pageNum and totCnt are boxed Integer, so when absent they read as null, not
 * zero.
 */
package com.valmeza.android.selnevio.project.summary.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;

public final class FyiRolloutDetail implements Serializable {

    @SerializedName("graphType")
    private String graphType;

    @SerializedName("initId")
    private String initId;

    @SerializedName("pageNum")
    private Integer pageNum;

    /**
     * Holds string keys mapped to string values. The getter returns this same map, so a caller
     * that edits it changes the record.
     */
    @SerializedName("read")
    private HashMap<String, String> read;

    @SerializedName("rolloutId")
    private String rolloutId;

    @SerializedName("storeCount")
    private String storeCount;

    @SerializedName("totCnt")
    private Integer totCnt;

    public final String getGraphType() {
        return graphType;
    }

    public final String getInitId() {
        return initId;
    }

    public final Integer getPageNum() {
        return pageNum;
    }

    public final HashMap<String, String> getRead() {
        return read;
    }

    public final String getRolloutId() {
        return rolloutId;
    }

    public final String getStoreCount() {
        return storeCount;
    }

    public final Integer getTotCnt() {
        return totCnt;
    }

    /**
     * Has the same string-to-string shape and the same shared-reference getter as read.
     */
    @SerializedName("total")
    private HashMap<String, String> total;

    public final HashMap<String, String> getTotal() {
        return total;
    }

    @SerializedName("unit")
    private String unit;

    public final String getUnit() {
        return unit;
    }

}
