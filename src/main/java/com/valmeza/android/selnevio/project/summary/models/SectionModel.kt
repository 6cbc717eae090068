/*
 * Holds a section title with a view type and passes null base data.
 */
package com.valmeza.android.selnevio.project.summary.models

class SectionModel(var title: String, viewType: Int) : SummaryBaseModel(null, viewType)
