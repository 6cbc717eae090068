/*
 * Edits when a recurrence ends: no end, after a number of occurrences, or on an end date. The
 * choice and the count go into the draft's recurrence, and the date goes into the draft's end
 * date. Radio labels and tags come from the first three end-after options of the work definition,
 * and onClick matches the tags against "NE", "OC" and "ED". The occurrences field starts at the
 * definition's occurrence range end, and a saved draft value overrides it. The date picker is
 * bounded by the draft start date and the definition's maximum valid date, and its listener writes
 * each new date back to the draft and refreshes the formatted label.
 */
package app.zenvania.unitselect;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.model.addtask.RSPNameValuePair;
import com.valmeza.android.selnevio.project.zenvania.models.DateRange;
import com.valmeza.android.selnevio.project.zenvania.models.IntRange;
import com.valmeza.android.selnevio.project.zenvania.models.ZenvaNiaDraft;
import com.valmeza.android.selnevio.project.zenvania.models.WorkDefinition;
import com.valmeza.android.selnevio.project.zenvania.models.WorkDefinitionHolder;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.android.AndroidUtils;
import com.valmeza.android.utils.base.PagerFragment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class EndAfterOptionsFragment extends PagerFragment implements View.OnClickListener, TextWatcher {

    private RadioButton noEndRadio;
    private RadioButton occurrencesRadio;
    private RadioButton endDateRadio;

    private DatePicker datePicker;

    private TextView endDateText;

    /**
     * You  must call newInstance() instead of using new operator.
     */
    public EndAfterOptionsFragment() {
    }

    public static EndAfterOptionsFragment newInstance() {
        Bundle args = new Bundle();
        EndAfterOptionsFragment fragment = new EndAfterOptionsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_end_after_options, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        WorkDefinition definition = WorkDefinitionHolder.getInstance().getDefinition();
        List<RSPNameValuePair> options = definition.getEndAfterOptions();
        // The radios are bound and labelled only when the definition has options. Entries 0, 1 and
        // 2 map to no end, occurrences and end date, and each tag is that entry's value.
        if (!SelneVioUtils.isListEmpty(options)) {
            noEndRadio = AndroidUtils.bind(view, R.id.radioNoEndDate);
            noEndRadio.setOnClickListener(this);
            noEndRadio.setText(options.get(0).getName());
            noEndRadio.setTag(options.get(0).getValue());

            occurrencesRadio = AndroidUtils.bind(view, R.id.radioOccurrences);
            occurrencesRadio.setOnClickListener(this);
            occurrencesRadio.setText(options.get(1).getName());
            occurrencesRadio.setTag(options.get(1).getValue());

            endDateRadio = AndroidUtils.bind(view, R.id.radioEndDate);
            endDateRadio.setOnClickListener(this);
            endDateRadio.setText(options.get(2).getName());
            endDateRadio.setTag(options.get(2).getValue());

            DateRange recurrence = ZenvaNiaDraft.getInstance().getRecurrence();
            // A stored "NE" checks no end and "OC" checks occurrences. Any other value, including
            // null, checks the end-date radio.
            if (recurrence != null) {
                ("NE".equals(recurrence.getStartValue()) ? noEndRadio :
                        "OC".equals(recurrence.getStartValue()) ? occurrencesRadio : endDateRadio).setChecked(true);
            }
        }

        endDateText = AndroidUtils.bind(view, R.id.tvEndDate);
        EditText occurrencesEdittext = AndroidUtils.bind(view, R.id.etOccurrences);
        IntRange occurNumber = definition.getOccurNumber();
        // The default count is the end of the definition's occurrence range. For example, a range
        // ending at 10 shows "10".
        if (occurNumber != null) {
            occurrencesEdittext.setText(String.valueOf(occurNumber.getEnd()));
        }
        DateRange draftRecurrence = ZenvaNiaDraft.getInstance().getRecurrence();
        // A non-empty saved value replaces the default: a definition end of 10 with a draft value
        // of "5" shows 5. Both fills happen before the watcher is added, so they do not write to
        // the draft.
        if (draftRecurrence != null && draftRecurrence.getEndValue() != null && !draftRecurrence.getEndValue().isEmpty()) {
            occurrencesEdittext.setText(String.valueOf(draftRecurrence.getEndValue()));
        }
        occurrencesEdittext.addTextChangedListener(this);
        View row = AndroidUtils.bind(view, R.id.row3);

        // Tapping the end-date row shows or hides the picker, independent of which radio is
        // checked.
        row.setOnClickListener(this);
        datePicker = AndroidUtils.bind(view, R.id.datePicker);
        Calendar startCal = Calendar.getInstance();
        startCal.setTime(ZenvaNiaDraft.getInstance().getStartDate());
        Calendar extendedMaxDate = Calendar.getInstance();
        extendedMaxDate.setTime(definition.parseDate(definition.getMaxValidDate()));
        Calendar endCal = Calendar.getInstance();
        endCal.setTime(ZenvaNiaDraft.getInstance().getEndDate());
        // Times of day are dropped so the comparison below and the picker's bounds work in whole
        // days.
        SelneVioUtils.truncateTime(endCal);
        SelneVioUtils.truncateTime(startCal);
        SelneVioUtils.truncateTime(extendedMaxDate);
        // An end date before the start date is moved to the start date, and the draft is updated,
        // so the picker's first value is not below its minimum.
        if (startCal.after(endCal)) {
            endCal.setTime(startCal.getTime());
            ZenvaNiaDraft.getInstance().setEndDate(endCal.getTime());
        }
        datePicker.init(endCal.get(Calendar.YEAR), endCal.get(Calendar.MONTH), endCal.get(Calendar.DAY_OF_MONTH), new EndDateChangedListener(definition.getDateFormat()));
        // The minimum and maximum dates are set after init. The listener passed to init receives
        // each later date change.
        datePicker.setMinDate(startCal.getTimeInMillis());
        datePicker.setMaxDate(extendedMaxDate.getTimeInMillis());
        updateEndDateText(definition.getDateFormat(), ZenvaNiaDraft.getInstance().getEndDate());
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The raw text is stored as typed, so an empty field stores an empty end value.
        if (s != null) {
            ZenvaNiaDraft.getInstance().getRecurrence().setEndValue(s.toString());
        } else {
            ZenvaNiaDraft.getInstance().getRecurrence().setEndValue("");
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void onClick(View v) {
        // Each case checks one radio and unchecks the others by hand, and shows the picker only
        // for "ED". The tag is saved as the recurrence start value even when it matches no case.
        if (v instanceof RadioButton) {
            switch ((String) v.getTag()) {
                case "NE":
                    noEndRadio.setChecked(true);
                    occurrencesRadio.setChecked(false);
                    endDateRadio.setChecked(false);
                    datePicker.setVisibility(View.GONE);
                    break;
                case "OC":
                    noEndRadio.setChecked(false);
                    occurrencesRadio.setChecked(true);
                    endDateRadio.setChecked(false);
                    datePicker.setVisibility(View.GONE);
                    break;
                case "ED":
                    noEndRadio.setChecked(false);
                    occurrencesRadio.setChecked(false);
                    endDateRadio.setChecked(true);
                    datePicker.setVisibility(View.VISIBLE);
                    break;
            }
            ZenvaNiaDraft.getInstance().getRecurrence().setStartValue((String) v.getTag());
        } else if (v.getId() == R.id.row3) {
            datePicker.setVisibility(datePicker.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Holds the definition's date pattern so each picked date can be formatted for the label.
     */
    private class EndDateChangedListener implements DatePicker.OnDateChangedListener {

        private String pattern;

        EndDateChangedListener(String pattern) {
            this.pattern = pattern;
        }

        @Override
        public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // The new Calendar keeps the current time of day. The picker's month is zero-based,
            // like Calendar.MONTH, so it is passed through unchanged.
            Calendar endDate = Calendar.getInstance();
            endDate.set(Calendar.YEAR, year);
            endDate.set(Calendar.MONTH, monthOfYear);
            endDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            ZenvaNiaDraft.getInstance().setEndDate(endDate.getTime());

            updateEndDateText(pattern, endDate.getTime());
        }
    }

    /**
     * Any formatting error, such as an invalid pattern, is only printed and leaves the label
     * unchanged.
     */
    private void updateEndDateText(String pattern, Date date) {
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
            String strDate = simpleDateFormat.format(date);
            endDateText.setText(strDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
