package com.valmeza.android.selnevio.project.leadership.lsccalutils.models

import android.util.LongSparseArray
import app.ui.viewmotion.WeekTimeHelper.WeekPeriod

/**
 * A leadership project placed on the month grid. Days are epoch seconds at the start of the day;
 * dayFlags holds the weekdays (bit 0 = Monday) a recurring event falls on.
 */
data class Event(
    var entityId: Long?,
    var startDay: Long = 0L,
    var endDay: Long = 0L,
    var title: String = "",
    var color: Int = 0,
    var backgroundColor: Int = 0,
    var textColor: Int = 0,
    var dayFlags: Int = 0,
    var repeatIndex: Int = 0,
    var occurrences: Int = 0,
    var updatedAt: Long = 0L
) {
    /** The day the occurrence being shown starts on; until it is set, the event's first day. */
    var currentDay: Long = 0L
        get() = if (field == 0L) startDay else field

    /** The project's row id, as the day cells hand it on. */
    val id: Long?
        get() = entityId

    val isRecurring: Boolean
        get() = dayFlags != 0

    /** Week keys of the weeks this occurrence covers, from its current day to its end day. */
    val days: List<Long>
        get() {
            val keys = ArrayList<Long>()
            var day = currentDay
            while (day <= maxOf(currentDay, endDay)) {
                val key = WeekPeriod.weekKey(day)
                if (!keys.contains(key)) keys.add(key)
                day += 24 * 3600
            }
            return keys
        }

    /** Makes the event ready to show: unless a colour was given, it is drawn in its background colour. */
    fun prepare() {
        if (color == 0) color = backgroundColor
    }

    /** Restores every attribute but the occurrence counter from the snapshot. */
    fun resetTo(other: Event) {
        val index = repeatIndex
        entityId = other.entityId; startDay = other.startDay; endDay = other.endDay
        currentDay = other.currentDay; title = other.title; color = other.color
        backgroundColor = other.backgroundColor; textColor = other.textColor; dayFlags = other.dayFlags
        occurrences = other.occurrences; updatedAt = other.updatedAt
        repeatIndex = index
    }

    /** True when this event's id is among the ids being shown. */
    fun isVisibleIn(ids: LongSparseArray<Long>): Boolean = entityId?.let { ids.indexOfKey(it) >= 0 } ?: false
}
