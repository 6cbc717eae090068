package com.prolificinteractive.materialcalendarview.a0;

import androidx.annotation.NonNull;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Formats a {@link CalendarDay} into a String showing its day of month
 */
public class c_2 implements e {

    /**
     * Pattern "d" gives the day without zero padding, e.g. 5 rather than 05, in the default
     * locale.
     */
    private final DateFormat b = new SimpleDateFormat("d", Locale.getDefault());

    @Override
    @NonNull
    public String a(@NonNull CalendarDay day) {
        return b.format(day.getDate());
    }

}
