/*
 * Fills one reset-history row of a summary list from a ResetHistoryModel. The init block looks up
 * the five TextViews once, and bind rewrites them for each model, because the adapter can hand the
 * same holder a different item. The last field either shows a store name or, when a link is
 * present, becomes a tap target. That tap runs FetchResetStoresWorker behind a progress dialog and
 * opens ListActivity with the returned string.
 */
package com.valmeza.android.selnevio.project.summary.viewHolders

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.valmeza.android.mywork1610.R
import com.valmeza.android.selnevio.project.summary.FetchResetStoresWorker
import com.valmeza.android.selnevio.project.summary.models.ResetHistoryModel
import com.valmeza.android.selnevio.utils.SelneVioUtils
import com.valmeza.android.components.activities.ListActivity
import com.valmeza.android.utils.dialogs.RSPProgressDialog
import com.valmeza.android.utils.style.RSPColor
import com.valmeza.android.utils.style.RSPStyle
import com.valmeza.android.utils.threading.LoaderCallbacks
import com.valmeza.android.utils.threading.LoaderError
import android.content.Intent

class ResetHistoryViewHolder : SummaryBaseViewHolder {

    private var resetType: TextView? = null
    private var reason: TextView? = null
    private var task: TextView? = null
    private var reviewBy: TextView? = null
    private var reviewDetail: TextView? = null

    /**
     * Runs after the secondary constructor's super(itemView) call, so itemView is already set.
     * Each cast throws if the layout lacks the id or holds a different view type.
     */
    init {

        resetType = itemView.findViewById<View>(R.id.resetType) as TextView
        reason = itemView.findViewById<View>(R.id.reason) as TextView
        task = itemView.findViewById<View>(R.id.task) as TextView
        reviewBy = itemView.findViewById<View>(R.id.reviewBy) as TextView
        reviewDetail = itemView.findViewById<View>(R.id.reviewDetail) as TextView
    }

    constructor(itemView: View) : super(itemView)

    @SuppressLint("StringFormatMatches")
    override fun bind(`object`: Any?) {
        // The cast throws for null and for any other model type, so the adapter must pair this
        // holder only with ResetHistoryModel items.
        val resetHistoryModel = `object` as ResetHistoryModel

        val resetHistory = resetHistoryModel.resetHistory

        // Both branches set visibility, so a recycled holder that hid the type line for one row
        // shows it again for the next. The shown text is built as "<RESET_TYPE text> -
        // <resetTypeDesc>".
        if (resetHistoryModel.showType) {
            if (resetType != null) {
                resetType?.visibility = View.VISIBLE
            }
            if (resetType != null) {
                resetType?.text = String.format("%s - %s",
                        itemView.context.getString(com.valmeza.android.utils.R.string.RESET_TYPE), resetHistory.resetTypeDesc)
            }
        } else {
            if (resetType != null) {
                resetType?.visibility = View.GONE
            }
        }
        if (reason != null) {
            reason?.text = resetHistory.reasonStr
        }


        // The task line appears only when the model carries a resetHistoryTask; otherwise it is
        // GONE and takes no space.
        if (resetHistoryModel.resetHistoryTask != null) {
            if (task != null) {
                task?.text = resetHistoryModel.resetHistoryTask!!.taskDesc
            }
            if (task != null) {
                task?.visibility = View.VISIBLE
            }
        } else {
            if (task != null) {
                task?.visibility = View.GONE
            }
        }

        if (reviewBy != null) {
            reviewBy?.text = String.format("%s - %s", resetHistory.updatedBy, resetHistory.updatedAt)
        }

        // Clearing the listener, clickable state and text first stops a recycled holder from
        // keeping the previous row's tap action or text when neither branch below sets them.
        reviewDetail?.setOnClickListener(null)
        reviewDetail?.isClickable = false
        reviewDetail?.text = null

        // Rows whose rolloutType equals "S" show storeIdName in dark gray with no tap action.
        // Other rows show rollDesc only when projViewHsLink is non-empty, and stay blank
        // otherwise.
        if (resetHistory.rolloutType == "S") {
            if (reviewDetail != null) {
                reviewDetail?.text = resetHistory.storeIdName
            }
            if (reviewDetail != null) {
                reviewDetail?.setTextColor(ContextCompat.getColor(itemView.context, R.color.dark_gray))
            }
        } else {
            if (!TextUtils.isEmpty(resetHistory.projViewHsLink)) {
                if (reviewDetail != null) {
                    reviewDetail?.text = resetHistory.rollDesc
                }
                if (reviewDetail != null) {
                    reviewDetail?.setTextColor(RSPStyle.getColor(RSPColor.POSITIVE_ACTION_COLOR))
                }
                if (reviewDetail != null) {
                    // setOnClickListener also makes the view clickable again, undoing the reset
                    // above for this row only.
                    reviewDetail?.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {

                            // The dialog is stopped in both callbacks below, so it closes only
                            // once onFail or onSuccess runs.
                            RSPProgressDialog.show(itemView.context, "")

                            // projViewHsLink is non-null here because the isEmpty check above
                            // passed. load() is called on the worker right after it is built.
                            FetchResetStoresWorker(itemView.context, resetHistory.projViewHsLink!!, object : LoaderCallbacks<String> {
                                override fun onFail(loaderError: LoaderError) {
                                    RSPProgressDialog.stop(itemView.context)
                                    SelneVioUtils.showToastResource(itemView.context, R.string.ART_ERROR)
                                }

                                override fun onSuccess(s: String) {
                                    val listIntent = Intent(itemView.context, ListActivity::class.java)
                                    // The returned string is passed as is under the "STORE_LIST"
                                    // extra, and the dialog is stopped after the activity is
                                    // started.
                                    listIntent.putExtra("STORE_LIST", s)
                                    itemView.context.startActivity(listIntent)
                                    RSPProgressDialog.stop(itemView.context)
                                }
                            }).load()
                        }
                    })
                }
            }

        }

    }
}
