/*
 * Describes one fiscal period entry (year, month, quarter, week number and start and end date
 * strings) read from JSON or built by hand. Entries sort by week number alone through compareTo.
 */
package com.valmeza.android.selnevio.project.leadership.models;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FiscalMonthData implements Serializable, Comparable<FiscalMonthData> {
    @SerializedName("year")
    private int year;
    @SerializedName("monthNo")
    private int monthNo;
    @SerializedName("monthName")
    private String monthName;
    @SerializedName("quarterNo")
    private int quarterNo;
    @SerializedName("weekNo")
    private int weekNo;
    @SerializedName("stDate")
    private String stDate;
    @SerializedName("endDate")
    private String endDate;

    /**
     * Sets only the week and its two date strings, so year, monthNo and quarterNo stay 0 and
     * monthName stays null.
     */
    public FiscalMonthData(int weekNo, String stDate, String endDate) {
        this.weekNo = weekNo;
        this.stDate = stDate;
        this.endDate = endDate;
    }

    public int getYear() {
        return year;
    }

    public int getMonthNo() {
        return monthNo;
    }

    public int getWeekNo() {
        return weekNo;
    }

    public String getStDate() {
        return stDate;
    }

    public String getEndDate() {
        return endDate;
    }

    /**
     * Orders by weekNo ascending, so week 3 sorts before week 5. Two entries with the same weekNo
     * compare as 0 even when their year or month differ.
     */
    @Override
    public int compareTo(@NonNull FiscalMonthData fiscalMonthData) {
        return Integer.valueOf(this.getWeekNo()).compareTo(Integer.valueOf(fiscalMonthData.getWeekNo()));
    }
}
