package com.prolificinteractive.materialcalendarview.a0;

import android.text.SpannableStringBuilder;

import com.prolificinteractive.materialcalendarview.CalendarDay;

/**
 * Uses an array to format title
 */
public class f implements g {

    private final CharSequence[] a;

    public f(CharSequence[] labels) {
        if (labels == null) {
            throw new IllegalArgumentException("Label array cannot be null");
        }
        // At least twelve labels so every month index has one; longer arrays are accepted.
        if (labels.length < 12) {
            throw new IllegalArgumentException("Label array is too short");
        }
        this.a = labels;
    }

    @Override
    public CharSequence a(CalendarDay day) {
        // The array is indexed directly by day.getMonth(), followed by a space and day.getYear().
        return new SpannableStringBuilder()
                .append(a[day.getMonth()])
                .append(" ")
                .append(String.valueOf(day.getYear()));
    }
}
