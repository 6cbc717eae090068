/*
 * Formats a CalendarDay as its full standalone month name followed by the four-digit year, using
 * the device locale.
 */
package com.prolificinteractive.materialcalendarview.a0;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Formatter for a title identifying a month (Example: June 2015)
 */
public class d implements g {

    /**
     * Locale.getDefault() is read once, when the formatter is constructed.
     */
    private final DateFormat a = new SimpleDateFormat("LLLL yyyy", Locale.getDefault());

    @Override
    public CharSequence a(CalendarDay day) {
        return a.format(day.getDate());
    }

}
