/*
 * Holds one question and an optional answer, with a view type and a subtype.
 */
package com.valmeza.android.selnevio.project.summary.models

class InformationModel(var question: String, var answer: String?, viewType: Int, var subType: Int) : SummaryBaseModel(null, viewType) {

}
