/*
 * Shows a separate empty-state view in place of the list whenever its adapter has no items.
 * setAdapter moves a single AdapterDataObserver from the old adapter to the new one and fires it
 * once. After that, every change notification from the adapter runs the same check, which swaps
 * visibility between this view and the empty view. The check does nothing until setEmptyView has
 * supplied a view and an adapter is set.
 */
package com.valmeza.android.utils.views.recycler

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.tubb.smrv.SwipeMenuRecyclerView

class RSPEmptySupportRecyclerView : SwipeMenuRecyclerView {

    private var emptyView: View? = null
    /**
     * Adapter the observer is registered with, kept so that the next setAdapter call can
     * unregister from it.
     */
    private var observedAdapter: RecyclerView.Adapter<*>? = null
    private val dataObserver = object : RecyclerView.AdapterDataObserver() {

        // Reads this view's current adapter. An itemCount of 0 makes the empty view VISIBLE and
        // this list GONE, and any other count does the reverse. If either the adapter or the empty
        // view is null, visibility is left as it is.
        private fun updateEmptyView() {
            val adapter = adapter
            val viewToUse: View? = emptyView
            if (adapter != null && viewToUse != null) {
                if (adapter.itemCount == 0) {
                    viewToUse.visibility = View.VISIBLE
                    this@RSPEmptySupportRecyclerView.visibility = View.GONE
                } else {
                    viewToUse.visibility = View.GONE
                    this@RSPEmptySupportRecyclerView.visibility = View.VISIBLE
                }
            }
        }

        override fun onChanged() {
            updateEmptyView()
        }

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
            super.onItemRangeChanged(positionStart, itemCount)
            updateEmptyView()
        }

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            super.onItemRangeInserted(positionStart, itemCount)
            updateEmptyView()
        }

        override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
            super.onItemRangeMoved(fromPosition, toPosition, itemCount)
            updateEmptyView()
        }

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            super.onItemRangeRemoved(positionStart, itemCount)
            updateEmptyView()
        }
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr)

    override fun setAdapter(adapter: RecyclerView.Adapter<*>?) {
        // Unregistering first stops a replaced adapter from still toggling visibility here.
        observedAdapter?.unregisterAdapterDataObserver(dataObserver)
        observedAdapter = null
        super.setAdapter(adapter)
        adapter?.registerAdapterDataObserver(dataObserver)
        observedAdapter = adapter
        // Runs the check at once so visibility matches the new adapter's contents without waiting
        // for a notification.
        dataObserver.onChanged()
    }

    /**
     * Sets the view to show if the adapter is empty
     */
    fun setEmptyView(emptyView: View) {
        // Only stored here; visibility is next updated by setAdapter or by an adapter
        // notification.
        this.emptyView = emptyView
    }
}
