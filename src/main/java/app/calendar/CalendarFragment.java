/*
 * Hosts a calendar screen that shows one child fragment at a time, a feed list (view code 2222) or
 * a Gantt chart (view code 3333), keeps the period being shown and fetches feeds for the current
 * source. Button taps, the period title, the date picker result and the filter tick change
 * selectedMonth and selectedYear or the filter's date list, and most of these paths end in
 * applyFilterDates, which rebuilds filter.filterDates for the current view and starts a
 * FeedFetchTask. When the fetch completes, onFetchComplete refreshes the header and hands the
 * feeds to the child registered under TAG if it implements FeedListListener. View type, month,
 * year and range strings are saved and restored with the instance state. EventBus registration in
 * onResume and removal in onDestroy let feed-change and refresh events reach the fragment.
 */
package app.calendar;

import app.auth.login.AppSettings;
import app.feed.store.FeedFetchTask;
import app.home.items.FeedUtils;
import app.pulse.feed.FeedFlags;
import app.pulse.feed.PlaceholderModel;
import app.refresh.RefreshButtonController;
import calendar.feed.FeedListListener;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.components.RSPApplication;
import com.valmeza.android.components.activities.DatePickerActivity;
import com.valmeza.android.components.data.DataFactory;
import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.data.entities.RSPPulseFeed;
import com.valmeza.android.selnevio.model.filter.RSPPulseFilter;
import com.valmeza.android.selnevio.model.filter.RSPSort;
import com.valmeza.android.selnevio.model.filter.RSPSurveyFilter;
import com.valmeza.android.selnevio.project.filter.model.CalenderSourceModel;
import com.valmeza.android.selnevio.project.leadership.models.DateFlag;
import com.valmeza.android.selnevio.project.leadership.models.FiscalMonth;
import com.valmeza.android.selnevio.project.leadership.models.FiscalMonthData;
import com.valmeza.android.selnevio.utils.AppConstants;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.selnevio.utils.SurveyLauncher;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.utils.storage.GlobalData;
import com.valmeza.android.utils.threading.AsyncJob;
import com.valmeza.android.utils.threading.AsyncTask;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Holder fragment for the calendar views (list and gantt).
 * Manages UI and feed fetching.
 * Passes the feed list to the child fragment,
 * holds instance of filter and passes it to the relevant views
 */
public class CalendarFragment extends BaseCalendarFragment implements FeedFetchTask.OnFetchCompleteListener {


    /**
     * Used both as the child fragment's transaction tag and as the log tag, so getCalendarFragment
     * finds the child only through this value.
     */
    public static final String TAG = "c";
    /**
     * Gantt range bounds as yyyyMMdd strings, taken by updateTitle from the first and last filter
     * dates; openDatePicker parses them to seed the picker, and both survive state restores. They
     * stay empty until the first Gantt title update.
     */
    String startDate = "", endDate = "";

    /////////////////////    UI Components    /////////////////////////////////////////////////////////////
    private TextView periodTitleView;
    private ImageView tickView;
    private TextView filterNameView;
    private LinearLayout filterNameLayout;
    private LinearLayout calDurationLayout;
    private ImageButton prevButton, nextButton;
    /**
     * Shared calendar filter assigned at the end of onCreateView; its filterDates list is the
     * range every view and fetch uses, and fiscalData travels to and from the date picker. It is
     * null before onCreateView runs.
     */
    private RSPPulseFilter filter;
    /**
     * Created in onCreateView; onSaveInstanceState reads it without a null check, so it must exist
     * before state is saved.
     */
    private RefreshButtonController refreshHelper;

    /**
     * Stores the code in GlobalData under "128" before building the child view; an unknown code is
     * still stored but builds nothing. onActivityCreated calls this only on a fresh creation.
     */
    private void setViewType(int type) {
        GlobalData.getInstance().setInt("128",
                type);
        switch (type) {
            case 2222:
                showListView();
                break;
            case 3333:
                showCalendarView();
                break;

            default:
                break;
        }
    }

    /**
     * Reads the picker's extras. Fiscal data is copied into the filter whenever present, even when
     * the dates are missing; a null intent or bundle changes nothing.
     */
    private void applyDateResult(Intent data) {
        Date frDate = null;
        Date toDate = null;
        if (data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                if (bundle.containsKey("FROM_DATE")) {
                    frDate = (Date) bundle
                            .getSerializable("FROM_DATE");
                }
                if (bundle.containsKey("TO_DATE")) {
                    toDate = (Date) bundle
                            .getSerializable("TO_DATE");
                }
                if(bundle.containsKey("SEL_FISCAL_DATA_Y_P_W")) {
                    filter.fiscalData = bundle.getString("SEL_FISCAL_DATA_Y_P_W");
                }
            }
            // Both bounds are needed; with only one, the old range stays. The pair is expanded
            // into one string per day, then the header is refreshed and the feeds are fetched
            // again.
            if (frDate != null && toDate != null) {
                List<String> stringDates = SelneVioUtils.getDateStringsBetween(
                        frDate, toDate);
                filter.filterDates = stringDates;
                updateFilterViews();
                applyFilterDates();
            }
        }

    }

    /**
     * The header is refreshed before delivery so the title matches the new range. A child that
     * does not implement FeedListListener, or none at all when the fragment is detached, gets
     * nothing.
     */
    private void updateFeed(List<RSPPulseFeed> feedList) {

        updateFilterViews();

        Fragment fragment = getCalendarFragment();
        if (fragment instanceof FeedListListener) {
            ((FeedListListener) fragment).onFeedsLoaded(feedList);
        }
    }

    /**
     * Title and icon are set through setters rather than the arguments bundle, which is left
     * empty.
     */
    public static CalendarFragment newInstance(String title, int icon) {
        CalendarFragment fragment = new CalendarFragment();
        Bundle args = new Bundle();
        fragment.setTitle(title);
        fragment.setIcon(icon);
        fragment.setArguments(args);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Deletes cached feeds of source 2 on a pool thread, then on the main thread refreshes the
     * header and calls applyFilterDates, which starts the new fetch. The fetch therefore never
     * overlaps the delete.
     */
    private void reloadData() {
        new AsyncJob<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                DataFactory.getInstance().getEntityDao().deleteFeedsBySource(2);
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                updateFilterViews();
                applyFilterDates();
            }

        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        // Runs at once on the calling thread, while the delete is still pending; the matching
        // stopProgress comes from onFetchComplete.
        showProgress("");
    }

    /**
     * The list carries only sourceId, and passing this as listener routes the result to
     * onFetchComplete. The arguments false, 0 and 20 pass as they stand; refreshData adds a
     * trailing true.
     */
    private void fetchPulseFeed() {


        ArrayList<String> calendarIds = new ArrayList<String>();
        calendarIds.add(sourceId);
        new FeedFetchTask(calendarIds, this, false, 0, 20).execute2();

    }

    private void showCalendarView() {

        // A year of 0 is treated as unset, and the month and year are replaced with the current
        // ones. Month 0 is January. With the fiscal calendar, they are left as they are.
        if(selectedYear == 0 && !AppSettings.getInstance().isFiscalCalendar()){
            selectedMonth = Calendar.getInstance().get(Calendar.MONTH);
            selectedYear = Calendar.getInstance().get(Calendar.YEAR);
        }
        // Set before the date calls so that applyFilterDates() and updateTitle take the Gantt
        // branch.
        viewType = 3333;
        // The fiscal path also requests the month's fiscal data; its answer arrives in
        // onFiscalMonthLoaded, which recomputes the dates and fetches again.
        if(useFiscalCalendar) {
            applyFilterDates(true);
            loadFiscalMonth(String.valueOf(selectedMonth),
                    String.valueOf(selectedYear), false);

        } else
            applyFilterDates(false);

        // Replacing under TAG makes this the child getCalendarFragment returns; commit is
        // scheduled, so a lookup straight after may still see the previous child.
        GanttChartFragment fragment =
                GanttChartFragment.newInstance(getTitle(), getIcon());

        getChildFragmentManager().beginTransaction()
                .replace(R.id.content_layout, fragment, TAG)
                .commit();
    }

    /**
     * Builds the header text for the current view; any other view type leaves it empty.
     */
    private void updateTitle() {
        String title = "";
        switch (viewType) {
            case 2222:

                // The fiscal label lookup is used whenever the map has entries, whether or not
                // useFiscalCalendar is set.
                if (fiscalYearMap != null && !SelneVioUtils
                        .isMapEmpty(fiscalYearMap.getCalHashMap())) {


                    // Both levels are keyed by String.valueOf of the year and month, so the outer
                    // map maps a year string to a map of month string to label.
                    LinkedHashMap<String, String> monthMap = fiscalYearMap.getCalHashMap()
                            .get(String.valueOf(selectedYear));
                    String subTitle;
                    if (!SelneVioUtils.isMapEmpty(monthMap)) {
                        subTitle = monthMap
                                .get(String.valueOf(selectedMonth));

                        // A month absent from the inner map gives a null label, which
                        // String.format writes as the text null.
                        title = String.format("%s", subTitle);
                        RflxLoggerUtil.INSTANCE.d("************************", "****************notNull"+title);
                    }else{
                        RflxLoggerUtil.INSTANCE.d("************************", "****************subtitle Null");
                    }
                } else {
                    // The day is set to 1 before the month so a day such as 31 cannot roll a
                    // shorter month into the next one. Calendar months start at 0, so
                    // selectedMonth 2 formats as the third month.
                    Calendar c = Calendar.getInstance();
                    c.set(Calendar.DATE, 1);
                    c.set(Calendar.MONTH, selectedMonth);
                    c.set(Calendar.YEAR, selectedYear);
                    SimpleDateFormat sdf = new SimpleDateFormat("MMMM yyyy", Locale.getDefault());

                    // A formatting failure leaves the title empty.
                    try {
                        title = sdf.format(c.getTime());
                    } catch (Exception e) {
                    }
                }
                break;
            case 3333:
                // Works on a copy; the first and last entries become startDate and endDate, are
                // parsed as yyyyMMdd and re-formatted with the app's date format around " - ". A
                // parse failure leaves the title empty but keeps the raw strings.
                List<String> filterDates = new ArrayList<String>(filter.filterDates);
                startDate = filterDates.get(0);
                endDate = filterDates.get(filterDates.size() - 1);

                if (!TextUtils.isEmpty(startDate)
                        && !TextUtils.isEmpty(endDate)) {
                    try {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
                        DateFormat todateformat = SelneVioUtils.getDateFormat();
                        title = todateformat.format(sdf.parse(startDate)) + " - " + todateformat.format(sdf.parse(endDate));
                    } catch (Exception e) {
                    }
                }


                break;
        }

        periodTitleView.setText(title);
    }

    /**
     * Mirrors showCalendarView with code 2222 and a CalendarFeedFragment child.
     */
    private void showListView() {
        if(selectedYear == 0 && !AppSettings.getInstance().isFiscalCalendar()){
            selectedMonth = Calendar.getInstance().get(Calendar.MONTH);
            selectedYear = Calendar.getInstance().get(Calendar.YEAR);
        }
        viewType = 2222;
        if(useFiscalCalendar) {
            applyFilterDates(true);
            loadFiscalMonth(String.valueOf(selectedMonth),
                    String.valueOf(selectedYear), false);

        } else
            applyFilterDates(false);
        CalendarFeedFragment fragment = CalendarFeedFragment.newInstance();

        getChildFragmentManager().beginTransaction()
                .replace(R.id.content_layout, fragment, TAG)
                .commit();
    }

    /**
     * In the Gantt view the previous and next buttons are hidden, since its range comes from the
     * date picker. A source equal to the store-walk string resource reads the "CAL" survey filter,
     * any other the "calendar" pulse filter.
     */
    private void updateFilterViews() {
        try {
            // Update Filter Title

            if (viewType == 3333) {
                nextButton.setVisibility(View.GONE);
                prevButton.setVisibility(View.GONE);
            } else {
                nextButton.setVisibility(View.VISIBLE);
                prevButton.setVisibility(View.VISIBLE);
            }
            String filterId;
            String name;
            if (RSPApplication.getAppContext().getString(com.valmeza.android.utils.R.string.mwconfig_PERM_STORE_WALK_CAL)
                    .equals(sourceId)) {
                RSPSurveyFilter f = RSPSurveyFilter.getSurveyFilter("CAL");
                filterId = f.filterId;
                name = f.filterName;

            } else {
                RSPPulseFilter f = RSPPulseFilter.getFilter("calendar");
                filterId = f.filterId;
                name = f.filterName;

                // Matched without regard to case; only this branch touches calDurationLayout, so
                // the survey branch leaves it as it was.
                if ("SYSTEM".equalsIgnoreCase(f.userId)) {
                    calDurationLayout.setVisibility(View.GONE);
                } else {
                    calDurationLayout.setVisibility(View.VISIBLE);
                }

            }
            // The name row shows only when the filter has a non-empty id; a null or empty id hides
            // it.
            if (!TextUtils.isEmpty(filterId)) {

                filterNameLayout.setVisibility(View.VISIBLE);
                filterNameView.setText(name);
            } else {

                filterNameLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            RflxLoggerUtil.INSTANCE.logException(TAG, e);
        }
        // Outside the try, so the period title is refreshed even when the filter lookup throws,
        // which is then only logged.
        updateTitle();
    }

    /**
     * Seeds the picker with the current range; if either string fails to parse, for example while
     * startDate is still empty, both bounds fall back to now, including a FROM_DATE that had
     * parsed.
     */
    private void openDatePicker() {
        Intent intent = new Intent(context, DatePickerActivity.class);
        Bundle bundle = new Bundle();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        try {
            bundle.putSerializable("FROM_DATE",
                    sdf.parse(startDate));
            bundle.putSerializable("TO_DATE",
                    (sdf.parse(endDate)));
        } catch (Exception e) {
            bundle.putSerializable("FROM_DATE", new Date());
            bundle.putSerializable("TO_DATE", new Date());
        }
        // The fiscal data goes out under the same key applyDateResult reads back, and code 1313 is
        // the one handleSubResult routes to applyDateResult.
        bundle.putSerializable("INTENT_KEY",
                "CAL_GNT_KEY");
        bundle.putSerializable("SEL_FISCAL_DATA_Y_P_W", filter.fiscalData);
        intent.putExtras(bundle);
        startActivityForResult(intent,
                1313);
    }

    /**
     * Acts only when the child is a FeedListListener and the month or year changed, so picking the
     * current month again does nothing. The base date update runs before updateFilterViews so the
     * title uses the new values, then the no-argument applyFilterDates fetches.
     */
    public  void onDateSelected(int month, int year) {

        if(getCalendarFragment() instanceof FeedListListener) {

            if(!(month == selectedMonth && year == selectedYear)) {
                selectedMonth = month;
                selectedYear = year;

                applyFilterDates(true);
                updateFilterViews();
                applyFilterDates();

            }
        }
    }

    /**
     * Result 1313 applies the picker's range, 1212 fetches again with the current dates, and any
     * other code is ignored.
     */
    @Override
    public void handleSubResult(int resultCode, Intent data) {
        RflxLoggerUtil.INSTANCE.d(TAG, "onActivityResult");
        switch (resultCode) {
            case 1313:
                applyDateResult(data);
                break;
            case 1212:
                applyFilterDates();
                break;
            default:
                break;
        }
    }

    /**
     * An empty fiscal list is ignored and the previous monthDataList kept; otherwise the list is
     * refilled in place before dates, header and fetch are updated in that order.
     */
    @Override
    public void onFiscalMonthLoaded(FiscalMonth result, boolean isPreviousClicked) {
        ArrayList<FiscalMonthData> list = result.getFiscalMonthsList();
        if(!SelneVioUtils.isListEmpty(list)) {
            monthDataList.clear();
            monthDataList.addAll(list);
            updateSelectedDates(isPreviousClicked);
            updateFilterViews();
            applyFilterDates();
        }
    }

    /**
     * Builds the Gantt axis: filterDates and gridList get the filter's day strings, headerDayList
     * the day-of-month of each, so a yyyyMMdd string ending in 05 gives "5". fromDate and toDate
     * take the first and last strings; an empty list leaves them unchanged.
     */
    public void fillFilterDates(List<String> filterDates, StringBuilder datesInLabels) {

        filterDates.clear();
        filterDates.addAll(new ArrayList<String>(filter.filterDates));

        // Makes sure both lists exist before they are cleared below.
        if (SelneVioUtils.isListEmpty(headerDayList)) {
            headerDayList = new ArrayList<>();
        }

        if (SelneVioUtils.isListEmpty(gridList)) {
            gridList = new ArrayList<>();
        }
        gridList.clear();
        headerDayList.clear();
        Calendar cal = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        gridList.addAll(filterDates);
        Date date;
        for(int i = 0; i < filterDates.size(); i++) {
            String datestr = filterDates.get(i);
            try {
                // A string that does not parse is logged and left out of headerDayList but stays
                // in gridList, so the two lists can then differ in length.
                date = sdf.parse(datestr);
                cal = Calendar.getInstance();
                cal.setTime(date);
                headerDayList.add(String.valueOf(cal.get(Calendar.DATE)));
            } catch (ParseException e) {
                RflxLoggerUtil.INSTANCE.logException(TAG, e);
            }
            if(i == 0) {
                fromDate = datestr;
            }
            if(i == filterDates.size()-1) {
                toDate = datestr;
            }
            // append returns the same builder, so the text reaches the caller's instance.
            datesInLabels = datesInLabels.append(datestr);
            datesInLabels.append(",");
        }
    }

    /**
     * After the base update, parses the first fiscal month's start and the last one's end with the
     * session format when fiscal, else the app's constant format, and hands the span to
     * fillWeekList. An empty monthDataList or a parse failure is logged and fillWeekList is
     * skipped.
     */
    @Override
    public void updateSelectedDates(boolean isPreviousClicked) {
        super.updateSelectedDates(isPreviousClicked);
        RflxLoggerUtil.INSTANCE.d(TAG, "********************* Calling updateCalenderDate");
        SimpleDateFormat sdf;
        if(useFiscalCalendar){
            sdf = new SimpleDateFormat(RSPSession.getInstance().getDateFormat(), Locale.getDefault());
        }else
        {
            sdf = new SimpleDateFormat(AppConstants.dateFormat, Locale.getDefault());
        }
        try {
            Date date1 = sdf.parse(monthDataList.get(0).getStDate());
            Date date2 = sdf.parse(monthDataList.get(monthDataList.size() - 1).getEndDate());
            fillWeekList(date1, date2, isPreviousClicked);

        } catch (Exception e){
            RflxLoggerUtil.INSTANCE.logException(TAG, e);
        }
    }

    /**
     * Same fetch as fetchPulseFeed, with a progress indicator and the extra true argument.
     */
    @Override
    public void refreshData() {
        ArrayList<String> calendarId = new ArrayList<String>();
        calendarId.add(sourceId);
        showProgress("");

        new FeedFetchTask(calendarId, this, false, 0,
                20, true).execute2();

    }

    //override base class overrides
    @Override
    protected void refreshUi() {
        // Anything other than 3333 rebuilds the list view, so an unknown code falls back to the
        // list.
        if (viewType == 3333) {
            showCalendarView();
        } else {
            showListView();
        }
        updateFilterViews();
    }

    /**
     * Computes the day strings for the current view and always ends with a fetch, even for an
     * unknown view type. In the list view the strings replace filter.filterDates in place; the
     * Gantt view keeps the filter's own dates.
     */
    public void applyFilterDates() {
        List<String> filterDates = new ArrayList<String>(0);
        StringBuilder datesInLabels = new StringBuilder(0);

        switch (viewType) {
            case 2222:
                if(useFiscalCalendar) {
                    // With no weeks loaded, filterDates stays empty and the filter's dates are
                    // cleared below.
                    if(!SelneVioUtils.isListEmpty(weekList)) {
                        DateFlag lastDate = weekList.get(weekList.size()-1);
                        // Takes weekList.size() days ending on the last week entry's date.
                        filterDates = SelneVioUtils.getLastDaysFormatted(lastDate.getDate(), weekList.size());

                        //dates in labels for fiscal calendar
                        datesInLabels = new StringBuilder(0);
                        for(String dateString : filterDates) {
                            datesInLabels.append((dateString + ","));
                        }
                    }
                } else {
                    Calendar calendar = Calendar.getInstance();
                    // Day 1 is set before year and month so the change cannot overflow; the day is
                    // then moved to the month's last day and every day back to the first is
                    // listed, 30 strings for a 30-day month.
                    calendar.set(Calendar.DAY_OF_MONTH, 1);
                    calendar.set(Calendar.YEAR, selectedYear);
                    calendar.set(Calendar.MONTH, selectedMonth);
                    calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
                    filterDates = SelneVioUtils.getLastDaysFormatted(calendar.getTime(), calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
                    for(String dateString : filterDates) {
                        datesInLabels.append(dateString).append(",");
                    }
                }
                // The filter is null before onCreateView, in which case only the fetch runs.
                if(filter != null) {
                    filter.filterDates.clear();
                    filter.filterDates.addAll(filterDates);
                }
                break;
            case 3333:
                fillFilterDates(filterDates, datesInLabels);
                break;
            default:
                filterDates = new ArrayList<>(0);
                break;
        }

        fetchPulseFeed();
    }


    /////////////////////    Activity Life Cycle    /////////////////////////////////////////////////////////////
    public Fragment getCalendarFragment() {
        // Returns null while the fragment is not attached, so callers' instanceof checks fail
        // instead of touching the child manager.
        return isAdded() ? getChildFragmentManager().findFragmentByTag(TAG) : null;
    }

    /**
     * On a fresh creation the view for the stored type is built and feeds fetched; on recreation
     * the framework restores the child under the same TAG and only the header is refreshed.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        refreshHelper.updateVisibility();

        if(useFiscalCalendar){
            RflxLoggerUtil.INSTANCE.d(TAG, "********************* Calling getFiscalCalLimits");
            loadFiscalData();
        }

        if (savedInstanceState == null) {
            setViewType(viewType);
            fetchPulseFeed();
        }
        updateFilterViews();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Inflates the holder into the base view, binds the header views and wires their listeners,
     * then loads the calendar filter and also stores it in GlobalData under "origFilter".
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = addIntoMainView(inflater, container,
                inflater.inflate(R.layout.fragment_calender_holder, container, false));
        refreshHelper = new RefreshButtonController(context, view);

        periodTitleView = (TextView) view.findViewById(R.id.tvCalender);
        tickView = (ImageView) view.findViewById(com.valmeza.android.utils.R.id.iv_tick);
        filterNameView = (TextView) view.findViewById(R.id.tvFilterName);
        filterNameLayout = (LinearLayout) view.findViewById(R.id.filterNameLL);
        calDurationLayout = (LinearLayout) view.findViewById(R.id.cal_duration);

        prevButton = (ImageButton) view.findViewById(R.id.prev);
        nextButton = (ImageButton) view.findViewById(R.id.next);
        prevButton.setVisibility(View.VISIBLE);
        nextButton.setVisibility(View.VISIBLE);
        // With the fiscal calendar, stepping back from month 1 is refused when the previous year
        // is missing from the fiscal map. Otherwise month 0 wraps to 12 of the previous year, so
        // month 1 of year Y becomes month 12 of Y-1; the view is rebuilt, cache cleared, feeds
        // fetched and the refresh prompt hidden.
        prevButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(useFiscalCalendar
                        && selectedMonth == 1
                        && (fiscalYearMap == null
                        || fiscalYearMap.getCalHashMap().get(String.valueOf(selectedYear - 1)) == null)) {
                    SelneVioUtils.showToastMessage(context,
                            getString(com.valmeza.android.utils.R.string.FISCAL_LIMIT_ERROR));
                } else {
                    selectedMonth--;
                    if (selectedMonth == 0) {
                        selectedMonth = 12;
                        selectedYear--;
                    }
                    refreshUi();
                    reloadData();
                    if(refreshHelper != null) {
                        refreshHelper.hide();
                    }
                }
            }
        });

        // The fiscal check refuses moving past month 12 when the next year is missing from the
        // fiscal map. Unlike the previous button, this one leaves the refresh prompt as it is.
        nextButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(useFiscalCalendar
                        && selectedMonth == 12
                        && (fiscalYearMap == null
                        || fiscalYearMap.getCalHashMap().get(String.valueOf(selectedYear + 1)) == null)) {
                    SelneVioUtils.showToastMessage(context,
                            getString(com.valmeza.android.utils.R.string.FISCAL_LIMIT_ERROR));
                } else {
                    selectedMonth++;

                    // Wraps to month 1 of the next year once the month exceeds 12, matching the
                    // previous button. With no map, the month is not wrapped.
                    if (fiscalYearMap != null &&
                            fiscalYearMap.getCalHashMap() != null
                            && selectedMonth > 12) {
                        selectedMonth = 1;
                        selectedYear++;
                    }
                    refreshUi();
                    reloadData();
                }
            }
        });

        // In the Gantt view the title opens the range picker; in the list view it opens the fiscal
        // picker or, without the fiscal calendar, a month and year picker.
        periodTitleView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                switch (viewType) {
                    case 3333:
                        openDatePicker();
                        break;
                    case 2222:
                        if(useFiscalCalendar) {
                            showFiscalPicker();
                        } else {
                            SelneVioUtils.showMonthYearPicker(selectedMonth,
                                    selectedYear, context, new SurveyLauncher.ProgressCallback() {
                                        @Override
                                        public void onProgress(final int monthSelected, final int yearSelected) {
                                            new AsyncJob<Integer, Void, Integer[]>() {

                                                @Override
                                                protected Integer[] doInBackground(Integer... params) {
                                                    // Runs on a pool thread; feeds and counts are
                                                    // cleared only when the choice differs, and
                                                    // onDateSelected then runs on the main thread.
                                                    if (params[0] != selectedMonth || params[1] != selectedYear) {

                                                        DataFactory.getInstance().getEntityDao().deleteFeedsBySource(2);
                                                        DataFactory.getInstance().getCountDao().deleteAll();
                                                    }
                                                    return params;
                                                }

                                                @Override
                                                protected void onPostExecute(Integer... result) {
                                                    super.onPostExecute(result);
                                                    onDateSelected(result[0], result[1]);
                                                }

                                            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, monthSelected, yearSelected);
                                        }
                                    });
                        }
                        break;
                }
            }
        });

        // Resets the survey or pulse filter for the source, also resets the held filter with a
        // flag for the store-projects source, and applies the default sort when GlobalData "25" is
        // non-empty. The stored view type is dropped, the preferred code for the source taken, and
        // the view rebuilt and reloaded.
        tickView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                filterNameLayout.setVisibility(View.GONE);
                if (getString(com.valmeza.android.utils.R.string.mwconfig_PERM_STORE_WALK_CAL)
                        .equals(sourceId)) {
                    RSPSurveyFilter pf = RSPSurveyFilter.getSurveyFilter("CAL");
                    pf.resetSurveyFilter();
                } else {
                    RSPPulseFilter pf = RSPPulseFilter.getFilter("calendar");
                    pf.resetCalFilter(isStoreProject);
                    filter.resetCalFilter(
                            RSPApplication.getAppContext().getString(com.valmeza.android.utils.R.string.mwconfig_PERM_STORE_PROJECTS)
                                    .equals(sourceId));
                    if (!TextUtils.isEmpty(
                            GlobalData.getInstance().getString("25"))) {
                        RSPSort.applyDefaultSort(context, RSPPulseFilter.getFilter("calendar"));
                    }
                }
                GlobalData.getInstance().remove("128");
                viewType = SelneVioUtils.getPreferredRequestCode(sourceId);
                refreshUi();
                reloadData();
                updateFilterIcon();
            }
        });

        setHasOptionsMenu(true);
        // Assigned after the listeners are set up, but before any of them can run.
        filter = RSPPulseFilter.getFilter("calendar");
        GlobalData.getInstance().put("origFilter", filter);
        return view;
    }

    /**
     * Drops the EventBus registration made in onResume, if still held.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /////////////////////    Interface Callbacks    /////////////////////////////////////////////////////////////
    @Override
    public void onFetchComplete(boolean fromCache, List<RSPPulseFeed> mPersonList) {
        // Ends the progress shown by reloadData or refreshData before delivering the feeds.
        stopProgress();
        updateFeed(mPersonList);

    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);

    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

    }

    /**
     * Runs on the main thread; only while the filter is active does it clear the cache, fetch
     * again and hide the prompt.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(PlaceholderModel event) {

        if (RefreshButtonController.isFilterActive(filter)) {
            reloadData();
            if (refreshHelper != null) {
            refreshHelper.hide();
        }
        }
    }

    /**
     * Month and year default to today's when missing; refresh state is restored only if the helper
     * already exists, then the base date update runs.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        viewType = savedInstanceState.getInt("viewType");
        selectedMonth = savedInstanceState.getInt("CURRENT_MONTH_CAL",
                Calendar.getInstance().get(Calendar.MONTH));
        selectedYear = savedInstanceState.getInt("CURRENT_YEAR_CAL",
                Calendar.getInstance().get(Calendar.YEAR));
        startDate = savedInstanceState.getString("strStartDate", startDate);
        endDate = savedInstanceState.getString("strEndDate", endDate);
        if (refreshHelper != null) {
            refreshHelper.setPending(savedInstanceState.getBoolean("showRefresh"));
        }
        applyFilterDates(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("viewType", viewType);
        outState.putInt("CURRENT_MONTH_CAL", selectedMonth);
        outState.putInt("CURRENT_YEAR_CAL", selectedYear);
        outState.putString("strStartDate", startDate);
        outState.putString("strEndDate", endDate);
        // Keys here must match those read in onRestoreInstanceState.
        outState.putBoolean("showRefresh", refreshHelper.isPending());

    }

    /**
     * Handles only feeds that are non-null, not hidden from the calendar, within the calendar date
     * range and from the default source.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateEvent(FeedFlags model) {
        if (model.getFeed() != null &&
                !model.getFeed().isHiddenFromCalendar() &&
                FeedUtils.isFeedInDateRange("calendar", model.getFeed()) &&
                CalenderSourceModel.isDefaultSource()) {
            // A visible feed with status "N" under an active filter shows the refresh prompt
            // instead of reloading; otherwise a Gantt child triggers a fetch and a list child gets
            // onFeedsUpdated(null).
            if (model.isVisible() && "N".equals(model.getFeed().getStatus()) && refreshHelper != null
                    && RefreshButtonController.isFilterActive(filter)) {
                refreshHelper.show();
            } else {
                Fragment fragment = getCalendarFragment();

                if (fragment instanceof GanttChartFragment) {
                    fetchPulseFeed();
                } else if (fragment instanceof FeedListListener) {
                    ((FeedListListener) fragment).onFeedsUpdated(null);
                }
            }
        }
    }

}
