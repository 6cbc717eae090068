/*
 * Carries one week's notes text with that week's start and end dates, all as strings from JSON.
 */
package com.valmeza.android.selnevio.project.leadership.models;

import com.google.gson.annotations.SerializedName;

public class WeekNote {
    @SerializedName("weekStartDate")
    private String weekStartDate;

    @SerializedName("weekEndDate")
    private String weekEndDate;

    @SerializedName("notes")
    private String notes;

    public String getNotes() {
        return notes;
    }

    public String getWeekEndDate() {
        return weekEndDate;
    }

    public String getWeekStartDate() {
        return weekStartDate;
    }
}
