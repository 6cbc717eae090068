/*
 * Holds one task's row data. Summary data, task detail, optional graph points and an init id come
 * in through the constructor. External survey, notes, response flag and survey questions stay null
 * until assigned. Every property carries a Gson @SerializedName key that matches its own name.
 */
package com.valmeza.android.selnevio.project.summary.models

import com.google.gson.annotations.SerializedName
import com.valmeza.android.selnevio.project.summary.data.ExternalSurvey
import com.valmeza.android.selnevio.project.summary.data.GraphData
import com.valmeza.android.selnevio.project.summary.data.NotesAndAttachment
import com.valmeza.android.selnevio.project.summary.data.SummaryData
import com.valmeza.android.selnevio.project.summary.data.SurveyQuestion
import com.valmeza.android.selnevio.project.summary.data.TaskDetail

import java.util.ArrayList

class TaskListModel(
        summaryData: SummaryData,
        taskDetail: TaskDetail,
        graphData: ArrayList<GraphData>?,
        initId: String,
        type: Int
) : SummaryBaseModel(summaryData, type) {
    @SerializedName("taskDetail")
    var taskDetail: TaskDetail = taskDetail

    @SerializedName("graphData")
    var graphData: ArrayList<GraphData>? = graphData

    /**
     * These four properties are not constructor parameters. They are null right after construction
     * and must be set separately before anything reads them.
     */
    @SerializedName("externalSurvey")
    var externalSurvey: ExternalSurvey? = null

    @SerializedName("notesAndAttachment")
    var notesAndAttachment: NotesAndAttachment? = null

    @SerializedName("showResponse")
    var showResponse: Boolean? = null

    @SerializedName("surveyQuestion")
    var surveyQuestion: ArrayList<SurveyQuestion>? = null

    @SerializedName("initId")
    var initId: String? = initId


}
