/*
 * Carries one entry of a status graph as parsed by Gson: a label and colour string plus integer
 * counts, with a highlight whose JSON shape is left open as Object.
 */
package com.valmeza.android.selnevio.project.summary.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class StatusGraphData implements Serializable {

    @SerializedName("color")
    private String color;

    /**
     * Integer counts are null when absent, and a fractional JSON number here, such as 2.5, makes
     * Gson fail the whole parse.
     */
    @SerializedName("completStoreCount")
    private Integer completStoreCount;

    @SerializedName("completionCount")
    private Integer completionCount;

    @SerializedName("highlight")
    private Object highlight;

    @SerializedName("label")
    private String label;

    @SerializedName("overdueCount")
    private Integer overdueCount;

    @SerializedName("totalStoreCount")
    private Integer totalStoreCount;

    /**
     * Nothing in this class ties value to the other counts; each field holds whatever the response
     * sent.
     */
    @SerializedName("value")
    private Integer value;

    public final String getColor() {
        return this.color;
    }

    public final Integer getCompletStoreCount() {
        return this.completStoreCount;
    }

    public final Integer getCompletionCount() {
        return this.completionCount;
    }

    public final Object getHighlight() {
        return this.highlight;
    }

    public final String getLabel() {
        return this.label;
    }

    public final Integer getOverdueCount() {
        return this.overdueCount;
    }

    public final Integer getTotalStoreCount() {
        return this.totalStoreCount;
    }

    public final Integer getValue() {
        return this.value;
    }

}
