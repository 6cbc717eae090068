/*
 * Fetches the mobility report for one module and caches it for MobilityReportActivity. doWork
 * first clears any cached report. It then posts a JSON body with the session token, module id,
 * device type and access flag to a report URL. The request runs asynchronously, and the Retrofit
 * callback ends the load. A non-empty body is parsed into a MobilityReport, stored in GlobalData,
 * and passed as the raw string to updateSuccess. An empty body, a parse error, a network failure
 * or an exception while building the request ends in updateFailed.
 */
package app.report.loader

import android.content.Context
import android.text.TextUtils
import com.google.gson.Gson
import com.valmeza.android.account.managers.models.usersession.RSPSession
import com.valmeza.android.account.managers.urls.UrlUtils
import com.valmeza.android.components.activities.MobilityReportActivity
import com.valmeza.android.selnevio.model.mobilityreport.MobilityReport
import com.valmeza.android.selnevio.network.ServiceFactory
import com.valmeza.android.utils.android.AndroidUtils
import com.valmeza.android.utils.logging.RflxLoggerUtil
import com.valmeza.android.utils.storage.GlobalData
import com.valmeza.android.utils.threading.BaseLoader
import com.valmeza.android.utils.threading.LoaderCallbacks
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MobilityReportLoader(
    context: Context, private val moduleId: String,
    loaderCallbacks: LoaderCallbacks<String>
) : BaseLoader<String>(context, loaderCallbacks) {
    override fun doWork() {
        try {
            // Clearing first means any failure below leaves no earlier report under this key.
            GlobalData.getInstance().remove(MobilityReportActivity.MOBILITYREPORT)
            val deviceType = if (AndroidUtils.isTab(context)) "TABLET" else "PHONE"
            val postData = JSONObject()
            // An exception while filling the body is only logged. The request still goes out with
            // whatever fields were added before it.
            try {
                val rspSession = RSPSession.getInstance()
                postData.put("authToken", rspSession.authToken)
                postData.put("module", moduleId)
                postData.put("deviceType", deviceType)
                postData.put("accessFlag", "ALL")
            } catch (e: Exception) {
                RflxLoggerUtil.logException("ReportWorker", e)
            }
            // The path is appended to the base from UrlUtils with no separator added, so the base
            // supplies any trailing slash.
            val url = String.format(
                "%1\$srar/ras/bi/report",
                UrlUtils(context).getUrl(768)
            )
            // This returns before the response arrives. The outcome is reported later from the
            // callback, not by doWork itself.
            ServiceFactory
                .postWithCallback(context, url, postData.toString(), object : Callback<String> {
                    override fun onResponse(call: Call<String>, response: Response<String>) {
                        val res: String?
                        res = response.body()
                        // Retrofit gives a null body for non-2xx responses. A null or empty body
                        // is reported through updateFailed, whose callback shows the error.
                        if (TextUtils.isEmpty(res)) {
                            // For a non-2xx reply, response.message() is the HTTP status reason.
                            updateFailed(response.message())
                        } else {
                            // TextUtils.isEmpty is true for null, so res is non-null inside this
                            // branch. An empty body is not parsed.
                            RflxLoggerUtil.d("ReportWorker", res!!)

                            try {
                                val mobilityReport =
                                    Gson().fromJson(res, MobilityReport::class.java)
                                // The report is cached before updateSuccess, so code run from the
                                // success callback can already read it.
                                GlobalData.getInstance()
                                    .put(MobilityReportActivity.MOBILITYREPORT, mobilityReport)
                                updateSuccess(res)
                            } catch (e: Exception) {
                                RflxLoggerUtil.logException("ReportWorker", e)
                                updateFailed(e.message)
                            }
                        }
                    }

                    // This handles transport failures such as no connection or a timeout, when no
                    // HTTP response was received.
                    override fun onFailure(call: Call<String>, t: Throwable) {
                        RflxLoggerUtil.logException("ReportWorker", t)
                        updateFailed(t.message)
                    }
                })
        } catch (e: Exception) {
            updateFailed(e.message)
            RflxLoggerUtil.logException("FetchStoreListWorker", e)
        }
    }

}
