/*
 * Holds a reset history entry, an optional task, a showType flag and a view type.
 */
package com.valmeza.android.selnevio.project.summary.models

import com.valmeza.android.selnevio.project.summary.data.ResetHistory
import com.valmeza.android.selnevio.project.summary.data.ResetHistoryTask

class ResetHistoryModel(var resetHistory: ResetHistory, var resetHistoryTask: ResetHistoryTask?, var showType: Boolean, viewType: Int) : SummaryBaseModel(null, viewType) {}
