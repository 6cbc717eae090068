/*
 * Wraps a single SurveyQuestion as a summary row and passes null SummaryData to the base model.
 */
package com.valmeza.android.selnevio.project.summary.models

import com.valmeza.android.selnevio.project.summary.data.SurveyQuestion

class SurveyQuestionModel(surveyQuestion: SurveyQuestion, type: Int) : SummaryBaseModel(null, type) {
    var surveyQuestion: SurveyQuestion = surveyQuestion
}
