/*
 * Shows one month of a leadership calendar, driven by EventBus messages and by day data that
 * arrives through submit. A KeyValuePair2 event asks the MonthlyCalendarImpl helper to load for a
 * key and value. submit redraws the MonthViewWrapper on the UI thread only when the content hash
 * changed. A ModelHolder event fills the legend text, attaches the legend sheet and ends loading.
 * A ModelWrapper day event opens either the summary of its one project or a list of all its
 * projects.
 */
package com.valmeza.android.selnevio.project.leadership.lsccalutils.fragments

import app.leadership.holder.KeyValuePair2
import app.leadership.holder.ModelHolder
import app.eldavik.callbacks.LsccSubmitCallback
import app.leadership.calendar.LeadershipCalendarFragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import com.valmeza.android.account.managers.models.usersession.RSPSession
import com.valmeza.android.components.activities.CalendarListActivity
import com.valmeza.android.components.activities.ProjectSummaryActivity
import com.valmeza.android.components.data.DataFactory
import com.valmeza.android.mywork1610.R
import com.valmeza.android.selnevio.project.leadership.lsccalutils.helpers.ModelWrapper
import com.valmeza.android.selnevio.project.leadership.lsccalutils.helpers.MonthlyCalendarImpl
import com.valmeza.android.selnevio.project.leadership.lsccalutils.models.CalendarDay
import com.valmeza.android.selnevio.project.leadership.lsccalutils.views.MonthViewWrapper
import com.valmeza.android.selnevio.project.leadership.models.LegendEnvelope
import com.valmeza.android.utils.base.PagerFragment
import com.valmeza.android.utils.dialogs.RSPProgressDialog
import com.valmeza.android.utils.logging.RflxLoggerUtil

import java.text.ParseException

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.joda.time.DateTime

/**
 * mHolder is set in onCreateView, so a submit that redraws before then fails on the uninitialized
 * lateinit.
 */
class MonthFragment : PagerFragment(), LsccSubmitCallback {
    private val TAG: String = "MonthFragment"
    lateinit var mHolder: RelativeLayout
    private lateinit var legendText:TextView
    private var calendar: MonthlyCalendarImpl? = null

    /**
     * Hash of the last month and day list drawn; 0 means nothing has been drawn yet, which lets
     * the first submit through.
     */
    private var lastDataHash: Long = 0

    /**
     * If the id is not found the lookup is null and the redraw is skipped; the callback given to
     * setDays does nothing.
     */
    private fun updateDays(dayModels: ArrayList<CalendarDay>) {
        val monthViewWrapper = mHolder.findViewById<View>(R.id.month_view_wrapper) as MonthViewWrapper?
        monthViewWrapper?.setDays(dayModels) {}
    }

    private fun reset() {
    }

    private fun stopLoading() {
        if (calendar != null) {
            calendar?.clear()
        }
        RSPProgressDialog.stop(context)
    }

    /**
     * Redraws the month when the day data changed, unless data is already shown and no new month was selected.
     */
    override fun submit(context: Context, month: String, days: ArrayList<CalendarDay>, isNewMonth: Boolean, selectedYear: DateTime) {
        // Adds the month string's hash to the list's hash, so a change in either one usually
        // changes the sum.
        val currentDataHash = month.hashCode().toLong() + days.hashCode()
        // After the first draw, only a new-month submit can redraw; same-month submits with
        // changed days are ignored.
        if (lastDataHash == 0L || isNewMonth) {
            if (lastDataHash != currentDataHash) {
                lastDataHash = currentDataHash
                // The view change runs on the UI thread; with no activity attached it is skipped
                // even though lastDataHash has already been updated.
                activity?.runOnUiThread { updateDays(days) }
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering here keeps the fragment on the bus until onDestroy, so events still arrive
        // while it is paused or its view is gone.
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        val view = inflater.inflate(R.layout.lsc_fragment_month, container, false)
        legendText=view.findViewById(R.id.project_legend_text) as TextView
        mHolder = view.findViewById<RelativeLayout>(R.id.month_calendar_holder) as RelativeLayout

        reset()
        calendar = MonthlyCalendarImpl(this, context!!)
        return view
    }

    /**
     * Only days with events act: one event opens ProjectSummaryActivity for its stored project,
     * while several open CalendarListActivity with their ids and the day's date.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDayEvent(dayEvent: ModelWrapper) {
        if (dayEvent.model.events.isNotEmpty()) {
            if (dayEvent.model.events.size == 1) {
                val projectId = dayEvent.model.events[0].id
                // A null id or an unknown project ends the handling without navigation.
                if (projectId != null) {
                    val project = DataFactory.getInstance().delegateDao.findByEntityId(projectId.toInt())
                    if (project != null) {
                        val dataIntent = Intent(context, ProjectSummaryActivity::class.java)
                        dataIntent.putExtra("INIT_ID", project.projectId)
                        val session = RSPSession.getInstance()
                        dataIntent.putExtra("UNIT_ID", session.unitId)
                        dataIntent.putExtra("FROM_INBOX", "")
                        startActivity(dataIntent)
                    }
                }
            } else {
                val projectIds = ArrayList<Int>(0)
                for (cal in dayEvent.model.events) {
                    // Events without an id are skipped, so the list can be shorter than the event
                    // count.
                    cal.id?.let { projectIds.add(it.toInt()) }
                }
                val projects = DataFactory.getInstance().delegateDao.findByEntityIds(projectIds)
                // The list screen opens only if at least one id matches a stored project, yet it
                // receives every collected id.
                if (projects != null && !projects.isEmpty()) {
                    val dataIntent = Intent(context, CalendarListActivity::class.java)
                    dataIntent.putIntegerArrayListExtra("lscDataEntity", projectIds)
                    dataIntent.putExtra("DisplayDate", dayEvent.model.date)
                    context.startActivity(dataIntent)
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: KeyValuePair2) {
        // Loads when either key or value is non-empty; a ParseException from the load is only
        // logged.
        if (!TextUtils.isEmpty(event.key) || !TextUtils.isEmpty(event.value)) {
            try {
                calendar!!.load(false, event.key, event.value)
            }catch (e:ParseException){
                RflxLoggerUtil.logException(TAG, e)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ModelHolder?) {
        if (event?.model?.data != null) {
            // The legend names are listed; a tap opens the legend sheet.
            val legendEnvelope = event.model
            legendText.text = legendEnvelope.data.legendMap?.values?.joinToString { it.legendText }
            LeadershipCalendarFragment.showLegendSheet(context, legendText, legendEnvelope.data.legends, legendEnvelope, 3333)
        }
         // Runs even when the event or its data is null, so loading ends either way.
         stopLoading()
    }

    override fun onPause() {
        super.onPause()
        reset()
    }

    override fun onDestroy() {
        // Unregisters before super, pairing the register in onCreate.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }



    override fun onRestoreInstanceState(savedInstanceState: Bundle?) {
        super.onRestoreInstanceState(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }
}
