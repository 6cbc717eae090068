package com.valmeza.android.utils.views.autosize

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import androidx.core.widget.TextViewCompat
import com.valmeza.android.utils.views.RSPTextView

/**
 * Text view that shrinks its text to fit its bounds, down to the size set with [setMinTextSize].
 */
class RSPAutoSizeText : RSPTextView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /** [unit] is a TypedValue complex unit (0 = px); the text keeps its current size as the largest. */
    fun setMinTextSize(unit: Int, minSize: Float) {
        val min = TypedValue.applyDimension(unit, minSize, resources.displayMetrics).toInt()
        val max = textSize.toInt()
        if (min in 1 until max) {
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(this, min, max, 1, TypedValue.COMPLEX_UNIT_PX)
        }
    }
}
