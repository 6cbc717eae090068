/*
 * Pairs an ExecutionDetail and its initId with a view type and passes null base data.
 */
package com.valmeza.android.selnevio.project.summary.models

import com.valmeza.android.selnevio.project.summary.data.ExecutionDetail

class ExecutionDetailModel(var executionDetail: ExecutionDetail, var initId: String, viewType: Int) : SummaryBaseModel(null, viewType) {
}
