/*
 * Gson-mapped monthly repeat settings: three integer ranges for the numeric month fields and three
 * lists of name/value choices, each read through a getter and null when its JSON key is missing.
 */
package com.valmeza.android.selnevio.project.zenvania.models;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.selnevio.model.addtask.RSPNameValuePair;

import java.util.List;

public class MonthlyFreqDefinition {
    @SerializedName("weekDayOptions")
    private List<RSPNameValuePair> weekDayOptions = null;

    public IntRange getMonthDayOption() {
        return monthDayOption;
    }

    public IntRange getMonthNoOption() {
        return monthNoOption;
    }

    public IntRange getMonthNo1Option() {
        return monthNo1Option;
    }

    @SerializedName("monthNo1Option")
    private IntRange monthNo1Option;
    @SerializedName("monthNoOption")
    private IntRange monthNoOption;
    @SerializedName("monthDayOption")
    private IntRange monthDayOption;
    /**
     * MonthlyFreqOption.toString prints the first entry of this list and of weekDayList, so either
     * list being empty makes its summary empty.
     */
    @SerializedName("weeks")
    private List<RSPNameValuePair> weeks = null;
    @SerializedName("weekDayList")
    private List<RSPNameValuePair> weekDayList;


    public List<RSPNameValuePair> getWeeks(){
        return weeks;
    }

    public List<RSPNameValuePair> getWeekDayList() {
        return weekDayList;
    }

    public List<RSPNameValuePair> getWeekDayOptions() {
        return weekDayOptions;
    }
}
