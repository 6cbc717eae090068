/*
 * Item decoration that pads every item by the same space on all four sides, so two neighbouring
 * items end up 2 × space apart.
 */
package com.valmeza.android.utils.views.recycler.dividers

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

class RSPHorizontalDivider(private val space: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(space, space, space, space)
    }
}
