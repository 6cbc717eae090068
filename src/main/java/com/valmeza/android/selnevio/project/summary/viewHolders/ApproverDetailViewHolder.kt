/*
 * Shows one approval entry. bind casts the row to ApprovalSummaryModel and writes the reviewer,
 * comments, action description and date into four TextViews, which are looked up once when the
 * holder is created.
 */
package com.valmeza.android.selnevio.project.summary.viewHolders

import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.valmeza.android.mywork1610.R
import com.valmeza.android.selnevio.project.summary.models.ApprovalSummaryModel

class ApproverDetailViewHolder(itemView: View) : SummaryBaseViewHolder(itemView) {

    private var reviewer: TextView? = itemView.findViewById<View>(R.id.reviewer) as TextView
    private var comment: TextView? = itemView.findViewById<View>(R.id.comment) as TextView
    private var status: TextView? = itemView.findViewById<View>(R.id.status) as TextView
    private var date: TextView? = itemView.findViewById<View>(R.id.date) as TextView

    /**
     * Throws if the object is not an ApprovalSummaryModel or if its approvalSummary is null.
     */
    override fun bind(`object`: Any?) {
        val approvalSummary = (`object` as ApprovalSummaryModel).approvalSummary
        reviewer?.text = approvalSummary!!.reviewerName
        // Null or empty comments are written as an empty string, so a holder that is bound again
        // never keeps the comment from its previous row.
        if (!TextUtils.isEmpty(approvalSummary.comments))
            comment?.text = approvalSummary.comments
        else
            comment?.text = ""
        status?.text = approvalSummary.actionDesc
        date?.text = approvalSummary.dateAppend
    }
}
