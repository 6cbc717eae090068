/*
 * Dialog that wraps a CalendarPickerView for choosing one date or a date range and reports the
 * choice through OnDateSetListener as a start/end pair. newInstance attaches an empty argument
 * bundle, and the chained builder methods write settings into it; they do nothing when no bundle
 * is attached. onCreateView inflates the layout and, after showAsDropdown, pins the window to the
 * anchor view. onViewCreated looks up the views, wires the listeners and calls initCalendar to
 * apply the bundle. onStart sizes the window, and a day tap, a month tap or the Today button sends
 * the dates to the listener and dismisses the dialog.
 */
package com.valmeza.android.utils.dialogs;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.valmeza.android.utils.R;
import com.valmeza.android.utils.android.AndroidUtils;
import com.valmeza.android.utils.display.RSPDisplay;
import com.valmeza.android.utils.views.calendar.CalendarPickerView;
import com.valmeza.android.utils.views.calendar.MonthDescriptor;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@SuppressWarnings("unused")
public class RflxDatePicker extends DialogFragment implements CalendarPickerView.OnDateSelectedListener, CalendarPickerView.OnMonthClickListener, View.OnClickListener {

    /**
     * Bundle keys. For SINGLE_MODE and HIDE_TODAY only the key's presence is tested; the stored
     * boolean is never read.
     */
    private static final String SINGLE_MODE = "SINGLE_MODE";
    private static final String FROM_DATE = "FROM_DATE";
    private static final String TO_DATE = "TO_DATE";
    private static final String HIDE_TODAY = "HIDE_TODAY";
    private static final String MIN_DATE = "minDate";
    private static final String MAX_DATE = "maxDate";
    private OnDateSetListener onDateSetListener;
    private CalendarPickerView calendarPickerView;
    /**
     * Non-null only after showAsDropdown; that is what makes onCreateView position the window.
     */
    private View anchor;
    private boolean isSingleMode;
    private TextView tvTitle;
    private View btnToday;

    /**
     * Must run after the views are looked up, because it touches btnToday, calendarPickerView and
     * tvTitle. It returns without setting up the calendar when there is no bundle or context.
     */
    private void initCalendar() {
        Context context = getContext();
        Bundle arguments = getArguments();
        if (arguments == null || context == null) return;

        isSingleMode = arguments.containsKey(SINGLE_MODE);

        Date fromDate = null, toDate = null;
        if (arguments.containsKey(FROM_DATE))
            fromDate = (Date) arguments.getSerializable(FROM_DATE);

        if (arguments.containsKey(HIDE_TODAY)) btnToday.setVisibility(View.GONE);

        if (arguments.containsKey(TO_DATE))
            toDate = (Date) arguments.getSerializable(TO_DATE);

        Date minDate = null, maxDate = null;
        if (arguments.containsKey(MIN_DATE))
            minDate = (Date) arguments.getSerializable(MIN_DATE);

        if (arguments.containsKey(MAX_DATE))
            maxDate = (Date) arguments.getSerializable(MAX_DATE);

        // A custom window is used only when both bounds were given; if just one is set, both fall
        // back to the default window.
        Calendar maxCalender = Calendar.getInstance();
        Calendar minCalender = Calendar.getInstance();
        if (minDate != null && maxDate != null) {
            minCalender.setTime(minDate);
            maxCalender.setTime(maxDate);
        } else {
            // If today is in March, max moves to the same day in March next year, then its day is
            // set to 32, which a lenient Calendar rolls to the first of April. Min moves to the
            // first of March a year back.
            maxCalender.add(Calendar.YEAR, 1);
            int actualMaximum = maxCalender.getActualMaximum(Calendar.DAY_OF_MONTH);
            maxCalender.set(Calendar.DAY_OF_MONTH, actualMaximum + 1);
            minCalender.add(Calendar.YEAR, -1);
            minCalender.set(Calendar.DAY_OF_MONTH, minCalender.getActualMinimum(Calendar.DAY_OF_MONTH));
        }

        String title;
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM", Locale.getDefault());
        // The range list always ends with two entries: both given gives [from, to], only from
        // gives [from, from], and neither gives two "now" dates. The first and last entries become
        // the title's start and end.
        if (!isSingleMode) {
            List<Date> dates = new ArrayList<>();
            if (fromDate != null && toDate != null) {
                dates.add(fromDate);
                dates.add(toDate);
            } else {
                if (fromDate != null) dates.add(fromDate);
                else {
                    dates.add(new Date());
                    fromDate = new Date();
                }

                dates.add(fromDate);
            }

            Date startDate = dates.get(0);
            Date endDate = dates.get(dates.size() - 1);

            calendarPickerView.init(minCalender.getTime(), maxCalender.getTime())
                    .inMode(CalendarPickerView.SelectionMode.RANGE)
                    .withSelectedDates(dates);

            Typeface fontOpWe = ResourcesCompat.getFont(context, R.font.open_sans_regular);
            calendarPickerView.setTypeface(fontOpWe);

            // Produces a title such as "05 Mar - 12 Mar" in the default locale.
            title = String.format(Locale.getDefault(), "%s - %s", sdf.format(startDate), sdf.format(endDate));
        } else {
            // Single mode preselects fromDate, or now when it is absent; toDate is ignored.
            if (fromDate == null) fromDate = new Date();
            calendarPickerView.init(minCalender.getTime(), maxCalender.getTime())
                    .inMode(CalendarPickerView.SelectionMode.SINGLE)
                    .withSelectedDate(fromDate);

            Typeface fontOpWe = ResourcesCompat.getFont(context, R.font.open_sans_regular);
            calendarPickerView.setTypeface(fontOpWe);

            title = sdf.format(fromDate);
        }

        tvTitle.setText(title);
    }

    public static RflxDatePicker newInstance() {
        Bundle args = new Bundle();
        RflxDatePicker fragment = new RflxDatePicker();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * With START|TOP gravity, attrs.x and attrs.y are offsets from the screen's top-left corner,
     * so the dialog's corner lands on the anchor's on-screen corner.
     */
    private void setDialogPosition() {
        Window window = getDialog().getWindow();
        if (window != null) {
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            int x = location[0];
            int y = location[1];
            window.setGravity(Gravity.START | Gravity.TOP);
            WindowManager.LayoutParams attrs = window.getAttributes();
            attrs.x = x;
            attrs.y = y;
            window.setAttributes(attrs);
        }
    }

    /**
     * Builder methods return this for chaining. They take effect only if called before the view is
     * created, because the bundle is read in onViewCreated.
     */
    public RflxDatePicker hideToday() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            arguments.putBoolean(HIDE_TODAY, true);
        }
        return this;
    }

    public RflxDatePicker inRange(Date minDate, Date maxDate) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            arguments.putSerializable(MIN_DATE, minDate);
            arguments.putSerializable(MAX_DATE, maxDate);
        }
        return this;
    }

    public RflxDatePicker listenOn(OnDateSetListener onDateSetListener) {
        this.onDateSetListener = onDateSetListener;
        return this;
    }

    @Override
    public void onClick(View view) {
        // Today reports the current moment as both start and end. Without a listener the click
        // does nothing and the dialog stays open.
        if (view.getId() == R.id.btnToday) {
            if (onDateSetListener != null) {
                Date date = new Date();
                onDateSetListener.onDateSelected(date, date);
                dismiss();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title feature is requested before the layout is inflated.
        if (getDialog().getWindow() != null)
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        if (anchor != null) {
            setDialogPosition();
        }
        return inflater.inflate(R.layout.rflxutils_date_picker, container, false);
    }

    @Override
    public void onDateSelected(Date date) {
        // In range mode the first tap leaves one selected date and is ignored; the range is
        // reported once a second date is selected. Single mode reports at once, with the same date
        // as start and end. The dialog is dismissed here even when no listener is set.
        List<Date> selectedDates = calendarPickerView.getSelectedDates();

        if (isSingleMode || selectedDates.size() > 1) {
            if (onDateSetListener != null) {
                onDateSetListener.onDateSelected(selectedDates.get(0), selectedDates.get(selectedDates.size() - 1));
            }
            dismiss();
        }
    }

    @Override
    public void onDateUnselected(Date date) {
    }

    @Override
    public void onMonthClicked(MonthDescriptor monthDescriptor) {
        // Month taps act only in range mode and report the whole month.
        if (isSingleMode) return;
        if (onDateSetListener != null) {
            // Reset the day first so a short month does not roll over into the next one
            Calendar startCalender = Calendar.getInstance();
            startCalender.set(Calendar.DAY_OF_MONTH, 1);
            startCalender.set(Calendar.MONTH, monthDescriptor.getMonth());
            startCalender.set(Calendar.YEAR, monthDescriptor.getYear());

            Calendar endCalender = Calendar.getInstance();
            endCalender.set(Calendar.DAY_OF_MONTH, 1);
            endCalender.set(Calendar.MONTH, monthDescriptor.getMonth());
            endCalender.set(Calendar.YEAR, monthDescriptor.getYear());

            // Both calendars share the month and year, so the end takes the start's last day;
            // month index 1 in a non-leap year gives the 1st to the 28th. Only day, month and year
            // are set, so both dates keep the current time of day.
            startCalender.set(Calendar.DAY_OF_MONTH, startCalender.getActualMinimum(Calendar.DAY_OF_MONTH));
            endCalender.set(Calendar.DAY_OF_MONTH, startCalender.getActualMaximum(Calendar.DAY_OF_MONTH));
            onDateSetListener.onDateSelected(startCalender.getTime(), endCalender.getTime());
            dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // On a tablet the window is a square 70% of the shorter screen side, otherwise the full
        // shorter side. A 1080×1920 phone gives 1080×1080, and a 1600×2560 tablet gives 1120×1120.
        final double MARGIN_RATIO = 0.7;
        try {
            Context context = getContext();
            if(context == null) return;
            boolean tab = AndroidUtils.isTab(context);
            int width = RSPDisplay.Companion.getScreenWidth(context);
            int height = RSPDisplay.Companion.getScreenHeight(context);

            int minWH = (width < height) ? width : height;

            Window window = getDialog().getWindow();
            if(window == null) return;

            int heightMargin = (int) ((tab) ? minWH * MARGIN_RATIO : minWH);
            int widthMargin = (int) ((tab) ? minWH * MARGIN_RATIO : minWH);

            window.setLayout(widthMargin, heightMargin);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        calendarPickerView = view.findViewById(R.id.calendar_view);
        tvTitle = view.findViewById(R.id.tvTitle);
        btnToday = view.findViewById(R.id.btnToday);
        btnToday.setOnClickListener(this);
        calendarPickerView.setOnDateSelectedListener(this);
        calendarPickerView.setOnMonthClickListener(this);

        // Runs last because it needs every view found above.
        initCalendar();
    }

    public RflxDatePicker setSingleMode() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            arguments.putBoolean(SINGLE_MODE, true);
        }
        return this;
    }

    public void show(FragmentManager manager) {
        String TAG = "RflxDatePicker";
        show(manager, TAG);
    }

    public void showAsDropdown(View v, FragmentManager manager) {
        // Stored before show so that onCreateView, which runs later, can position the window.
        anchor = v;
        String TAG = "RflxDatePicker";
        show(manager, TAG);
    }

    /**
     * Preselected range; in single mode only fromDate is used.
     */
    public RflxDatePicker withSelectedInRange(Date fromDate, Date toDate) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            arguments.putSerializable(FROM_DATE, fromDate);
            arguments.putSerializable(TO_DATE, toDate);
        }
        return this;
    }

    /**
     * For a single date or the Today button, startDate and endDate are equal.
     */
    public interface OnDateSetListener {
        void onDateSelected(Date startDate, Date endDate);
    }
}
