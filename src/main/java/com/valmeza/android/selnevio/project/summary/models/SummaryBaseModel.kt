/*
 * Base type for the rows of the project summary list. Each row holds optional SummaryData and an
 * integer type. The companion object lists the integer codes that can be stored in type.
 */
package com.valmeza.android.selnevio.project.summary.models

import com.valmeza.android.selnevio.project.summary.data.SummaryData

open class SummaryBaseModel(
        var summaryData: SummaryData?,
        var type: Int) {

    /**
     * The codes are plain Ints rather than an enum, so the compiler does not stop a model from
     * holding a value outside this list.
     */
    companion object {
        const val HEADER = 0
        const val TASK_DETAILS = 1
        const val STATUS_SUMMARY = 2
        const val NOTES = 3
        const val RESET_HISTORY = 4
        const val CHANGE_SUMMARY = 5
        const val APPROVAL_SUMMARY = 6
        const val SURVEY_QUESTIONS = 7
        const val COMMENTS_HISTORY = 8
        const val EXTERNAL_FORMS = 9
        const val INFORMATION = 10
        const val ROLLOUT_DETAILS = 11
        const val EXECUTION_DETAILS = 12
        const val SECTION = 13
        const val ATTACHMENTS = 14
        const val GRAPH = 15
        const val STORE_COMMENT_SUMMARY = 16
        const val PROJECT_DETAILS = 0
        const val RESOURCE_DETAIL = 17
        const val FYI_ROLLOUT_DETAILS = 18
        const val MULTI_ASSIGNMENT = 19
        const val TASK_LIST = 20
        const val ERROR_AND_WARNINGS = 21
    }
}
