/*
 * Shows either the saved-filter row or the calendar selector, based on the "leadership"
 * RSPPulseFilter. Tapping the erase icon resets that filter, refreshes which view is shown and
 * notifies an optional listener.
 */
package app.leadership.filter

import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.valmeza.android.mywork1610.R
import com.valmeza.android.selnevio.model.filter.RSPPulseFilter
import com.valmeza.android.utils.views.RSPImageView
import com.valmeza.android.utils.views.autosize.RSPAutoSizeText

class FilterPanel(rootView: View) : View.OnClickListener {

    private val filterNameView: RSPAutoSizeText? = rootView.findViewById<View>(R.id.savedFilterName) as RSPAutoSizeText
    private val savedFilterLayout: RelativeLayout? = rootView.findViewById<View>(R.id.survey_savedFilter_Layout) as RelativeLayout
    private val calendarSelector: LinearLayout? = rootView.findViewById<View>(R.id.calSelector) as LinearLayout
    private val eraseButton: RSPImageView? = rootView.findViewById<View>(R.id.eraseFilter) as RSPImageView
    /**
     * Looked up once at construction, so later changes are seen only through this same object.
     */
    private val pulseFilter: RSPPulseFilter? = RSPPulseFilter.getFilter("leadership")
    private var listener: OnFilterClearedListener? = null

    /**
     * When the filter id is blank, the erase icon gets no click listener and the calendar selector
     * is shown. Returning this lets setListener be chained after bind.
     */
    fun bind(): FilterPanel {
        var filterApplied = false

        pulseFilter?.let {
            if (!it.filterId.isNullOrBlank()) {
                filterNameView?.text = it.filterName
                eraseButton?.setOnClickListener(this)

                filterApplied = it.isFilterApplied
            }
        }

        updateVisibility(filterApplied)
        return this
    }

    fun setListener(listener: OnFilterClearedListener?) {
        this.listener = listener
    }

    /**
     * The saved-filter row and the calendar selector are never visible at the same time.
     */
    fun updateVisibility(filterApplied: Boolean) {
        if (filterApplied) {
            savedFilterLayout?.visibility = View.VISIBLE
            calendarSelector?.visibility = View.GONE
        } else {
            savedFilterLayout?.visibility = View.GONE
            calendarSelector?.visibility = View.VISIBLE
        }
    }

    override fun onClick(v: View?) {
        val viewId = v?.id
        if (viewId == eraseButton?.id) {
            // Visibility follows isFilterApplied as it reads after the reset; then the listener,
            // if one is set, is told.
            pulseFilter?.resetFilter()
            pulseFilter?.let {
                updateVisibility(it.isFilterApplied)
            }
            listener?.onFilterCleared()
        }
    }

    interface OnFilterClearedListener {

        fun onFilterCleared()
    }
}
