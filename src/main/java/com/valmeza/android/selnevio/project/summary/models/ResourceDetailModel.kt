/*
 * Holds one resource row as strings (type, department, date, level, hours and comments) with a
 * view type.
 */
package com.valmeza.android.selnevio.project.summary.models

class ResourceDetailModel(var resourceType: String, var resourceDept: String, var date: String, var resLevel: String, var hrs: String, var comments: String, viewType: Int) : SummaryBaseModel(null, viewType)
