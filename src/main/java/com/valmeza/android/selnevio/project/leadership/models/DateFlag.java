package com.valmeza.android.selnevio.project.leadership.models;

import java.util.Date;

public class DateFlag {
    private final Date date;
    private boolean flag;

    /**
     * The Date is stored, not copied; changing it later changes this.
     */
    public DateFlag(Date d, boolean f) {
        date = d;
        flag = f;
    }

    public Date getDate() {
        return date;
    }

    public boolean isFlag() {
        return flag;
    }
}
