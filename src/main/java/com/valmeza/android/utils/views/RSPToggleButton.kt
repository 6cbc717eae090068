/*
 * RSPStyle styling runs only in the constructors that receive an attribute set; a toggle built
 * from code with only a context gets no RSPStyle styling.
 */
package com.valmeza.android.utils.views

import android.content.Context
import android.util.AttributeSet
import android.widget.ToggleButton
import com.valmeza.android.utils.style.RSPStyle

/**
 * This class provide a Toggle button styled through RSPStyle.
 */

class RSPToggleButton : ToggleButton {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        RSPStyle.initStyle(context, this, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        RSPStyle.initStyle(context, this, attrs)
    }

}
