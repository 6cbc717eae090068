/*
 * Turns every project record from the shared data factory into a day-level calendar event, expands
 * those events for a requested range, and passes the result to a callback. Callers reach it
 * through getEventsSync, or getEventsAsync on a background thread. getEvents builds the events,
 * then sends each one to eventList or recurringEvents depending on its repeat index. getEventsSync
 * then removes duplicates, filters by week key and prepares what remains.
 */
package com.valmeza.android.selnevio.project.leadership.lsccalutils.helpers

import android.content.Context
import android.util.LongSparseArray
import app.leadership.utils.isEventOnDay
import app.leadership.utils.isWeekMultiple
import app.leadership.utils.toEpochSeconds
import app.ui.viewmotion.WeekTimeHelper.WeekPeriod
import com.valmeza.android.components.data.DataFactory
import com.valmeza.android.selnevio.project.leadership.lsccalutils.models.Event
import com.valmeza.android.utils.extensions.decodedTitle
import com.valmeza.android.utils.logging.RflxLoggerUtil
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class EventsHelper(context: Context) {

  /**
   * Returns one prepared copy per occurrence, stepping the given event itself and restoring its
   * snapshot attributes after each pass.
   */
  private fun recurringEvents(
    rangeStart: Long,
    rangeEnd: Long,
    ids: LongSparseArray<Long>,
    event: Event
  ): ArrayList<Event> {
    val newEvents = ArrayList<Event>()
    // Snapshot taken before the loop so resetTo can restore the stepped event after every
    // iteration.
    val evAttrs = event.copy()

    // Adds a prepared copy per occurrence, restoring the event's attributes after each step
    while (event.repeatIndex < 0 && event.currentDay <= rangeEnd) {
      if (event.dayFlags.isWeekMultiple()) {
        if (isEventOnDay(event.currentDay, event) && event.isVisibleIn(ids)) {
          // Occurrences that end before rangeStart are dropped, and prepare runs on the copy
          // rather than the event being stepped.
          if (event.endDay >= rangeStart) {
            event.copy().also {
              it.prepare()
              // Set after prepare so the copy keeps the source event's color whatever prepare
              // does.
              it.color = event.color
            }.also {
              newEvents.add(it)
            }
          }
          event.repeatIndex++
        }
      } else {
        if (event.endDay >= rangeStart) {
          event.copy().also {
            it.prepare()
            it.color = event.color
          }.also {
            newEvents.add(it)
          }
        } else if (event.isRecurring) {
          // A recurring event that ended before rangeStart is still kept if its end falls in the
          // same week as rangeStart, for example ending Monday with the range starting Wednesday.
          if (WeekPeriod.weekKey(rangeStart) == WeekPeriod.weekKey(event.endDay)) {
            event.copy().also {
              it.prepare()
              it.color = event.color
            }.also {
              newEvents.add(it)
            }
          }
        }
        event.repeatIndex++
      }

      event.resetTo(evAttrs)
    }
    return newEvents
  }

  /**
   * Wraps the single event in a list; range and ids do not change the result.
   */
  private fun eventList(
    rangeStart: Long,
    rangeEnd: Long,
    ids: LongSparseArray<Long>,
    event: Event
  ): ArrayList<Event> {
    return arrayListOf(event)
  }

  fun getEvents(
    rangeStart: Long,
    rangeEnd: Long,
    limit: Long,
    showRepeatingYearlyEvents: Boolean
  ): List<Event> {
    val newEvents: ArrayList<Event> = ArrayList()
    val all = DataFactory.getInstance().delegateDao.all
    RflxLoggerUtil.d("", "")
    // A null or empty DAO result leaves newEvents empty, so an empty list is returned.
    if (all != null && all.isNotEmpty()) {
      for (project in all){
        var event = Event(project.entityId.toLong())
        // Formatting as yyyyMMdd discards the time of day, so startDay is the start of that
        // calendar day in epoch seconds.
        event.startDay = WeekPeriod
          .parseDate(SimpleDateFormat("yyyyMMdd", Locale.US).format(Date(project.startDateTime)))
          .toEpochSeconds()

        event.endDay = WeekPeriod
          .parseDate(SimpleDateFormat("yyyyMMdd", Locale.US).format(Date(project.dueDateTime)))
          .toEpochSeconds()
        event.title = project.projectTitle.decodedTitle()
        event.backgroundColor =  project.projectBgColor
        event.textColor = project.projectTxtColor
        event.dayFlags = 0
        // With repeatIndex set to 0, each event built here goes through eventList rather than
        // recurringEvents.
        event.repeatIndex = 0
        event.occurrences = 0
        event.updatedAt = System.currentTimeMillis()
        newEvents.add(event)
      }
    }

    val ids = LongSparseArray<Long>()
    val newList = ArrayList<Event>()
    newEvents.forEach { event ->
      ids.put(event.entityId!!, event.currentDay)
      if (event.repeatIndex >= 0) {
        newList.addAll(eventList(rangeStart, rangeEnd, ids, event))
      } else {
        newList.addAll(recurringEvents(rangeStart, rangeEnd, ids, event))
      }
    }
    return newList
  }


  fun getEventsAsync(
    rangeStart: Long,
    rangeEnd: Long,
    limit: Long = -1L,
    showRepeatingYearlyEvents: Boolean = true,
    callback: (events: ArrayList<Event>) -> Unit
  ) {
    // The callback runs on this new thread, not on the caller's.
    Thread {
      getEventsSync(rangeStart, rangeEnd, limit, showRepeatingYearlyEvents, callback)
    }.start()
  }

  fun getEventsSync(
    rangeStart: Long,
    rangeEnd: Long,
    limit: Long,
    showRepeatingYearlyEvents: Boolean,
    callback: (events: ArrayList<Event>) -> Unit
  ) {
    val squashedList = ArrayList<Event>()
    val events = getEvents(rangeStart, rangeEnd, limit, showRepeatingYearlyEvents)
    squashedList.addAll(events)
    // distinct relies on Event equality. The filter keeps only events whose days contain the week
    // key of their current day.
    var newEvents = ArrayList(squashedList.asSequence().distinct().filter {
      it.days.contains(WeekPeriod.weekKey(it.currentDay))
    }.toList())
    val currentEventDays = LongSparseArray<Long>()
    for (event in newEvents) {
      event.prepare()
    }

    callback(newEvents)
  }
}
