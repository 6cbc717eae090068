/*
 * A button that passes its XML attributes to RSPStyle.initStyle for styling when it is built from
 * XML; the code-only constructor skips that step.
 */
package com.valmeza.android.utils.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton
import com.valmeza.android.utils.style.RSPStyle

class RSPButton: AppCompatButton {
    constructor(context: Context): super(context)

    constructor(context: Context, attrs: AttributeSet):super(context, attrs){
        RSPStyle.initStyle(context, this, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int): super(context, attrs, defStyleAttr){
        RSPStyle.initStyle(context, this, attrs)
    }
}
