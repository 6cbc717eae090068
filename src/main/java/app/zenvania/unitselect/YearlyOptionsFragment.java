/*
 * Builds the yearly-options page. onCreateView inflates the layout, fetches or creates the "AY"
 * option in the draft's adhoc option set, wires listeners and loads the lookup lists from the
 * WorkDefinitionHolder definition. onActivityCreated then fills missing values and shows them.
 * Radio clicks store one of two mode values, and the day field writes its text on each change. The
 * four picker fields open a ValueSelectionDialog whose result returns to onValueSelected by
 * request code.
 */
package app.zenvania.unitselect;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.TextUtils;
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
import com.valmeza.android.selnevio.project.zenvania.models.ZenvaNiaDraft;
import com.valmeza.android.selnevio.project.zenvania.models.WorkDefinitionHolder;
import com.valmeza.android.selnevio.project.zenvania.models.WorkLookups;
import com.valmeza.android.utils.base.PagerFragment;
import com.valmeza.android.utils.logging.RflxLoggerUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager page that edits the yearly frequency option held by the shared ZenvaNiaDraft. Every edit
 * writes straight into that option object, so the draft sees changes without a separate save step.
 */
public class YearlyOptionsFragment extends PagerFragment implements View.OnClickListener,ValueSelectionDialog.OnValueSelectedListener{

    /**
     * The two values stored in YearOptVal: "1" for the every radio, "2" for the other.
     */
    private String everyValue = String.valueOf(1);
    private String theValue = String.valueOf(2);

    private AdhocSelectedOption.YearlyFreqOption yearlyFreqOption;

    /**
     * Yearly lookups from the definition. Statuses, types, categories and owners feed the month,
     * week, weekday and year-month pickers in that order, and the date range start gives the
     * default day.
     */
    private WorkLookups workForm;
    private RadioButton everyRadio,theRadio;

    private EditText monthEdit,yearDayEdit,weekEdit,weekDayEdit,yearMonthEdit;

    private void updateViews() {
        // Missing values are filled in from the definition's lookups.
        if (TextUtils.isEmpty(yearlyFreqOption.getYearOptVal())) {
            yearlyFreqOption.setYearOptVal(everyValue);
        }

        // Matched ignoring case; any value other than "1" checks theRadio. Both radios are set
        // each time, so exactly one ends up checked.
        if (everyValue.equalsIgnoreCase(yearlyFreqOption.getYearOptVal())) {
            everyRadio.setChecked(true);
            theRadio.setChecked(false);
        } else {
            everyRadio.setChecked(false);
            theRadio.setChecked(true);
        }

        if (TextUtils.isEmpty(yearlyFreqOption.getSelYearMonth())) {
            // The default is the range start as text, for example 1 becomes "1"; it is written
            // into the option, so the draft keeps it.
            yearlyFreqOption.setSelYearMonth(String.valueOf(workForm.getDateRange().getStart()));
        }

        // This setText fires the watcher added in onCreateView, which writes the same text back to
        // selYearMonth.
        yearDayEdit.setText(yearlyFreqOption.getSelYearMonth());


        if(yearlyFreqOption.getSelWhichMonth()==null){
            // Defaults are each lookup list's first element, so every list must be non-empty or
            // get(0) throws.
            yearlyFreqOption.setSelWhichMonth(workForm.getStatuses().get(0));
        }
        monthEdit.setText(yearlyFreqOption.getSelWhichMonth().getName());


        if(yearlyFreqOption.getSelWhichYearWeek()==null){
            yearlyFreqOption.setSelWhichYearWeek(workForm.getTypes().get(0));
        }
        weekEdit.setText(yearlyFreqOption.getSelWhichYearWeek().getName());

        if(yearlyFreqOption.getSelWhichYearWeekDay()==null){
            yearlyFreqOption.setSelWhichYearWeekDay(workForm.getCategories().get(0));
        }
        weekDayEdit.setText(yearlyFreqOption.getSelWhichYearWeekDay().getName());


        if(yearlyFreqOption.getYearMonth()==null){
            yearlyFreqOption.setYearMonth(workForm.getOwners().get(0));
        }
        // The pair itself goes through String.valueOf rather than getName, so the field shows that
        // pair's toString.
        yearMonthEdit.setText(String.valueOf(yearlyFreqOption.getYearMonth()));
    }

    /**
     * The arguments bundle is empty. All state is read from the ZenvaNiaDraft singleton instead.
     */
    public static YearlyOptionsFragment newInstance() {
        Bundle args = new Bundle();
        YearlyOptionsFragment fragment = new YearlyOptionsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onValueSelected(int requestCode, List<RSPNameValuePair> selection) {
        // Only the first selected pair is used, so the selection must be non-empty; an unknown
        // request code changes nothing.
        RSPNameValuePair pair = selection.get(0);
        switch (requestCode){
            case 111:
                yearlyFreqOption.setSelWhichMonth(pair);
                monthEdit.setText(yearlyFreqOption.getSelWhichMonth().getName());

                break;

            case 222:
                yearlyFreqOption.setSelWhichYearWeek(pair);
                weekEdit.setText(yearlyFreqOption.getSelWhichYearWeek().getName());
                break;

            case 333:
                yearlyFreqOption.setSelWhichYearWeekDay(pair);
                weekDayEdit.setText(yearlyFreqOption.getSelWhichYearWeekDay().getName());
                break;

            case 444:
                yearlyFreqOption.setYearMonth(pair);
                yearMonthEdit.setText(String.valueOf(yearlyFreqOption.getYearMonth()));
                break;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView has assigned the option, the views and workForm, all of which
        // updateViews reads.
        updateViews();
    }

    @Override
    public void onClick(View v) {
        // Holds the current choice handed to a picker so it appears marked; it stays empty for
        // radio clicks.
        List<RSPNameValuePair> options=new ArrayList<>(0);
        switch (v.getId()){
            case R.id.radioEvery:
                // The clicked radio checks itself, so only the other radio is unchecked here
                // before its value is stored.
                theRadio.setChecked(false);
                yearlyFreqOption.setYearOptVal(everyValue);
                break;

            case R.id.radioThe:
                everyRadio.setChecked(false);
                yearlyFreqOption.setYearOptVal(theValue);
                break;

            // Each picker offers its lookup list with the current choice marked; the choice
            // comes back in onValueSelected under the same request code.
            case R.id.whichMonth:
                options.add(yearlyFreqOption.getSelWhichMonth());
                showPicker(111, workForm.getStatuses(), options);
                break;

            case R.id.whichYearWeek:
                options.add(yearlyFreqOption.getSelWhichYearWeek());
                showPicker(222, workForm.getTypes(), options);
                break;

            case R.id.whichYearWeekDay:
                options.add(yearlyFreqOption.getSelWhichYearWeekDay());
                showPicker(333, workForm.getCategories(), options);
                break;


            case R.id.yearMonth:
                options.add(yearlyFreqOption.getYearMonth());
                showPicker(444, workForm.getOwners(), options);
                break;

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_yearly_options, container, false);

        try {
            // The cast requires the "AY" entry to be a YearlyFreqOption. A missing one is created
            // as an inner instance of the draft's adhoc option and added to it so later edits are
            // kept.
            yearlyFreqOption = (AdhocSelectedOption.YearlyFreqOption) ZenvaNiaDraft.getInstance().getAdhocOption().getOption("AY");
            if (yearlyFreqOption == null) {
                yearlyFreqOption = ZenvaNiaDraft.getInstance().getAdhocOption().new YearlyFreqOption();
                ZenvaNiaDraft.getInstance().getAdhocOption().addOption(yearlyFreqOption);
            }

            RflxLoggerUtil.INSTANCE.d("YearlyOptionsFragment", "onCreateView: ");

        } catch (Exception e) {
            e.printStackTrace();
        }

        everyRadio = (RadioButton) view.findViewById(R.id.radioEvery);
        everyRadio.setOnClickListener(this);

        theRadio = (RadioButton) view.findViewById(R.id.radioThe);
        theRadio.setOnClickListener(this);

        monthEdit = (EditText) view.findViewById(R.id.whichMonth);
        monthEdit.setOnClickListener(this);

        yearDayEdit = (EditText) view.findViewById(R.id.yearDayNo);
        yearDayEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every keystroke overwrites selYearMonth with the raw text, including an empty
                // string.
                yearlyFreqOption.setSelYearMonth(s.toString());
            }
        });


        weekEdit = (EditText) view.findViewById(R.id.whichYearWeek);
        weekEdit.setOnClickListener(this);

        weekDayEdit = (EditText) view.findViewById(R.id.whichYearWeekDay);
        weekDayEdit.setOnClickListener(this);


        yearMonthEdit = (EditText) view.findViewById(R.id.yearMonth);
        yearMonthEdit.setOnClickListener(this);

        // Assigned last, after the views; updateViews depends on it, so it must not run earlier.
        workForm = WorkDefinitionHolder.getInstance().getDefinition().getAdhocYearlyFreqDefination();
        return view;
    }

    private void showPicker(int requestCode, List<RSPNameValuePair> lookups, List<RSPNameValuePair> selected) {
        // The dialog gets an empty title and the request code, with this fragment as listener. It
        // is shown through the child fragment manager, so the same code returns to
        // onValueSelected.
        ValueSelectionDialog.newInstance("", requestCode, lookups, selected).setListener(this)
                .show(getChildFragmentManager(), "YearlyOptionsFragment");
    }
}
