/*
 * Shows the name of a saved survey filter with an erase icon, and hides the container while the
 * filter is not applied. The filter is looked up by id when the view is built, with a null or
 * empty id passed as "". refresh() and setFilter() bring the views in line with the filter.
 * Tapping the erase icon resets the filter, re-checks visibility and then calls the optional
 * FilterClearListener.
 */
package app.home.items

import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import com.valmeza.android.mywork1610.R
import com.valmeza.android.selnevio.model.filter.RSPSurveyFilter
import com.valmeza.android.utils.views.RSPImageView
import com.valmeza.android.utils.views.autosize.RSPAutoSizeText

/**
 * View for saved filter
 */
class SavedFilterView(rootView: View, filterId: String?) : View.OnClickListener {
    private val savedFilterName: RSPAutoSizeText
    private val filterClearImage: RSPImageView
    private val containerLayout: RelativeLayout
    private var filter: RSPSurveyFilter?
    private var listener: FilterClearListener?

    init {
        savedFilterName = rootView.findViewById<View>(R.id.savedFilterName) as RSPAutoSizeText
        containerLayout = rootView.findViewById<View>(R.id.survey_savedFilter_Layout) as RelativeLayout
        filterClearImage = rootView.findViewById<View>(R.id.eraseFilter) as RSPImageView
        filter = RSPSurveyFilter.getSurveyFilter(if (TextUtils.isEmpty(filterId)) "" else filterId)
        listener = null
    }

    /**
     * Returns this so calls can be chained after construction.
     */
    fun refresh(): SavedFilterView {
        var isApplied = false
        // A missing or blank filter id leaves isApplied false, so the container is hidden and the
        // erase icon gets no click listener.
        if (filter?.filterId != null && filter?.filterId!!.isNotBlank()) {
            savedFilterName.text = filter?.filterName
            filterClearImage.setOnClickListener(this)
            // If the filter is null here, refresh returns early and leaves the container's
            // visibility as it was.
            isApplied = filter?.isFilterApplied() ?: return this
        }
        setContainerVisible(isApplied)
        return this
    }


    fun setListener(listener: FilterClearListener?) {
        this.listener = listener
    }

    /**
     * Replaces the looked-up filter and re-syncs the name, the listener and visibility at once.
     */
    fun setFilter(_filter: RSPSurveyFilter) {
        filter = _filter
        refresh()
    }

    fun setContainerVisible(visibility: Boolean) {
        containerLayout.visibility = if (visibility) View.VISIBLE else View.GONE
    }

    override fun onClick(view: View?) {
        if (view != null) {
            if (view.id == filterClearImage.id) {
                filter?.resetSurveyFilter()
                // Visibility follows the filter's state after the reset, so the container hides
                // when the reset leaves the filter not applied.
                filter?.let { setContainerVisible(it.isFilterApplied()) }
                // Listeners are told only after the views are updated; with no listener set,
                // nothing further happens.
                listener?.notifyCleared()
                return
            }
        }
    }

    interface FilterClearListener {
        fun notifyCleared()
    }


}
