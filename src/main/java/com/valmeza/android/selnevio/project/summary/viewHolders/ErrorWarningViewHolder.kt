/*
 * Shows a single error or warning message in one text view. It uses red text on an error
 * background when the model's messageType is "E", and warning colors for any other value, null
 * included.
 */
package com.valmeza.android.selnevio.project.summary.viewHolders

import android.util.TypedValue
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.valmeza.android.mywork1610.R
import com.valmeza.android.selnevio.project.summary.models.ErrorWarningModel

class ErrorWarningViewHolder(itemView: View): SummaryBaseViewHolder(itemView) {
    private val textView: TextView = itemView.findViewById<View>(R.id.tvLabel) as TextView

    override fun bind(any: Any?) {
        // A failed cast or resource lookup is swallowed, which leaves the view as the last bind
        // set it. Because the text is assigned last, a failure before that point leaves the old
        // message showing.
        try {
            val errorModel = any as ErrorWarningModel
            val message = errorModel.message
            if ("E" == errorModel.messageType)
            {
                textView.setTextColor(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.red
                    )
                )
                textView.setBackgroundColor(
                    ContextCompat.getColor(
                        itemView.context,
                        com.valmeza.android.utils.R.color.error_background
                    )
                )
            }
            else {
                textView.setTextColor(
                    ContextCompat.getColor(
                        itemView.context,
                        com.valmeza.android.utils.R.color.warning_text_color
                    )
                )
                textView.setBackgroundColor(
                    ContextCompat.getColor(
                        itemView.context,
                        com.valmeza.android.utils.R.color.warning_background
                    )
                )
            }
            // Text size is reapplied on each bind, like the colors above, because the holder's
            // view is reused between rows and would otherwise keep earlier values.
            textView.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                itemView.context.resources.getDimension(com.valmeza.android.utils.R.dimen.font_medium)
            )
            textView.text = message
        }
        catch (ignore: Exception){}
    }
}
