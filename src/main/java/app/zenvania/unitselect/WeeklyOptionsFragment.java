/*
 * A pager page that edits the weekly frequency option inside the adhoc option of the shared
 * ZenvaNiaDraft. onCreateView finds the "AW" option on the draft, or creates and adds one. It then
 * seeds the weeks count from the definition's range start and starts watching the field.
 * onActivityCreated adds one check box per day of the definition; ticking or unticking one adds or
 * removes that day in the option's selected-day list. Every edit writes straight into the option
 * object held by the draft, with no separate save step.
 */
package app.zenvania.unitselect;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.google.android.flexbox.FlexboxLayout;
import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.model.addtask.RSPNameValuePair;
import com.valmeza.android.selnevio.project.zenvania.models.AdhocSelectedOption;
import com.valmeza.android.selnevio.project.zenvania.models.ZenvaNiaDraft;
import com.valmeza.android.selnevio.project.zenvania.models.WorkDefinitionHolder;
import com.valmeza.android.selnevio.project.zenvania.models.WorkTaskDetails;
import com.valmeza.android.utils.base.PagerFragment;
import com.valmeza.android.utils.logging.RflxLoggerUtil;

import java.util.ArrayList;

public class WeeklyOptionsFragment extends PagerFragment implements View.OnClickListener, TextWatcher {
    private FlexboxLayout flexBox;
    /**
     * Weekly definition from WorkDefinitionHolder, giving the weeks range and the selectable days.
     */
    private WorkTaskDetails weeklyOptionsHolder;
    private EditText weeksInput;
    /**
     * The same object the draft holds, so changes here are visible through the draft.
     */
    private AdhocSelectedOption.WeeklyFreqOption weeklyFreqOption;

    public static WeeklyOptionsFragment newInstance() {

        Bundle args = new Bundle();
        WeeklyOptionsFragment fragment = new WeeklyOptionsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_weekly_options, container, false);
        try {
            weeklyFreqOption = (AdhocSelectedOption.WeeklyFreqOption) ZenvaNiaDraft.getInstance().getAdhocOption().getOption("AW");
            if(weeklyFreqOption==null){
                // Created through the draft's adhoc option instance with a qualified new, then
                // added to that option so later pages find it.
                weeklyFreqOption = ZenvaNiaDraft.getInstance().getAdhocOption().new WeeklyFreqOption();
                ZenvaNiaDraft.getInstance().getAdhocOption().addOption(weeklyFreqOption);
            }
            RflxLoggerUtil.INSTANCE.d("WeeklyOptionsFragment", "onCreateView: ");
        }catch (Exception ex){
            ex.printStackTrace();
        }
        flexBox = (FlexboxLayout) view.findViewById(R.id.flexBox);
        weeksInput = (EditText) view.findViewById(R.id.etWeeksNoCurrVal);
        weeklyOptionsHolder = WorkDefinitionHolder.getInstance().getDefinition().getAdhocWeeklyFreqDefination();
        // The number of weeks starts at the range's first value; the watcher keeps each entry.
        weeksInput.setText(String.valueOf(weeklyOptionsHolder.getRange().getStart()));
        // Copied into the option here because the watcher is attached only after setText, so
        // afterTextChanged does not fire for the seeded value.
        weeklyFreqOption.setWeeksNoCurrVal(weeksInput.getText().toString());
        weeksInput.addTextChangedListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupOptions();
    }

    private void setupOptions() {
        // Gives the option an empty list when it has none, so the contains, add and remove calls
        // below have a list to work on.
        if(weeklyFreqOption.getAdhocWeeklySelDaysSet()==null){
            weeklyFreqOption.setAdhocWeeklySelDaysSet(new ArrayList<RSPNameValuePair>());
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        // One check box per week day of the definition, checked when the draft holds that day.
        for (RSPNameValuePair day : weeklyOptionsHolder.getPairs()) {
            CheckBox check = new CheckBox(inflater.getContext());
            check.setText(day.getName());
            // The tag carries the day pair so onClick knows which day was toggled.
            check.setTag(day);
            // A box starts checked when an equal pair is already in the option's list, so
            // selections kept on the draft show again.
            check.setChecked(weeklyFreqOption.getAdhocWeeklySelDaysSet().contains(day));
            check.setOnClickListener(this);
            flexBox.addView(check);
        }
    }

    @Override
    public void onClick(View v) {
        if(v instanceof CheckBox){
            CheckBox check = (CheckBox)v;
            // A CheckBox toggles before its click listener runs, so isChecked is the new state.
            if(check.isChecked()){
                weeklyFreqOption.getAdhocWeeklySelDaysSet().add((RSPNameValuePair) v.getTag());
            }else{
                // Removal goes by equals on the tagged pair.
                weeklyFreqOption.getAdhocWeeklySelDaysSet().remove(v.getTag());
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Empty text is ignored, so clearing the field keeps the last non-empty value: deleting
        // "4" leaves "4" in the option until a new digit is typed.
        if(s.length()>0){
            weeklyFreqOption.setWeeksNoCurrVal(s.toString());
        }
    }
}
