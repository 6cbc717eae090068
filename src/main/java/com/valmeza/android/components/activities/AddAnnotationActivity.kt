/*
 * Shows the annotations attached to one question and lets the user add new ones or delete one by
 * swiping. Intent extras supply the question id, form trace id, transaction category and whether
 * editing is allowed. The trace id picks a local presenter when it is empty, "-1" or "0", and a
 * server presenter otherwise. Every presenter call first shows a progress dialog. The presenter
 * answers through the AnnotationDataView methods: setData stops the dialog, rebuilds the list and
 * sets the activity result, and retriveViewData reloads the list. Adding and deleting end
 * differently for each presenter type, as noted at those calls.
 */
package com.valmeza.android.components.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import app.annotations.adapter.AnnotationListAdapter
import app.annotation.callback.AnnotationDataView
import app.annotation.callback.AnnotationPresenter
import app.annotation.callback.LocalAnnotationPresenter
import app.annotation.callback.ServerAnnotationPresenter
import com.valmeza.android.selnevio.project.surveys.models.AnnotationDataResponse
import com.valmeza.android.selnevio.utils.SelneVioUtils
import com.valmeza.android.utils.R
import com.valmeza.android.utils.dialogs.RSPProgressDialog
import com.valmeza.android.utils.views.RSPButton
import com.valmeza.android.utils.views.RSPEditText
import com.valmeza.android.utils.views.recycler.dividers.ItemDivider
import java.util.Locale

class AddAnnotationActivity : RflxActivity(), View.OnClickListener, AnnotationDataView {
    private var annotationRecyclerView: RecyclerView? = null
    private var annotationEditText: RSPEditText? = null
    private var btnAdd: RSPButton? = null
    /**
     * Filled from the intent, 0 when the extra is missing, and passed unchanged to every presenter
     * call.
     */
    private var questionID: Int? = null
    private var formTraceID: String? = null
    private var txnCategory: String? = null
    private var annotationLinearLayout: LinearLayout? = null
    /**
     * Null is treated as false, which hides the input row.
     */
    private var enableAnnotationAction: Boolean? = null

    /**
     * Chosen once in onCreate and never replaced, so the trace id cannot switch presenters later.
     */
    var presnter: AnnotationPresenter? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.valmeza.android.mywork1610.R.layout.activity_add_annotation)
        questionID = intent.getIntExtra("QUESTION_ID", 0)
        formTraceID = intent.getStringExtra("FORM_TRACE_ID")
        // For example, a trace id of "-1" or a missing id gives LocalAnnotationPresenter, while
        // "42" gives ServerAnnotationPresenter.
        presnter = if (TextUtils.isEmpty(formTraceID) || formTraceID == "-1" || formTraceID == "0") {
            LocalAnnotationPresenter(this)
        } else {
            ServerAnnotationPresenter(this)
        }

        txnCategory = intent.getStringExtra("TXN_CATEGORY")
        // Read before initialize because initialize uses it to show or hide the input row.
        enableAnnotationAction = intent.getBooleanExtra("ENABLE_ANNOTATION_ACTION", false)

        // Views must be bound before loading, because setData builds the adapter on
        // annotationRecyclerView; if the view were still null, the list would silently not be
        // shown.
        initialize()
        retrieveAnnotationList()
    }


    private fun initialize() {
        annotationLinearLayout = findViewById(com.valmeza.android.mywork1610.R.id.annotationLinearLayout)
        annotationRecyclerView = findViewById(com.valmeza.android.mywork1610.R.id.annotationRecyclerView)
        // The divider is added once here; setAdapter replaces only the adapter, so dividers do not
        // pile up on reloads.
        annotationRecyclerView?.addItemDecoration(
            ItemDivider(
                this,
                com.valmeza.android.mywork1610.R.drawable.bg_diver
            )
        )
        annotationEditText = findViewById(com.valmeza.android.mywork1610.R.id.annotationText)
        btnAdd = findViewById(com.valmeza.android.mywork1610.R.id.btnadd)
        btnAdd?.setOnClickListener(this)
        val toolBar = findViewById<Toolbar>(com.valmeza.android.mywork1610.R.id.toolbar)
        toolBar.setContentInsetsAbsolute(0, 0)
        setSupportActionBar(toolBar)
        setTitle(getString(R.string.ADD_ANNOTATION))
        // With editing disabled, the add row is removed from layout entirely, not just hidden.
        if (enableAnnotationAction ?: false) {
            annotationLinearLayout?.visibility = View.VISIBLE
        } else {
            annotationLinearLayout?.visibility = View.GONE
        }
    }

    private fun retrieveAnnotationList() {
        RSPProgressDialog.show(this)
        presnter?.loadAnnotations(this, questionID, formTraceID)
    }

    /**
     * The result is set on every load. The caller therefore receives the latest questionID and
     * list size when this screen closes, after any adds or deletes that led to a reload.
     */
    override fun setData(result: java.util.ArrayList<AnnotationDataResponse>?) {
        RSPProgressDialog.stop(this)
        setAdapter(result)
        val intent = Intent()
        intent.putExtra("questionID", questionID)
        intent.putExtra("size", result?.size)
        setResult(Activity.RESULT_OK, intent)
    }

    private fun setAdapter(result: java.util.ArrayList<AnnotationDataResponse>?) {
        // A new adapter is built for each result, which replaces the previous list instead of
        // updating it in place.
        val adapter = AnnotationListAdapter(
            this, result, enableAnnotationAction, object : AnnotationListAdapter.OnItemSwipeListener {
                override fun onItemSwipe(
                    position: Int?,
                    response: AnnotationDataResponse?,
                    annotationIndex: Int?
                ) {
                    RSPProgressDialog.show(this@AddAnnotationActivity)
                    // The swiped item's response object is handed to the presenter, which decides
                    // how to delete it.
                    presnter?.deleteAnnotation(this@AddAnnotationActivity, response)
                    // The server presenter answers later, and stops the dialog and shows the
                    // toast itself.
                    if (presnter is ServerAnnotationPresenter) return
                    RSPProgressDialog.stop(this@AddAnnotationActivity)
                    SelneVioUtils.showToastMessage(this@AddAnnotationActivity, getString(R.string.ANN_DELETED))

                }
            })
        annotationRecyclerView?.adapter = adapter
    }

    override fun onClick(item: View?) {
        // Clicks from any other view are ignored.
        if (item?.id == btnAdd?.id) {
            val value = annotationEditText?.text.toString()
            // Trimming first means whitespace-only input such as "   " becomes empty and is
            // rejected below.
            var annotationString = value.trim()
            if (TextUtils.isEmpty(annotationString)) {
                SelneVioUtils.showToastMessage(this, getString(R.string.ENTER_SOMEDATA))
                return
            }
            // The limit applies to the trimmed text: 4000 characters pass, and 4001 show the limit
            // message followed by 4000.
            if (annotationString.length > 4000) {
                SelneVioUtils.showToastMessage(
                    this,
                    String.format(
                        Locale.getDefault(),
                        "%s %d", getString(R.string.CHAR_LIMIT_MSG), 4000
                    )
                )
                return
            }
            addAnnotation(annotationString)
        }
    }

    private fun addAnnotation(value: String) {
        RSPProgressDialog.show(this)
        presnter?.addAnnotation(this, questionID, formTraceID, txnCategory, value)
        // The server presenter answers later: it stops the dialog, and only once the annotation
        // is added shows the toast and calls annotationAdded.
        if (presnter is ServerAnnotationPresenter) return
        RSPProgressDialog.stop(this)
        // For the local presenter the input is cleared here; for the server presenter,
        // annotationAdded clears it only once the add has succeeded.
        annotationEditText?.text?.clear()
        SelneVioUtils.showToastMessage(this, getString(R.string.ANN_ADDED))
    }

    override fun annotationAdded() {
        annotationEditText?.text?.clear()
    }

    /**
     * Reloading shows the progress dialog again, and setData stops it when the new list arrives.
     */
    override fun retriveViewData() {
        retrieveAnnotationList()
    }
}
