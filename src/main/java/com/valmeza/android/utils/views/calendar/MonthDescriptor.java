/*
 * An immutable holder for a month reported by CalendarPickerView: the month as Calendar's 0-based
 * value (January is 0), its year, and the text of the month's title.
 */
package com.valmeza.android.utils.views.calendar;

/**
 * A month of the CalendarPickerView: month (0-11), year and its title.
 */
public class MonthDescriptor {
    private final int month;
    private final int year;
    private final String label;

    public MonthDescriptor(int month, int year, String label) {
        this.month = month;
        this.year = year;
        this.label = label;
    }

    public int getMonth() {
        return month;
    }

    public int getYear() {
        return year;
    }

    public String getLabel() {
        return label;
    }
}
