package com.valmeza.android.selnevio.project.zenvania.models;

import java.util.Date;

public class DateRange {
    private String startValue;
    private String endValue;

    public String getEndValue() {
        return endValue;
    }

    public void setEndValue(String endValue) {
        this.endValue = endValue;
    }

    /**
     * Stores nothing in this range. It writes the end date of the ZenvaNiaDraft singleton.
     */
    public void applyDate(Date endDate) {
        ZenvaNiaDraft.getInstance().setEndDate(endDate);
    }

    public String getStartValue() {
        return startValue;
    }

    public void setStartValue(String startValue) {
        this.startValue = startValue;
    }
}
