/*
 * Performs annotation load, delete and add against the remote WalkFormApi and pushes the results
 * into an AnnotationDataView. Each method builds the service from the context, fills the request
 * from RSPSession values plus its arguments, and enqueues it, so the method returns before any
 * result arrives and the view is reached only from the Retrofit callbacks. Null arguments are sent
 * as an empty string or 0 rather than being rejected. The callbacks stop RSPProgressDialog, and
 * they either hand the view a list or ask it to reload with retriveViewData.
 */
package app.annotation.callback

import android.content.Context
import com.valmeza.android.account.managers.models.usersession.RSPSession
import com.valmeza.android.components.api.WalkFormApi
import com.valmeza.android.selnevio.network.ServiceFactory
import com.valmeza.android.selnevio.project.surveys.models.AnnotationDataResponse
import com.valmeza.android.selnevio.project.surveys.models.AnnotationResp
import com.valmeza.android.selnevio.utils.AppConstants
import com.valmeza.android.selnevio.utils.SelneVioUtils
import com.valmeza.android.utils.R
import com.valmeza.android.utils.dialogs.RSPProgressDialog
import com.valmeza.android.utils.logging.RflxLoggerUtil
import retrofit2.Callback

class ServerAnnotationPresenter(viewPresnter: AnnotationDataView) :
    AnnotationPresenter(viewPresnter) {

    val presenter = viewPresnter
    private val logTag = "ServerPresenter"

    override fun deleteAnnotation(context: Context, response: AnnotationDataResponse?) {
        val walkFormApi: WalkFormApi =
        ServiceFactory.createService(context, WalkFormApi::class.java)
        // The dialog is shown before the request is enqueued, and both callbacks stop it.
        RSPProgressDialog.show(context)
        // With a null response, this request carries an empty trace id and 0 for both the question
        // and annotation ids.
        walkFormApi.deleteAnnotation(
            RSPSession.getInstance().domainId,
            response?.formTraceId?.toString() ?: "",
            RSPSession.getInstance().langCode,
            response?.questionId?:0,
            RSPSession.getInstance().userId,
            response?.annotationId?:0,
            RSPSession.getInstance().authToken
        ).enqueue(object :
            Callback<String> {
            // A network failure still asks the view to reload, so it shows whatever the next load
            // returns.
            override fun onFailure(call: retrofit2.Call<String>, t: Throwable) {
                RSPProgressDialog.stop(context)
                RflxLoggerUtil.logException(logTag, t)
                presenter.retriveViewData()
            }

            override fun onResponse(
                call: retrofit2.Call<String>,
                response: retrofit2.Response<String>
            ) {
                try {
                    RSPProgressDialog.stop(context)
                    // A non-2xx reply only stops the dialog, with no toast and no reload.
                    if (response.isSuccessful) {
                        SelneVioUtils.showToastMessage(context, context.getString(R.string.ANN_DELETED))
                        presenter.retriveViewData()
                    }
                } catch (ex: Exception) {
                    RSPProgressDialog.stop(context)
                    RflxLoggerUtil.logException(logTag, ex)
                }

            }

        })
    }


    /**
     * Unlike delete, this shows no progress dialog, but both callbacks still call stop on it.
     */
    override fun loadAnnotations(context: Context, questionId: Int?, formTraceId: String?) {
        val walkFormApi: WalkFormApi =
            ServiceFactory.createService(context, WalkFormApi::class.java)
        walkFormApi.getAnnotationList(
            RSPSession.getInstance().domainId,
            formTraceId ?: "",
            RSPSession.getInstance().langCode,
            questionId ?: 0,
            RSPSession.getInstance().userId,
            RSPSession.getInstance().timeZoneLong,
            RSPSession.getInstance().authToken
        ).enqueue(object :
            Callback<AnnotationResp> {
            // On a network failure the view is given an empty list, so it never keeps showing a
            // stale one.
            override fun onFailure(call: retrofit2.Call<AnnotationResp>, t: Throwable) {
                RSPProgressDialog.stop(context)
                presenter.setData(ArrayList<AnnotationDataResponse>(0))
                RflxLoggerUtil.logException(logTag, t)
            }

            override fun onResponse(
                call: retrofit2.Call<AnnotationResp>,
                response: retrofit2.Response<AnnotationResp>
            ) {
                try {
                    RSPProgressDialog.stop(context)
                    if (response.isSuccessful) {
                        val annotationResp = response.body()
                        // The data is set only for a 2xx body whose status equals
                        // AppConstants.statusOk; any other status, or a non-2xx reply, leaves the
                        // view unchanged.
                        if (AppConstants.statusOk == annotationResp?.status) {
                            // A null annotationData or annotationList becomes an empty list, so
                            // the view always receives a non-null list here.
                            presenter.setData(annotationResp?.annotationData?.annotationList?:ArrayList<AnnotationDataResponse>(0))
                        }
                    }
                } catch (ex: Exception) {
                    // An exception while reading the reply falls back to an empty list, the same
                    // as a network failure.
                    RflxLoggerUtil.logException(logTag, ex)
                    presenter.setData(ArrayList<AnnotationDataResponse>(0))
                }
            }
        })
    }


    /**
     * Sends the user's unitId and timeZoneLong along with the ids; a null text is sent as an empty
     * string.
     */
    override fun addAnnotation(
        context: Context,
        questionId: Int?,
        formTraceId: String?,
        formId: String?,
        annotationText: String?
    ) {
        val walkFormApi: WalkFormApi =
            ServiceFactory.createService(context, WalkFormApi::class.java)
        walkFormApi.addAnnotation(
            RSPSession.getInstance().domainId,
            formTraceId ?: "",
            formId ?: "",
            questionId ?: 0,
            RSPSession.getInstance().userId,
            RSPSession.getInstance().unitId,
            annotationText ?: "",
            RSPSession.getInstance().timeZoneLong,
            RSPSession.getInstance().authToken
        ).enqueue(object :
            Callback<String> {
            // As with delete, a failure reloads the view but never calls annotationAdded, so the
            // entered text is not cleared.
            override fun onFailure(call: retrofit2.Call<String>, t: Throwable) {
                RSPProgressDialog.stop(context)
                RflxLoggerUtil.logException(logTag, t)
                presenter.retriveViewData()
            }

            override fun onResponse(
                call: retrofit2.Call<String>,
                response: retrofit2.Response<String>
            ) {
                // The dialog is stopped for any response. The input is cleared and the view
                // refreshed only for a 2xx response.
                RSPProgressDialog.stop(context)
                if (response.isSuccessful) {
                    SelneVioUtils.showToastMessage(context, context.getString(R.string.ANN_ADDED))
                    presenter.annotationAdded()
                    presenter.retriveViewData()
                }
            }
        })
    }
}
