/*
 * Gson-mapped daily repeat settings: an integer range for the occurrence count and the list of
 * selectable days, both read-only and null when the JSON lacks them.
 */
package com.valmeza.android.selnevio.project.zenvania.models;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.selnevio.model.addtask.RSPNameValuePair;

import java.util.List;

public class DailyFreqDefinition {
    @SerializedName("dailyOccurNumber")
    private IntRange dailyOccurNumber;

    public List<RSPNameValuePair> getDailyDays() {
        return dailyDays;
    }

    @SerializedName("dailyDays")
    private List<RSPNameValuePair> dailyDays = null;

    public IntRange getDailyOccurNumber() {
        return dailyOccurNumber;
    }
}
