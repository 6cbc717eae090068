/*
 * Shows one store comment: the message text, a sender line made from origin and recipient title,
 * and the message date. The message type appears only when the model's showMessageType flag is
 * set.
 */
package com.valmeza.android.selnevio.project.summary.viewHolders

import android.view.View
import android.widget.TextView

import com.valmeza.android.mywork1610.R
import com.valmeza.android.selnevio.project.summary.models.StoreCommentSummaryModel

class StoreCommentViewHolder(itemView: View) : SummaryBaseViewHolder(itemView) {
    private val reasontv: TextView = itemView.findViewById<View>(R.id.reasontv) as TextView
    private val msgText: TextView = itemView.findViewById<View>(R.id.msgText) as TextView
    private val sender: TextView = itemView.findViewById<View>(R.id.sender) as TextView
    private val msgDate: TextView = itemView.findViewById<View>(R.id.msgDate) as TextView
    override fun bind(obj: Any?) {
        val data = obj as StoreCommentSummaryModel
        val item = data.storeCommentSummary
        if (data.showMessageType) {
            reasontv.visibility = View.VISIBLE
            reasontv.text = item!!.msgType
        } else {
            // GONE makes the reason label take no layout space when the type is not wanted.
            reasontv.visibility = View.GONE
        }
        // A null storeCommentSummary throws here even when the type label is hidden.
        msgText.text = item!!.messageText
        // For example, origin "Store" and recipient title "Manager" give "Store/Manager".
        sender.text = String.format("%s/%s", item.msgOrig, item.msgRecpTitle)
        msgDate.text = item.msgDate
    }

}
