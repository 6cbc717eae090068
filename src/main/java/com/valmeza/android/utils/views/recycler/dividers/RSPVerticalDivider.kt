/*
 * Item decoration that spaces items vertically: the first item gets only a bottom gap, the last
 * only a top gap, and all others both.
 */
package com.valmeza.android.utils.views.recycler.dividers

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

class RSPVerticalDivider(private val space: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        when (position) {
            // With three items, position 0 gets bottom space, 2 gets top space and 1 gets both, so
            // each gap between neighbours is 2 × space.
            0 -> outRect.set(0, 0, 0, space)
            parent.adapter!!.itemCount - 1 -> outRect.set(0, space, 0, 0)
            else -> {
                outRect.set(0, space, 0, space)
            }
        }
    }
}
