/*
 * Fetches pages of a store list by posting JSON parameters to restAPI/rollout/view/stores through
 * FetchStoreListWorker, then routes the reply. fetchStoreList and fetchStoreListforExecution build
 * the first request in the shared paramObj and show a progress dialog. fetchNextPage and
 * fetchSearchData instead copy a parameter string passed in, change disppage and filterKey, and
 * send that. onSuccess hands the result to listener if set, otherwise to seacrhListner, and
 * otherwise opens SummaryStoresActivity with the result and paramObj.
 */
package com.valmeza.android.selnevio.project.summary

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.valmeza.android.account.managers.models.usersession.RSPSession
import com.valmeza.android.account.managers.urls.UrlUtils
import com.valmeza.android.components.api.UserSessionApi
import com.valmeza.android.components.activities.SummaryStoresActivity
import com.valmeza.android.mywork1610.R
import com.valmeza.android.selnevio.network.ServiceFactory
import com.valmeza.android.selnevio.utils.SelneVioUtils
import com.valmeza.android.utils.dialogs.RSPProgressDialog
import com.valmeza.android.utils.logging.RflxLoggerUtil
import com.valmeza.android.utils.threading.BaseLoader
import com.valmeza.android.utils.threading.LoaderCallbacks
import com.valmeza.android.utils.threading.LoaderError
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FetchStoreListManager(var context: Context, var listener: OnNextPageFetchListener? = null, var seacrhListner: SearchStoreFetch? = null) : LoaderCallbacks<String> {
    var service: UserSessionApi? = null

    /**
     * Shared by fetchStoreList and fetchStoreListforExecution and never cleared, so keys set by
     * one call stay for the next. For example, after fetchStoreList, taskId and status are still
     * sent by fetchStoreListforExecution.
     */
    private val paramObj = JSONObject()

    fun fetchNextPage(paramString: String, pageSize: Int) {
        // Throws JSONException if paramString is not a JSON object. The caller's string is left
        // untouched because a new object is built from it. No progress dialog is shown here,
        // though onSuccess and onFail still stop it.
        val jsonObject = JSONObject(paramString)
        jsonObject.put("disppage", pageSize)

        FetchStoreListWorker(context, jsonObject.toString(), this).load()
    }

    fun fetchSearchData(paramString: String, pageSize: Int, key: String) {
        val jsonObject = JSONObject(paramString)
        jsonObject.put("disppage", pageSize)
        // An empty or null key removes any filterKey carried over in paramString, so clearing the
        // search sends an unfiltered request.
        if (!TextUtils.isEmpty(key)) {
            jsonObject.put("filterKey", key)
        } else {
            if (jsonObject.has("filterKey")) {
                jsonObject.remove("filterKey")
            }

        }
        FetchStoreListWorker(context, jsonObject.toString(), this).load()
    }

    fun fetchStoreList(aType: String, pageSize: String?, initId: String, taskId: String, status: String, rolloutId: String) {
        // aType is forced to "T" when initId is non-empty and contains neither "COM" nor "CREQ".
        // So "1234" gives "T", while "COM12" or "" keeps the passed aType.
        if (!TextUtils.isEmpty(initId) && !initId.contains("COM") && !initId.contains("CREQ")) {
            paramObj.put("aType", "T")
        } else {
            paramObj.put("aType", aType)
        }
        // A null pageSize puts null, which removes disppage from the JSON. A non-numeric string
        // throws NumberFormatException before any request starts.
        paramObj.put("disppage", pageSize?.toInt())
        paramObj.put("initId", initId)
        paramObj.put("taskId", taskId)
        paramObj.put("status", status)
        paramObj.put("rolloutId", rolloutId)
        paramObj.put("authToken", RSPSession.getInstance().authToken)

        service = ServiceFactory.createServiceForProduct(context, UserSessionApi::class.java, 512)

        RSPProgressDialog.show(context, "")
        FetchStoreListWorker(context, paramObj.toString(), this).load()

    }

    fun fetchStoreListforExecution(aType: String, disppage: String, initId: String, executionLevel: Int, totalCnt: Int, rolloutId: String) {
        if (!TextUtils.isEmpty(initId) && !initId.contains("COM") && !initId.contains("CREQ")) {
            paramObj.put("aType", "T")
        } else {
            paramObj.put("aType", aType)
        }
        // Here disppage cannot be null, and totalCnt is sent under the key totCnt.
        paramObj.put("disppage", disppage.toInt())
        paramObj.put("initId", initId)
        paramObj.put("executionLevel", executionLevel)
        paramObj.put("totCnt", totalCnt)
        paramObj.put("rolloutId", rolloutId)
        paramObj.put("authToken", RSPSession.getInstance().authToken)

        service = ServiceFactory.createServiceForProduct(context, UserSessionApi::class.java, 512)

        RSPProgressDialog.show(context, "")
        FetchStoreListWorker(context, paramObj.toString(), this).load()

    }

    override fun onFail(error: LoaderError?) {
        RSPProgressDialog.stop(context)
        SelneVioUtils.showToastResource(context, R.string.ART_ERROR)
        // Only listener learns of a failure, with null data; seacrhListner is not called.
        if (listener != null && listener != null) {
            listener?.nextPageData(null)
        }

    }

    override fun onSuccess(model: String?) {
        RSPProgressDialog.stop(context)
        // Listeners are checked in order, so with both set only listener gets the data. The
        // activity opens only when neither is set.
        if (listener != null) {
            if (listener != null) {
                listener?.nextPageData(model)
            }
        } else if (seacrhListner != null) {
            if (seacrhListner != null) {
                seacrhListner?.searchStoreList(model)
            }
        } else {
            var intent = Intent(context, SummaryStoresActivity::class.java)
            intent.putExtra("STORE_LIST", model)
            intent.putExtra("PARAM", paramObj.toString())
            context.startActivity(intent)
        }

    }

    class FetchStoreListWorker(
            context: Context,
            var paramObj: String, loaderCallbacks: LoaderCallbacks<String>
    ) : BaseLoader<String>(context, loaderCallbacks) {

        override fun doWork() {
            try {
                // The request body is the JSON string given to the worker. Network failures and
                // exceptions while starting the call are reported through updateFailed first and
                // then logged.
                ServiceFactory.postJsonWithCallback(
                        context, "restAPI/rollout/view/stores",
                        UrlUtils(context).getUrl(768), paramObj, object : Callback<String> {
                    override fun onFailure(call: Call<String>, t: Throwable) {

                        updateFailed(t.message)
                        RflxLoggerUtil.logException("FYI STORE LIST", t)
                    }

                    override fun onResponse(call: Call<String>, response: Response<String>) {

                        // A non-2xx response is reported through updateFailed.
                        if (!response.isSuccessful) {
                            updateFailed(response.message())
                            return
                        }
                        var string = response.body()
                        updateSuccess(string)

                    }
                })

            } catch (e: Exception) {
                updateFailed(e.message)
                RflxLoggerUtil.logException("FetchStoreListWorker", e)
            }

        }
    }

    /**
     * Receives a page of results as the raw response string, or null after a failure.
     */
    interface OnNextPageFetchListener {
        fun nextPageData(data: String?)
    }

    /**
     * Receives search results as the raw response string. FetchStoreListManager does not call it
     * on failure.
     */
    interface SearchStoreFetch {
        fun searchStoreList(data: String?)
    }
}
