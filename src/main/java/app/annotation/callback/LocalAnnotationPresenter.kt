/*
 * Serves annotations from the local store reached through DataFactory's syncDao rather than the
 * network, reporting to an AnnotationDataView. Each operation runs synchronously on the calling
 * thread inside a try block, so a thrown exception is logged and swallowed and the view then gets
 * neither data nor a refresh. After a delete or add the view is only told to reload through
 * retriveViewData; only loadAnnotations hands it a list.
 */
package app.annotation.callback

import android.content.Context
import com.valmeza.android.components.data.DataFactory
import com.valmeza.android.selnevio.project.surveys.models.AnnotationDataResponse
import com.valmeza.android.selnevio.utils.SelneVioUtils
import com.valmeza.android.utils.logging.RflxLoggerUtil

class LocalAnnotationPresenter(viewPresenter: AnnotationDataView) :
    AnnotationPresenter(viewPresenter) {
    private val presenter = viewPresenter
    private val logTag = "LocalPresenter"

    override fun deleteAnnotation(context: Context, response: AnnotationDataResponse?) {
        try {
            // Rows are matched by the response's txnTime, not by its annotationId.
            DataFactory.getInstance().syncDao.deleteByTime(response?.txnTime)
            presenter.retriveViewData()
        } catch (ex: Exception) {
            RflxLoggerUtil.logException(logTag, ex)
        }
    }

    override fun loadAnnotations(context: Context, questionId: Int?, formTraceId: String?) {
        try {
            // Only questionId filters the lookup, and formTraceId is unused; a non-null result is
            // copied into a new ArrayList.
            val annotationDataResponse = DataFactory.getInstance().syncDao.getByQuestionId(questionId)?.let { ArrayList(it) }
            if (SelneVioUtils.isListEmpty(annotationDataResponse))
                presenter.setData(ArrayList<AnnotationDataResponse>(0))
            else
                presenter.setData(annotationDataResponse)

        } catch (ex: Exception) {
            RflxLoggerUtil.logException(logTag, ex)
        }
    }

    override fun addAnnotation(
        context: Context,
        questionId: Int?,
        formTraceId: String?,
        formId: String?,
        annotationText: String?
    ) {
        // Only questionId and the text are stored; formTraceId and formId are not written to the
        // record.
        val addAnnotationResponse = AnnotationDataResponse()
        addAnnotationResponse.questionId = questionId
        addAnnotationResponse.annotationText = annotationText
        try {
            DataFactory.getInstance().syncDao.insert(addAnnotationResponse)
            presenter.retriveViewData()
        } catch (ex: Exception) {
            RflxLoggerUtil.logException(logTag, ex)
        }
    }
}
