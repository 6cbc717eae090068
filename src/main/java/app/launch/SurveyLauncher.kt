/*
 * Shows a progress dialog, fills the shared GlobalData cache from several server lookups on a
 * background loader, then either starts the requested activities or reports to a SurveyListener.
 * SurveyLauncher decides what to do at the end from which launch overload stored its target.
 * ModelLoader, an inner class, reads the outer isForm flag to choose its lookups, submits them to
 * a thread pool and blocks on a CountDownLatch until four countdowns happen. It may then load
 * default filters before signalling through onSuccess or onFail. Most lookups skip their network
 * call when their entries are already in GlobalData, so later launches reuse earlier results.
 */
package app.launch

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.widget.Toast

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.valmeza.android.account.managers.models.usersession.RSPSession
import com.valmeza.android.components.api.FilterApi
import com.valmeza.android.components.api.UserSessionApi
import com.valmeza.android.components.api.WalkFormApi
import com.valmeza.android.mywork1610.R
import com.valmeza.android.selnevio.model.filter.RSPSurveyFilter
import com.valmeza.android.selnevio.network.ServiceFactory
import com.valmeza.android.selnevio.project.filter.model.SavedFilterModel
import com.valmeza.android.selnevio.project.surveys.models.ModelStatus
import com.valmeza.android.selnevio.project.surveys.models.Tags
import com.valmeza.android.utils.dialogs.RSPProgressDialog
import com.valmeza.android.utils.logging.RflxLoggerUtil
import com.valmeza.android.utils.storage.GlobalData
import com.valmeza.android.utils.threading.BaseLoader
import com.valmeza.android.utils.threading.LoaderCallbacks
import com.valmeza.android.utils.threading.LoaderError
import com.valmeza.android.utils.R as UtilsR

import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

import org.json.JSONArray
import org.json.JSONObject

/**
 * Holds the pending outcome of a launch as a listener, a single intent or an intent array, and
 * onSuccess checks them in that order. These fields are never cleared, so a listener stored by one
 * call still takes precedence on a later call to the same instance.
 */
class SurveyLauncher(private val context: Context, private val isForm: Boolean) : LoaderCallbacks<String> {
    private val tag = "SurveyLauncher"
    /**
     * Set only by the single-intent launch and started directly by onSuccess.
     */
    private var launchIntent: Intent? = null
    /**
     * Set by the array launch and used only when launchIntent is null and the array is non-empty.
     */
    private var launchIntents: Array<Intent>? = null
    /**
     * When non-null, onSuccess and onFail report here instead of starting activities or showing a
     * toast.
     */
    private var listener: SurveyListener? = null
    /**
     * Passed unchanged to listener.onSuccess. It defaults to true and only the listener overload
     * changes it.
     */
    private var successValue = true

    /**
     * Passes withFilters = false, which in doWork means loadFilters does run.
     */
    fun launch(intent: Intent) {
        RSPProgressDialog.show(context, context.getString(R.string.LOADING_TITLE))
        launchIntent = intent
        ModelLoader(context, false, this).load()
    }

    /**
     * Same flow as the single-intent launch, also with withFilters = false, so default filters are
     * loaded.
     */
    fun launch(intents: Array<Intent>) {
        RSPProgressDialog.show(context, context.getString(R.string.LOADING_TITLE))
        launchIntents = intents
        ModelLoader(context, false, this).load()
    }

    /**
     * Here the caller chooses: withFilters true skips loadFilters and false runs it. success is
     * not checked here; it is only echoed back to the listener after loading.
     */
    fun launch(success: Boolean, withFilters: Boolean, launchListener: SurveyListener) {
        RSPProgressDialog.show(context, context.getString(R.string.LOADING_TITLE))
        listener = launchListener
        successValue = success
        ModelLoader(context, withFilters, this).load()
    }
    /**
     * Inner class, so its tasks can read the outer isForm flag and tag. It reports one of two
     * result strings back to the launcher's callbacks.
     */
    inner class ModelLoader(
        context: Context,
        private val withFilters: Boolean,
        modelListener: LoaderCallbacks<String>?
    ) : BaseLoader<String>(context, modelListener) {
        /**
         * Name of the boolean flag in GlobalData that marks the MODEL_STATUS lookup as already
         * attempted.
         */
        private var keyModelStatus = "KEY_MODELSTATUS"
        /**
         * Passed to updateSuccess or updateFailed as the load result.
         */
        private val statusOk = "OK"
        private val statusError = "ERROR"

        // Runs the lookups in parallel; the latch holds one slot per task.
        override fun doWork() {
            // The outer catch turns any exception from submitting tasks or from filter loading
            // into updateFailed.
            try {
                // Worked count: on the walk path the tabs, walk status, walk attributes and
                // options tasks make 4; on the form path three tasks plus one manual countDown
                // also make 4.
                val count = 4
                val latch = CountDownLatch(count)
                // One thread per slot, so all submitted tasks can run at once.
                val taskExecutor: ExecutorService = Executors.newFixedThreadPool(count)
                taskExecutor.submit(loadModelStatusTabs(latch))
                if (isForm) {
                    taskExecutor.submit(loadModelStatus(latch))
                    // forms run one task less, so release the unused slot
                    latch.countDown()
                } else {
                    taskExecutor.submit(loadModelStatusWalk(latch))
                    taskExecutor.submit(loadWalkAttributes(latch))
                }
                taskExecutor.submit(loadOptions(latch))
                // shutdown lets the submitted tasks finish but accepts no new ones; it does not
                // wait, which is why the latch is needed.
                taskExecutor.shutdown()
                try {
                    // Blocks with no timeout until the count reaches zero, so the loader moves on
                    // only after four countdowns.
                    latch.await()
                } catch (e: InterruptedException) {
                    RflxLoggerUtil.logException(tag, e)
                    updateFailed(statusError)
                    return
                }
                // loadFilters runs after the parallel lookups, on the loader thread alone. Its own
                // exceptions are logged inside it and do not turn the result into a failure.
                if (!withFilters) {
                    loadFilters()
                }
                updateSuccess(statusOk)
            } catch (e: Exception) {
                RflxLoggerUtil.logException(tag, e)
                updateFailed(statusError)
            }
        }

        /**
         * Calls RSPSurveyFilter.resetAll, asks the server synchronously for the default filters of
         * the current type, and for each recognised permission key applies the first
         * default_filter entry to the matching tab filter and collects it for saving. Keys with no
         * matching tab are skipped. Any exception is logged and swallowed, so doWork still reports
         * success.
         */
        private fun loadFilters() {
            try {
                RSPSurveyFilter.resetAll()
                // The same type string selects the entry read from responseMap below.
                val type = if (isForm) "FORM" else "TELDALIO"
                val service: FilterApi = ServiceFactory.createServiceForProduct(context, FilterApi::class.java, 512)
                val response = service.getDefaultFilter(
                    RSPSession.getInstance().authToken,
                    RSPSession.getInstance().userId,
                    RSPSession.getInstance().unitId,
                    RSPSession.getInstance().deptId,
                    RSPSession.getInstance().orgLevel.toString(),
                    type,
                    RSPSession.getInstance().domainId,
                    RSPSession.getInstance().profileId,
                    RSPSession.getInstance().langCode,
                    HashMap<String, String>(0)
                ).execute()
                if (response.isSuccessful) {
                    val data = response.body()
                    if (data?.responseMap != null) {
                        // Unchecked cast of the entry for this type to a map of permission key to
                        // (name to string list). A null entry means nothing is applied and no
                        // filter map is saved.
                        val responseMap = data.responseMap[type] as HashMap<String, HashMap<String, ArrayList<String>>>?
                        val savedFilters = HashMap<String, SavedFilterModel>()
                        if (responseMap != null) {
                            for (key in responseMap.keys) {
                                val filter: RSPSurveyFilter?
                                var filterKey = ""
                                // Matches the server permission key against string resources. Each
                                // resource maps to one tab key, and a key that matches none leaves
                                // filterKey empty.
                                when {
                                    key == context.getString(UtilsR.string.mwconfig_PERM_CONDUCT_WALK) -> filterKey = "tab-sw-conduct"
                                    key == context.getString(UtilsR.string.mwconfig_PERM_SCHEDULE_WALK) -> filterKey = "tab-sw-schedule"
                                    key == context.getString(UtilsR.string.mwconfig_PERM_ACT_ON_WALK) -> filterKey = "tab-sw-act-on"
                                    key == context.getString(UtilsR.string.mwconfig_PERM_ACT_ON_WALK_TEMPLATE) -> filterKey = "tab-sw-act-on-template"
                                    key == context.getString(UtilsR.string.mwconfig_PERM_FORMS_SUBMITTED) -> filterKey = "tab-form-submitted"
                                    key == context.getString(UtilsR.string.mwconfig_PERM_FORMS_PUBLISHED) -> filterKey = "tab-form-created"
                                    key == context.getString(UtilsR.string.mwconfig_PERM_FORMS_AWAIT_APPROVAL) -> filterKey = "tab-form-act-submit-on"
                                    key == context.getString(UtilsR.string.mwconfig_PERM_FORMS_AWAIT_AUTHORIZE) -> filterKey = "tab-form-act-create-on"
                                }
                                // TextUtils.isEmpty guards the lookup, so an unmatched key gives
                                // null and is skipped.
                                filter = if (!TextUtils.isEmpty(filterKey)) RSPSurveyFilter.getSurveyFilter(filterKey) else null
                                if (filter != null) {
                                    val defaultValues = responseMap[key]
                                    if (defaultValues != null) {
                                        val defaultFilters = defaultValues["default_filter"]
                                        if (defaultFilters != null && !defaultFilters.isEmpty()) {
                                            // Only the first default_filter string is parsed; any
                                            // further entries are ignored.
                                            val savedFilter = SavedFilterModel.parseSavedFilter(defaultFilters[0], true, false, false, false)
                                            SavedFilterModel().applyToSurveyFilter(filter, savedFilter)
                                            savedFilters.put(filterKey, savedFilter)
                                        }
                                    }
                                }
                            }
                            // Saves the collected map whenever the type entry existed, even if no
                            // key matched and the map is empty.
                            val filterModel = SavedFilterModel()
                            filterModel.saveFilterMap(savedFilters)
                        }
                    }
                }
            } catch (e: Exception) {
                RflxLoggerUtil.logException(tag, e)
            }
        }

        /**
         * Fetches the MODEL_STATUS system codes, guarded by the keyModelStatus flag rather than by
         * the tab keys it stores.
         */
        private fun loadModelStatusTabs(latch: CountDownLatch): Runnable {
            return Runnable {
                if (!GlobalData.getInstance().getBoolean(keyModelStatus)) {
                    try {
                        val service: UserSessionApi = ServiceFactory.createServiceForProduct(context, UserSessionApi::class.java, 512)
                        val modelResponse = service.getSystemCodes(
                            RSPSession.getInstance().domainId, RSPSession.getInstance().userId, RSPSession.getInstance().userId,
                            RSPSession.getInstance().authToken, "MODEL_STATUS", RSPSession.getInstance().langCode
                        ).execute().body()
                        // A malformed body or a missing status, response or key field makes
                        // org.json throw, and the catch below logs it.
                        val rootObject = JSONObject(modelResponse)
                        val status = rootObject.getString("status")
                        if ("OK".equals(status, ignoreCase = true)) {
                            val jsonResponse = rootObject.getJSONObject("response")
                            val modelStatusArray = jsonResponse.getJSONArray("MODEL_STATUS")
                            val gson = Gson()
                            for (j in 0 until modelStatusArray.length()) {
                                val modelResponseObject = modelStatusArray.getJSONObject(j)
                                val key = modelResponseObject.getString("key")
                                val jsonArrayUserCapabilities: JSONArray
                                val filterList: ArrayList<ModelStatus>
                                // Only the eight tab keys are stored. Each value is itself a JSON
                                // array string, which Gson decodes into a list of ModelStatus
                                // stored under that tab key; for example key tab-sw-conduct yields
                                // a GlobalData entry named tab-sw-conduct.
                                when (key) {
                                    "tab-sw-conduct", "tab-sw-schedule", "tab-sw-act-on", "tab-sw-act-on-template", "tab-form-submitted", "tab-form-created", "tab-form-act-submit-on", "tab-form-act-create-on" -> {
                                        jsonArrayUserCapabilities = JSONArray(modelResponseObject.getString("value"))
                                        filterList = gson.fromJson<ArrayList<ModelStatus>>(jsonArrayUserCapabilities.toString(), object : TypeToken<ArrayList<ModelStatus>>() {}.type)
                                        GlobalData.getInstance().put(key, filterList)
                                    }
                                }
                            }
                        }
                    } catch (e: Exception) {
                        RflxLoggerUtil.logException(tag, e)
                    } finally {
                        // Set in finally, so once this task has run, later runs skip it even if
                        // the fetch threw.
                        GlobalData.getInstance().setBoolean(keyModelStatus, true)
                    }
                }
                // Counted down after the try, so the latch advances whether or not the fetch
                // succeeded.
                latch.countDown()
            }
        }

        /**
         * Builds a map from tag name to Tags out of the WALK_TAGS entries of WALK_ATTR and caches
         * it under 103. It is skipped once that key exists.
         */
        private fun loadWalkAttributes(latch: CountDownLatch): Runnable {
            return Runnable {
                if (!GlobalData.getInstance().containsKey("103")) {
                    try {
                        val service: UserSessionApi = ServiceFactory.createServiceForProduct(context, UserSessionApi::class.java, 512)
                        val statusResponse = service.getSystemCodes(
                            RSPSession.getInstance().domainId,
                            RSPSession.getInstance().userId,
                            RSPSession.getInstance().userId,
                            RSPSession.getInstance().authToken,
                            "WALK_ATTR",
                            RSPSession.getInstance().langCode
                        ).execute().body()
                        val rootObject = JSONObject(statusResponse)
                        // optString does not throw on a missing status; the OK comparison just
                        // fails and nothing is stored.
                        val status = rootObject.optString("status")
                        if ("OK".equals(status, ignoreCase = true)) {
                            val tags: MutableMap<String?, Tags> = HashMap()
                            val jsonResponse = rootObject.optJSONObject("response")
                            if (jsonResponse != null) {
                                val jsonArray = jsonResponse.optJSONArray("WALK_ATTR")
                                for (i in 0 until jsonArray.length()) {
                                    val jsonObject = jsonArray.get(i) as JSONObject
                                    if ("WALK_TAGS".equals(jsonObject.optString("key"), ignoreCase = true)) {
                                        val tagsArray = JSONArray(jsonObject.getString("value"))
                                        for (j in 0 until tagsArray.length()) {
                                            val obj = tagsArray.get(j) as JSONObject
                                            // Keyed by tagName, so a repeated tagName keeps the
                                            // last Tags built for it.
                                            tags[obj.optString("tagName")] = Tags(
                                                obj.optString("resourceKey"),
                                                obj.optString("tagName"),
                                                obj.optString("tagId")
                                            )
                                        }
                                        // The same map is put again for every WALK_TAGS entry, so
                                        // it gathers the tags from all of them.
                                        GlobalData.getInstance().put("103", tags)
                                    }
                                }
                            }
                        }
                    } catch (e: Exception) {
                        RflxLoggerUtil.logException(tag, e)
                    }
                }
                latch.countDown()
            }
        }

        /**
         * Form-only lookup. It fetches model status with code F and caches the body under 31 when
         * the body is non-null.
         */
        private fun loadModelStatus(latch: CountDownLatch): Runnable {
            return Runnable {
                if (!GlobalData.getInstance().containsKey("31")) {
                    val walkFormApi = ServiceFactory.createServiceForProduct(context, WalkFormApi::class.java, 512)
                    try {
                        val response = walkFormApi.getModelStatus(
                            RSPSession.getInstance().domainId, "F", RSPSession.getInstance().authToken,
                            RSPSession.getInstance().langCode
                        ).execute()
                        val body = response.body()
                        if (body != null) GlobalData.getInstance().put("31", body)
                    } catch (e: Exception) {
                        RflxLoggerUtil.logException(tag, e)
                    }
                }
                latch.countDown()
            }
        }

        /**
         * Walk counterpart of loadModelStatus, using code W and key 32.
         */
        private fun loadModelStatusWalk(latch: CountDownLatch): Runnable {
            return Runnable {
                if (!GlobalData.getInstance().containsKey("32")) {
                    try {
                        val walkFormApi = ServiceFactory.createServiceForProduct(context, WalkFormApi::class.java, 512)
                        val response = walkFormApi.getModelStatus(
                            RSPSession.getInstance().domainId, "W", RSPSession.getInstance().authToken,
                            RSPSession.getInstance().langCode
                        ).execute()
                        val body = response.body()
                        if (body != null) GlobalData.getInstance().put("32", body)
                    } catch (e: Exception) {
                        RflxLoggerUtil.logException(tag, e)
                    }
                }
                latch.countDown()
            }
        }

        /**
         * Runs when any of 40, 41 or 117 is missing and then refetches all three. Each is written
         * only when its array is non-empty, so an empty array leaves that key absent and the fetch
         * repeats on the next launch.
         */
        private fun loadOptions(latch: CountDownLatch): Runnable {
            return Runnable {
                if (!GlobalData.getInstance().containsKey("40") ||
                    !GlobalData.getInstance().containsKey("41") ||
                    !GlobalData.getInstance().containsKey("117")
                ) {
                    try {
                        val walkFormApi = ServiceFactory.createServiceForProduct(context, WalkFormApi::class.java, 512)
                        val response = walkFormApi.getActionType(RSPSession.getInstance().domainId, RSPSession.getInstance().langCode, RSPSession.getInstance().authToken).execute()
                        val body = response.body()
                        if (body != null) {
                            val jsonObject = JSONObject(body)
                            val status = jsonObject.getString("status")
                            if ("OK".equals(status, ignoreCase = true)) {
                                val response = jsonObject.getJSONObject("response")
                                if (response != null) {
                                    // getJSONArray throws if R is missing, which also skips C and
                                    // CATEGORIZATION. R entries become a key to description map,
                                    // and a repeated key keeps the last description.
                                    val JSONArrayR = response.getJSONArray("R")
                                    if (JSONArrayR != null && JSONArrayR.length() > 0) {
                                        val rMap: MutableMap<String?, String?> = HashMap()
                                        for (i in 0 until JSONArrayR.length()) {
                                            val obj = JSONArrayR.getJSONObject(i)
                                            val key = obj.getString("key")
                                            val value = obj.getString("description")
                                            rMap.put(key, value)
                                        }
                                        GlobalData.getInstance().put("40", rMap)
                                    }
                                    // Built the same way as the R map and stored under 41.
                                    val JSONArrayC = response.getJSONArray("C")
                                    if (JSONArrayC != null && JSONArrayC.length() > 0) {
                                        val cMap: MutableMap<String?, String?> = HashMap()
                                        for (i in 0 until JSONArrayC.length()) {
                                            val obj = JSONArrayC.getJSONObject(i)
                                            val key = obj.getString("key")
                                            val value = obj.getString("description")
                                            cMap.put(key, value)
                                        }
                                        GlobalData.getInstance().put("41", cMap)
                                    }
                                    val JSONArrayCat = response.getJSONArray("CATEGORIZATION")
                                    // CATEGORIZATION is stored as its raw JSON text through
                                    // setString, not as a map.
                                    if (JSONArrayCat != null && JSONArrayCat.length() > 0) GlobalData.getInstance().setString("117", JSONArrayCat.toString())
                                }
                            }
                        }
                    } catch (e: Exception) {
                        RflxLoggerUtil.logException(tag, e)
                    }
                }
                // Reached after the try whether or not the action-type call succeeded, so the
                // latch still advances.
                latch.countDown()
            }
        }
    }

    /**
     * Dismisses the dialog first. A listener takes precedence. Without one, a single intent wins
     * over the array, and with neither an error toast is shown.
     */
    override fun onSuccess(result: String?) {
        RSPProgressDialog.stop(context)
        if (listener != null) listener!!.onSuccess(successValue)
        else {
            if (launchIntent != null) context.startActivity(launchIntent)
            else if (launchIntents != null && launchIntents!!.size > 0) ActivityLauncher().startActivities(context, launchIntents)
            else Toast.makeText(context, context.getString(R.string.ART_ERROR), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Dismisses the dialog, then notifies the listener. Without a listener, the same error toast
     * as in onSuccess is shown and no activity starts.
     */
    override fun onFail(error: LoaderError?) {
        RSPProgressDialog.stop(context)
        if (listener != null) listener!!.onFailed()
        else {
            Toast.makeText(context, context.getString(R.string.ART_ERROR), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * onSuccess receives the success value that was passed to launch, not a result of the load.
     */
    interface SurveyListener {
        fun onSuccess(success: Boolean)
        fun onFailed()
    }
}
