/*
 * Passes its SummaryData and the view type to the base constructor. It also keeps the project
 * detail, optional graph data, an initId and a favorite-click listener typed by
 * ProjectDetailViewHolder.
 */
package com.valmeza.android.selnevio.project.summary.models

import com.valmeza.android.selnevio.project.summary.data.GraphData
import com.valmeza.android.selnevio.project.summary.data.ProjectDetail
import com.valmeza.android.selnevio.project.summary.data.SummaryData
import com.valmeza.android.selnevio.project.summary.viewHolders.ProjectDetailViewHolder

class ProjectDetailModel(summaryData: SummaryData, projectDetail: ProjectDetail, var graphData: ArrayList<GraphData>?, viewType: Int, var initId: String, val onFavoriteClickListener: ProjectDetailViewHolder.OnFavoriteClickListener) : SummaryBaseModel(summaryData, viewType) {
    /**
     * The projectDetail parameter is stored in a var property, so it can be replaced after
     * construction.
     */
    var projectDetails: ProjectDetail = projectDetail
}
