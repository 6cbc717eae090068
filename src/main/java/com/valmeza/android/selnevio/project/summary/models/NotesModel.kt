/*
 * Holds a notes string with a view type and passes null base data.
 */
package com.valmeza.android.selnevio.project.summary.models

class NotesModel(var notes: String, viewType: Int) : SummaryBaseModel(null, viewType)
