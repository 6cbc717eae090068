/*
 * Fetches the saved filters for one category from a remote endpoint and hands them to loader
 * callbacks. The server replies with a JSON object holding a "SYS" array and a "CUSTOM" array, and
 * both are parsed into LscSavedFilterModel lists. In multi-select mode the two lists are merged
 * into one list, with a header row before each section. In single-select mode the default filter
 * is applied straight to the shared "leadership" RSPPulseFilter, and an empty list is reported.
 * Every outcome ends in updateSuccess or updateFailed, and the progress dialog is stopped on the
 * UI thread on each failure path.
 */
package app.leadership.filter

import android.app.Activity
import android.content.Context
import com.valmeza.android.account.managers.urls.UrlUtils
import com.valmeza.android.selnevio.model.filter.RSPPulseFilter
import com.valmeza.android.selnevio.network.ServiceFactory
import com.valmeza.android.selnevio.project.leadership.models.LscSavedFilterModel
import com.valmeza.android.selnevio.utils.SelneVioUtils
import com.valmeza.android.utils.R
import com.valmeza.android.utils.dialogs.RSPProgressDialog
import com.valmeza.android.utils.logging.RflxLoggerUtil
import com.valmeza.android.utils.threading.BaseLoader
import com.valmeza.android.utils.threading.LoaderCallbacks
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * When isSingleSelect is false, a sectioned list is built; when it is true, the default filter is
 * applied. calType is sent as the request's category, and context is cast to Activity on the
 * failure paths.
 */
class LeadershipFilterLoader(
    val isSingleSelect: Boolean, context: Context, private val calType: String,
    mCallbacks: LoaderCallbacks<ArrayList<LscSavedFilterModel>?>?
) :
    BaseLoader<ArrayList<LscSavedFilterModel>>(context, mCallbacks) {

    /**
     * The request is asynchronous, so the result reaches the callbacks later through the Retrofit
     * callback, not when doWork returns.
     */
    override fun doWork() {
        fetchFilterList()
    }

    private fun fetchFilterList() {
        // The dialog opened here is stopped below on the UI thread when the request or the parsing
        // fails.
        RSPProgressDialog.show(context, "")
        // The body is a JSON object with two fields, category set to calType and moduleId set to
        // "LC".
        val requestHashMap: HashMap<String, String> = HashMap(3)
        requestHashMap.put("category", calType)
        requestHashMap.put("moduleId", "LC")
        ServiceFactory.postJsonWithCallback(context, "restAPI/filter/fetchFilterList",
                UrlUtils(context).getUrl(768),
                SelneVioUtils.createGson().toJson(requestHashMap),
                object : Callback<String> {
                    override fun onResponse(call: Call<String>, response: Response<String>) {
                        try {
                            if (response.isSuccessful) {
                                val data = response.body()
                                // getJSONArray throws when "SYS" or "CUSTOM" is missing or is not
                                // an array, and the catch below turns that into updateFailed.
                                val sysFList = SelneVioUtils.createGson().fromJson<ArrayList<LscSavedFilterModel>>(JSONObject(data).getJSONArray("SYS").toString(), SystemFilterListToken().type)
                                val custList = SelneVioUtils.createGson().fromJson<ArrayList<LscSavedFilterModel>>(JSONObject(data).getJSONArray("CUSTOM").toString(), CustomFilterListToken().type)
                                // In single-select mode nothing is added, so the success result is
                                // an empty list.
                                val filterList: ArrayList<LscSavedFilterModel> = ArrayList()

                                // For example, two system filters and one custom filter give five
                                // rows: a system header, the two system filters, a custom header,
                                // then the custom filter. A section whose list is empty gets no
                                // header.
                                if (!isSingleSelect) {
                                    if (!SelneVioUtils.isListEmpty(sysFList)) {
                                        filterList.add(LscSavedFilterModel(context.getString(R.string.SYSTEM_FILTER), 0))
                                        filterList.addAll(sysFList)
                                    }
                                    if (!SelneVioUtils.isListEmpty(custList)) {
                                        filterList.add(LscSavedFilterModel(context.getString(R.string.CUSTOM_FILTER), 0))
                                        filterList.addAll(custList)
                                    }
                                } else {
                                    var defLSCFilterModel: LscSavedFilterModel? = null

                                    // Retriving default system filter
                                    if (!SelneVioUtils.isListEmpty(sysFList)) {
                                        // The loop does not break, so if several entries are
                                        // flagged as default, the last one wins.
                                        for (lscModel in sysFList) {
                                            if (lscModel.isDefFilter) {
                                                defLSCFilterModel = lscModel
                                            }
                                        }
                                    }

                                    // Checking for default custom filter if no system default filter is retrived
                                    if (!SelneVioUtils.isListEmpty(custList) && defLSCFilterModel == null) {
                                        for (lscModel in custList) {
                                            if (lscModel.isDefFilter) {
                                                defLSCFilterModel = lscModel
                                            }
                                        }
                                    }
                                    // A system default takes priority over a custom one. It is
                                    // applied synchronously with a null callback, so the applier
                                    // reports no loader result of its own.
                                    if (defLSCFilterModel != null) {
                                        SavedFilterApplier(context, RSPPulseFilter.getFilter("leadership"),
                                                defLSCFilterModel, null).applySavedFilter()
                                    }
                                }
                                // Both modes report success here, even when neither list held a
                                // default.
                                updateSuccess(filterList)
                            } else {
                                // For a non-2xx response, the status message is reported as the
                                // failure.
                                updateFailed(response.message())
                                (context as Activity).runOnUiThread { RSPProgressDialog.stop(context) }
                            }
                        } catch (e: Exception) {
                            // This catches parse errors and any exception thrown while applying
                            // the default filter.
                            updateFailed(e.message)
                            (context as Activity).runOnUiThread { RSPProgressDialog.stop(context) }
                            RflxLoggerUtil.logException("FetchLSCSavedFilter", e)
                        }
                    }

                    // This path covers transport failures, where the server sent no response.
                    override fun onFailure(call: Call<String>, t: Throwable) {
                        RflxLoggerUtil.logException("FetchLSCSavedFilter", t)
                        updateFailed(t.message)
                        (context as Activity).runOnUiThread { RSPProgressDialog.stop(context) }
                    }
                })
    }
}
