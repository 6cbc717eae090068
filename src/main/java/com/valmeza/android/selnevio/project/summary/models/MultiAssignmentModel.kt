/*
 * Carries a Context, a MultiAssignment with a second header MultiAssignment, a subtype and a view
 * type, and passes null base data.
 */
package com.valmeza.android.selnevio.project.summary.models

import android.content.Context

import com.valmeza.android.selnevio.project.summary.data.MultiAssignment

class MultiAssignmentModel(var context: Context, var multiAssignment: MultiAssignment, var multiAssignmentHeader: MultiAssignment, var subType: Int, viewType: Int) : SummaryBaseModel(null, viewType)
