/*
 * Draws one row of a three-column change-summary table: edited on, edited by and comments. bind
 * branches on the model's subType. A subType of 0 gives a header row: localized column titles in a
 * medium semi-bold font on a light gray background. Any other value gives a data row: the first
 * three entries of changeSummary in a small regular font on the custom background.
 */
package com.valmeza.android.selnevio.project.summary.viewHolders

import android.util.TypedValue
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import com.valmeza.android.mywork1610.R
import com.valmeza.android.selnevio.project.summary.models.ChangeSummaryModel

class ChangeSummaryViewHolder(itemView: View) : SummaryBaseViewHolder(itemView) {

    private var editedOn: TextView? = itemView.findViewById<View>(R.id.editedOn) as TextView
    private var editedBy: TextView? = itemView.findViewById<View>(R.id.editedBy) as TextView
    private var comments: TextView? = itemView.findViewById<View>(R.id.comments) as TextView

    override fun bind(`object`: Any?) {
        // This cast smart-casts object to ChangeSummaryModel for the rest of bind and throws if
        // the row is a different type.
        `object` as ChangeSummaryModel
        // Both branches set background, text, size and typeface on every view. A holder reused for
        // the other kind of row is therefore fully restyled.
        if (`object`.subType == 0) {
            itemView.setBackgroundColor(ContextCompat.getColor(itemView.context, com.valmeza.android.utils.R.color.light_gray))
            editedOn?.text = itemView.context.getString(com.valmeza.android.utils.R.string.EDITED_ON)
            editedBy?.text = itemView.context.getString(com.valmeza.android.utils.R.string.EDITED_BY)
            comments?.text = itemView.context.getString(com.valmeza.android.utils.R.string.COMMENTS)

            // COMPLEX_UNIT_PX is used because getDimension already returns the dimension converted
            // to pixels.
            editedOn?.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemView.context.resources.getDimension(com.valmeza.android.utils.R.dimen.font_medium))
            editedBy?.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemView.context.resources.getDimension(com.valmeza.android.utils.R.dimen.font_medium))
            comments?.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemView.context.resources.getDimension(com.valmeza.android.utils.R.dimen.font_medium))

            editedOn?.typeface = ResourcesCompat.getFont(itemView.context, R.font.open_sans_semi_bold)
            editedBy?.typeface = ResourcesCompat.getFont(itemView.context, R.font.open_sans_semi_bold)
            comments?.typeface = ResourcesCompat.getFont(itemView.context, R.font.open_sans_semi_bold)

        } else {
            itemView.setBackgroundColor(ContextCompat.getColor(itemView.context, com.valmeza.android.utils.R.color.custom_background))
            // changeSummary must be non-null and hold at least three entries. Index 0 fills edited
            // on, 1 fills edited by and 2 fills comments.
            val data = `object`.changeSummary
            editedOn?.text = data!![0]
            editedBy?.text = data[1]
            comments?.text = data[2]

            editedOn?.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemView.context.resources.getDimension(R.dimen.font_small))
            editedBy?.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemView.context.resources.getDimension(R.dimen.font_small))
            comments?.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemView.context.resources.getDimension(R.dimen.font_small))

            editedOn?.typeface = ResourcesCompat.getFont(itemView.context, R.font.open_sans_regular)
            editedBy?.typeface = ResourcesCompat.getFont(itemView.context, R.font.open_sans_regular)
            comments?.typeface = ResourcesCompat.getFont(itemView.context, R.font.open_sans_regular)
        }
    }
}
