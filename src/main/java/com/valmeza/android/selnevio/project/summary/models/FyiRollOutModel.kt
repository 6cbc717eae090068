/*
 * Pairs one FyiRolloutDetail with a view type and passes null data to the base.
 */
package com.valmeza.android.selnevio.project.summary.models

import com.valmeza.android.selnevio.project.summary.data.FyiRolloutDetail

class FyiRollOutModel(var rollOut: FyiRolloutDetail, viewType: Int) : SummaryBaseModel(null, viewType) {
}
