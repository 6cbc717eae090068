package com.valmeza.android.selnevio.project.summary.models

import com.valmeza.android.selnevio.project.summary.data.SurveyQuestion

class SurveyQuestionModel(sueveyQuestion: SurveyQuestion, type: Int) : SummaryBaseModel(null, type) {
    var sueveyQuestion: SurveyQuestion = sueveyQuestion
}
