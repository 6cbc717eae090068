/*
 * Renders a question-and-answer row whose look depends on subType. A subType of 0 gets header
 * styling: a light gray background and very small black semi-bold text. Any other value gets body
 * styling: the custom background and small dark gray regular text. Both branches set every style
 * property, so a holder rebound with a different subType does not keep the previous look.
 */
package com.valmeza.android.selnevio.project.summary.viewHolders

import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.valmeza.android.mywork1610.R
import com.valmeza.android.selnevio.project.summary.models.InformationModel

class InformationViewHolder(itemView: View) : SummaryBaseViewHolder(itemView) {
    private val question: TextView?
    private val answer: TextView?

    override fun bind(o: Any?) {
        // Any item that is not an InformationModel makes this cast throw.
        val informationModel = o as InformationModel
        question?.text = informationModel.question
        answer?.text = informationModel.answer
        if (informationModel.subType == 0) {
            itemView.setBackgroundColor(ContextCompat.getColor(itemView.context, com.valmeza.android.utils.R.color.light_gray))
            // getDimension returns pixels, which is why the size unit is COMPLEX_UNIT_PX rather
            // than sp.
            question?.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemView.context.resources.getDimension(com.valmeza.android.utils.R.dimen.font_v_small))
            answer?.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemView.context.resources.getDimension(com.valmeza.android.utils.R.dimen.font_v_small))
            question?.setTextColor(ContextCompat.getColor(itemView.context, R.color.black))
            answer?.setTextColor(ContextCompat.getColor(itemView.context, R.color.black))
            question?.typeface = ResourcesCompat.getFont(itemView.context, R.font.open_sans_semi_bold)
            answer?.typeface = ResourcesCompat.getFont(itemView.context, R.font.open_sans_semi_bold)
        } else {
            // Any exception here is swallowed. The setters after the failing one are then skipped,
            // leaving the row partly styled with whatever values it had before.
            try {
                itemView.setBackgroundColor(ContextCompat.getColor(itemView.context, com.valmeza.android.utils.R.color.custom_background))
                question?.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemView.context.resources.getDimension(R.dimen.font_small))
                answer?.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemView.context.resources.getDimension(R.dimen.font_small))
                question?.setTextColor(ContextCompat.getColor(itemView.context, R.color.dark_gray))
                answer?.setTextColor(ContextCompat.getColor(itemView.context, R.color.dark_gray))
                question?.typeface = ResourcesCompat.getFont(itemView.context, R.font.open_sans_regular)
                answer?.typeface = ResourcesCompat.getFont(itemView.context, R.font.open_sans_regular)
            } catch (e: Exception) {
            }
        }
    }

    init {
        // Each cast throws if its id is missing from the layout, so the fields are never null
        // after construction.
        question = itemView.findViewById<View>(R.id.question) as TextView
        answer = itemView.findViewById<View>(R.id.answer) as TextView
    }
}
