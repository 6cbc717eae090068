/*
 * Shows one survey question from SurveyQuestionModel.surveyQuestion. The question text and type
 * are always set. The mandatory marker shows only when mandatoryStr is "Y", and the option and
 * answer rows show only when their strings are non-empty.
 */
package com.valmeza.android.selnevio.project.summary.viewHolders

import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.valmeza.android.mywork1610.R
import com.valmeza.android.selnevio.project.summary.models.SurveyQuestionModel

class SurveyQuestionViewHolder(itemView: View) : SummaryBaseViewHolder(itemView) {
    private val mandatoryView: View = itemView.findViewById<View>(R.id.mandatoryView) as View
    private val question: TextView = itemView.findViewById<View>(R.id.question) as TextView
    private val questionType: TextView = itemView.findViewById<View>(R.id.questionType) as TextView
    private val answer: TextView = itemView.findViewById<View>(R.id.answer) as TextView
    private val option: TextView = itemView.findViewById<View>(R.id.option) as TextView
    private val optionLL: LinearLayout = itemView.findViewById<View>(R.id.optionLL) as LinearLayout
    private val answerLL: LinearLayout = itemView.findViewById<View>(R.id.answerLL) as LinearLayout
    override fun bind(obj: Any?) {
        val surveyQuestion = (obj as SurveyQuestionModel).surveyQuestion
        // Any value other than exactly "Y", including null or lower-case "y", hides the marker.
        if (surveyQuestion.mandatoryStr == "Y") {
            mandatoryView.visibility = View.VISIBLE
        } else {
            // INVISIBLE keeps the marker's space reserved, unlike the GONE used for the option and
            // answer rows below.
            mandatoryView.visibility = View.INVISIBLE
        }
        question.text = surveyQuestion.queText
        // TextUtils.isEmpty is true for both null and "", so either one hides the whole option row
        // and leaves its old text in place.
        if (!TextUtils.isEmpty(surveyQuestion.optDesc)) {
            option.text = surveyQuestion.optDesc
            optionLL.visibility = View.VISIBLE
        } else {
            optionLL.visibility = View.GONE
        }
        // An unanswered question, with a null or empty response, collapses the answer row in the
        // same way.
        if (!TextUtils.isEmpty(surveyQuestion.response)) {
            answer.text = surveyQuestion.response
            answerLL.visibility = View.VISIBLE
        } else {
            answerLL.visibility = View.GONE
        }
        questionType.text = surveyQuestion.quesTypeDesc
    }

}
