/*
 * Decorates a RecyclerView with dividers. getItemOffsets reserves the drawable's height beneath
 * each row except the last adapter position, and onDraw paints the drawable into that gap for each
 * attached child. Both compare the child's adapter position with itemCount - 1, so with five
 * items, rows 0 to 3 get a divider and row 4 gets none.
 */
package com.valmeza.android.utils.views.recycler.dividers

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View

import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

/**
 * Draws the given drawable as a line under every row but the last, across the list's padded
 * width, and leaves room for it below each such row.
 */
class ItemDivider(context: Context, @DrawableRes drawableId: Int) : RecyclerView.ItemDecoration() {

    /**
     * When this is null, no space is reserved and nothing is drawn.
     */
    private val drawable: Drawable? = ContextCompat.getDrawable(context, drawableId)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val position = parent.getChildAdapterPosition(view)
        // With no adapter, or no items, this is -1, so no row qualifies.
        val last = (parent.adapter?.itemCount ?: 0) - 1
        if (drawable != null && position != RecyclerView.NO_POSITION && position < last) {
            // intrinsicHeight is -1 for drawables without a size, so the gap is floored at 0.
            outRect.set(0, 0, 0, drawable.intrinsicHeight.coerceAtLeast(0))
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
        val divider = drawable ?: return
        val left = parent.paddingLeft
        val right = parent.width - parent.paddingRight
        val last = (parent.adapter?.itemCount ?: 0) - 1
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            // Children with no adapter position, and the last row, get no divider.
            if (position == RecyclerView.NO_POSITION || position >= last) continue
            val params = child.layoutParams as RecyclerView.LayoutParams
            // The divider starts under the child's bottom margin, inside the space getItemOffsets
            // reserved.
            val top = child.bottom + params.bottomMargin
            divider.setBounds(left, top, right, top + divider.intrinsicHeight.coerceAtLeast(0))
            divider.draw(c)
        }
    }
}
