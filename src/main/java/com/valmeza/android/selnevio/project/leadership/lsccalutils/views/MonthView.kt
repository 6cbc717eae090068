/*
 * Draws the month from the days list set through setDays and the row count kept in AppSettings. A
 * header band shows weekday names taken from the first seven days. Horizontal lines divide the
 * rows, and each day sits at column index % 7 and row index / 7 with its number and stacked
 * project bars. Bars that do not fit in a cell are not drawn.
 */
package com.valmeza.android.selnevio.project.leadership.lsccalutils.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.TextUtils
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View
import app.leadership.utils.contrastingTextColor
import com.valmeza.android.selnevio.project.leadership.lsccalutils.helpers.AppSettings
import com.valmeza.android.selnevio.project.leadership.lsccalutils.models.CalendarDay
import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat

/**
 * Draws the leadership month grid: weekday names in the top offset, then one cell per day, seven
 * to a row, with the day's number and a bar per project. MonthViewWrapper lays its clickable cells
 * over the same grid.
 */
class MonthView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private var days = ArrayList<CalendarDay>()
    /**
     * Height of the header band holding the weekday names.
     */
    private val topOffset = resources.getDimensionPixelSize(com.valmeza.android.utils.R.dimen.font_medium) * 2
    private val gridPadding = resources.getDimensionPixelSize(com.valmeza.android.utils.R.dimen.font_vvv_small)
    private val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = resources.getDimension(com.valmeza.android.utils.R.dimen.font_vvv_small)
        color = Color.DKGRAY
    }
    private val linePaint = Paint().apply { color = Color.LTGRAY }
    private val barPaint = Paint()

    fun setDays(newDays: ArrayList<CalendarDay>) {
        // The list is kept as given; invalidate schedules the redraw.
        days = newDays
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // At least one row for the grid lines, while cellHeight below uses the unrounded setting.
        // With threshold 5 and 500 px below the header, cells are 100 px tall and six lines are
        // drawn.
        val rows = Math.max(1, AppSettings.getInstance().threshold.toInt())
        val cellWidth = (width - gridPadding) / 7f
        val cellHeight = (height - topOffset) / AppSettings.getInstance().threshold
        val lineHeight = textPaint.textSize * 1.4f
        for (column in 0..6) {
            // Names come from the first seven days, so the grid can start on any weekday; with
            // fewer than seven days the header stops early.
            val day = days.getOrNull(column) ?: break
            // dayStart is in seconds and DateTime takes milliseconds.
            val name = DateTimeFormat.forPattern("EEE").print(DateTime(day.dayStart * 1000))
            canvas.drawText(name, gridPadding + column * cellWidth + 4, topOffset - lineHeight / 2, textPaint)
        }
        for (row in 0..rows) {
            val y = topOffset + row * cellHeight
            canvas.drawLine(gridPadding.toFloat(), y, width.toFloat(), y, linePaint)
        }
        days.forEachIndexed { index, day ->
            val left = gridPadding + index % 7 * cellWidth
            val top = topOffset + index / 7 * cellHeight
            canvas.drawText(day.value.toString(), left + 4, top + lineHeight, textPaint)
            var barTop = top + lineHeight * 1.2f
            for (event in day.events) {
                // Stops at the first bar that would cross the cell's bottom edge; later projects
                // of that day are not shown.
                if (barTop + lineHeight > top + cellHeight) break
                // A colour of 0 means unset, so the background colour is used instead.
                barPaint.color = if (event.color != 0) event.color else event.backgroundColor
                canvas.drawRect(left + 2, barTop, left + cellWidth - 2, barTop + lineHeight, barPaint)
                val title = TextUtils.ellipsize(event.title, textPaint, cellWidth - 8, TextUtils.TruncateAt.END)
                // textPaint also draws day numbers and names, so its colour is put back after each
                // title.
                val textColor = textPaint.color
                textPaint.color = if (event.textColor != 0) event.textColor else barPaint.color.contrastingTextColor()
                canvas.drawText(title, 0, title.length, left + 4, barTop + lineHeight * 0.75f, textPaint)
                textPaint.color = textColor
                barTop += lineHeight + 2
            }
        }
    }
}
