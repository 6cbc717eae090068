package com.valmeza.android.selnevio.project.leadership.lsccalutils.models

/**
 * One cell of the leadership month grid: the day (epoch seconds at its start), its day of the
 * month, the date as shown for it, and the projects that run on it.
 */
data class CalendarDay(
    val dayStart: Long,
    val value: Int,
    val date: String,
    val events: ArrayList<Event> = ArrayList()
)
