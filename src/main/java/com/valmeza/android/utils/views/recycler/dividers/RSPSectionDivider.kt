/*
 * Item decoration that separates list items with a drawable line. getItemOffsets opens a top gap
 * above every item except the first, and onDrawOver paints the divider drawable under each visible
 * child except the last.
 */
package com.valmeza.android.utils.views.recycler.dividers

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.valmeza.android.utils.R
import com.valmeza.android.utils.extensions.dpToPx

class RSPSectionDivider(context: Context) : RecyclerView.ItemDecoration() {

    private val drawable: Drawable? = ContextCompat.getDrawable(context, R.drawable.section_divider)

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        val pos = parent.getChildAdapterPosition(view)
        // Adapter position 0 gets no offset, and every other item is pushed down by 20 dp,
        // converted to pixels by dpToPx.
        if (pos != 0) outRect.set(0, 20.dpToPx(), 0, 0)
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)
        // The divider spans the parent's width minus its left and right padding.
        val left = parent.paddingLeft
        val right = parent.width - parent.paddingRight
        // no divider is drawn below the last child
        val childCount = parent.childCount - 1
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            val params = child.layoutParams as RecyclerView.LayoutParams
            // The divider starts at the child's bottom edge plus its bottom margin and is as tall
            // as the drawable's intrinsic height, so it sits in the gap that getItemOffsets opened
            // above the next item.
            val top: Int = child.bottom + params.bottomMargin
            val bottom: Int = drawable!!.intrinsicHeight + top
            drawable.setBounds(left, top, right, bottom)
            drawable.draw(c)
        }
    }
}
