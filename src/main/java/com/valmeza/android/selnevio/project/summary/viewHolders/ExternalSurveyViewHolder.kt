/*
 * Renders one external-survey row of the summary list from an ExternalSurveyModel, in one of two
 * looks chosen by subType. A subType of 0 draws a header on a light-gray background with a
 * resource title and, when responses exist, expected and received column labels in semi-bold
 * medium text. Any other subType draws a survey row with the survey title and either its counts or
 * a preview link that opens ResponderActivity. showReport separately opens
 * TakeActionSurveyActivity for a given URL and title.
 */
package com.valmeza.android.selnevio.project.summary.viewHolders

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.valmeza.android.components.activities.ResponderActivity
import com.valmeza.android.components.activities.TakeActionSurveyActivity
import com.valmeza.android.mywork1610.R
import com.valmeza.android.selnevio.project.summary.models.ExternalSurveyModel

class ExternalSurveyViewHolder(itemView: View) : SummaryBaseViewHolder(itemView) {

    private val title: TextView? = itemView.findViewById<View>(androidx.media.R.id.title) as TextView
    private val expectedCount: TextView? = itemView.findViewById<View>(R.id.expected_count) as TextView
    private val receivedCount: TextView? = itemView.findViewById<View>(R.id.received_count) as TextView
    private val previewText: TextView? = itemView.findViewById<View>(R.id.preview_text) as TextView
    private val expectedLl: LinearLayout? = itemView.findViewById<View>(R.id.expected_ll) as LinearLayout
    private val preview: ImageView? = itemView.findViewById<View>(R.id.preview) as ImageView
    private val previewLL: LinearLayout? = itemView.findViewById<View>(R.id.previewLL) as LinearLayout

    override fun bind(o: Any?) {
        // The cast throws for null or for any other model type.
        val model = o as ExternalSurveyModel

        // Each bind first hides the preview link and both counts, so only the branch taken below
        // decides what appears and nothing carries over from an earlier bind.
        previewLL?.visibility = View.GONE
        expectedCount?.visibility = View.GONE
        receivedCount?.visibility = View.GONE
        if (model.subType != 0) {
            // Colour, size and font are set in both branches because the same views show either
            // header or survey styling, depending on subType.
            itemView.setBackgroundColor(ContextCompat.getColor(itemView.context, com.valmeza.android.utils.R.color.custom_background))
            val externalSurvey = model.externalSurvey
            title?.text = externalSurvey.surveyTitle

            title?.setTextColor(ContextCompat.getColor(itemView.context, R.color.dark_gray))
            title?.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemView.context.resources.getDimension(R.dimen.font_small))
            title?.typeface = ResourcesCompat.getFont(itemView.context, R.font.open_sans_regular)

            // received is a string read with toInt, so a non-numeric value throws
            // NumberFormatException. For example, "3" shows the counts, while "0" or a false
            // showResponse shows the preview link instead.
            if (model.showResponse && externalSurvey.received!!.toInt() > 0) {
                expectedCount?.visibility = View.VISIBLE
                receivedCount?.visibility = View.VISIBLE

                expectedCount?.text = externalSurvey.expected
                expectedCount?.setTextColor(ContextCompat.getColor(itemView.context, R.color.dark_gray))

                receivedCount?.text = externalSurvey.received
                receivedCount?.setTextColor(ContextCompat.getColor(itemView.context, R.color.dark_gray))

                expectedCount?.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemView.context.resources.getDimension(R.dimen.font_small))
                receivedCount?.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemView.context.resources.getDimension(R.dimen.font_small))
                expectedCount?.typeface = ResourcesCompat.getFont(itemView.context, R.font.open_sans_regular)
                receivedCount?.typeface = ResourcesCompat.getFont(itemView.context, R.font.open_sans_regular)
            } else {
                previewLL?.visibility = View.VISIBLE
                // The listener captures this bind's externalSurvey, and a later bind replaces it.
                previewLL?.setOnClickListener {
                    val intent: Intent
                    // A non-empty formTraceId opens the responder on that trace. Otherwise the
                    // survey id goes in as MODEL_ID. Both cases add HISTORY set to true.
                    if (!TextUtils.isEmpty(externalSurvey.formTraceId)) {
                        intent = Intent(itemView.context, ResponderActivity::class.java)
                        intent.putExtra("FORM_TRACE_ID", externalSurvey.formTraceId)
                    } else {
                        intent = Intent(itemView.context, ResponderActivity::class.java)
                        intent.putExtra("MODEL_ID", externalSurvey.surveyId)
                    }
                    intent.putExtra("HISTORY", true)
                    itemView.context.startActivity(intent)
                }

                // The label uses the same test as the click handler, so the text matches what a
                // tap opens: details when there is no trace id, and the response when there is
                // one.
                if (TextUtils.isEmpty(externalSurvey.formTraceId)) {
                    previewText?.text = itemView.context.getString(com.valmeza.android.utils.R.string.VIEW_DETAILS)
                } else {
                    previewText?.text = itemView.context.getString(com.valmeza.android.utils.R.string.VIEW_RESPONSE)
                }
            }
        } else {
            // In the header branch, the title and counts show fixed labels from resources instead
            // of survey data, and the preview link stays hidden from the reset above.
            itemView.setBackgroundColor(ContextCompat.getColor(itemView.context, com.valmeza.android.utils.R.color.light_gray))
            title?.text = itemView.context.getString(com.valmeza.android.utils.R.string.FORM_AND_WALK_TITLE)
            title?.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemView.context.resources.getDimension(com.valmeza.android.utils.R.dimen.font_medium))

            title?.typeface = ResourcesCompat.getFont(itemView.context, R.font.open_sans_semi_bold)
            title?.setTextColor(ContextCompat.getColor(itemView.context, R.color.black))

            // This is the same response test as in the survey branch, so the column labels appear
            // only when at least one response has been received.
            if (model.showResponse && model.externalSurvey.received!!.toInt() > 0) {
                expectedCount?.visibility = View.VISIBLE
                receivedCount?.visibility = View.VISIBLE

                expectedCount?.text = itemView.context.getString(com.valmeza.android.utils.R.string.EXPECTED)
                expectedCount?.setTextColor(ContextCompat.getColor(itemView.context, R.color.black))

                receivedCount?.text = itemView.context.getString(com.valmeza.android.utils.R.string.RECEIVED)
                receivedCount?.setTextColor(ContextCompat.getColor(itemView.context, R.color.black))

                expectedCount?.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemView.context.resources.getDimension(com.valmeza.android.utils.R.dimen.font_medium))
                receivedCount?.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemView.context.resources.getDimension(com.valmeza.android.utils.R.dimen.font_medium))
                expectedCount?.typeface = ResourcesCompat.getFont(itemView.context, R.font.open_sans_semi_bold)
                receivedCount?.typeface = ResourcesCompat.getFont(itemView.context, R.font.open_sans_semi_bold)
            }
        }
    }

    /**
     * Uses only its arguments, not the bound model: it passes the URL and title as extras, with
     * isReport set to false.
     */
    fun showReport(context: Context, url: String, title: String) {
        val intent = Intent(context, TakeActionSurveyActivity::class.java)
        intent.putExtra("RedirectURL", url)
        intent.putExtra("Title", title)
        intent.putExtra("isReport", false)
        context.startActivity(intent)
    }
}
