/*
 * An AppCompatEditText whose two attribute-taking constructors hand the XML attributes to
 * RSPStyle.initStyle after the superclass has set itself up; the context-only constructor skips
 * that step, so an instance built in code gets no attribute styling.
 */
package com.valmeza.android.utils.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import com.valmeza.android.utils.style.RSPStyle

/**
 * The app's edit text: an AppCompatEditText styled from its attributes like RSPTextView.
 */
open class RSPEditText : AppCompatEditText {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        RSPStyle.initStyle(context, this, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        RSPStyle.initStyle(context, this, attrs)
    }
}
