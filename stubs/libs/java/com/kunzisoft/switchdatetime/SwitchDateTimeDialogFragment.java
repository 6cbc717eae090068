/*
 * STAND-IN (stubs/): replacement for the SwitchDateTime date-time dialog library (not served by the
 * registries), written from the app's calls (DateTimePickerActivity): a dialog with a date picker
 * and a time picker; its buttons report the chosen date and time to the listener.
 */
package com.kunzisoft.switchdatetime;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import java.util.Calendar;
import java.util.Date;

/**
 * A dialog built from the title and button texts that newInstance stores as arguments, holding a
 * date picker above a time picker; both pickers start from the calendar that setDefaultDateTime
 * fills, which is the current time if it is never called. The positive button writes the picked
 * day, hour and minute into that calendar, with seconds set to zero, and passes its time to the
 * listener. The negative button passes the unchanged time. The neutral button appears only when
 * its text is non-null, and it reaches only listeners of the neutral subinterface.
 */
public class SwitchDateTimeDialogFragment extends DialogFragment {

    public interface OnButtonClickListener {
        void onPositiveButtonClick(Date date);

        void onNegativeButtonClick(Date date);
    }

    public interface OnButtonWithNeutralClickListener extends OnButtonClickListener {
        void onNeutralButtonClick(Date date);
    }

    private OnButtonClickListener listener;
    private final Calendar dateTime = Calendar.getInstance();
    private boolean is24Hours;

    public static SwitchDateTimeDialogFragment newInstance(String title, String positive, String negative, String neutral) {
        SwitchDateTimeDialogFragment fragment = new SwitchDateTimeDialogFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("positive", positive);
        args.putString("negative", negative);
        args.putString("neutral", neutral);
        fragment.setArguments(args);
        return fragment;
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        this.listener = listener;
    }

    public void set24HoursMode(boolean is24Hours) {
        this.is24Hours = is24Hours;
    }

    /** The AM/PM highlight is a look of the library's own dialog; this one has none. */
    public void setHighlightAMPMSelection(boolean highlight) {
    }

    /** The date picker shows first here in any case. */
    public void startAtCalendarView() {
    }

    public void setDefaultDateTime(Date date) {
        dateTime.setTime(date);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        final DatePicker datePicker = new DatePicker(requireContext());
        datePicker.updateDate(dateTime.get(Calendar.YEAR), dateTime.get(Calendar.MONTH), dateTime.get(Calendar.DAY_OF_MONTH));
        final TimePicker timePicker = new TimePicker(requireContext());
        timePicker.setIs24HourView(is24Hours);
        timePicker.setHour(dateTime.get(Calendar.HOUR_OF_DAY));
        timePicker.setMinute(dateTime.get(Calendar.MINUTE));
        LinearLayout content = new LinearLayout(requireContext());
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(datePicker);
        content.addView(timePicker);
        ScrollView scroll = new ScrollView(requireContext());
        scroll.addView(content);
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext())
                .setTitle(args.getString("title"))
                .setView(scroll)
                .setPositiveButton(args.getString("positive"), (dialog, which) -> {
                    dateTime.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(), timePicker.getHour(), timePicker.getMinute(), 0);
                    if (listener != null) {
                        listener.onPositiveButtonClick(dateTime.getTime());
                    }
                })
                .setNegativeButton(args.getString("negative"), (dialog, which) -> {
                    if (listener != null) {
                        listener.onNegativeButtonClick(dateTime.getTime());
                    }
                });
        if (args.getString("neutral") != null) {
            builder.setNeutralButton(args.getString("neutral"), (dialog, which) -> {
                if (listener instanceof OnButtonWithNeutralClickListener) {
                    ((OnButtonWithNeutralClickListener) listener).onNeutralButtonClick(dateTime.getTime());
                }
            });
        }
        return builder.create();
    }
}
