/*
 * Carries issue types, nested comment status lists and optional counts, plus a view type and a
 * subtype.
 */
package com.valmeza.android.selnevio.project.summary.models

class CommentStatusModel(var issueType: ArrayList<String>?, var commentStatusList: ArrayList<ArrayList<String>>, var commentCounts: ArrayList<Int>?, viewType: Int, var subType: Int) : SummaryBaseModel(null, viewType) {

}
