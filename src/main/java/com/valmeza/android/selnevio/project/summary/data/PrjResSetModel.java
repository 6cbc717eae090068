/*
 * Holds three string-to-string maps and a string flag read by Gson, each with a setter. The maps
 * carry whatever strings the JSON holds, and this class does no lookup or checking itself. A
 * missing key leaves its map null rather than empty.
 */
package com.valmeza.android.selnevio.project.summary.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;

public final class PrjResSetModel implements Serializable {

    /**
     * The getter and setter share the map reference with callers; nothing is copied.
     */
    @SerializedName("resDeptNameValMap")
    private HashMap<String, String> resDeptNameValMap;

    public final HashMap<String, String> getResDeptNameValMap() {
        return resDeptNameValMap;
    }

    @SerializedName("resReqTypeNameValMap")
    private HashMap<String, String> resReqTypeNameValMap;

    public final HashMap<String, String> getResReqTypeNameValMap() {
        return resReqTypeNameValMap;
    }

    @SerializedName("resTypNameValMap")
    private HashMap<String, String> resTypNameValMap;

    public final HashMap<String, String> getResTypNameValMap() {
        return resTypNameValMap;
    }

    /**
     * This is a String, not a boolean, so callers compare its text. It is null when absent.
     */
    @SerializedName("showResUsageComments")
    private String showResUsageComments;

    public final String getShowResUsageComments() {
        return showResUsageComments;
    }

    public final void setResDeptNameValMap(HashMap<String, String> resDeptNameValMap) {
        this.resDeptNameValMap = resDeptNameValMap;
    }

    public final void setResReqTypeNameValMap(HashMap<String, String> resReqTypeNameValMap) {
        this.resReqTypeNameValMap = resReqTypeNameValMap;
    }

    public final void setResTypNameValMap(HashMap<String, String> resTypNameValMap) {
        this.resTypNameValMap = resTypNameValMap;
    }

    public final void setShowResUsageComments(String showResUsageComments) {
        this.showResUsageComments = showResUsageComments;
    }

}
