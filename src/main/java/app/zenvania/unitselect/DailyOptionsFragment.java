/*
 * Edits the draft's daily repeat option, stored under key "AD". The option is reused if present or
 * created and added to the draft otherwise. Two radio buttons store the value "1" for days or "2"
 * for weekdays, and a text field holds the repeat count. Labels and defaults come from the daily
 * frequency definition in WorkDefinitionHolder, and both listeners write straight into the option.
 * onActivityCreated relies on dailyOption and optionsNavigator, which onCreateView sets.
 */
package app.zenvania.unitselect;

import android.annotation.SuppressLint;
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

import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.project.zenvania.models.AdhocSelectedOption;
import com.valmeza.android.selnevio.project.zenvania.models.DailyFreqDefinition;
import com.valmeza.android.selnevio.project.zenvania.models.ZenvaNiaDraft;
import com.valmeza.android.selnevio.project.zenvania.models.WorkDefinitionHolder;
import com.valmeza.android.utils.base.PagerFragment;
import com.valmeza.android.utils.logging.RflxLoggerUtil;

public class DailyOptionsFragment extends PagerFragment implements View.OnClickListener, TextWatcher {

    /**
     * Taken from the draft's adhoc option in onCreateView. The text watcher and the radio clicks
     * write only to this object.
     */
    private AdhocSelectedOption.DailyFreqOption dailyOption;
    private DailyFreqDefinition optionsNavigator;

    private RadioButton daysRadio;
    private RadioButton weekRadio;

    private EditText dayCountInput;
    /**
     * The stored values for the two radios: days is "1" and weekdays is "2". Any stored value
     * other than "1", ignoring case, shows the weekdays radio as checked.
     */
    private String daysValue = String.valueOf(1);
    private String weekValue = String.valueOf(1 + 1);





    public DailyOptionsFragment() {
    }

    public static DailyOptionsFragment newInstance() {
        Bundle args = new Bundle();
        DailyOptionsFragment fragment = new DailyOptionsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @SuppressLint("SetTextI18n")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_daily_options, container, false);
        try {
            dailyOption = (AdhocSelectedOption.DailyFreqOption) ZenvaNiaDraft.getInstance().getAdhocOption().getOption("AD");
            // Reuses the draft's existing daily option, or else starts a new one and adds it to the
            // draft. If reading the draft throws, the error is only printed.
            if (dailyOption == null) {
                dailyOption = ZenvaNiaDraft.getInstance().getAdhocOption().new DailyFreqOption();
                ZenvaNiaDraft.getInstance().getAdhocOption().addOption(dailyOption);
            } else {
                RflxLoggerUtil.INSTANCE.d("DailyOptionsFragment", "onCreateView: ");
            }
        } catch (Exception e){
            e.printStackTrace();
        }



        daysRadio = rootView.findViewById(R.id.radioDays);
        weekRadio = rootView.findViewById(R.id.radioWeek);

        daysRadio.setOnClickListener(this);
        weekRadio.setOnClickListener(this);

        dayCountInput = rootView.findViewById(R.id.etRepeatDaysCount);
        dayCountInput.addTextChangedListener(this);



        // setting the values for daily display
        optionsNavigator = WorkDefinitionHolder.getInstance().getDefinition().getAdhocDailyFreqDefination();



        // Both labels start with the occurrence-number name. For example, the name "Every" gives
        // "Every days" and "Every weekdays".
        String daysLabel = optionsNavigator.getDailyOccurNumber().getName();
        daysRadio.setText(daysLabel + " " + "days");
        weekRadio.setText(daysLabel + " " + "weekdays");

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // defaults are taken from the definition only on a fresh start
        if (savedInstanceState == null) {
            // An empty option value defaults to the name of the first daily-days entry. An empty
            // count defaults to the occurrence-number name, the same text used as the label
            // prefix.
            if (TextUtils.isEmpty(dailyOption.getDailyOptVal())) {
                dailyOption.setDailyOptVal(optionsNavigator.getDailyDays().get(0).getName());
            }
            if (TextUtils.isEmpty(dailyOption.getDailyDaysCurrVal())) {
                dailyOption.setDailyDaysCurrVal(optionsNavigator.getDailyOccurNumber().getName());
            }
        }

        // showing the values in UI
        if (daysValue.equalsIgnoreCase(dailyOption.getDailyOptVal())) {
            daysRadio.setChecked(true);
            weekRadio.setChecked(false);
        } else {
            daysRadio.setChecked(false);
            weekRadio.setChecked(true);
        }
        // The watcher is already attached from onCreateView, so this setText fires
        // afterTextChanged and writes the same count back to the option.
        dayCountInput.setText(dailyOption.getDailyDaysCurrVal());

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


    }

    @Override
    public void afterTextChanged(Editable s) {
        // Empty text is not stored, so clearing the field leaves the last non-empty count in the
        // option.
        if (s.length() > 0) {
            dailyOption.setDailyDaysCurrVal(s.toString());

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
        // The clicked radio checks itself, and each case unchecks the other button by hand and
        // stores the matching value.
        switch (v.getId()) {
            case R.id.radioWeek:
                daysRadio.setChecked(false);
                dailyOption.setDailyOptVal(weekValue);
                break;
            case R.id.radioDays:
                weekRadio.setChecked(false);
                dailyOption.setDailyOptVal(daysValue);
                break;
            default:
                break;
        }

    }
}
