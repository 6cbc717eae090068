/*
 * An image view that hands its context, itself and its XML attributes to RSPStyle.initStyle. The
 * attribute set must be non-null, because the !! throws otherwise.
 */
package com.valmeza.android.utils.views

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

import com.valmeza.android.utils.style.RSPStyle

class RSPImageView : AppCompatImageView {

    constructor(context: Context) : super(context) { }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        RSPStyle.initStyle(context, this, attrs!!)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        RSPStyle.initStyle(context, this, attrs!!)
    }
}
