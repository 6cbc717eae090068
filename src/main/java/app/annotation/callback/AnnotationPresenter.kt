/*
 * Declares the annotation load, delete and add operations driven by a view; the constructor takes
 * an AnnotationDataView but does not keep it, so subclasses hold their own reference.
 */
package app.annotation.callback

import android.content.Context
import com.valmeza.android.selnevio.project.surveys.models.AnnotationDataResponse

abstract class AnnotationPresenter(viewPresnter: AnnotationDataView) {
    abstract fun loadAnnotations(context: Context, questionId: Int?, formTraceId: String?)
    abstract fun deleteAnnotation(context: Context, response: AnnotationDataResponse?)
    abstract fun addAnnotation(context: Context, questionId: Int?, formTraceId: String?, formId: String?, annotationText: String?)
}
