package com.prolificinteractive.materialcalendarview.a0;

import androidx.annotation.NonNull;

import com.prolificinteractive.materialcalendarview.CalendarDay;

/**
 * Used as a Formatter to get the text for a specific {@link CalendarDay}
 */
public interface e {

    /**
     * Default formatter, shows the day of month.
     */
    e a = new c_2();

    /**
     * @param day {@link CalendarDay} to format
     * @return a String to display for the specified CalendarDay.
     */
    @NonNull
    String a(@NonNull CalendarDay day);

}
