/*
 * Fetches default filter settings from the filter service and applies them to in-memory filter
 * objects, then reports success to the loader callbacks. doWork picks one mode from the
 * constructor arguments: a survey or form subcategory, calendar only, corp only, overdue only, or
 * every permitted category. For each category, buildFetchTask looks up the pulse filter by tag,
 * requests the filters through fetchFilterModel, turns the returned default filter into a
 * SavedFilterModel and applies it. The pooled modes block on a CountDownLatch until each category
 * has counted down, so updateSuccess runs only after every fetch has finished or failed.
 * ensureCalendarSource chooses the calendar source and stores it in GlobalData before calendar
 * requests read CalenderSourceModel.getCurrent().
 */
package app.selnevio.filter.loaders

import android.content.Context
import android.text.TextUtils
import app.mywork.permissions.MyWorkPermissionCache
import com.valmeza.android.account.managers.models.usersession.RSPSession
import com.valmeza.android.components.api.FilterApi
import com.valmeza.android.selnevio.model.filter.RSPPulseFilter
import com.valmeza.android.selnevio.model.filter.RSPSurveyFilter
import com.valmeza.android.selnevio.network.ServiceFactory
import com.valmeza.android.selnevio.project.filter.datamodels.FilterModelResponse
import com.valmeza.android.selnevio.project.filter.model.CalenderSourceModel
import com.valmeza.android.selnevio.project.filter.model.SavedFilterModel
import com.valmeza.android.selnevio.project.surveys.workers.SavedFilterWorker
import com.valmeza.android.selnevio.utils.SelneVioUtils
import com.valmeza.android.utils.R
import com.valmeza.android.utils.android.AndroidUtils
import com.valmeza.android.utils.logging.RflxLoggerUtil
import com.valmeza.android.utils.storage.GlobalData
import com.valmeza.android.utils.threading.BaseLoader
import com.valmeza.android.utils.threading.LoaderCallbacks
import search.data.StoreSearchHelper
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors

/**
 * Runs as a BaseLoader, and doWork is its entry point. The result string passed to updateSuccess
 * is always empty.
 */
class DefaultFilterLoader : BaseLoader<String> {

    private val logTag = "FetchDefaultFilterData"
    /**
     * These category values are sent as the "category" request parameter and compared in
     * buildFetchTask. categoryToTag maps them to pulse filter tags.
     */
    private val searchCategory = "SEARCH"
    private val feedCategory = "FEED"
    private val messagingCategory = "MESSAGING"
    private val calendarCategory = "CALENDAR"
    private val teldaLioCategory = "TELDALIO"
    private val formCategory = "FORM"
    private val corpCategory = "CORP"
    private val overdueCategory = "OVERDUE"

    /**
     * A non-empty value routes doWork to loadSurveyFilter. The same value is also the key passed
     * to RSPSurveyFilter.getSurveyFilter.
     */
    private var subCategory: String? = null
    /**
     * Chooses the TELDALIO category over FORM in loadSurveyFilter.
     */
    private var teldaLio: Boolean = false
    /**
     * When true, doWork loads only the calendar, and calendar requests keep the current calendar
     * source instead of calling ensureCalendarSource.
     */
    private var calendarOnly: Boolean = false
    /**
     * doWork checks calendarOnly, then corpOnly, then overdueOnly. Only the first flag that is
     * true takes effect.
     */
    private var corpOnly: Boolean = false
    private var overdueOnly: Boolean = false

    /**
     * Survey or form mode. A non-empty swSubCategory makes doWork take the survey path, whatever
     * the other flags say.
     */
    constructor(
        context: Context,
        swSubCategory: String,
        teldaLio: Boolean,
        callbacks: LoaderCallbacks<String>
    ) : this(context, callbacks) {
        this.subCategory = swSubCategory
        this.teldaLio = teldaLio
    }

    /**
     * Single-category modes. When every flag is false, the loader falls through to loading all
     * categories.
     */
    constructor(
        context: Context,
        calendarOnly: Boolean,
        corpOnly: Boolean,
        overdueOnly: Boolean,
        callbacks: LoaderCallbacks<String>
    ) : this(context, callbacks) {
        this.calendarOnly = calendarOnly
        this.corpOnly = corpOnly
        this.overdueOnly = overdueOnly
    }

    /**
     * All flags stay false and subCategory stays null, so doWork loads every permitted category.
     */
    constructor(
        context: Context,
        callbacks: LoaderCallbacks<String>
    ) : super(context, callbacks)

    /**
     * Builds the request parameters from the current session and calls getAvailableFilters
     * synchronously through execute(), which blocks the calling thread. An exception thrown by
     * execute() leaves this method, and every caller wraps the call in a try.
     */
    private fun fetchFilterModel(
        category: String,
        subCategory: String? = ""
    ): FilterModelResponse? {
        val params = HashMap<String, String>().apply {
            with(RSPSession.getInstance()) {
                put("authToken", authToken)
                put("userId", userId)
                put("unitId", unitId)
                put("deptId", deptId)
                // orgLevel is converted to text through a string template.
                put("orgLevel", "$orgLevel")
                put("category", category)
                // For CALENDAR, the current calendar source id is sent as subCategory, and the
                // parameter is left out when the id is null. Unless calendarOnly is set, the
                // source is rebuilt first.
                if (category == calendarCategory) {
                    if (!calendarOnly) {
                        ensureCalendarSource()
                    }
                    CalenderSourceModel.getCurrent().sourceId?.let {
                        put("subCategory", it)
                    }
                } else if (category == teldaLioCategory || category == formCategory) {
                    subCategory?.let {
                        put("subCategory", it)
                    }
                }
                put("domainId", domainId)
                put("profileId", profileId)
                put("langCode", langCode)
            }
        }
        val filterApi = ServiceFactory
            .createServiceForProduct(context, FilterApi::class.java, 512)
        val response = filterApi.getAvailableFilters(params).execute()
        // body() is null for a non-successful HTTP response, so callers get null in that case too.
        try {
            return response.body()
        } catch (e: Exception) {
            RflxLoggerUtil.logException("", e)
        }
        return null
    }

    /**
     * The tag and filter lookup runs on the calling thread. The fetch runs in the returned task.
     * Categories with an empty tag (TELDALIO, FORM) get a task that only counts down.
     */
    private fun buildFetchTask(category: String, countDownLatch: CountDownLatch): Runnable {
        val tag = categoryToTag(category)
        // This variable is captured by the task. It is set inside the calendar branch and read
        // later when deciding between the survey filter and the pulse filter.
        var calSourceId = ""
        val pulseFilter = if (!TextUtils.isEmpty(tag)) {
            RSPPulseFilter.getFilter(tag)
        } else null
        // The countDown after the try runs whether the fetch succeeds, returns null or throws an
        // Exception, so a waiting loader is released in each of those cases.
        return Runnable {
            if (null != pulseFilter) {
                try {
                    // The calendar source is fixed before fetchFilterModel runs, so the id
                    // compared later matches the id the request used.
                    if (calendarCategory == category) {
                        if (!calendarOnly) {
                            ensureCalendarSource()
                        }
                        calSourceId = CalenderSourceModel.getCurrent().sourceId
                    }
                    val filterData = fetchFilterModel(category)
                    // For FEED, the response list is stored under GlobalData key "166". When
                    // filterData is null, the value put is null.
                    if (feedCategory == category) {
                        GlobalData.getInstance().put("166", filterData?.responseList)
                    }
                    filterData?.let {
                        val response = it
                        val defaultFilters = response.defaultFilter
                        // Without a default filter, the pulse filter is left untouched and
                        // isFilterApplied is not set.
                        if (defaultFilters != null) {
                            // Each branch passes fromEntry five flags, and at most one is true:
                            // none for FEED, the fourth for CORP, the fifth for OVERDUE, the
                            // second for SEARCH, the third for MESSAGING, and the first for the
                            // store walk calendar case.
                            if (category == feedCategory) {
                                val savedFilter = SavedFilterModel().fromEntry(
                                    defaultFilters,
                                    false,
                                    false,
                                    false,
                                    false,
                                    false
                                )
                                SavedFilterWorker(context, pulseFilter, savedFilter, null)
                                    .applySavedFilters()
                                pulseFilter.isFilterApplied = true
                            } else if (category == corpCategory) {
                                val savedFilter = SavedFilterModel().fromEntry(
                                    defaultFilters,
                                    false,
                                    false,
                                    false,
                                    true,
                                    false
                                )
                                SavedFilterWorker(context, pulseFilter, savedFilter, null)
                                    .applySavedFilters()
                                pulseFilter.isFilterApplied = true
                            } else if (category == overdueCategory) {
                                val savedFilter = SavedFilterModel().fromEntry(
                                    defaultFilters,
                                    false,
                                    false,
                                    false,
                                    false,
                                    true
                                )
                                SavedFilterWorker(context, pulseFilter, savedFilter, null)
                                    .applySavedFilters()
                                pulseFilter.isFilterApplied = true
                            } else if (category == searchCategory) {
                                val savedFilter = SavedFilterModel().fromEntry(
                                    defaultFilters,
                                    false,
                                    true,
                                    false,
                                    false,
                                    false
                                )
                                SavedFilterWorker(context, pulseFilter, savedFilter, null)
                                    .applySavedFilters()
                                // Both dates must be present. They are parsed with the session
                                // date format, and every date between them goes into filterDates.
                                // A parse failure is logged, and filterDates is left as it was.
                                if (!TextUtils.isEmpty(savedFilter.startDate) && !TextUtils.isEmpty(savedFilter.endDate)) {
                                    val sdf = SimpleDateFormat(
                                        RSPSession.getInstance().dateFormat,
                                        Locale.getDefault()
                                    )
                                    try {
                                        val startDate = sdf.parse(savedFilter.startDate)
                                        val endDate = sdf.parse(savedFilter.endDate)
                                        val days = SelneVioUtils.getDateStringsBetween(startDate, endDate)
                                        pulseFilter.filterDates = ArrayList(days)
                                    } catch (pe: Exception) {
                                        RflxLoggerUtil.logException(logTag, pe)
                                    }
                                }
                                // Store search is marked unsynced before the selected store ids
                                // from the default filter are written.
                                StoreSearchHelper().setStoresSynced(false)
                                StoreSearchHelper().updateStoreIds(savedFilter.selectedStoreString, true)
                                pulseFilter.isFilterApplied = true
                            } else if (category == messagingCategory) {
                                val savedFilter = SavedFilterModel().fromEntry(
                                    defaultFilters,
                                    false,
                                    false,
                                    true,
                                    false,
                                    false
                                )
                                SavedFilterWorker(context, pulseFilter, savedFilter, null)
                                    .applySavedFilters()
                                pulseFilter.isFilterApplied = true
                            } else if (category == calendarCategory) {
                                // When the source is the store walk calendar, the default filter
                                // goes to the "CAL" survey filter, not the pulse filter.
                                // pulseFilter.isFilterApplied is not set on this branch, and
                                // nothing happens when getSurveyFilter returns null.
                                if (calSourceId == context.getString(R.string.mwconfig_PERM_STORE_WALK_CAL)) {
                                    val psf = RSPSurveyFilter.getSurveyFilter("CAL")
                                    val savedFilter = SavedFilterModel().fromEntry(
                                        defaultFilters,
                                        true,
                                        false,
                                        false,
                                        false,
                                        false
                                    )
                                    psf?.let {
                                        SavedFilterModel().applyToSurveyFilter(it, savedFilter)
                                        it.isSurveyFilterApplied = true
                                    }
                                } else {
                                    val savedFilter = SavedFilterModel().fromEntry(
                                        defaultFilters,
                                        false,
                                        false,
                                        false,
                                        false,
                                        false
                                    )
                                    SavedFilterWorker(context, pulseFilter, savedFilter, null)
                                        .applySavedFilters()
                                    // The saved calendar view is copied only when
                                    // AndroidUtils.isTab reports a tablet.
                                    if (AndroidUtils.isTab(context)) {
                                        pulseFilter.calView = savedFilter.calView
                                    }
                                    pulseFilter.isFilterApplied = true
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    RflxLoggerUtil.logException(logTag, e)
                }
            }
            countDownLatch.countDown()
        }
    }

    /**
     * TELDALIO, FORM and any unknown category map to an empty tag. buildFetchTask then finds no
     * pulse filter, and the task only counts down.
     */
    private fun categoryToTag(category: String): String {
        return if (feedCategory == category) {
            "incoming"
        } else if (searchCategory == category) {
            "smartSearch"
        } else if (messagingCategory == category) {
            "messaging"
        } else if (calendarCategory == category) {
            "calendar"
        } else if (corpCategory == category) {
            "tasks"
        } else if (overdueCategory == category) {
            "overdue"
        } else {
            ""
        }
    }

    /**
     * A one-thread pool runs the single calendar task. shutdown() lets the submitted task finish
     * and then stops the pool. If await is interrupted, the exception is logged and success is
     * still reported.
     */
    private fun loadCalendar() {
        val countDownLatch = CountDownLatch(1)
        val threadPool = Executors.newFixedThreadPool(1)
        threadPool.submit(buildFetchTask(calendarCategory, countDownLatch))
        threadPool.shutdown()
        try {
            countDownLatch.await()
        } catch (e: Exception) {
            RflxLoggerUtil.logException(logTag, e)
        }
        updateSuccess("")
    }

    /**
     * Each of the four permission checks either submits a task or counts down directly, so the
     * latch always gets exactly four counts. For example, if only feed and calendar are permitted,
     * two tasks run and two counts happen here at once.
     */
    private fun submitCategoryTasks(countDownLatch: CountDownLatch) {
        val threadPool = Executors.newFixedThreadPool(4)
        if (MyWorkPermissionCache.getInstance().isIncoming) {
            threadPool.submit(buildFetchTask(feedCategory, countDownLatch))
        } else countDownLatch.countDown()
        if (MyWorkPermissionCache.getInstance().isSmartSearch) {
            threadPool.submit(buildFetchTask(searchCategory, countDownLatch))
        } else countDownLatch.countDown()
        if (MyWorkPermissionCache.getInstance().isMessaging) {
            threadPool.submit(buildFetchTask(messagingCategory, countDownLatch))
        } else countDownLatch.countDown()
        if (MyWorkPermissionCache.getInstance().isCalendar) {
            threadPool.submit(buildFetchTask(calendarCategory, countDownLatch))
        } else {
            // Without calendar permission, the calendar source is still set, on the calling
            // thread.
            ensureCalendarSource()
            countDownLatch.countDown()
        }
        threadPool.shutdown()
    }

    private fun loadAllCategories() {
        // The count must equal the four category checks in submitCategoryTasks. A higher count
        // would block forever, and a lower one would report success early.
        val countDownLatch = CountDownLatch(4)
        submitCategoryTasks(countDownLatch)
        try {
            countDownLatch.await()
        } catch (e: Exception) {
            RflxLoggerUtil.logException(logTag, e)
        }
        updateSuccess("")
    }

    /**
     * Same single-task pattern as loadCalendar, for the overdue category.
     */
    private fun loadOverdue() {
        val countDownLatch = CountDownLatch(1)
        val threadPool = Executors.newFixedThreadPool(1)
        threadPool.submit(buildFetchTask(overdueCategory, countDownLatch))
        threadPool.shutdown()
        try {
            countDownLatch.await()
        } catch (e: Exception) {
            RflxLoggerUtil.logException(logTag, e)
        }
        updateSuccess("")
    }

    /**
     * Runs on the loader thread without a pool. The survey filter is reset first, so old values
     * are cleared even if the fetch fails.
     */
    private fun loadSurveyFilter() {
        RSPSurveyFilter.getSurveyFilter(subCategory).resetSurveyFilter()

        var category = if (teldaLio) teldaLioCategory else formCategory

        // Maps the tab key to a configured permission id, which is sent as subCategory. Unknown
        // keys send an empty string.
        val subCategoryId = when (subCategory) {
            "tab-sw-act-on" -> context.getString(R.string.mwconfig_PERM_ACT_ON_WALK)
            "tab-sw-act-on-template" -> context.getString(R.string.mwconfig_PERM_ACT_ON_WALK_TEMPLATE)
            "tab-sw-conduct" -> context.getString(R.string.mwconfig_PERM_CONDUCT_WALK)
            "tab-sw-schedule" -> context.getString(R.string.mwconfig_PERM_SCHEDULE_WALK)
            "tab-form-created" -> context.getString(R.string.mwconfig_PERM_FORMS_PUBLISHED)
            "tab-form-submitted" -> context.getString(R.string.mwconfig_PERM_FORMS_SUBMITTED)
            "tab-form-act-create-on" -> context.getString(R.string.mwconfig_PERM_FORMS_AWAIT_AUTHORIZE)
            "tab-form-act-submit-on" -> context.getString(R.string.mwconfig_PERM_FORMS_AWAIT_APPROVAL)
            else -> ""
        }

        try {
            val filterData = fetchFilterModel(category, subCategoryId)
            filterData?.let {
                val response = it
                val defaultFilter = response.defaultFilter
                if (defaultFilter != null) {
                    val psf = RSPSurveyFilter.getSurveyFilter(subCategory)
                    psf.resetSurveyFilter()
                    val savedFilter = SavedFilterModel().fromEntry(
                        defaultFilter,
                        true,
                        false,
                        false,
                        false,
                        false
                    )
                    savedFilter.applyToSurveyFilter(psf, savedFilter)
                }
            }

            // The survey filter is reset again here. It ends up holding only the returned default
            // filter, or stays empty when none came back.
            val defaultFilter = filterData?.defaultFilter
            val psf = RSPSurveyFilter.getSurveyFilter(subCategory)
            psf.resetSurveyFilter()
            defaultFilter?.let {
                val savedFilter = SavedFilterModel().fromEntry(
                    it,
                    true,
                    false,
                    false,
                    false,
                    false
                )
                savedFilter.applyToSurveyFilter(psf, savedFilter)
            }
        } catch (e: Exception) {
            RflxLoggerUtil.logException(logTag, e)
        }
        // Success is reported even after a logged failure, so callers cannot tell the two apart
        // from the result.
        updateSuccess("")
    }


    /**
     * Same single-task pattern as loadCalendar, for the corp category.
     */
    private fun loadCorp() {
        val countDownLatch = CountDownLatch(1)
        val threadPool = Executors.newFixedThreadPool(1)
        threadPool.submit(buildFetchTask(corpCategory, countDownLatch))
        threadPool.shutdown()
        try {
            countDownLatch.await()
        } catch (e: Exception) {
            RflxLoggerUtil.logException(logTag, e)
        }
        updateSuccess("")
    }

    /**
     * Checked in order of priority: the suggested-date permission first, then store projects, and
     * otherwise my projects. Each branch stores the chosen source under GlobalData key "43".
     */
    private fun ensureCalendarSource() {
        val calendarSource = if (MyWorkPermissionCache.getInstance().isStoreSuggestedDateProjects) {
            CalenderSourceModel.create(
                context.getString(R.string.STORE_CALENDAR),
                context.getString(R.string.mwconfig_PERM_STORE_SUGGESTED_DATE_PROJECTS)
            ).also {
                GlobalData.getInstance().put(
                    "43",
                    it
                )
            }
        } else if (MyWorkPermissionCache.getInstance().isStoreProjects) {
            CalenderSourceModel.createForName(context.getString(R.string.STORE_PROJECTS))
                .also {
                    GlobalData.getInstance().put(
                        "43",
                        it
                    )
                }
        } else {
            CalenderSourceModel.create(
                context.getString(R.string.MY_PROJECTS),
                context.getString(R.string.mwconfig_PERM_CALENDAR)
            ).also {
                GlobalData.getInstance().put(
                    "43",
                    it
                )
            }
        }
    }

    /**
     * subCategory takes priority over every flag. After it come calendarOnly, corpOnly and
     * overdueOnly, and all categories are loaded only when none of them is set.
     */
    override fun doWork() {
        if (!TextUtils.isEmpty(subCategory)) {
            loadSurveyFilter()
        } else if (calendarOnly) {
            loadCalendar()
        } else if (corpOnly) {
            loadCorp()
        } else if (overdueOnly) {
            loadOverdue()
        } else {
            loadAllCategories()
        }
    }

}
