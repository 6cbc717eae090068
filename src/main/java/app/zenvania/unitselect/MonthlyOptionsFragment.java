/*
 * Edits the draft's monthly repeat option, stored under key "AM", which is reused or created and
 * added. Radio buttons store the mode value "1" or "2". Three number fields write through Typed
 * watchers, and two week fields open a ValueSelectionDialog whose picks return under request codes
 * 111 or 222 to onValueSelected. Defaults come from the monthly frequency definition: the start of
 * each numeric range, and the first entry of each list. onActivityCreated relies on monthlyOption
 * and monthlyFieldsHelper, which onCreateView sets.
 */
package app.zenvania.unitselect;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.annotation.Nullable;

import com.valmeza.android.components.selection.ValueSelectionDialog;
import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.model.addtask.RSPNameValuePair;
import com.valmeza.android.selnevio.project.zenvania.models.AdhocSelectedOption;
import com.valmeza.android.selnevio.project.zenvania.models.MonthlyFreqDefinition;
import com.valmeza.android.selnevio.project.zenvania.models.ZenvaNiaDraft;
import com.valmeza.android.selnevio.project.zenvania.models.WorkDefinitionHolder;
import com.valmeza.android.utils.base.PagerFragment;
import com.valmeza.android.utils.logging.RflxLoggerUtil;

import java.util.ArrayList;
import java.util.List;

public class MonthlyOptionsFragment extends PagerFragment implements View.OnClickListener, ValueSelectionDialog.OnValueSelectedListener {
    /**
     * Taken from the draft's adhoc option in onCreateView. The watchers, radio clicks and picker
     * results all write to this object.
     */
    private AdhocSelectedOption.MonthlyFreqOption monthlyOption;
    private MonthlyFreqDefinition monthlyFieldsHelper;

    private RadioButton daysRadio;
    private RadioButton weekRadio;

    private EditText dayOptionInput;
    private EditText monthOptionInput;
    private EditText whichWeekInput;
    private EditText whichWeekDayInput;
    private EditText monthNoInput;

    /**
     * The stored mode values: "1" for the days radio and "2" for the week radio, as in the daily
     * fragment.
     */
    private String daysValue = String.valueOf(1);
    private String weekValue = String.valueOf(1 + 1);



    public MonthlyOptionsFragment() {
    }

    public static MonthlyOptionsFragment newInstance() {
        Bundle args = new Bundle();
        MonthlyOptionsFragment fragment = new MonthlyOptionsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_monthly_options, container, false);

        try {
            // If reading the draft throws, the error is only printed and monthlyOption keeps its
            // earlier value.
            monthlyOption = (AdhocSelectedOption.MonthlyFreqOption) ZenvaNiaDraft.getInstance().getAdhocOption().getOption("AM");
            if (monthlyOption == null) {
                monthlyOption = ZenvaNiaDraft.getInstance().getAdhocOption().new MonthlyFreqOption();
                ZenvaNiaDraft.getInstance().getAdhocOption().addOption(monthlyOption);
            }
            RflxLoggerUtil.INSTANCE.d("MonthlyOptionsFragment", "onCreateView: ");
        } catch (Exception e) {
            e.printStackTrace();
        }

        daysRadio = rootView.findViewById(R.id.radioDays);
        weekRadio = rootView.findViewById(R.id.radioWeek);

        daysRadio.setOnClickListener(this);
        weekRadio.setOnClickListener(this);

        dayOptionInput = rootView.findViewById(R.id.etDayOption);
        monthOptionInput = rootView.findViewById(R.id.etMonthOption);
        whichWeekInput = rootView.findViewById(R.id.etWhichWeek);
        whichWeekDayInput = rootView.findViewById(R.id.etWhichWeekDay);
        monthNoInput = rootView.findViewById(R.id.etMonthNo);
        whichWeekInput.setOnClickListener(this);
        whichWeekDayInput.setOnClickListener(this);

        monthlyFieldsHelper = WorkDefinitionHolder.getInstance().getDefinition().getAdhocMonthlyFreqDefination();

        /* 1st Week */
        RSPNameValuePair whichWeek = monthlyFieldsHelper.getWeeks().get(0);
        // Only the days radio is relabelled, with the first weeks entry's name. The week radio
        // keeps its layout text.
        daysRadio.setText(whichWeek.getName());

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        /* 1st Day */
        if (TextUtils.isEmpty(monthlyOption.getMonthDayCurrVal())) {
            // Each empty numeric value defaults to the start of its definition range. For example,
            // a range starting at 1 stores "1".
            monthlyOption.setMonthDayCurrVal(String.valueOf(monthlyFieldsHelper.getMonthDayOption().getStart()));
        }
        if (TextUtils.isEmpty(monthlyOption.getMonthNoCurrVal())) {
            monthlyOption.setMonthNoCurrVal(String.valueOf(monthlyFieldsHelper.getMonthNoOption().getStart()));
        }
        if (TextUtils.isEmpty(monthlyOption.getMonthNo1CurrVal())) {
            monthlyOption.setMonthNo1CurrVal(String.valueOf(monthlyFieldsHelper.getMonthNo1Option().getStart()));
        }

        /* 1st Set Value */
        dayOptionInput.setText(monthlyOption.getMonthDayCurrVal());
        monthOptionInput.setText(monthlyOption.getMonthNoCurrVal());
        monthNoInput.setText(monthlyOption.getMonthNo1CurrVal());
        // Watchers are added after the setText calls so the initial fill does not trigger them.
        // Each Typed carries its field id to pick the setter.
        dayOptionInput.addTextChangedListener(new Typed(R.id.etDayOption));
        monthOptionInput.addTextChangedListener(new Typed(R.id.etMonthOption));
        monthNoInput.addTextChangedListener(new Typed(R.id.etMonthNo));

        /* 2nd Week */
        if (TextUtils.isEmpty(monthlyOption.getMonthOptVal())) {
            // The mode defaults to the first weeks entry's value, and this value then decides
            // which radio is checked below.
            monthlyOption.setMonthOptVal(monthlyFieldsHelper.getWeeks().get(0).getValue());
        }

        /* 2nd Week Days */
        if (monthlyOption.getSelWhichWeek() == null) {
            // Each pick defaults to the first entry of its list in the definition, but only while
            // it is null.
            monthlyOption.setSelWhichWeek(monthlyFieldsHelper.getWeekDayList().get(0));
        }

        /* 2nd Week Days Options*/
        if (monthlyOption.getSelWhichWeekDay() == null) {
            monthlyOption.setSelWhichWeekDay(monthlyFieldsHelper.getWeekDayOptions().get(0));
        }

        /* 2nd Set Value */
        whichWeekInput.setText(monthlyOption.getSelWhichWeek().getName());
        whichWeekDayInput.setText(monthlyOption.getSelWhichWeekDay() != null ? monthlyOption.getSelWhichWeekDay().getName() : "");

        // showing the values in UI

        if (daysValue.equalsIgnoreCase(monthlyOption.getMonthOptVal())) {
            daysRadio.setChecked(true);
            weekRadio.setChecked(false);
        } else {
            daysRadio.setChecked(false);
            weekRadio.setChecked(true);
        }

    }


    @Override
    public void onClick(View v) {
        // Holds the current pick, if any, as the dialog's preselection. It is empty when nothing
        // is chosen yet.
        List<RSPNameValuePair> items = new ArrayList<>(0);

        switch (v.getId()) {
            case R.id.radioWeek:
                daysRadio.setChecked(false);
                monthlyOption.setMonthOptVal(String.valueOf(weekValue));
                break;
            case R.id.radioDays:
                weekRadio.setChecked(false);
                monthlyOption.setMonthOptVal(String.valueOf(daysValue));
                break;
            case R.id.etWhichWeek:
                if (monthlyOption.getSelWhichWeek() != null) {
                    items.add(monthlyOption.getSelWhichWeek());
                }
                // Code 111 is used for the which-week field and 222 for the which-weekday field.
                // onValueSelected switches on the same codes.
                showPicker(111, monthlyFieldsHelper.getWeekDayList(), items);
                break;
            case R.id.etWhichWeekDay:
                if (monthlyOption.getSelWhichWeekDay() != null) {
                    items.add(monthlyOption.getSelWhichWeekDay());
                }
                showPicker(222, monthlyFieldsHelper.getWeekDayOptions(), items);
                break;
        }
    }

    @Override
    public void onValueSelected(int requestCode, List<RSPNameValuePair> selectedValues) {
        // Only the first selected value is kept, and the field shows its name.
        switch (requestCode) {
            case 111:
                monthlyOption.setSelWhichWeek(selectedValues.get(0));
                whichWeekInput.setText(monthlyOption.getSelWhichWeek().getName());

                break;
            case 222:
                monthlyOption.setSelWhichWeekDay(selectedValues.get(0));
                whichWeekDayInput.setText(monthlyOption.getSelWhichWeekDay().getName());

                break;
        }
    }

    /**
     * The dialog has an empty title and is shown with the child fragment manager. The listener is
     * set before show so the pick returns to this fragment.
     */
    private void showPicker(int requestCode, List<RSPNameValuePair> lookups, List<RSPNameValuePair> selected) {
        ValueSelectionDialog.newInstance("", requestCode, lookups, selected).setListener(this)
                .show(getChildFragmentManager(), "MonthlyOptionsFragment");
    }

    /** Keeps the number typed in that field in the monthly option. */
    private class Typed implements TextWatcher {
        /**
         * The view id of the watched field. Any id other than the day option or the month option
         * falls to the MonthNo1 setter, and this is the path etMonthNo takes.
         */
        private final int field;

        Typed(int field) {
            this.field = field;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Text is stored as typed, including an empty string. This differs from the daily
            // fragment, which ignores empty text.
            if (field == R.id.etDayOption) {
                monthlyOption.setMonthDayCurrVal(s.toString());
            } else if (field == R.id.etMonthOption) {
                monthlyOption.setMonthNoCurrVal(s.toString());
            } else {
                monthlyOption.setMonthNo1CurrVal(s.toString());
            }
        }
    }
}
