/*
 * Holds one chart entry deserialized by Gson, with getters only. The counts are primitive int, so
 * a key missing from the JSON leaves 0 rather than null, unlike the boxed numbers in the sibling
 * classes. Callers therefore can't tell a missing count from a real zero.
 */
package com.valmeza.android.selnevio.project.summary.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class GraphData implements Serializable {

    @SerializedName("color")
    private String color;

    /**
     * The Java name keeps the JSON key's spelling. Renaming the field is harmless only if the
     * annotation value stays as it is.
     */
    @SerializedName("completStoreCount")
    private int completStoreCount;

    @SerializedName("completionCount")
    private int completionCount;

    @SerializedName("highlight")
    private String highlight;

    @SerializedName("label")
    private String label;

    @SerializedName("overdueCount")
    private int overdueCount;

    @SerializedName("totalStoreCount")
    private int totalStoreCount;

    @SerializedName("value")
    private int value;

    public final String getColor() {
        return color;
    }

    public final int getCompletStoreCount() {
        return completStoreCount;
    }

    public final int getCompletionCount() {
        return completionCount;
    }

    public final String getHighlight() {
        return highlight;
    }

    public final String getLabel() {
        return label;
    }

    public final int getOverdueCount() {
        return overdueCount;
    }

    public final int getTotalStoreCount() {
        return totalStoreCount;
    }

    public final int getValue() {
        return value;
    }

}
