/*
 * Fills a status summary row from positional entries of StatusSummaryModel.statusSummary. A
 * positive store count is drawn in the action colour. Tapping it asks a FetchStoreListManager,
 * built on the item view's context, for the stores with that status and the model's initId. Other
 * counts are greyed and do nothing when tapped.
 */
package com.valmeza.android.selnevio.project.summary.viewHolders

import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.valmeza.android.mywork1610.R
import com.valmeza.android.selnevio.project.summary.FetchStoreListManager
import com.valmeza.android.selnevio.project.summary.models.StatusSummaryModel
import com.valmeza.android.utils.style.RSPColor
import com.valmeza.android.utils.style.RSPStyle

class StatusSummaryViewHolder(itemView: View) : SummaryBaseViewHolder(itemView) {
    private val desc: TextView = itemView.findViewById<View>(R.id.desc) as TextView
    private val count: TextView = itemView.findViewById<View>(R.id.count) as TextView
    private val percent: TextView = itemView.findViewById<View>(com.valmeza.android.utils.R.id.percent) as TextView

    override fun bind(obj: Any?) {
        val data = obj as StatusSummaryModel
        // Row layout: [0] status type, [1] description, [3] store count, [4] percentage
        val item = data.statusSummary
        desc.text = item[1] as CharSequence
        count.text = item[3] as CharSequence
        // The count string must parse as an integer, or toInt throws NumberFormatException out of
        // bind.
        if ((item[3] as String).toInt() > 0) {
            count.setTextColor(RSPStyle.getColor(RSPColor.POSITIVE_ACTION_COLOR))
            count.setOnClickListener {
                if ((item[3] as String).toInt() > 0) {
                    val fetchStoreListManager =
                        FetchStoreListManager(itemView.context)
                    fetchStoreListManager.fetchStoreList(
                        "P",
                        "1", data.initId, "",
                        if ((item[0] as String) == "T") "" else item[0] as String,
                        "-1"
                    )
                }
            }
        } else {
            count.setTextColor(ContextCompat.getColor(itemView.context, R.color.dark_gray))
            // Clears a listener set by an earlier bind of this holder, so a zero count is not
            // clickable.
            count.setOnClickListener(null)
        }
        // For example, a percentage entry of "42" is shown as "42%".
        percent.text = String.format("%s%s", item[4], "%")
    }

}
