/*
 * Fills one resource-detail row from a ResourceDetailModel. The init block looks up nine TextViews
 * and the comment container once, and bind copies the model's strings into them. Header labels are
 * built from pairs of string resources, and the comment block is shown only when there is comment
 * text.
 */
package com.valmeza.android.selnevio.project.summary.viewHolders

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.valmeza.android.mywork1610.R
import com.valmeza.android.selnevio.project.summary.models.ResourceDetailModel

class ResourceDetailViewHolder : SummaryBaseViewHolder {
    private var resourceType: TextView? = null
    private var resourceDept: TextView? = null
    private var date: TextView? = null
    private var resLevel: TextView? = null
    private var hrs: TextView? = null
    private var dateHeader: TextView? = null
    private var resLevelHeader: TextView? = null
    private var hrsHeader: TextView? = null
    private var comment: TextView? = null
    private var commentLL: LinearLayout? = null

    /**
     * Runs after super(itemView), so itemView is set. A missing id or a different view type makes
     * the cast throw.
     */
    init {

        resourceType = itemView.findViewById<View>(R.id.resourceType) as TextView
        resourceDept = itemView.findViewById<View>(R.id.resourceDept) as TextView
        date = itemView.findViewById<View>(R.id.date) as TextView
        resLevel = itemView.findViewById<View>(R.id.resLevel) as TextView
        hrs = itemView.findViewById<View>(R.id.hrs) as TextView
        dateHeader = itemView.findViewById<View>(R.id.dateHeader) as TextView
        resLevelHeader = itemView.findViewById<View>(R.id.resLevelHeader) as TextView
        hrsHeader = itemView.findViewById<View>(R.id.hrsHeader) as TextView
        comment = itemView.findViewById<View>(R.id.comment) as TextView
        commentLL = itemView.findViewById<View>(R.id.commentLL) as LinearLayout

    }

    constructor(itemView: View) : super(itemView)

    @SuppressLint("StringFormatMatches")
    override fun bind(`object`: Any?) {
        // Null or any model type other than ResourceDetailModel makes this cast throw.
        val resourceDetailModel = `object` as ResourceDetailModel

        if (resourceType != null) {
            resourceType?.text = resourceDetailModel.resourceType
        }
        if (resourceDept != null) {
            resourceDept?.text = resourceDetailModel.resourceDept
        }
        if (date != null) {
            date?.text = resourceDetailModel.date
        }
        if (resLevel != null) {
            resLevel?.text = resourceDetailModel.resLevel
        }
        if (hrs != null) {
            hrs?.text = resourceDetailModel.hrs
        }
        // Headers join two localized labels, with " - " for dates and level and " / " for hours.
        // For example, the hours header reads "<HRS text> / <RES text>".
        if (dateHeader != null) {
            dateHeader?.text = String.format("%s - %s",
                    itemView.context.getString(com.valmeza.android.utils.R.string.START_DATE),
                    itemView.context.getString(com.valmeza.android.utils.R.string.FINISH_DATE))
        }
        if (resLevelHeader != null) {
            resLevelHeader?.text = String.format("%s - %s",
                    itemView.context.getString(com.valmeza.android.utils.R.string.RES_LEVEL),
                    itemView.context.getString(com.valmeza.android.utils.R.string.NO_OF_RES))
        }
        if (hrsHeader != null) {
            hrsHeader?.text = String.format("%s / %s",
                    itemView.context.getString(com.valmeza.android.utils.R.string.HRS),
                    itemView.context.getString(com.valmeza.android.utils.R.string.RES))
        }
        // TextUtils.isEmpty is true for both null and "", so either value hides the whole
        // commentLL. In that case the comment view keeps its old text, but it is not visible.
        if (!TextUtils.isEmpty(resourceDetailModel.comments)) {
            if (comment != null) {
                comment?.text = resourceDetailModel.comments
            }
            // Visibility is set in both branches, so a recycled holder shows or hides the block
            // correctly for each new item.
            if (commentLL != null) {
                commentLL?.visibility = View.VISIBLE
            }
        } else {
            if (commentLL != null) {
                commentLL?.visibility = View.GONE
            }
        }

    }
}
