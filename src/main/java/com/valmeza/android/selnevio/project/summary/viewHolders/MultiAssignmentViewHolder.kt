/*
 * Shows one multi-assignment row with a profile name and start and end dates, styled by subType. A
 * subType of 0 is a header row: light gray background, medium black semi-bold text and a hidden
 * info icon. Any other value is a data row with small dark gray regular text and a visible info
 * icon. Clicking that icon opens MutiAssignmentDialog for the assignment together with the model's
 * header. Views are looked up once in init and reused on every bind.
 */
package com.valmeza.android.selnevio.project.summary.viewHolders

import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.valmeza.android.components.activities.RflxActivity
import com.valmeza.android.mywork1610.R
import com.valmeza.android.selnevio.project.summary.fragments.MutiAssignmentDialog
import com.valmeza.android.selnevio.project.summary.models.MultiAssignmentModel

class MultiAssignmentViewHolder(itemView: View) : SummaryBaseViewHolder(itemView) {
    private val profile: TextView?
    private val startDate: TextView?
    private val endDate: TextView?
    private val info: ImageView?

    override fun bind(o: Any?) {
        val multiAssignmentModel = o as MultiAssignmentModel
        val multiAssignment = multiAssignmentModel.multiAssignment
        val multiAssignmentHeader = multiAssignmentModel.multiAssignmentHeader
        // The texts are set before the branch, so header and data rows fill the same fields and
        // differ only in styling and the info icon.
        startDate?.text = multiAssignment.startDate
        endDate?.text = multiAssignment.endDate
        profile?.text = multiAssignment.profName

        if (multiAssignmentModel.subType == 0) {
            itemView.setBackgroundColor(ContextCompat.getColor(itemView.context, com.valmeza.android.utils.R.color.light_gray))
            profile?.setTextColor(ContextCompat.getColor(itemView.context, R.color.black))
            startDate?.setTextColor(ContextCompat.getColor(itemView.context, R.color.black))
            endDate?.setTextColor(ContextCompat.getColor(itemView.context, R.color.black))
            profile?.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemView.context.resources.getDimension(com.valmeza.android.utils.R.dimen.font_medium))
            startDate?.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemView.context.resources.getDimension(com.valmeza.android.utils.R.dimen.font_medium))
            endDate?.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemView.context.resources.getDimension(com.valmeza.android.utils.R.dimen.font_medium))
            profile?.typeface = ResourcesCompat.getFont(itemView.context, R.font.open_sans_semi_bold)
            startDate?.typeface = ResourcesCompat.getFont(itemView.context, R.font.open_sans_semi_bold)
            endDate?.typeface = ResourcesCompat.getFont(itemView.context, R.font.open_sans_semi_bold)
            // INVISIBLE rather than GONE keeps the icon's layout space. An invisible view receives
            // no clicks, so a listener left from an earlier data-row bind does not fire here.
            info?.visibility = View.INVISIBLE
        } else {
            itemView.setBackgroundColor(ContextCompat.getColor(itemView.context, com.valmeza.android.utils.R.color.custom_background))
            profile?.setTextColor(ContextCompat.getColor(itemView.context, R.color.dark_gray))
            profile?.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemView.context.resources.getDimension(R.dimen.font_small))
            profile?.typeface = ResourcesCompat.getFont(itemView.context, R.font.open_sans_regular)
            startDate?.typeface = ResourcesCompat.getFont(itemView.context, R.font.open_sans_regular)
            startDate?.setTextColor(ContextCompat.getColor(itemView.context, R.color.dark_gray))
            startDate?.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemView.context.resources.getDimension(R.dimen.font_small))
            endDate?.typeface = ResourcesCompat.getFont(itemView.context, R.font.open_sans_regular)
            endDate?.setTextColor(ContextCompat.getColor(itemView.context, R.color.dark_gray))
            endDate?.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemView.context.resources.getDimension(R.dimen.font_small))
            info?.visibility = View.VISIBLE
            // The listener captures this bind's assignment and header and is replaced on each
            // data-row bind. The model's context must be a RflxActivity or the click throws. That
            // activity's fragment manager hosts the dialog under the tag "TAG".
            info?.setOnClickListener {
                val fragment = MutiAssignmentDialog.newInstance(multiAssignment, multiAssignmentHeader)
                fragment.show((multiAssignmentModel.context as RflxActivity).supportFragmentManager, "TAG")
            }
        }
    }

    init {
        profile = itemView.findViewById<View>(R.id.profile) as TextView
        startDate = itemView.findViewById<View>(R.id.startDate) as TextView
        endDate = itemView.findViewById<View>(R.id.endDate) as TextView
        // The info id comes from androidx.media's R class rather than the app's own. The cast
        // throws if the layout has no ImageView with that id.
        info = itemView.findViewById<View>(androidx.media.R.id.info) as ImageView
    }
}
