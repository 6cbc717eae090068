/*
 * Fills one execution-detail row of the summary list from an ExecutionDetailModel. bind sets the
 * priority icon, the level, date and assignee texts, and shows a circular progress block only when
 * completion data exists. The first completion entry gives the progress value, its label and the
 * arc colour, and the second entry gives the bar's background colour. Tapping the preview image
 * asks FetchStoreListManager for the store list of this execution.
 */
package com.valmeza.android.selnevio.project.summary.viewHolders

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.valmeza.android.mywork1610.R
import com.valmeza.android.selnevio.project.summary.FetchStoreListManager
import com.valmeza.android.selnevio.project.summary.models.ExecutionDetailModel
import com.valmeza.android.selnevio.utils.SelneVioUtils.isListEmpty
import com.valmeza.android.utils.views.RSPCircularProgress

class ExecutionDetailViewHolder(itemView: View) : SummaryBaseViewHolder(itemView) {

    private var pulsePriorityIv: ImageView? = itemView.findViewById<View>(R.id.pulse_priority_iv) as ImageView
    private var preview: ImageView? = itemView.findViewById<View>(R.id.preview) as ImageView
    private var unit: TextView? = itemView.findViewById<View>(R.id.unit) as TextView
    private var date: TextView? = itemView.findViewById<View>(R.id.date) as TextView
    private var dept: TextView? = itemView.findViewById<View>(R.id.dept) as TextView
    private var progressValue: TextView = itemView.findViewById<View>(R.id.progressValue) as TextView

    private val progressLL: RelativeLayout = itemView.findViewById<View>(R.id.progressLL) as RelativeLayout

    private var progressBar: RSPCircularProgress? = itemView.findViewById<View>(R.id.progressBar) as RSPCircularProgress

    var context: Context? = itemView.context

    override fun bind(o: Any?) {
        // bind takes Any?, and the cast is to a non-null type, so it throws for null or for any
        // model other than ExecutionDetailModel.
        val executionDetailModel = o as ExecutionDetailModel
        val executionDetail = executionDetailModel.executionDetail

        val cmplData = executionDetail.cmplData

        val requestOptions = RequestOptions()
        // Glide shows this drawable until the priority image from the model has loaded.
        requestOptions.placeholder(R.drawable.priority_icon)

        Glide.with(itemView.context).load(executionDetail.priorityImage).apply(requestOptions).into(pulsePriorityIv!!)


        if (unit != null) {
            unit!!.text = executionDetail.execLevel
        }
        if (date != null) {
            date!!.text = executionDetail.stEndDate
        }

        if (dept != null) {
            dept!!.text = executionDetail.assignTo
        }

        // An empty completion list collapses the progress block with GONE, so it takes no space.
        // Otherwise the block is set VISIBLE again, because an earlier bind of this holder may
        // have hidden it.
        if (!isListEmpty(cmplData)) {
            progressLL.visibility = View.VISIBLE
            if (progressBar != null) {
                // Example: a first entry with value 40 sets the arc to 40 and the label to "40".
                progressBar!!.setProgress(cmplData!![0]!!.value!!)
            }
            progressValue.text = cmplData!![0]!!.value!!.toString()
            // Color.parseColor takes strings such as "#RRGGBB" and throws IllegalArgumentException
            // on text it cannot parse. An empty colour is skipped, and the bar keeps its current
            // colour.
            if (!TextUtils.isEmpty(cmplData!![0]!!.color) && progressBar != null) {
                progressBar!!.setColor(Color.parseColor(cmplData[0]!!.color!!))
            }

            if (!TextUtils.isEmpty(cmplData[1]!!.color) && progressBar != null) {
                progressBar!!.setBackgroundColor(Color.parseColor(cmplData[1]!!.color))
            }
        } else {
            progressLL.visibility = View.GONE
        }
        // The fixed arguments "P", "1" and "-1" are passed along with the model's init id, org
        // level and store count. Because of the !! on org level and store count, a tap throws if
        // either of them is null.
        preview?.setOnClickListener {
            FetchStoreListManager(itemView.context).fetchStoreListforExecution("P",
                    "1",
                    executionDetailModel.initId,
                    executionDetail.execOrgLevel!!,
                    executionDetail.storeCount!!,
                    "-1")
        }
    }
}
