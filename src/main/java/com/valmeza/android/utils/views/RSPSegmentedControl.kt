/*
 * Builds a row of single-line auto-sizing text segments inside an inflated inner layout and lets
 * one of them be selected at a time. setButtons fills the row and picks the starting segment;
 * taps, setSelection and the initial build all go through setSelected, which restyles the old and
 * new segments and notifies the listener. The selection index, the two colors and the corner
 * radius are shared state that setButtons sets and later calls read, so setButtons must run before
 * selection or count updates.
 */
package com.valmeza.android.utils.views

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.valmeza.android.utils.R
import com.valmeza.android.utils.style.RSPColor
import com.valmeza.android.utils.style.RSPStyle
import com.valmeza.android.utils.views.autosize.RSPAutoSizeText

class RSPSegmentedControl : LinearLayout, View.OnClickListener {

    /**
     * Used as the selected segment's fill, the outline, the dividers and unselected text;
     * uncheckedColor is the reverse, serving as the container fill and the selected segment's
     * text.
     */
    private var checkedColor: Int = 0
    private var uncheckedColor: Int = 0
    private var btnRadius: Float = 0.toFloat()
    /**
     * Index of the selected child of segmentLayout; -1 until setButtons runs, then 0 or the index
     * of a checked or chosen segment.
     */
    private var selection = -1
    private lateinit var segmentLayout: LinearLayout

    private var buttons: List<SegmentButton> = emptyList()
    private var segmentSelectListener: SegmentSelectListener? = null

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int)
            : super(context, attrs, defStyle) {
        initView(context)
    }

    private fun initView(context: Context) {
        // Five times the one_dp pixel size, so if one_dp is 3px the corner radius is 15px.
        btnRadius = (this.context.resources.getDimensionPixelSize(R.dimen.one_dp) * 5).toFloat()
        inflate(context, R.layout.rfxutils_segmented_control, this)
        // Every segment method reads segmentLayout, so it must be bound here before any setButtons
        // call.
        segmentLayout = findViewById(R.id.segmentLayout)
    }

    @SuppressLint("WrongConstant")
    fun setButtons(checkedColor: Int, uncheckedColor: Int, buttons: List<SegmentButton>?) {
        // A null list leaves the control unchanged apart from the redraw and relayout below.
        buttons?.let { btns ->
            this.buttons = btns
            this.checkedColor = checkedColor
            this.uncheckedColor = uncheckedColor
            // Defaults to the first segment; the loop overrides it, so when several buttons are
            // checked the last one wins.
            selection = 0
            // Each segment has weight 1, so with a weight sum equal to the count they share the
            // width equally.
            segmentLayout.weightSum = btns.size.toFloat()
            segmentLayout.removeAllViews()

            for (index in btns.indices) {
                val btn = btns[index]
                val textView = RSPAutoSizeText(context)
                textView.text = btn.name
                textView.setMinTextSize(0, context.resources.getDimension(R.dimen.font_small))
                textView.gravity = Gravity.CENTER
                val params = LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT,
                        1f
                )
                textView.layoutParams = params
                // The tag carries the index that setSelected copies into selection when this
                // segment is tapped.
                textView.tag = index
                // A lone segment is not clickable and gets none of the outline, divider or
                // selection styling below.
                if (btns.size > 1) {
                    textView.setOnClickListener(this)
                }
                textView.typeface = ResourcesCompat.getFont(context, R.font.open_sans_semi_bold)
                // All segments start in the unselected style; setSelected then swaps colors on the
                // chosen one.
                textView.setTextColor(this.checkedColor)
                textView.maxLines = 1
                textView.ellipsize = TextUtils.TruncateAt.END
                segmentLayout.addView(textView)

                if (btn.isChecked) {
                    selection = index
                }

            }

            if (btns.size > 1) {

                val gradientDrawable = GradientDrawable()
                gradientDrawable.setColor(this.uncheckedColor)
                gradientDrawable.cornerRadius = btnRadius
                gradientDrawable.setStroke(context.resources.getDimensionPixelSize(R.dimen.one_dp),
                        this.checkedColor)
                segmentLayout.background = gradientDrawable

                val dividerDw = GradientDrawable()
                dividerDw.setColor(this.checkedColor)
                dividerDw.setSize(context.resources.getDimensionPixelSize(R.dimen.one_dp), 60)
                segmentLayout.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
                segmentLayout.dividerDrawable = dividerDw

                // Example: three buttons with the second checked give selection 1; setSelected
                // resets child 1, restyles it as selected and calls any listener already
                // registered with position 1.
                val textView = segmentLayout.getChildAt(selection) as TextView
                setSelected(textView)
            }
        }

        invalidate()
        requestLayout()
    }

    fun setButtons(buttons: List<SegmentButton>) {
        // Header text color becomes the selected fill and outline, header color the container
        // fill.
        val color = RSPStyle.getColor(RSPColor.HEADER_TEXT_COLOR)
        val unCheckedColor = RSPStyle.getColor(RSPColor.HEADER_COLOR)
        setButtons(color, unCheckedColor, buttons)
    }

    fun setSegmentSelectListener(segmentSelectListener: SegmentSelectListener) {
        this.segmentSelectListener = segmentSelectListener
    }

    /**
     * The view's tag must hold its child index, as set in setButtons.
     */
    private fun setSelected(view: TextView) {
        // With a single child it only recolors the text and leaves selection and the listener
        // untouched.
        if (segmentLayout.childCount > 1) {
            // Resets the previous segment first; when it is the same view as the new one, the
            // styling below reapplies it.
            val preSelectedTV = segmentLayout.getChildAt(selection) as TextView
            preSelectedTV.setTextColor(checkedColor)
            preSelectedTV.background = null
            view.setTextColor(uncheckedColor)
            selection = view.tag as Int
            // The listener fires before the background is drawn, and also fires when the already
            // selected segment is tapped again.
            segmentSelectListener?.onSegmentSelected(selection, buttons[selection])

            val shape = GradientDrawable()
            shape.setColor(checkedColor)
            shape.cornerRadius = btnRadius

            // Corner pairs run top-left, top-right, bottom-right, bottom-left; the first segment
            // rounds its left side, the last its right side, and middle ones stay square inside
            // the outlined container.
            if (selection == 0) {
                shape.cornerRadii = floatArrayOf(btnRadius, btnRadius,
                        0f, 0f,
                        0f, 0f,
                        btnRadius, btnRadius)
            } else if (selection == segmentLayout.childCount - 1) {
                shape.cornerRadii = floatArrayOf(0f, 0f,
                        btnRadius, btnRadius,
                        btnRadius, btnRadius,
                        0f, 0f)
            } else {
                shape.cornerRadii = floatArrayOf(0f, 0f,
                        0f, 0f,
                        0f, 0f,
                        0f, 0f)
            }

            view.background = shape

        } else {
            view.setTextColor(uncheckedColor)
        }
    }

    fun setSelection(index: Int) {
        // Indices at or beyond the child count and the already selected index are ignored, so no
        // listener call happens for them.
        if (segmentLayout.childCount > index && index != selection) {
            val textView = segmentLayout.getChildAt(index) as TextView
            setSelected(textView)
        }
    }

    fun setUpdatedCount(index: Int, updatedText: String) {
        // With one or no segments the text is never updated.
        if (segmentLayout.childCount > 1) {
            val textView = segmentLayout.getChildAt(index) as TextView
            textView.text = updatedText
        }
    }

    override fun onClick(view: View) {
        setSelected(view as TextView)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Rebinds the inner layout after the view is inflated from XML.
        segmentLayout = findViewById(R.id.segmentLayout)

    }

    interface SegmentSelectListener {
        fun onSegmentSelected(position: Int, button: SegmentButton)
    }

    /**
     * name is shown as segment text and the object is handed back to the listener; isChecked is
     * read only while setButtons builds the row.
     */
    class SegmentButton(var name: String?, var id: Int, var isChecked: Boolean)

    companion object {
        /**
         * Creates an unchecked button.
         */
        fun getButton(name: String, id: Int): SegmentButton {
            return SegmentButton(name, id, false)
        }

        fun getButton(name: String, id: Int, isChecked: Boolean): SegmentButton {
            return SegmentButton(name, id, isChecked)
        }
    }
}
