/*
 * Lays a month of CalendarDay entries out as a grid of clickable cells, seven columns wide, over
 * an inflated MonthView. setDays stores the days and click handler. Once the view has a size, it
 * runs computeSizes, then layoutDays, then hands the days to the MonthView. Before the view has a
 * size, it only clears rendered, and the global-layout callback does that work later. computeSizes
 * must run before layoutDays because each cell is sized and placed from cellWidth, cellHeight,
 * gridPadding and topOffset.
 */
package com.valmeza.android.selnevio.project.leadership.lsccalutils.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.leadership.utils.doOnGlobalLayout
import app.ui.viewmotion.ViewPositioner
import com.valmeza.android.mywork1610.R
import com.valmeza.android.selnevio.project.leadership.lsccalutils.helpers.AppSettings
import com.valmeza.android.selnevio.project.leadership.lsccalutils.helpers.ModelWrapper
import com.valmeza.android.selnevio.project.leadership.lsccalutils.models.CalendarDay
import org.greenrobot.eventbus.EventBus

class MonthViewWrapper : FrameLayout {
    private lateinit var monthView: MonthView
    /**
     * Set by layoutDays. The global-layout callback builds the grid only while this is false, and
     * setDays clears it when it has to wait for a size.
     */
    private var rendered: Boolean = false
    private var cellHeight: Float = 0.0f
    private var cellWidth: Float = 0.0f
    private var days = arrayListOf<CalendarDay>()
    private var onDayClick: ((day: CalendarDay) -> Unit)? = null
    private lateinit var inflater: LayoutInflater
    private var gridPadding: Int = 0
    /**
     * Space above the first row, equal to twice the font_medium dimension in pixels. It is
     * subtracted from the height before rows are sized and added to every cell's y.
     */
    private var topOffset = resources.getDimensionPixelSize(com.valmeza.android.utils.R.dimen.font_medium) * 2

    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        this.inflater = LayoutInflater.from(context)
        this.monthView = inflater.inflate(R.layout.month_view, this).findViewById(R.id.month_view)
        readGridPadding()
        // This callback does the first layout for days set before the view was measured. It acts
        // only while rendered is false and days is non-empty.
        doOnGlobalLayout {
            if (!rendered && days.isNotEmpty()) {
                computeSizes()
                layoutDays()
                this.monthView.setDays(days)

            }
        }
    }

    /**
     * cellX and cellY are absolute pixel x and y. A click posts the day wrapped in ModelWrapper on the
     * default EventBus.
     */
    private fun addDayView(cellX: Float, cellY: Float, day: CalendarDay) {
        val dayView = inflater.inflate(R.layout.month_view_background, this, false)
        dayView.layoutParams.width = cellWidth.toInt()
        dayView.layoutParams.height = cellHeight.toInt()
        ViewPositioner().setViewX(dayView, cellX)
        ViewPositioner().setViewY(dayView, cellY)
        // onDayClick runs first, then the EventBus post, on every click of the cell.
        dayView.setOnClickListener {
            onDayClick?.invoke(day)
            EventBus.getDefault().post(ModelWrapper(day))
        }
        this.addView(dayView)
    }

    private fun layoutDays() {
        // removeAllViews also drops the MonthView inflated earlier, so it is inflated again and
        // monthView is re-pointed before the caller passes it the days.
        this.removeAllViews()
        this.monthView = inflater.inflate(R.layout.month_view, this).findViewById(R.id.month_view)
        this.rendered = true
        // Walks threshold + 1 rows of seven columns. index counts every slot, so a missing entry
        // leaves a gap instead of shifting later days, and days past (threshold + 1) * 7 get no
        // cell. For index 9 the column is 2 and index / 7 gives row 1, so x = 2 * cellWidth +
        // gridPadding and y = cellHeight + topOffset.
        var index = 0
        (0..AppSettings.getInstance().threshold.toInt()).forEach {
            (0..6).forEach {
                val day = days.getOrNull(index)
                if (day != null) {
                    addDayView(
                            it * cellWidth + gridPadding,
                            index / 7 * cellHeight + topOffset,
                            day
                    )
                }
                index += 1
            }
        }
    }

    private fun computeSizes() {
        // With a width of 700 px and a gridPadding of 14 px, each of the seven columns is 98 px
        // wide.
        this.cellWidth = (this.width - gridPadding) / 7.0f
        if ((this.height - topOffset) / AppSettings.getInstance().threshold > this.cellHeight) {
        }
        // Rows share the height left under topOffset: 640 px tall with a topOffset of 40 px and a
        // threshold of 6 gives 100 px rows.
        this.cellHeight = ((this.height - topOffset) / AppSettings.getInstance().threshold)

    }

    private fun readGridPadding() {
        this.gridPadding = resources.getDimensionPixelSize(com.valmeza.android.utils.R.dimen.font_vvv_small)
    }

    fun setDays(newDays: ArrayList<CalendarDay>, onDayClick: ((day: CalendarDay) -> Unit)?) {
        // The font_vvv_small dimension is read again here, before the layout that follows uses it
        // for cell x positions.
        this.readGridPadding()
        this.onDayClick = onDayClick
        this.days = newDays
        if (this.width == 0 || this.height == 0) {
            this.rendered = false
            return
        }
        this.computeSizes()
        this.layoutDays()
        this.monthView.setDays(this.days)
    }
}
