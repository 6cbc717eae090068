/*
 * Text view that applies RSPStyle when created with attributes and reapplies highlighting after
 * every text change once registerForHighlight has been called.
 */
package com.valmeza.android.utils.views

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.valmeza.android.utils.highlight.HighlightMarker
import com.valmeza.android.utils.style.RSPStyle

open class RSPTextView : AppCompatTextView, TextWatcher, HighlightMarker {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        RSPStyle.initStyle(context, this, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs,
            defStyleAttr) {
        RSPStyle.initStyle(context, this, attrs)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        try {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        } catch (ex: ArrayIndexOutOfBoundsException) {
            // Replacing the text with its plain string drops any spans before measuring a second
            // time.
            text = text.toString()
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }

    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    override fun afterTextChanged(editable: Editable) {
        // Detaching first keeps text edits made while highlighting from re-entering this callback;
        // the listener is attached again right after.
        removeTextChangedListener(this)
        RSPStyle.highLightText(this)
        registerForHighlight()
    }

    companion object {

        private val TAG = RSPTextView::class.java.simpleName
    }

    override fun registerForHighlight() {
        // Adds this view as its own watcher; the constructors do not, so highlighting starts only
        // after this call.
        addTextChangedListener(this)
    }
}
