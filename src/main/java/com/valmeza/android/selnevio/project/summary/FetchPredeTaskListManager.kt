/*
 * Fetches a task list for an init and task pair and opens ListActivity with the result.
 * FetchPredeTaskList writes both ids into the shared paramObj, shows a progress dialog and starts
 * a FetchStoreListWorker loader. That loader posts the JSON to restAPI/task/predeTaskList and
 * reports back through this class as its LoaderCallbacks. onSuccess and onFail both stop the
 * dialog. Only onSuccess starts the activity, passing the raw response and the same parameter
 * JSON.
 */
package com.valmeza.android.selnevio.project.summary

import android.content.Context
import android.content.Intent
import com.valmeza.android.account.managers.urls.UrlUtils
import com.valmeza.android.components.api.UserSessionApi
import com.valmeza.android.components.activities.ListActivity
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

class FetchPredeTaskListManager(var context: Context) : LoaderCallbacks<String> {
    var service: UserSessionApi? = null

    /**
     * Kept across calls: a second call overwrites initId and taskId, and onSuccess sends whatever
     * this holds at that moment as PARAM.
     */
    private val paramObj = JSONObject()

    fun FetchPredeTaskList(initId: String, taskId: String) {

        paramObj.put("initId", initId)
        paramObj.put("taskId", taskId)
        service = ServiceFactory.createServiceForProduct(context, UserSessionApi::class.java, 512)

        RSPProgressDialog.show(context, "")
        FetchStoreListWorker(context, paramObj.toString(), this).load()
    }

    override fun onFail(error: LoaderError?) {
        RSPProgressDialog.stop(context)
        // Shows the ART_ERROR string and starts no activity.
        SelneVioUtils.showToastResource(context, R.string.ART_ERROR)

    }

    override fun onSuccess(model: String?) {
        RSPProgressDialog.stop(context)
        var intent = Intent(context, ListActivity::class.java)
        // Retrofit can return a null body even for a successful response, so the extra can be
        // null.
        intent.putExtra("PREDE_TASK_LIST", model)
        intent.putExtra("PARAM", paramObj.toString())
        context.startActivity(intent)
    }

    /**
     * Nested rather than inner, so it cannot see the manager's paramObj and receives the request
     * JSON as a string instead.
     */
    class FetchStoreListWorker(
        context: Context,
        var paramObj: String, loaderCallbacks: LoaderCallbacks<String>
    ) : BaseLoader<String>(context, loaderCallbacks) {

        /**
         * Errors thrown while the call starts and network failures both end in updateFailed. Any
         * successful HTTP response ends in updateSuccess, and any other HTTP response ends in
         * updateFailed.
         */
        override fun doWork() {
            try {
                ServiceFactory.postJsonWithCallback(
                    context, "restAPI/task/predeTaskList",
                    UrlUtils(context).getUrl(768), paramObj, object : Callback<String> {
                        override fun onFailure(call: Call<String>, t: Throwable) {

                            updateFailed(t.message)
                            RflxLoggerUtil.logException("FYI STORE LIST", t)
                        }

                        override fun onResponse(call: Call<String>, response: Response<String>) {
                            val body = response.body()
                            // The body is read before the status check, but it is passed on only
                            // for a success; otherwise the HTTP status message goes to
                            // updateFailed.
                            if (response.isSuccessful) updateSuccess(body) else updateFailed(response.message())
                        }
                    })

            } catch (e: Exception) {
                updateFailed(e.message)
                RflxLoggerUtil.logException("FetchStoreListWorker", e)
            }

        }
    }
}
