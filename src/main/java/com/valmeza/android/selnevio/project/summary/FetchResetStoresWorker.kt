/*
 * Loader that posts an empty body to the path it is given and passes the reply to its
 * LoaderCallbacks. A network failure or an exception while starting the call goes to updateFailed.
 * Any HTTP response, whatever its status, goes to updateSuccess with its body.
 */
package com.valmeza.android.selnevio.project.summary

import android.content.Context
import com.valmeza.android.account.managers.urls.UrlUtils
import com.valmeza.android.selnevio.network.ServiceFactory
import com.valmeza.android.utils.logging.RflxLoggerUtil
import com.valmeza.android.utils.threading.BaseLoader
import com.valmeza.android.utils.threading.LoaderCallbacks
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FetchResetStoresWorker(context: Context, var url: String, loaderCallbacks: LoaderCallbacks<String>) : BaseLoader<String>(context, loaderCallbacks) {

    override fun doWork() {
        try {
            ServiceFactory.postJsonWithCallback(
                    context, url,
                    UrlUtils(context).getUrl(768), "", object : Callback<String> {
                override fun onFailure(call: Call<String>, t: Throwable) {

                    updateFailed(t.message)
                    RflxLoggerUtil.logException("FYI STORE LIST", t)
                }

                override fun onResponse(call: Call<String>, response: Response<String>) {

                    // For a non-success response, Retrofit's body() is null, so the callbacks then
                    // receive a success with null data.
                    val body = response.body()
                    updateSuccess(body)

                }
            })

        } catch (e: Exception) {
            updateFailed(e.message)
            RflxLoggerUtil.logException("FetchStoreListWorker", e)
        }

    }

}
