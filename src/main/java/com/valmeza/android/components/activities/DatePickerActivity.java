/*
 * Lets the user pick one date or a date range and hands the result to the caller as FROM_DATE and
 * TO_DATE extras. The range can come from a scrollable Gregorian month calendar or from fiscal
 * year, period and week spinners. Launch extras built by getDatePickerInstance set the mode.
 * onCreate runs initView and then updateCalender, which picks one of the two views from a stored
 * per-key toggle. In the fiscal view, periods are read from calendar data kept in GlobalData and
 * weeks are fetched by retrieveFiscalData, while two flags stop spinner callbacks from reloading
 * during setup. Each confirming path ends in setResultAndFinish with RESULT_OK, and back press
 * returns RESULT_CANCELED.
 */
package com.valmeza.android.components.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListPopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.components.api.OrganizationApi;
import com.valmeza.android.components.selection.adapters.StringSpinnerAdapter;
import com.valmeza.android.components.selection.adapters.WeekRangeAdapter;
import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.network.ServiceFactory;
import com.valmeza.android.selnevio.project.leadership.models.CalHashMapHolder;
import com.valmeza.android.selnevio.project.leadership.models.FiscalMonth;
import com.valmeza.android.selnevio.project.leadership.models.FiscalMonthData;
import com.valmeza.android.selnevio.utils.AppConstants;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.dialogs.RSPProgressDialog;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.utils.storage.GlobalData;
import com.valmeza.android.utils.views.calendar.CalendarPickerView;
import com.valmeza.android.utils.views.calendar.MonthDescriptor;

import app.auth.login.AppSettings;
import app.leadership.fiscal.FiscalManager;

import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the click listener for btnDone and tvToday, and onClick tells them apart by view id.
 */
public class DatePickerActivity extends RflxActivity implements View.OnClickListener {
    /**
     * Its string value, kept in fiscalShown, both turns on the fiscal calendar and names the
     * stored toggle. getDatePickerInstance never sets it, so callers that want fiscal mode add it
     * to the intent themselves.
     */
    public static final String INTENT_KEY = "INTENT_KEY";
    public static final String CAL_GNT_KEY = "CAL_GNT_KEY";
    public static final String INC_KEY = "INC_KEY";
    public static final String MSG_KEY = "MSG_KEY";
    public static final String FROM_DATE = "FROM_DATE";
    public static final String TO_DATE = "TO_DATE";
    /**
     * Holds year, period and week spinner position joined by underscores, e.g. "2024_3_2".
     * saveAndApply writes it and initView splits it back, expecting all three parts.
     */
    public static final String SEL_FISCAL_DATA_Y_P_W = "SEL_FISCAL_DATA_Y_P_W"; //year period week

    /**
     * Static and replaced on every onCreate. Fiscal week start and end strings are parsed with it
     * in saveAndApply and in the week listener, so it must be set before any week list is shown.
     */
    public static SimpleDateFormat dateFormat;
    /**
     * Backs the week spinner adapter, so a week spinner position is an index into this list. Only
     * setWeekAdapter clears and refills it.
     */
    final ArrayList<FiscalMonthData> mWeekList = new ArrayList<>(0);
    private final String TAG = DatePickerActivity.class.getSimpleName();
    private CalHashMapHolder mFiscalCalData;
    private View btnDone;
    private CalendarPickerView calendar;
    private Spinner yearSpinner;
    private Spinner monthSpinner;
    private Spinner weekSpinner;
    private View fiscalCalView;
    private View gregorianCalView;
    private TextView tvToday;
    /**
     * Start and end restored from saved state. When set, setGregorianCal selects them instead of
     * the dates in the launch intent.
     */
    private List<Date> instanceDates;
    /**
     * Gates for spinner callbacks; both start false so selections made while adapters are being
     * filled do not trigger a reload. The month and week listeners set them true after their first
     * callback, and getCurrentFiscalData clears the week flag before each fetch.
     */
    private boolean allowToRetrieveMonthData, allowToRetrieveWeekData;
    /**
     * Bounds from the launch extras; setGregorianCal uses them only when the fiscal calendar is
     * off and both are present.
     */
    private Date defMinDate;
    private Date defMaxDate;
    /**
     * The current fiscal selection as strings. The period is 1-based, and the week is a spinner
     * position where "-1" means pick the week holding defStartDate.
     */
    private String currentFiscalYear;
    private String currentFiscalPeriod;
    private String currentFiscalWeek;
    private boolean isSingleMode;
    /**
     * This is static and is set from each launch's FROM_DATE. It picks the default fiscal week.
     */
    private static Date defStartDate;
    private TextView tvTitle;
    private SimpleDateFormat titleDateFormat = new SimpleDateFormat("dd MMM", Locale.getDefault());
    /**
     * Value of the INTENT_KEY extra. When empty, showFiscalData is false and getFiscalDataKey
     * returns "".
     */
    private String fiscalShown;
    /**
     * Set from the FROM_SMART_SEARCH extra; it switches saveAndApply to the larger, configurable
     * range cap.
     */
    private boolean fromSmartSearch;

    /**
     * Runs after the user changes year or period. It reads both spinners, rebuilds the period list
     * for the chosen year and fetches that period's weeks.
     */
    private void getCurrentFiscalData() {
        currentFiscalYear = (String) yearSpinner.getSelectedItem();
        // Spinner positions are 0-based and periods 1-based, so position 2 becomes period "3".
        currentFiscalPeriod = String.valueOf(monthSpinner.getSelectedItemPosition() + 1);
        // Passing false rebuilds only the period spinner, because the week request is made just
        // below.
        setMonthAdapter(null, false);
        // Cleared so the week spinner's selection events cannot trigger another reload until a
        // week list has been set and selected again.
        allowToRetrieveWeekData = false;
        retrieveFiscalData(currentFiscalPeriod, currentFiscalYear);
    }

    @NonNull
    private String getCurrentFiscalYear() {
        // The year comes from GlobalData key "104", falling back to the device's calendar year. It
        // is returned as a string because the fiscal map is keyed by year strings.
        return String.valueOf(GlobalData.getInstance().getInt("104", Calendar.getInstance().get(Calendar.YEAR)));
    }

    /**
     * @param context     - Context
     * @param fromDate    - startDate
     * @param toDate      - toDate
     * @param minDate     - minimum selectable date
     * @param maxDate     - maximum selectable date
     * @param isSingleMode - single mode for date selection
     * @param dialogMode  - dialog mode
     * @return intent
     */
    public static Intent getDatePickerInstance(Context context, Date fromDate, Date toDate, Date minDate, Date maxDate, boolean isSingleMode, boolean dialogMode) {
        Intent intent = new Intent(context, DatePickerActivity.class);
        Bundle bundle = new Bundle();
        // A null fromDate sends today for both ends and ignores toDate. A non-null fromDate passes
        // toDate through as given, even when it is null.
        if (fromDate != null) {
            bundle.putSerializable(FROM_DATE, fromDate);
            bundle.putSerializable(TO_DATE, toDate);
        } else {
            bundle.putSerializable(FROM_DATE, new Date());
            bundle.putSerializable(TO_DATE, new Date());
        }
        // Bounds are added only when given; without them setGregorianCal falls back to its own
        // limits.
        if (minDate != null) {
            bundle.putSerializable("minDate", minDate);
        }
        if (maxDate != null) {
            bundle.putSerializable("maxDate", maxDate);
        }
        // Both modes are flags: only the key's presence counts, since initView tests SINGLE_MODE
        // with containsKey.
        if(isSingleMode) {
            bundle.putString("SINGLE_MODE", "");
        }
        if(dialogMode) {
            bundle.putString("DIALOG_MODE", "");
        }
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Fills the fiscal spinners from week data held in GlobalData, or loads the data first when
     * none is stored. It expects mFiscalCalData to have been parsed by setFiscalCal beforehand,
     * since the stored-data path reaches setAdapter directly.
     */
    private void getFiscalCalLimits() {
        //Get current fiscal year and period
        String fiscalCal = GlobalData.getInstance().getString("62");
        ArrayList<FiscalMonthData> monthDataList = null;
        // With nothing stored under "62", a progress dialog is shown while FiscalManager
        // refreshes. The callback then reads the week list from "74" and builds the spinners only
        // if both the calendar data and the list are present.
        if (TextUtils.isEmpty(fiscalCal)) {
            RSPProgressDialog.INSTANCE.show(DatePickerActivity.this);
            new FiscalManager().refreshFiscalData(this, new FiscalManager.UiCallback() {
                @Override
                public void updateUi() {
                    final ArrayList<FiscalMonthData> weekList = (ArrayList<FiscalMonthData>) GlobalData.getInstance().get("74", new TypeToken<ArrayList<FiscalMonthData>>() {
                    }.getType());
                    // Spinner adapters have to be set on the main thread, so the parsing and
                    // setAdapter call are posted there. The dialog is stopped even when the data
                    // is still missing.
                    DatePickerActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mFiscalCalData = new Gson().fromJson(GlobalData.getInstance().getString("62"), CalHashMapHolder.class);
                            if (mFiscalCalData != null && !SelneVioUtils.isListEmpty(weekList)) {
                                setAdapter(weekList);
                            }
                            RSPProgressDialog.INSTANCE.stop(DatePickerActivity.this);
                        }
                    });
                }
            });
        } else {
            monthDataList = (ArrayList<FiscalMonthData>) GlobalData.getInstance().get("74", new TypeToken<ArrayList<FiscalMonthData>>() {
            }.getType());
            // The stored list is used only when no year or period was given. Its first entry then
            // sets the period. Otherwise null is passed, so setMonthAdapter fetches the weeks for
            // the given period from the server.
            if (TextUtils.isEmpty(currentFiscalPeriod) || TextUtils.isEmpty(currentFiscalYear)) {
                if (!SelneVioUtils.isListEmpty(monthDataList)) {
                    currentFiscalPeriod = String.valueOf(monthDataList.get(0).getMonthNo());
                } else {
                    monthDataList = null;
                }
            } else {
                monthDataList = null;
            }
            setAdapter(monthDataList);

        }


    }

    /**
     * Builds the GlobalData key for the Gregorian/fiscal toggle, e.g. fiscalShown "sales" gives
     * "FISCAL_SHOWN" + "sales". Without fiscalShown the key is "".
     */
    private String getFiscalDataKey() {
        if (!TextUtils.isEmpty(fiscalShown))
            return "FISCAL_SHOWN" + fiscalShown;
        else
            return "";
    }

    /**
     * Reads the launch extras into fields and finds the views. It must run before updateCalender,
     * which needs both the views and fiscalShown.
     */
    private void initView() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            isSingleMode = bundle.containsKey("SINGLE_MODE");
            fiscalShown = bundle.getString(INTENT_KEY);
            if (bundle.containsKey(FROM_DATE)) {
                // Overwrites the static value on every launch, so the default week follows the
                // newest caller's start date.
                defStartDate = (Date) bundle.getSerializable(FROM_DATE);
            }
            if (bundle.containsKey("minDate")) {
                defMinDate = (Date) bundle.getSerializable("minDate");
            }
            if (bundle.containsKey("maxDate")) {
                defMaxDate = (Date) bundle.getSerializable("maxDate");
            }
            // Reset to "-1" before the optional restore, so a launch without a saved fiscal choice
            // picks the week from defStartDate.
            currentFiscalWeek = "-1";
            if (bundle.containsKey(SEL_FISCAL_DATA_Y_P_W)) {
                String yearPeriodWeek = bundle.getString(SEL_FISCAL_DATA_Y_P_W);
                if (!TextUtils.isEmpty(yearPeriodWeek)) {
                    // A value such as "2024_3_2" yields year "2024", period "3" and week position
                    // "2".
                    String[] array = yearPeriodWeek.split("_");
                    currentFiscalYear = array[0];
                    currentFiscalPeriod = array[1];
                    currentFiscalWeek = array[2];
                }
            }
            if (bundle.containsKey("FROM_SMART_SEARCH")) {
                fromSmartSearch = bundle.getBoolean("FROM_SMART_SEARCH");
            }
        }

        btnDone = findViewById(R.id.btnDone);
        btnDone.setOnClickListener(this);
        yearSpinner = (Spinner) findViewById(R.id.year_spinner);
        monthSpinner = (Spinner) findViewById(R.id.month_spinner);
        weekSpinner = (Spinner) findViewById(R.id.week_spinner);
        fiscalCalView = findViewById(R.id.fiscalCalView);
        gregorianCalView = findViewById(R.id.gregorianCalView);
        calendar = (CalendarPickerView) findViewById(R.id.calendar_view);
        tvToday = (TextView) findViewById(R.id.tvToday);
        CheckBox checkCal = (CheckBox) findViewById(R.id.cal_switch);

        // The toggle is hidden when only the Gregorian view can apply: in single mode or when
        // fiscal data is not shown.
        if (isSingleMode || !showFiscalData()) {
            checkCal.setVisibility(View.GONE);
        } else {
            // A checked box is stored as true, and updateCalender treats true as "show Gregorian".
            // Each change is saved before the view is rebuilt.
            checkCal.setChecked(GlobalData.getInstance().getBoolean(getFiscalDataKey()));
            checkCal.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    GlobalData.getInstance().setBoolean(getFiscalDataKey(), isChecked);
                    updateCalender();
                }
            });
        }

        tvTitle = (TextView) findViewById(R.id.tvTitle);
    }


    /**
     * Requests the weeks of one fiscal period. On success it fills the week spinner, and on
     * failure it only logs. The progress dialog shown here is stopped in both callbacks.
     */
    private void retrieveFiscalData(String selMonth, String selYear) {
        Map<String, String> monthYearMap = new HashMap<>();
        monthYearMap.put("selMonth", selMonth);
        monthYearMap.put("selYear", selYear);
        OrganizationApi retrofitClass = ServiceFactory.INSTANCE.createService(this, OrganizationApi.class);
        RSPProgressDialog.INSTANCE.show(this);
        Call<String> call = retrofitClass.getFiscalData(SelneVioUtils.getDomainKey2(this), RSPSession.getInstance().getLoginAuthToken(), RSPSession.getInstance().getUserId(), RSPSession.getInstance().getLoginAuthToken(),
                RSPSession.getInstance().getLoginAuthToken(),RSPSession.getInstance().getLangCode(),monthYearMap);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    String fiscalDataJson = response.body();
                    FiscalMonth fiscalMonth = new Gson().fromJson(fiscalDataJson, FiscalMonth.class);
                    // A null body, a null parse result or an empty list leaves the week spinner
                    // unchanged. A malformed body throws inside the try and is logged.
                    if(fiscalMonth != null){
                        ArrayList<FiscalMonthData> monthDataList = fiscalMonth.getFiscalMonthsList();
                        if (!SelneVioUtils.isListEmpty(monthDataList)) {
                            setWeekAdapter(monthDataList);
                        }
                    }
                }catch(Exception e) {
                    RflxLoggerUtil.INSTANCE.logException(TAG, e);
                }
                RSPProgressDialog.INSTANCE.stop(DatePickerActivity.this);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                RflxLoggerUtil.INSTANCE.logException(TAG, t);
                RSPProgressDialog.INSTANCE.stop(DatePickerActivity.this);
            }
        });
    }

    /**
     * Builds the result from the current view and finishes the activity. A rejected selection
     * returns early, leaving the picker open.
     */
    private void saveAndApply(Intent intent, Bundle bundle) {
        // The fiscal branch applies only when the fiscal calendar is shown, the picker is not in
        // single mode and the toggle is not set to Gregorian. This matches the case where
        // updateCalender shows the fiscal view.
        if (showFiscalData() && !isSingleMode && !GlobalData.getInstance().getBoolean(getFiscalDataKey())) {
            int selectedWeekIdx = weekSpinner.getSelectedItemPosition();
            // A position of -1, which an empty spinner reports, or a stale position past the list
            // ends the method without a result.
            if (selectedWeekIdx < 0 || selectedWeekIdx >= mWeekList.size()) {
                return;
            }
            FiscalMonthData selectedWeek = mWeekList.get(selectedWeekIdx);
            // The week's date strings are parsed with the session format. A parse failure is
            // logged, and the result is still returned without FROM_DATE or TO_DATE.
            try {
                bundle.putSerializable(FROM_DATE, dateFormat.parse(selectedWeek.getStDate()));
                bundle.putSerializable(TO_DATE, dateFormat.parse(selectedWeek.getEndDate()));
            } catch (Exception e) {
                RflxLoggerUtil.INSTANCE.logException(TAG, e);
            }
            // The week is stored as its spinner position, which setWeekAdapter later restores as
            // an index into the sorted list.
            bundle.putString(SEL_FISCAL_DATA_Y_P_W, String.format("%s_%s_%s", currentFiscalYear, currentFiscalPeriod, weekSpinner.getSelectedItemPosition()));
        } else {
            // The Gregorian result uses the first and last entries of the calendar's selection as
            // the two ends.
            List<Date> selectedList = calendar.getSelectedDates();
            if (fromSmartSearch && !SelneVioUtils.isListEmpty(selectedList)) {
                // Smart search caps the number of selected days at the "SS104" setting, 365 by
                // default. With no selected dates it falls through to today below.
                if (selectedList.size() > GlobalData.getInstance().getInt("SS104", 365)) {
                    SelneVioUtils.showToastMessage(DatePickerActivity.this, getString(com.valmeza.android.utils.R.string.SMART_SEARCH_MAX_DATE_RANGE) + " " + GlobalData.getInstance().getInt("SS104", 365) + " " + getString(com.valmeza.android.utils.R.string.DAYS));
                    return;
                } else {
                    bundle.putSerializable(FROM_DATE, selectedList.get(0));
                    bundle.putSerializable(TO_DATE, selectedList.get(selectedList.size() - 1));
                }
            } else if (selectedList != null && selectedList.size() > 0) {
                if (selectedList.size() > 31) {
                    SelneVioUtils.showToastMessage(DatePickerActivity.this, getString(com.valmeza.android.utils.R.string.MAX_DATE_RANGE));
                    return;
                } else {
                    bundle.putSerializable(FROM_DATE, selectedList.get(0));
                    bundle.putSerializable(TO_DATE, selectedList.get(selectedList.size() - 1));
                }
            } else {
                bundle.putSerializable(FROM_DATE, new Date());
                bundle.putSerializable(TO_DATE, new Date());
            }
        }
        intent.putExtras(bundle);
        setResultAndFinish(RESULT_OK, intent);

    }

    /**
     * Fills the year spinner from the fiscal map keys in the map's own iteration order, then
     * builds the period spinner. mFiscalCalData must be non-null here.
     */
    private void setAdapter(ArrayList<FiscalMonthData> week) {
        //Set Year adapter
        ArrayList<String> yearList = new ArrayList<>(mFiscalCalData.getCalHashMap().keySet());
        int yearIdx = -1;
        // With no year chosen yet, the current fiscal year from getCurrentFiscalYear is both
        // looked up and stored. A year missing from the map leaves the spinner at its default
        // position.
        if (!TextUtils.isEmpty(currentFiscalYear)) {
            yearIdx = yearList.indexOf(currentFiscalYear);
        } else {
            String curYear = getCurrentFiscalYear();
            yearIdx = yearList.indexOf(curYear);
            currentFiscalYear = curYear;

        }
        if (!SelneVioUtils.isListEmpty(yearList)) {
            StringSpinnerAdapter yearAdapter = new StringSpinnerAdapter(yearList);
            yearSpinner.setAdapter(yearAdapter);
            if (yearIdx != -1) {
                yearSpinner.setSelection(yearIdx);
            }

            // A year change reloads only after the month or week listener has fired once. This
            // keeps the spinner's first selection callback from starting a fetch.
            yearSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (allowToRetrieveMonthData) getCurrentFiscalData();
                    if (allowToRetrieveWeekData) {
                        getCurrentFiscalData();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            // Passing true means the period spinner also fills the week spinner, from the given
            // list or by a server fetch.
            setMonthAdapter(week, true);
        }
    }

    /**
     * Puts the selection into the title bar: one date, or "first - last" for a range. Single mode
     * adds the year, e.g. "05 Mar 2024" against "05 Mar - 12 Mar". An empty or null list leaves
     * the title unchanged.
     */
    private void setDates(List<Date> dates) {
        if (dates != null && dates.size() > 0) {
            SimpleDateFormat dateFormat = new SimpleDateFormat(isSingleMode ? "dd MMM yyyy" : "dd MMM", Locale.getDefault());
            try {
                if (dates.size() == 1) {
                    tvTitle.setText(dateFormat.format(dates.get(0)));
                } else {
                    tvTitle.setText(String.format("%s - %s", dateFormat.format(dates.get(0)), dateFormat.format(dates.get(dates.size() - 1))));
                }
            } catch (Exception e) {
                RflxLoggerUtil.INSTANCE.logException(TAG, e);
            }
        }
    }

    /**
     * Switches to the fiscal spinners and hides the "today" shortcut. It parses the calendar data
     * first, because getFiscalCalLimits relies on it.
     */
    private void setFiscalCal() {
        //Fiscal DATA
        mFiscalCalData = new Gson().fromJson(GlobalData.getInstance().getString("62"), CalHashMapHolder.class);
        fiscalCalView.setVisibility(View.VISIBLE);
        gregorianCalView.setVisibility(View.GONE);
        tvToday.setVisibility(View.GONE);
        btnDone.setVisibility(View.VISIBLE);
        getFiscalCalLimits();
    }

    /**
     * Shows the month calendar, sets its scroll limits and initial selection, and wires its
     * listeners. It is called again after state restore to apply instanceDates.
     */
    private void setGregorianCal() {
        allowToRetrieveWeekData=false;
        fiscalCalView.setVisibility(View.GONE);
        gregorianCalView.setVisibility(View.VISIBLE);
        tvToday.setVisibility(View.VISIBLE);
        btnDone.setVisibility(View.VISIBLE);
        Date startDate = null, endDate = null;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey(FROM_DATE)) {
                startDate = (Date) bundle.getSerializable(FROM_DATE);
            }
            if (bundle.containsKey(TO_DATE)) {
                endDate = (Date) bundle.getSerializable(TO_DATE);
            }
        }

        // Restored dates replace the launch dates, taking the first and last of the restored pair.
        if (instanceDates != null) {
            startDate = instanceDates.get(0);
            endDate = instanceDates.get(instanceDates.size() - 1);
        }

        // Both limits start at the current date and are then moved: one to an upper month boundary
        // and the other to a lower one.
        final Calendar nextYearPlusMonthEndDate = Calendar.getInstance();
        final Calendar lastYearMinusMonthHeadDate = Calendar.getInstance();

        // When fiscal data is shown, the limits follow the fiscal years in the stored map, sorted
        // as strings, widened by one year on each side.
        if (showFiscalData()) {
            mFiscalCalData = new Gson().fromJson(GlobalData.getInstance().getString("62"), CalHashMapHolder.class);
            if (mFiscalCalData != null && !SelneVioUtils.isSetEmpty(mFiscalCalData.getCalHashMap().keySet())) {
                List<String> yearList = new ArrayList<>(mFiscalCalData.getCalHashMap().keySet());
                Collections.sort(yearList);

                // A last year that fails to parse gives -1 + 1 = 0, so the upper limit falls back
                // to one year from now.
                int yearPlusOne = SelneVioUtils.parseIntOrNegativeOne(yearList.get(yearList.size() - 1)) + 1;
                if (yearPlusOne <= 0) {
                    nextYearPlusMonthEndDate.add(Calendar.YEAR, 1);
                } else {
                    nextYearPlusMonthEndDate.set(Calendar.YEAR, yearPlusOne);
                }
                // Setting the day one past the month's last day rolls the lenient Calendar into
                // the next month. For example, 10 March with yearPlusOne 2025 becomes 1 April
                // 2025.
                nextYearPlusMonthEndDate.set(Calendar.DAY_OF_MONTH, nextYearPlusMonthEndDate.getActualMaximum(Calendar.DAY_OF_MONTH) + 1);

                // A first year that fails to parse gives -1 - 1 = -2, which fails the > 1 check
                // and falls back to one year back.
                int yearMinusOne = SelneVioUtils.parseIntOrNegativeOne(yearList.get(0)) - 1;
                if (yearMinusOne > 1) {
                    lastYearMinusMonthHeadDate.set(Calendar.YEAR, yearMinusOne);
                } else {
                    lastYearMinusMonthHeadDate.add(Calendar.YEAR, -1);
                }
            } else {
                nextYearPlusMonthEndDate.add(Calendar.YEAR, 1);
                nextYearPlusMonthEndDate.set(Calendar.DAY_OF_MONTH, nextYearPlusMonthEndDate.getActualMaximum(Calendar.DAY_OF_MONTH) + 1);
                lastYearMinusMonthHeadDate.add(Calendar.YEAR, -1);
            }
            // Moves the lower limit to the first day of its month, e.g. 10 March 2023 becomes 1
            // March 2023.
            lastYearMinusMonthHeadDate.set(Calendar.DAY_OF_MONTH, lastYearMinusMonthHeadDate.getActualMinimum(Calendar.DAY_OF_MONTH));
        } else {
            // Caller bounds are used as given, and only when both are present. Otherwise the
            // calendar spans from 25 years back to just past 25 years ahead.
            if (defMinDate != null && defMaxDate != null) {
                Date currentDate = new Date();
                lastYearMinusMonthHeadDate.setTime(defMinDate);
                nextYearPlusMonthEndDate.setTime(defMaxDate);
                // Date.compareTo returns -1, 0 or 1. With min yesterday and max tomorrow the
                // product is (-1)*(-1) = 1, so "today" is shown. With max yesterday it is (-1)*(1)
                // = -1, and "today" is hidden.
                int diff = defMinDate.compareTo(currentDate) * currentDate.compareTo(defMaxDate);
                if (diff >= 0) {
                    tvToday.setVisibility(View.VISIBLE);
                } else {
                    tvToday.setVisibility(View.GONE);
                }
            } else {
                nextYearPlusMonthEndDate.add(Calendar.YEAR, 25);
                nextYearPlusMonthEndDate.set(Calendar.DAY_OF_MONTH, nextYearPlusMonthEndDate.getActualMaximum(Calendar.DAY_OF_MONTH) + 1);
                lastYearMinusMonthHeadDate.add(Calendar.YEAR, -25);
                lastYearMinusMonthHeadDate.set(Calendar.DAY_OF_MONTH, lastYearMinusMonthHeadDate.getActualMinimum(Calendar.DAY_OF_MONTH));
            }
        }

        // Both ends are always filled. A missing end date repeats the start, and a missing start
        // uses today twice.
        List<Date> list = null;
        if (startDate != null && endDate != null) {
            list = new ArrayList<>();
            list.add(startDate);
            list.add(endDate);
        } else if (startDate != null) {
            list = new ArrayList<>();
            list.add(startDate);
            list.add(startDate);
        } else {
            list = new ArrayList<>();
            list.add(new Date());
            list.add(new Date());
        }

        // Range mode preselects the start and end pair. Single mode preselects only startDate.
        if (!isSingleMode) {
            calendar.init(lastYearMinusMonthHeadDate.getTime(), nextYearPlusMonthEndDate.getTime())
                    .inMode(CalendarPickerView.SelectionMode.RANGE).withSelectedDates(list);
        } else {
            calendar.init(lastYearMinusMonthHeadDate.getTime(), nextYearPlusMonthEndDate.getTime())
                    .inMode(CalendarPickerView.SelectionMode.SINGLE).withSelectedDate(startDate);
        }

        calendar.setTypeface(ResourcesCompat.getFont(this, R.font.open_sans_regular));
        // A copy fixed at setup time is captured for the listeners below.
        final boolean finalSingleMode = isSingleMode;
        calendar.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {
            @Override
            public void onDateSelected(Date date) {
                // In single mode one tap finishes the activity. In range mode the title is updated
                // on each tap, and the activity finishes once the selection holds more than one
                // date.
                if (finalSingleMode) {
                    saveAndApply(new Intent(), new Bundle());
                } else {
                    List<Date> dateList = calendar.getSelectedDates();
                    setDates(calendar.getSelectedDates());
                    if (!SelneVioUtils.isListEmpty(dateList) && dateList.size() > 1) {
                        saveAndApply(new Intent(), new Bundle());
                    }
                }
            }

            @Override
            public void onDateUnselected(Date date) {
                setDates(calendar.getSelectedDates());
            }
        });
        // Tapping a month header in range mode selects that whole month and returns it at once.
        // Single mode ignores the tap.
        calendar.setOnMonthClickListener(new CalendarPickerView.OnMonthClickListener() {
            @Override
            public void onMonthClicked(MonthDescriptor monthDescriptor) {
                if (!finalSingleMode && monthDescriptor != null) {
                    setTitle(monthDescriptor.getLabel());
                    Calendar start = Calendar.getInstance();
                    // day reset first so a late day of month cannot roll into the next month
                    start.set(Calendar.DATE, 1);
                    // Month and year come from the tapped header. Day 1 is set earlier so that,
                    // for example, the 31st cannot overflow a 30-day month while the month is
                    // changed.
                    start.set(Calendar.MONTH, monthDescriptor.getMonth());
                    start.set(Calendar.YEAR, monthDescriptor.getYear());
                    Calendar end = Calendar.getInstance();
                    end.set(Calendar.DATE, 1);
                    end.set(Calendar.MONTH, monthDescriptor.getMonth());
                    end.set(Calendar.YEAR, monthDescriptor.getYear());
                    start.set(Calendar.DATE, start.getActualMinimum(Calendar.DATE));
                    // The end day is the last day of the tapped month, e.g. February 2024 gives 1
                    // Feb to 29 Feb.
                    end.set(Calendar.DATE, start.getActualMaximum(Calendar.DATE));
                    List<Date> list = new ArrayList<>();
                    list.add(start.getTime());
                    list.add(end.getTime());
                    // The calendar is re-initialised with the same limits so the whole month is
                    // selected before saveAndApply reads it.
                    calendar.init(lastYearMinusMonthHeadDate.getTime(), nextYearPlusMonthEndDate.getTime())
                            .inMode(CalendarPickerView.SelectionMode.RANGE).withSelectedDates(list);
                    saveAndApply(new Intent(), new Bundle());
                }
            }
        });
        tvToday.setOnClickListener(this);
        // Sets the title from the initial selection without waiting for a tap.
        setDates(calendar.getSelectedDates());
    }


    /**
     * Lists the periods of the current fiscal year in the period spinner and selects
     * currentFiscalPeriod. With getWeek true it also fills the week spinner.
     */
    private void setMonthAdapter(ArrayList<FiscalMonthData> week, boolean getWeek) {
        LinkedHashMap<String, String> monthData = null;

        // Year lookup order: the chosen year, then the current fiscal year, then the previous
        // calendar year if the first lookup finds nothing. If all are empty, no spinner is
        // changed.
        if (!TextUtils.isEmpty(currentFiscalYear)) {
            monthData = mFiscalCalData.getCalHashMap().get(currentFiscalYear);
        } else {
            monthData = mFiscalCalData.getCalHashMap().get(getCurrentFiscalYear());
        }
        if (SelneVioUtils.isMapEmpty(monthData)) {
            monthData = mFiscalCalData.getCalHashMap().get(String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - 1));
        }
        if (!SelneVioUtils.isMapEmpty(monthData)) {
            ArrayList<String> monthList = new ArrayList<String>(monthData.values());
            StringSpinnerAdapter monthAdapter = new StringSpinnerAdapter(monthList);

            try {
                // Reaches Spinner's private popup field by reflection to cap the dropdown height
                // at 300 pixels. Any failure is logged, and the spinner keeps its default height.
                Field popup = Spinner.class.getDeclaredField("mPopup");
                popup.setAccessible(true);
                ListPopupWindow newPopup = (ListPopupWindow) popup.get(monthSpinner);
                newPopup.setHeight(300);
            } catch (NoClassDefFoundError | ClassCastException | NoSuchFieldException | IllegalAccessException e) {
                RflxLoggerUtil.INSTANCE.e(TAG, "Error");
            }
            // The old listener is removed before the adapter and selection are replaced, and a new
            // one is attached afterwards.
            monthSpinner.setOnItemSelectedListener(null);
            monthSpinner.setAdapter(monthAdapter);
            // Period "3" becomes index 2. An unparsable or out-of-range period keeps the spinner's
            // default selection.
            int monthIdx = SelneVioUtils.parseIntOrNegativeOne(currentFiscalPeriod) - 1;
            if (monthIdx >= 0 && monthList.size() > monthIdx) {
                monthSpinner.setSelection(monthIdx);
            }
            // After the first callback, a period change reloads weeks only once a week has been
            // selected. It then resets the week to "-1" so the default week is chosen again.
            monthSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (allowToRetrieveWeekData) {
                        getCurrentFiscalData();
                        currentFiscalWeek = "-1";
                    }
                    allowToRetrieveMonthData = true;
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            // A week list passed in is used directly; otherwise the weeks for the current period
            // are requested from the server.
            if (getWeek) {
                if (!SelneVioUtils.isListEmpty(week)) {
                    setWeekAdapter(week);
                } else {
                    retrieveFiscalData(currentFiscalPeriod, currentFiscalYear);
                }
            }
        }
    }

    /**
     * Every exit path uses this to set the result code and close the activity.
     */
    private void setResultAndFinish(int resultCode, Intent data) {
        setResult(resultCode, data);
        finish();
    }

    /**
     * Shows the weeks of a period in the week spinner, adding one extra entry that covers the
     * whole period. The passed list itself gains this entry.
     */
    private void setWeekAdapter(ArrayList<FiscalMonthData> weekList) {
        FiscalMonthData firstMonth = weekList.get(0);
        FiscalMonthData lastMonth = weekList.get(weekList.size() - 1);
        //inserting first entry to show full calendar range
        weekList.add(0, new FiscalMonthData(-1, firstMonth.getStDate(), lastMonth.getEndDate()));

        mWeekList.clear();
        mWeekList.addAll(weekList);
        // Sorting follows FiscalMonthData's own ordering, and mWeekList positions then match
        // spinner positions.
        Collections.sort(mWeekList);
        WeekRangeAdapter weekAdapter = new WeekRangeAdapter(mWeekList, DatePickerActivity.this);
        weekSpinner.setAdapter(weekAdapter);
        // For "-1", the week containing defStartDate is searched for. If none is found, position 1
        // is selected, as long as the list has at least two entries. A saved position is restored
        // only while it is inside the list.
        int weekIdx = SelneVioUtils.parseIntOrNegativeOne(currentFiscalWeek);
            if (weekIdx == -1) {
                weekIdx = FiscalManager.findFiscalMonthIndex(mWeekList, defStartDate);
                if (mWeekList.size() >= 2)
                    weekSpinner.setSelection(weekIdx == -1 ? 1 : weekIdx);
            } else if (weekIdx >= 0 && mWeekList.size() > weekIdx) {
                weekSpinner.setSelection(weekIdx);
            }
            weekSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The title shows the chosen week as "dd MMM - dd MMM". The flag set
                    // afterwards lets later period or year changes reload weeks.
                    FiscalMonthData data = mWeekList.get(weekSpinner.getSelectedItemPosition());
                    try {
                        setTitle(String.format("%s - %s",
                                titleDateFormat.format(dateFormat.parse(data.getStDate())),
                                titleDateFormat.format(dateFormat.parse(data.getEndDate()))));
                    } catch (ParseException e) {
                        RflxLoggerUtil.INSTANCE.logException(TAG, e);
                    }
                    allowToRetrieveWeekData = true;
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

    }

    /**
     * The fiscal calendar needs both the fiscal calendar setting and an INTENT_KEY.
     */
    private boolean showFiscalData() {
        return AppSettings.getInstance().isFiscalCalendar() && !TextUtils.isEmpty(fiscalShown);
    }

    private void updateCalender() {
        // The Gregorian view is used in single mode, without a toggle key, without the fiscal
        // setting, or when the stored toggle is true. The fiscal view is used only in the
        // remaining case.
        if (isSingleMode || TextUtils.isEmpty(getFiscalDataKey()) || !AppSettings.getInstance().isFiscalCalendar()) {
            setGregorianCal();
        } else {
            if (GlobalData.getInstance().getBoolean(getFiscalDataKey())) {
                setGregorianCal();
            } else {
                setFiscalCal();
            }
        }

    }

    @Override
    public void onBackPressed() {
        // Back returns RESULT_CANCELED with no data, so the caller gets no dates.
        setResultAndFinish(RESULT_CANCELED, null);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The intent and bundle made here are used only by the "today" case; btnDone passes fresh
        // ones to saveAndApply.
        Intent i = new Intent();
        Bundle bundle = new Bundle();
        switch (id) {
            case R.id.btnDone:
                saveAndApply(new Intent(), new Bundle());
                break;
            case R.id.tvToday:
                // The today shortcut returns the current date for both ends without applying the
                // range checks in saveAndApply.
                bundle.putSerializable(FROM_DATE, new Date());
                bundle.putSerializable(TO_DATE, new Date());
                i.putExtras(bundle);
                setResultAndFinish(RESULT_OK, i);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_date_picker);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setContentInsetsAbsolute(0, 0);

        //Date format from the session, or the default one
        dateFormat = TextUtils.isEmpty(RSPSession.getInstance().getDateFormat()) ? new SimpleDateFormat(AppConstants.dateFormat, Locale.getDefault()) : new SimpleDateFormat(RSPSession.getInstance().getDateFormat(), Locale.getDefault());

        initView();

        setSupportActionBar(toolbar);
        // Chooses and builds the Gregorian or fiscal view after initView has read the extras and
        // found the views.
        updateCalender();
    }


    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            allowToRetrieveWeekData = savedInstanceState.getBoolean("allowToRetrieveWeekData", false);
            // Restored dates are applied only when the Gregorian calendar is shown, and they
            // rebuild it.
            if (gregorianCalView.getVisibility() == View.VISIBLE && savedInstanceState.containsKey("startDate")) {
                Date startDate = (Date) savedInstanceState.getSerializable("startDate");
                Date endDate = (Date) savedInstanceState.getSerializable("endDate");
                instanceDates = new ArrayList<>();
                instanceDates.add(startDate);
                instanceDates.add(endDate);
                setGregorianCal();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        List<Date> dateList = calendar.getSelectedDates();
        if (!SelneVioUtils.isListEmpty(dateList)) {
            outState.putBoolean("allowToRetrieveWeekData", allowToRetrieveWeekData);
            outState.putSerializable("startDate", dateList.get(0));
            outState.putSerializable("endDate", dateList.get(dateList.size() - 1));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The title is refreshed from the calendar when it is the active view: in single mode or
        // when the stored toggle is true. Otherwise only a debug line is logged.
        if (isSingleMode || GlobalData.getInstance().getBoolean(getFiscalDataKey())) {
            setDates(calendar.getSelectedDates());
        } else {
            RflxLoggerUtil.INSTANCE.d(TAG, "");
        }
    }
}
