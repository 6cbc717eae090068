/*
 * Pairs a date with a boolean flag, both set once by the constructor and then read through
 * getters.
 */
package com.valmeza.android.selnevio.project.leadership.models;

import java.util.Date;

public class DateFlag {
    private final Date date;
    private boolean flag;

    public DateFlag(Date date, boolean flag) {
        // Keeps the caller's Date reference, so later changes to that Date object show through
        // getDate.
        this.date = date;
        this.flag = flag;
    }

    public Date getDate() {
        return date;
    }

    public boolean isFlag() {
        return flag;
    }
}
