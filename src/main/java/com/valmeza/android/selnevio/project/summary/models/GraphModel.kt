/*
 * Holds status graph points, their total and a view type, with null base data.
 */
package com.valmeza.android.selnevio.project.summary.models

import com.valmeza.android.selnevio.project.summary.data.StatusGraphData

class GraphModel(var statusGraphData: ArrayList<StatusGraphData>, var total: Double, viewType: Int) : SummaryBaseModel(null, viewType) {
}
