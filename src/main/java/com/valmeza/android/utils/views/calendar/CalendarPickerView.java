/*
 * Extends the times-square calendar list so that the title of each month view reports taps. init
 * records the first month of the range, and onViewAdded gives each month view's title a click
 * handler. On a tap, the handler asks the list for that view's position and counts that many
 * months on from the first month to build a MonthDescriptor. Until init has run, firstMonth is
 * null and taps report nothing.
 */
package com.valmeza.android.utils.views.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

/**
 * The date pickers' calendar: the times-square CalendarPickerView (selection modes, selected dates,
 * OnDateSelectedListener, typeface) plus a tap on a month's title, reported to an
 * OnMonthClickListener as that month.
 */
public class CalendarPickerView extends com.squareup.timessquare.CalendarPickerView {

    public interface OnMonthClickListener {
        void onMonthClicked(MonthDescriptor monthDescriptor);
    }

    private OnMonthClickListener onMonthClickListener;
    /** First month shown (the list's position 0), set by init. */
    private Calendar firstMonth;

    public CalendarPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public FluentInitializer init(Date minDate, Date maxDate) {
        // Taken from minDate with the day set to 1, so firstMonth is the first of the month the
        // list starts on.
        firstMonth = Calendar.getInstance();
        firstMonth.setTime(minDate);
        firstMonth.set(Calendar.DAY_OF_MONTH, 1);
        return super.init(minDate, maxDate);
    }

    public void setOnMonthClickListener(OnMonthClickListener listener) {
        onMonthClickListener = listener;
    }

    @Override
    public void onViewAdded(final View monthView) {
        super.onViewAdded(monthView);
        // A month view without a title view gets no handler.
        View title = monthView.findViewById(com.squareup.timessquare.R.id.title);
        if (title != null) {
            title.setOnClickListener(v -> {
                // Read at tap time rather than when the view is added, so the month follows
                // whatever position the view holds at that moment.
                int position = getPositionForView(monthView);
                if (onMonthClickListener == null || firstMonth == null || position < 0) return;
                Calendar month = (Calendar) firstMonth.clone();
                // The position counts months from firstMonth. With firstMonth March 2024 and
                // position 2, this gives May 2024, reported as month 4 (Calendar's 0-based
                // months), year 2024 and the title's text.
                month.add(Calendar.MONTH, position);
                onMonthClickListener.onMonthClicked(new MonthDescriptor(month.get(Calendar.MONTH),
                        month.get(Calendar.YEAR), ((TextView) v).getText().toString()));
            });
        }
    }
}
