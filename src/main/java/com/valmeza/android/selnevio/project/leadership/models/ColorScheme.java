/*
 * Carries a background and a foreground colour string read from the JSON keys BG_COLOR and
 * FG_COLOR; with no setters or constructor, the values come only from Gson filling the fields.
 */
package com.valmeza.android.selnevio.project.leadership.models;

import com.google.gson.annotations.SerializedName;

public class ColorScheme {

    @SerializedName("BG_COLOR")
    private String bgColor;

    @SerializedName("FG_COLOR")
    private String fgColor;

    public String getBgColor() {
        return bgColor;
    }

    public String getFgColor() {
        return fgColor;
    }
}
