/*
 * An image button that passes its context, itself and its XML attributes to RSPStyle.initStyle.
 * The context-only constructor skips that call.
 */
package com.valmeza.android.utils.views

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageButton

import com.valmeza.android.utils.style.RSPStyle

class RSPImageButton : AppCompatImageButton{

    constructor(context: Context) : super(context) {
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        RSPStyle.initStyle(context, this, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        RSPStyle.initStyle(context, this, attrs)
    }

}
