/*
 * Holds the filter choices for each app screen, such as incoming, calendar, leadership, store work
 * and smart search, and turns them into request parameter maps. getFilter keeps one shared
 * instance per key in a static map, so every screen that asks with the same key edits the same
 * object. A caller can take a clone before editing and hand it back through revertFilter to undo
 * the changes. getFilterParam and getMessagingFilterParam read the public fields and build the
 * parameters. resetFilter, resetCalFilter and resetAllFilter return instances to their defaults,
 * and getWeekDates caches a date list shared by all instances.
 */
package com.valmeza.android.selnevio.model.filter;

import app.auth.login.AppSettings;
import app.leadership.fiscal.FiscalManager;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.components.RSPApplication;
import com.valmeza.android.selnevio.project.leadership.models.FiscalMonthData;
import com.valmeza.android.selnevio.project.leadership.models.OrgExclLvl;
import com.valmeza.android.selnevio.utils.AppConstants;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.R;
import com.valmeza.android.utils.storage.GlobalData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class RSPPulseFilter implements Cloneable {
    public static final String FILTER_INCOMING = "incoming";
    public static final String FILTER_OVERDUE = "overdue";
    public static final String FILTER_TASKS = "tasks";
    public static final String FILTER_CALENDAR = "calendar";
    public static final String FILTER_LEADER_SHIP = "leadership";
    public static final String FILTER_STORE_WORK = "zenvania";
    public static final String FILTER_MESSAGING = "messaging";
    public static final String FILTER_SMART_SEARCH = "smartSearch";
    public static String PROJECT_CRITERIA = "C";

    public String filterId;
    public String source;
    public String smartSearchCategory;
    public String smartSearchTag;
    public String caseSensitive;
    public String searchApplication;
    public String selectedStoreString;
    public String userId;
    public String filterName;

    public boolean isFilterApplied;
    public String filterSearch;
    public String filterEventTag;
    public String projectType;
    public Set<String> filterProjType;
    public Set<String> filterMsgType;
    public Set<String> filterTagType;
    public Set<String> filterStatus, projectStatus;
    public Set<Integer> filterPriority;
    public LinkedHashMap<String, String> selectedOrgMap;
    public LinkedHashMap<String, String> filterExecUnitMap;
    public LinkedHashMap<String, String> selectedRequestorOrgLvlMap;
    public ArrayList<RSPSort> filterSortList;
    private boolean filterFlag;
    private boolean filterFollow;
    private boolean filterPin;
    public boolean favorite;
    public boolean acknowledged;
    public List<String> filterDates;
    public String filterFavoritesSearch;
    public String filterAllFeedsSearch;
    public String filterHowDoISearch;
    public String filterActNowSearch;
    public boolean isSortApplied;
    public String fiscalData;
    public boolean specifyDate;
    public String filterMessageText;


    //# region [Leadership Data]
    public boolean lscfldProjSelection;
    public boolean lscMyProjSelection;
    public LinkedHashMap<String, String> lscLegendMap;
    public LinkedHashMap<String, String> lscViewUnitMap;
    public LinkedHashMap<String, String> lscPriorityMap;
    public LinkedHashMap<String, String> lscDeptMap;
    public LinkedHashMap<String, String> lscTypeMap;
    public LinkedHashMap<String, String> lscProfileMap;
    //# endregion [Leadership Data]

    //# region [Store Work Data]
    public LinkedHashMap<String, String> sw_startDate;
    public LinkedHashMap<String, String> sw_endDate;
    public LinkedHashMap<String, String> sw_creatorName;
    public boolean sw_savedFilter;
    public boolean sw_systemFilter;
    public boolean sw_advFilter;
    public boolean sw_selectedFilter;
    public String sw_useDate;
    //# endregion [Store Work Data]

    private final String filterCode;
    /**
     * One instance per key, created lazily by getFilter, replaced by revertFilter and emptied by
     * resetAllFilter.
     */
    private static HashMap<String, RSPPulseFilter> instanceMap = new HashMap<>();
    /**
     * Comma-joined dates cached by getWeekDates and shared across all instances. Only
     * resetAllFilter clears it, so after the first call the week is not recomputed.
     */
    private static String weekDates = "";

    // Decides the activeProjects param for the calendar filter with PERM_STORE_PROJECTS
    public boolean isAllProjectsSelected = false;
    public boolean isAllStatusSelected = false;
    // Task view mode: '-1' by default, '1' when task view is selected
    private byte isTaskView = -1;

    public boolean master;
    public boolean myunit;
    private String calView;
    // "Y" when the calendar is filtered by corporate task extract
    public String corpTask = "";

    /**
     * Gets filter.
     *
     * @param key the key
     * @return the filter
     */
    public static RSPPulseFilter getFilter(final String key) {
        // Guards against a null map before the lookup, although the field is initialised where it
        // is declared.
        if (instanceMap == null) {
            instanceMap = new HashMap<>();
        }
        // A key that is missing or mapped to null gets a fresh instance, so callers never receive
        // null. Later calls return the same object and see earlier edits.
        if (!instanceMap.containsKey(key) || instanceMap.get(key) == null) {
            instanceMap.put(key, new RSPPulseFilter(key));
        }
        return instanceMap.get(key);
    }

    /**
     * Instantiates a new Rsp pulse filter.
     *
     * @param key the key
     */
    private RSPPulseFilter(final String key) {
        // filterCode must be assigned before setDateRange runs, because setDateRange picks its
        // date window from it.
        filterCode = key;
        isFilterApplied = false;
        filterSearch = "";
        projectType = "";
        filterMsgType = new HashSet<>();
        filterProjType = new HashSet<>();
        filterTagType = new HashSet<>();
        filterStatus = new HashSet<>();
        projectStatus = new HashSet<>();
        filterPriority = new HashSet<>();
        filterFlag = false;
        filterFollow = false;
        filterPin = false;
        favorite = false;
        acknowledged = false;
        setDateRange();

        filterFavoritesSearch = "";
        filterAllFeedsSearch = "";
        filterHowDoISearch = "";
        filterActNowSearch = "";
        isSortApplied = false;
        isAllStatusSelected = false;
        filterSortList = new ArrayList<>();
        isTaskView = -1;

        // On a new object these maps are still null, so the else branches are what actually create
        // them.
        if (selectedOrgMap != null) {
            selectedOrgMap.clear();
        } else {
            selectedOrgMap = new LinkedHashMap<>(0);
        }

        if (filterExecUnitMap != null) {
            filterExecUnitMap.clear();
        } else {
            filterExecUnitMap = new LinkedHashMap<>(0);
        }

        if (selectedRequestorOrgLvlMap != null) {
            selectedRequestorOrgLvlMap.clear();
        } else {
            selectedRequestorOrgLvlMap = new LinkedHashMap<>(0);
        }
        resetLSCFilter();
        resetSWFilter();
    }

    //#  region [Reset Functions]


    /**
     * Reset all filter.
     */
    public static void resetAllFilter() {
        // Dropping every instance means the next getFilter for any key builds a default object.
        // Clearing weekDates forces getWeekDates to compute the week again.
        weekDates = "";
        instanceMap.clear();
        RSPSurveyFilter.resetAll();
    }

    /**
     * Reset lsc filter.
     */
    private void resetLSCFilter() {
        lscMyProjSelection = false;
        lscfldProjSelection = false;
        // Maps that already exist are cleared in place rather than replaced. Any other holder of
        // the same map object therefore sees it emptied.
        if (lscPriorityMap != null) {
            lscPriorityMap.clear();
        } else {
            lscPriorityMap = new LinkedHashMap<>(0);
        }
        if (lscLegendMap != null) {
            lscLegendMap.clear();
        } else {
            lscLegendMap = new LinkedHashMap<>(0);
        }
        if (lscViewUnitMap != null) {
            lscViewUnitMap.clear();
        } else {
            lscViewUnitMap = new LinkedHashMap<>(0);
        }
        if (lscDeptMap != null) {
            lscDeptMap.clear();
        } else {
            lscDeptMap = new LinkedHashMap<>(0);
        }
        if (lscTypeMap != null) {
            lscTypeMap.clear();
        } else {
            lscTypeMap = new LinkedHashMap<>(0);
        }
        if (lscProfileMap != null) {
            lscProfileMap.clear();
        } else {
            lscProfileMap = new LinkedHashMap<>(0);
        }
    }

    /**
     * Reset sw filter.
     */
    private void resetSWFilter() {
        sw_useDate = "";
        sw_savedFilter = false;
        sw_systemFilter = false;
        sw_advFilter = false;
        sw_selectedFilter = false;
        if (sw_startDate != null) {
            sw_startDate.clear();
        } else {
            sw_startDate = new LinkedHashMap<>(0);
        }

        if (sw_endDate != null) {
            sw_endDate.clear();
        } else {
            sw_endDate = new LinkedHashMap<>(0);
        }

        if (sw_creatorName != null) {
            sw_creatorName.clear();
        } else {
            sw_creatorName = new LinkedHashMap<>(0);
        }

    }


    /**
     * Revert filter.
     *
     * @param key    the key
     * @param filter the filter
     */
    public static void revertFilter(String key, RSPPulseFilter filter) {
        // Puts the given object under the key, typically a clone taken earlier. The passed object
        // becomes the shared instance itself, so later edits to it change the active filter.
        if (instanceMap != null)
            instanceMap.put(key, filter);
    }

    /**
     * Sets date range.
     */
    private void setDateRange() {
        // The calendar filter moves to the last day of the current month and asks for as many days
        // as that month has. For March that is the 31st with a count of 31.
        if (FILTER_CALENDAR.equals(filterCode)) {
            final Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date());
            calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
            filterDates = new ArrayList<>(
                    SelneVioUtils.getLastDaysFormatted(calendar.getTime(), calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));

        } else {
            // For smart search, the day count is read from GlobalData key "SS103", falling back to
            // key "50" and then to 7. Every other filter uses AppSettings' date range counted back
            // from today.
            if (FILTER_SMART_SEARCH.equals(filterCode)) {
                filterDates = new ArrayList<>(SelneVioUtils.getLastDaysFormatted(new Date(),
                        GlobalData.getInstance()
                                .getInt("SS103", GlobalData.getInstance().getInt("50", 7))));
            } else {
                filterDates = new ArrayList<>(SelneVioUtils
                        .getLastDaysFormatted(new Date(), AppSettings.getInstance().getDateRange()));
            }
        }
    }
    //# endregion [Reset Functions]


    /**
     * Clone RSPPulseFilter
     */
    @Override
    public RSPPulseFilter clone() throws CloneNotSupportedException {
        // super.clone copies field values only, so each collection gets a new copy here. Without
        // these copies, editing the clone would also change the shared instance that revertFilter
        // may restore. The sort list copy still holds the same RSPSort objects.
        RSPPulseFilter clonedObj = (RSPPulseFilter) super.clone();
        clonedObj.filterPriority = new HashSet<>(filterPriority);
        clonedObj.filterStatus = new HashSet<>(filterStatus);
        clonedObj.filterMsgType = new HashSet<>(filterMsgType);
        clonedObj.filterProjType = new HashSet<>(filterProjType);
        clonedObj.filterTagType = new HashSet<>(filterTagType);
        clonedObj.projectStatus = new HashSet<>(projectStatus);
        clonedObj.filterExecUnitMap = new LinkedHashMap<>(filterExecUnitMap);
        clonedObj.selectedOrgMap = new LinkedHashMap<>(selectedOrgMap);
        clonedObj.selectedRequestorOrgLvlMap = new LinkedHashMap<>(selectedRequestorOrgLvlMap);
        clonedObj.filterSortList = new ArrayList<>(filterSortList);
        clonedObj.lscDeptMap = new LinkedHashMap<>(lscDeptMap);
        clonedObj.lscLegendMap = new LinkedHashMap<>(lscLegendMap);
        clonedObj.lscPriorityMap = new LinkedHashMap<>(lscPriorityMap);
        clonedObj.lscProfileMap = new LinkedHashMap<>(lscProfileMap);
        clonedObj.lscViewUnitMap = new LinkedHashMap<>(lscViewUnitMap);
        clonedObj.lscTypeMap = new LinkedHashMap<>(lscTypeMap);
        clonedObj.filterDates = new ArrayList<>(filterDates);
        clonedObj.sw_creatorName = new LinkedHashMap<>(sw_creatorName);
        clonedObj.sw_startDate = new LinkedHashMap<>(sw_startDate);
        clonedObj.sw_endDate = new LinkedHashMap<>(sw_endDate);
        // Strings are immutable and super.clone already copies them, so these two assignments keep
        // the same values.
        clonedObj.calView = calView;
        clonedObj.corpTask = corpTask;
        return clonedObj;
    }


    /**
     * Get filter param hash map.
     *
     * @return the hash map
     */
    public HashMap<String, String> getFilterParam() {
        // An empty criteria string means the activeProjects parameter is never added.
        return getFilterParam("");
    }

    /**
     * Get filter param hash map.
     *
     * @param projectCriteria the project criteria
     * @return the hash map
     */
    public HashMap<String, String> getFilterParam(String projectCriteria) {

        final HashMap<String, String> filterParam = new HashMap<>(0);

        // Nothing inside this block runs when no filter is applied. The org, requestor, sort and
        // corpTask parameters after it are added either way.
        if (isFilterApplied) {
            // A filter with an id owned by "SYSTEM" is sent by id alone and returns early. None of
            // the user-chosen fields below are added.
            if (!TextUtils.isEmpty(filterId) && "SYSTEM".equals(userId)) {
                filterParam.put("filterId", filterId);
                // The default sort is added only when GlobalData key "25" has text.
                if (!TextUtils.isEmpty(GlobalData.getInstance().getString("25"))) {
                    filterParam.put("sortBy", RSPSort.getDefaultSortBy(RSPApplication.getAppContext()));
                    filterParam.put("sortOrder", RSPSort.getDefaultSortOrder(RSPApplication.getAppContext()));
                }

                // Append activeProjects param only for the calendar and the store projects permission
                if (!TextUtils.isEmpty(projectCriteria) && FILTER_CALENDAR.equalsIgnoreCase(filterCode) &&
                        RSPApplication.getAppContext().getString(R.string.mwconfig_PERM_STORE_PROJECTS).equals(projectCriteria)) {
                    if (isAllProjectsSelected)
                        filterParam.put("activeProjects", "N");
                    else
                        filterParam.put("activeProjects", "Y");
                }

                if (FILTER_CALENDAR.equalsIgnoreCase(filterCode)) {
                    if (!SelneVioUtils.isMapEmpty(selectedOrgMap)) {

                        // The key set's text form, for example "[10, 20]", goes through
                        // stripQuotes and then has every space removed.
                        filterParam.put("calFilterOrgLevel", SelneVioUtils
                                .stripQuotes(selectedOrgMap.keySet().toString()).replaceAll(" ", ""));
                        if (!SelneVioUtils.isMapEmpty(filterExecUnitMap)) {
                            filterParam.put("calFilterUnit",
                                    SelneVioUtils.stripQuotes(filterExecUnitMap.keySet().toString()).replaceAll(" ", ""));
                        }
                    } else {
                        // With no org chosen, the org level falls back to the group level stored
                        // under GlobalData key "46", if there is one.
                        final OrgExclLvl.OrgData orgData = (OrgExclLvl.OrgData) GlobalData.getInstance()
                                .get("46", new TypeToken<OrgExclLvl.OrgData>() {}.getType());

                        if (orgData != null) {
                            filterParam.put("calFilterOrgLevel", orgData.getGrpLevel());
                        }
                    }

                }
                return filterParam;
            }
            final String status = SelneVioUtils.joinStrings(",", filterStatus);
            final String priority = SelneVioUtils.joinIntegers(",", filterPriority);
            final String messageType = SelneVioUtils.joinStrings(",", filterMsgType);
            // This local joins filterProjType and hides the projectType field. The projectType
            // field itself is never sent.
            final String projectType = SelneVioUtils.joinStrings(",", filterProjType);

            if (!TextUtils.isEmpty(status))
                filterParam.put("status", status);
            if (!TextUtils.isEmpty(priority))
                filterParam.put("priority", priority);
            if (!TextUtils.isEmpty(messageType))
                filterParam.put("messageType", messageType);
            if (!TextUtils.isEmpty(filterSearch))
                filterParam.put("feedTitle", filterSearch);
            if (!TextUtils.isEmpty(filterEventTag)) {
                filterParam.put("tags", filterEventTag);
            }
            if (!TextUtils.isEmpty(projectType))
                filterParam.put("feedTypeId", projectType);

            if (acknowledged)
                filterParam.put("acknowledgeFlag", "1");
            if (favorite)
                filterParam.put("favorite", "1");
            if (filterPin)
                filterParam.put("pin", "1");
            if (filterFlag)
                filterParam.put("flag", "1");
            if (filterFollow) {
                filterParam.put("follow", "1");
            }
            // taskView is always present on this path, as "TV" when isTaskView is 1 and as an
            // empty string otherwise.
            if (isTaskView == 1)
                filterParam.put("taskView", "TV");
            else
                filterParam.put("taskView", "");
        }
        // Append activeProjects param only for the calendar and the store projects permission
        if (!TextUtils.isEmpty(projectCriteria) && FILTER_CALENDAR.equalsIgnoreCase(filterCode) &&
                RSPApplication.getAppContext().getString(R.string.mwconfig_PERM_STORE_PROJECTS).equals(projectCriteria)) {

            if (isAllProjectsSelected)
                filterParam.put("activeProjects", "N");
            else
                filterParam.put("activeProjects", "Y");
        }

        // Unlike the system-filter branch, this org block runs for every filter code, not only the
        // calendar.
        if (!SelneVioUtils.isMapEmpty(selectedOrgMap)) {

            filterParam.put("calFilterOrgLevel",
                    SelneVioUtils.stripQuotes(selectedOrgMap.keySet().toString()).replaceAll(" ", ""));
            if (!SelneVioUtils.isMapEmpty(filterExecUnitMap)) {
                filterParam.put("calFilterUnit",
                        SelneVioUtils.stripQuotes(filterExecUnitMap.keySet().toString()).replaceAll(" ", ""));
            }
        } else {
            final OrgExclLvl.OrgData orgData = (OrgExclLvl.OrgData) GlobalData.getInstance().get("46",
                    new TypeToken<OrgExclLvl.OrgData>() {

                    }.getType());

            if (orgData != null) {
                filterParam.put("calFilterOrgLevel", orgData.getGrpLevel());
            }
        }

        // Requestor org level filter
        if (!SelneVioUtils.isMapEmpty(selectedRequestorOrgLvlMap)) {
            filterParam.put("p_RequestorLevel", SelneVioUtils.stripQuotes(
                    selectedRequestorOrgLvlMap.keySet().toString()).replaceAll(" ", ""));
        }
        /**
         * Append sort parameters
         */
        if (isSortApplied) {
            final ArrayList<RSPSort> list = filterSortList;
            final StringBuilder sortBuilder = new StringBuilder();
            final StringBuilder orderBuilder = new StringBuilder();
            // Each sort appends its id and order followed by a comma. For the sorts (feedTypeId,
            // A) and (title, D) this gives "feedTypeId,title," and "A,D,".
            for (int index = 0; index < list.size(); index++) {
                final RSPSort sort = list.get(index);
                sortBuilder.append(sort.getSortId());
                sortBuilder.append(",");
                orderBuilder.append(sort.getSortOrder());
                orderBuilder.append(",");
                // The calendar also gets numbered columns starting at 1. The example above gives
                // p_SortColumn1=projectType, p_SortColumnOrder1=1, p_SortColumn2=title and
                // p_SortColumnOrder2=-1. Any order other than "D" maps to 1.
                if (FILTER_CALENDAR.equalsIgnoreCase(filterCode)) {
                    if ("feedTypeId".equals(sort.getSortId())) { // feedTypeId is sorted as projectType
                        filterParam.put("p_SortColumn" + (index + 1), "projectType");
                    } else {
                        filterParam.put("p_SortColumn" + (index + 1), sort.getSortId());
                    }
                    if (("D").equals(sort.getSortOrder())) {
                        filterParam.put("p_SortColumnOrder" + (index + 1), "-1");
                    } else {
                        filterParam.put("p_SortColumnOrder" + (index + 1), "1");
                    }
                }
            }
            // substring drops the final comma, giving "feedTypeId,title" and "A,D".
            filterParam.put("sortBy", sortBuilder.substring(0, sortBuilder.length() - 1));
            filterParam.put("sortOrder", orderBuilder.substring(0, orderBuilder.length() - 1));
        }
        // Append the project extract as message type
        if (FILTER_CALENDAR.equalsIgnoreCase(filterCode)) {
            // This runs after the user messageType was put, so a corpTask of "Y" replaces any
            // chosen message types with PROJECTEXTRACT.
            if ("Y".equals(corpTask)) {
                filterParam.put("messageType", "PROJECTEXTRACT");
            }
        }

        return filterParam;
    }


    /**
     * Get messaging filter param hash map.
     *
     * @return the hash map
     */
    public HashMap<String, String> getMessagingFilterParam() {
        final HashMap<String, String> filterParam = new HashMap<>(0);

        if (isFilterApplied) {
            // As in getFilterParam, a system filter is sent by its id alone.
            if (!TextUtils.isEmpty(filterId) && "SYSTEM".equals(userId)) {
                filterParam.put("filterId", filterId);
                return filterParam;
            }
            final String status = SelneVioUtils.joinStrings(",", filterStatus);
            // projectStatus becomes feedStatus and filterStatus becomes msgStatus. The same
            // filterStatus set is sent as "status" by getFilterParam.
            final String feedStatus = SelneVioUtils.joinStrings(",", projectStatus);
            final String projectType = SelneVioUtils.joinStrings(",", filterProjType);

            if (!TextUtils.isEmpty(feedStatus))
                filterParam.put("feedStatus", feedStatus);

            if (!TextUtils.isEmpty(status))
                filterParam.put("msgStatus", status);
            if (!TextUtils.isEmpty(filterSearch))
                filterParam.put("feedTitle", filterSearch);
            if (!TextUtils.isEmpty(filterMessageText)) {
                filterParam.put("msgText", filterMessageText);

            }
            if (!TextUtils.isEmpty(projectType))
                filterParam.put("feedTypeId", projectType);
        }

        return filterParam;
    }


    /**
     * Gets selected dates.
     *
     * @return the selected dates
     */
    public String getSelectedDates() {
        // Every date is followed by a comma, including the last one. For the dates d1 and d2 the
        // result is "d1,d2,", and an empty list gives "".
        final StringBuilder dates = new StringBuilder("");
        for (int index = 0; index < filterDates.size(); index++) {
            dates.append(filterDates.get(index));
            dates.append(",");
        }
        return dates.toString();
    }


    /**
     * Gets week dates
     *
     * @return the week dates
     */
    public String getWeekDates() {

        if (TextUtils.isEmpty(weekDates)) {
            Date date = null;
            Date endDate = null;
            boolean flag = true;

            // The fiscal path takes its range from the fiscal month that contains today, parsed
            // with the session date format or AppConstants' default.
            if (AppSettings.getInstance().isFiscalCalendar() ) {
                try {
                    SimpleDateFormat dateFormat;
                    if (!TextUtils.isEmpty(RSPSession.getInstance().getDateFormat())) {
                        dateFormat = new SimpleDateFormat(RSPSession.getInstance().getDateFormat(), Locale.getDefault());
                    } else {
                        dateFormat = new SimpleDateFormat(AppConstants.dateFormat, Locale.getDefault());
                    }

                    final ArrayList<FiscalMonthData> fiscalMonthDataList = GlobalData.getInstance().get(
                            "74",
                            new TypeToken<ArrayList<FiscalMonthData>>() {

                            }.getType());

                    // When no fiscal month contains today, the index is -1 and the first month in
                    // the list is used.
                    int index = FiscalManager.findFiscalMonthIndex(fiscalMonthDataList, new Date());
                    // In case the index is not present then considering the first one
                    if (index == -1){
                        index =0;
                    }

                    final FiscalMonthData fiscalMonthData = fiscalMonthDataList.get(index);

                    // The names are swapped in use: endDate receives the month's start and date
                    // receives its end, matching the order passed to getDateStringsBetween below.
                    endDate = dateFormat.parse(fiscalMonthData.getStDate());
                    date = dateFormat.parse(fiscalMonthData.getEndDate());
                    flag = false;
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }

            if (flag) {
                // The calendar week is today at midnight moved back to the locale's first day of
                // the week. One week is added and one day taken away to reach the last day. With
                // Sunday first and today a Wednesday, the range runs from that Sunday to the
                // following Saturday.
                Calendar datesCaledarChange = Calendar.getInstance();
                datesCaledarChange.set(Calendar.HOUR_OF_DAY, 0);
                datesCaledarChange.clear(Calendar.MINUTE);
                datesCaledarChange.clear(Calendar.SECOND);
                datesCaledarChange.clear(Calendar.MILLISECOND);
                datesCaledarChange.set(Calendar.DAY_OF_WEEK, datesCaledarChange.getFirstDayOfWeek());
                endDate = datesCaledarChange.getTime();
                datesCaledarChange.add(Calendar.WEEK_OF_YEAR, 1);
                datesCaledarChange.add(Calendar.DAY_OF_WEEK, -1);
                date = datesCaledarChange.getTime();
            }

            List<String> list = SelneVioUtils.getDateStringsBetween(endDate, date);
            final StringBuilder dates = new StringBuilder("");
            for (int index = 0; index < list.size(); index++) {
                dates.append(list.get(index));
                dates.append(",");
            }
            // Removes the trailing comma. The max guard keeps the length at 0 when the list is
            // empty.
            dates.setLength(Math.max(dates.length() - 1, 0));
            weekDates = dates.toString();
        }
        return weekDates;
    }

    public String getCalView() {
        return calView;
    }

    public void setCalView(String calView) {
        this.calView = calView;
    }

    public String getCorpTask() {
        return corpTask;
    }

    public void setCorpTask(String corpTask) {
        this.corpTask = corpTask;
    }

    public String getFilterCode() {
        return filterCode;
    }

    /**
     * Sets store work default filter.
     */
    public void setZenvaNiaDefaultFilter() {
        // These put entries with empty values, so the store work maps are no longer empty.
        // Existing status values are kept and "A" is added beside them.
        sw_creatorName.put("creatorName", "");
        filterSearch = "";
        sw_startDate.put("startDate", "");
        sw_endDate.put("endDate", "");
        filterId = "-1";
        filterStatus.add("A");
    }

    /**
     * Resets the filter and optionally restores the currently selected org.
     *
     * @param restoreOrg true to put the currently selected org back into the selected org map
     */
    public void resetCalFilter(boolean restoreOrg) {
        // resetFilter empties selectedOrgMap first, so when restoreOrg is false the calendar falls
        // back to the org stored under GlobalData key "46" at parameter time.
        resetFilter();
        if (restoreOrg) {
            if (GlobalData.getInstance().containsKey("46")) {
                final OrgExclLvl.OrgData orgData = (OrgExclLvl.OrgData) GlobalData.getInstance().get("46",
                        new TypeToken<OrgExclLvl.OrgData>() {

                        }.getType());
                if (orgData != null) {
                    // The key is the trimmed group level and the value is the trimmed group name,
                    // the same kind of key getFilterParam sends as calFilterOrgLevel.
                    selectedOrgMap.put(orgData.getGrpLevel().trim(), orgData.getGroupName().trim());
                }
            }
        }
    }


    /**
     * Reset filter.
     */
    public void resetFilter() {
        filterId = "";
        source = "";
        smartSearchCategory = "";
        smartSearchTag = "";
        caseSensitive = "";
        searchApplication = "";
        selectedStoreString = "";
        userId = "";
        isFilterApplied = false;
        filterSearch = "";
        filterMessageText = "";
        filterEventTag ="";
        projectType = "";
        // The sets are replaced, not cleared, so any collection handed out earlier keeps its old
        // contents. filterDates, isAllProjectsSelected and the sort list object are kept, and
        // resetSort empties that list.
        filterMsgType = new HashSet<>();
        filterMsgType = new HashSet<>();
        filterProjType = new HashSet<>();
        filterTagType = new HashSet<>();
        filterStatus = new HashSet<>();
        projectStatus = new HashSet<>();
        filterPriority = new HashSet<>();
        filterFlag = false;
        filterFollow = false;
        isAllStatusSelected = false;
        filterPin = false;
        favorite = false;
        acknowledged = false;
        isTaskView = -1;
        calView = "";
        corpTask ="";
        if (selectedOrgMap != null) {
            selectedOrgMap.clear();
        } else {
            selectedOrgMap = new LinkedHashMap<>(0);
        }

        if (filterExecUnitMap != null) {
            filterExecUnitMap.clear();
        } else {
            filterExecUnitMap = new LinkedHashMap<>(0);
        }

        if (selectedRequestorOrgLvlMap != null) {
            selectedRequestorOrgLvlMap.clear();
        } else {
            selectedRequestorOrgLvlMap = new LinkedHashMap<>(0);
        }

        resetSort();
        // Leadership and store work fields are reset only on their own filter code. Other codes
        // keep whatever those maps hold.
        if (FILTER_LEADER_SHIP.equals(filterCode)) {
            resetLSCFilter();
        }
        if (FILTER_STORE_WORK.equals(filterCode)) {
            resetSWFilter();
        }
    }

    /**
     * Reset sort.
     */
    public void resetSort() {
        isSortApplied = false;
        // The list is cleared in place. A clone has its own list and is unaffected, but it shares
        // the RSPSort objects.
        filterSortList.clear();

    }

}
