/*
 * Holds one graph entry from the server: colour, label and highlight strings, integer counts and a
 * value. Only value and colour have getters. Any count missing from the JSON stays 0.
 */
package com.valmeza.android.zenvania.models.responses;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ZenvaNiaGraph implements Serializable {

    @SerializedName("color")
    private String color;

    @SerializedName("label")
    private String label;

    @SerializedName("highlight")
    private String highlight;

    @SerializedName("completStoreCount")
    private int completStoreCount;

    @SerializedName("overdueCount")
    private int overdueCount;

    @SerializedName("totalStoreCount")
    private int totalStoreCount;

    @SerializedName("value")
    private int value;

    @SerializedName("completionCount")
    private int completionCount;

    public int getValue() {
        return value;
    }

    public String getColor() {
        return color;
    }
}
