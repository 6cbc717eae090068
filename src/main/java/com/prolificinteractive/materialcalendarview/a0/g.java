package com.prolificinteractive.materialcalendarview.a0;

import com.prolificinteractive.materialcalendarview.CalendarDay;

/**
 * Used by other components to format a {@link CalendarDay} into a {@link CharSequence} title.
 */
public interface g {

    /**
     * @param day {@link CalendarDay} to format
     * @return a {@link CharSequence} to display as a title.
     */
    CharSequence a(CalendarDay day);

}
