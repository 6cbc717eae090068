/*
 * A linear layout that hands its context, itself and its XML attributes to RSPStyle.initStyle. It
 * needs a non-null attribute set wherever attributes are passed in.
 */
package com.valmeza.android.utils.views

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

import com.valmeza.android.utils.style.RSPStyle

class RSPLinearLayout : LinearLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        RSPStyle.initStyle(context, this, attrs!!)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        RSPStyle.initStyle(context, this, attrs!!)
    }
}
