/*
 * Builds a task-detail row from an existing TaskListModel. It takes that model's summary data,
 * task detail, graph data and init id, but uses its own type.
 */
package com.valmeza.android.selnevio.project.summary.models

import com.valmeza.android.selnevio.project.summary.data.GraphData
import com.valmeza.android.selnevio.project.summary.data.TaskDetail

class TaskDetailModel(taskListModel: TaskListModel, type: Int) : SummaryBaseModel(taskListModel.summaryData, type) {
    var taskDetail: TaskDetail = taskListModel.taskDetail
    var graphData: java.util.ArrayList<GraphData>? = taskListModel.graphData
    var initId: String? = taskListModel.initId
}
