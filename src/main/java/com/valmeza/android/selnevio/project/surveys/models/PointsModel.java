/*
 * Carries a scored value and a total as floats read from JSON. It has no setters, so both values
 * come only from deserialization, and neither value is checked against the other.
 */
package com.valmeza.android.selnevio.project.surveys.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PointsModel implements Serializable {

    @SerializedName("pointScored")
    private float pointScored;

    @SerializedName("totalPoint")
    private float totalPoint;

    public float getPointScored() {
        return this.pointScored;
    }

    public float getTotalPoint() {
        return this.totalPoint;
    }
}
