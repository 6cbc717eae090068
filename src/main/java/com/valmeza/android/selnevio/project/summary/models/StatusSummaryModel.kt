/*
 * Holds status summary strings and an initId with a view type.
 */
package com.valmeza.android.selnevio.project.summary.models

class StatusSummaryModel(var statusSummary: ArrayList<String>, var initId: String, viewType: Int) : SummaryBaseModel(null, viewType)
