/*
 * Fills one summary row with roll-out read counts. bind casts the item to FyiRollOutModel and
 * copies the TO, CC and BCC entries of its read map, plus the total count, into the views found in
 * init. It also attaches a preview click that asks FetchStoreListManager for the store list of
 * this roll-out.
 */
package com.valmeza.android.selnevio.project.summary.viewHolders

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.valmeza.android.mywork1610.R
import com.valmeza.android.selnevio.project.summary.FetchStoreListManager
import com.valmeza.android.selnevio.project.summary.models.FyiRollOutModel

class FyiRollOutViewHolder(itemView: View) : SummaryBaseViewHolder(itemView) {
    private val preview: ImageView?
    private val readHeader: TextView?
    private val to: TextView?
    private val cc: TextView?
    private val bcc: TextView?
    private val total: TextView?

    override fun bind(o: Any?) {
        val `object` = o as FyiRollOutModel
        val rollOut = `object`.rollOut
        val attribute = rollOut.read
        readHeader?.text = itemView.context.getString(com.valmeza.android.utils.R.string.READ) + "%"
        // The read map must be non-null or bind throws. A missing TO entry leaves the view empty,
        // while a missing CC or BCC entry shows "0".
        to?.text = attribute!!["TO"]
        cc?.text = if(attribute!!["CC"] != null) attribute["CC"] else "0"
        bcc?.text = if(attribute!!["BCC"] != null) attribute["BCC"] else "0"
        total?.text = rollOut.totCnt.toString()
        preview?.setOnClickListener {
            val context = itemView.context
            val fetchStoreListManager = FetchStoreListManager(context)
            val projectName = rollOut.initId!!
            // A null or empty roll-out id is sent as "-1". initId must be non-null when the
            // preview is clicked, or the click throws.
            var rolloutId = "-1"
            if (!TextUtils.isEmpty(rollOut.rolloutId))
                rolloutId = rollOut.rolloutId!!
            fetchStoreListManager.fetchStoreList("", "1", projectName, "", "", rolloutId)
        }
    }

    init {
        to = itemView.findViewById<View>(R.id.to) as TextView
        cc = itemView.findViewById<View>(R.id.cc) as TextView
        bcc = itemView.findViewById<View>(R.id.bcc) as TextView
        total = itemView.findViewById<View>(R.id.total) as TextView
        readHeader = itemView.findViewById<View>(R.id.read_header) as TextView
        preview = itemView.findViewById<View>(R.id.preview) as ImageView
    }
}
