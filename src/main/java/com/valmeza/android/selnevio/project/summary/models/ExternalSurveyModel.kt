/*
 * Holds an ExternalSurvey, a flag for showing its response, a view type and a subtype.
 */
package com.valmeza.android.selnevio.project.summary.models

import com.valmeza.android.selnevio.project.summary.data.ExternalSurvey

class ExternalSurveyModel(var showResponse: Boolean, var externalSurvey: ExternalSurvey, viewType: Int, var subType: Int) : SummaryBaseModel(null, viewType) {

}
