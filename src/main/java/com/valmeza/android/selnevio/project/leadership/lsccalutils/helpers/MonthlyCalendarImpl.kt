package com.valmeza.android.selnevio.project.leadership.lsccalutils.helpers

import android.content.Context
import app.eldavik.callbacks.LsccSubmitCallback
import app.leadership.utils.toEpochSeconds
import com.valmeza.android.account.managers.models.usersession.RSPSession
import com.valmeza.android.selnevio.project.leadership.lsccalutils.models.CalendarDay
import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Builds the day cells of a date range for the leadership month and hands them to the callback:
 * once as plain days, then again, marked as changed, with the stored projects that run on each day.
 */
class MonthlyCalendarImpl(private val callback: LsccSubmitCallback, private val context: Context) {
    private var startDate: String? = null
    private var endDate: String? = null

    @Volatile
    private var generation = 0

    /**
     * The dates are in the session's date format; a missing one takes the other's value.
     */
    @Throws(ParseException::class)
    fun load(isNewMonth: Boolean, startDate: String?, endDate: String?) {
        val format = SimpleDateFormat(RSPSession.getInstance().dateFormat, Locale.getDefault())
        val start = DateTime(format.parse(startDate ?: endDate)).withTimeAtStartOfDay()
        val end = DateTime(format.parse(endDate ?: startDate)).withTimeAtStartOfDay()
        this.startDate = startDate
        this.endDate = endDate
        val days = ArrayList<CalendarDay>()
        var day = start
        while (!day.isAfter(end)) {
            days.add(CalendarDay(day.toEpochSeconds(), day.dayOfMonth, format.format(day.toDate())))
            day = day.plusDays(1)
        }
        val month = DateTimeFormat.forPattern("MMMM yyyy").print(start)
        callback.submit(context, month, days, isNewMonth, start)

        val current = ++generation
        EventsHelper(context).getEventsAsync(start.toEpochSeconds(), end.plusDays(1).toEpochSeconds() - 1) { events ->
            // A later load or a clear() supersedes this one.
            if (current == generation) {
                val marked = ArrayList<CalendarDay>(days.size)
                for (cell in days) {
                    marked.add(cell.copy(events = ArrayList(events.filter { it.startDay <= cell.dayStart && cell.dayStart <= it.endDay })))
                }
                callback.submit(context, month, marked, true, start)
            }
        }
    }

    /**
     * Drops the result of any load still running and reads the shown range again from the stored
     * projects.
     */
    fun clear() {
        generation++
        if (startDate != null || endDate != null) {
            load(false, startDate, endDate)
        }
    }
}
