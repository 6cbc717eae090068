/*
 * Relative layout that passes its XML attributes to RSPStyle.initStyle whenever it is built with
 * them.
 */
package com.valmeza.android.utils.views

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import com.valmeza.android.utils.style.RSPStyle

class RSPRelativeLayout : RelativeLayout {
    constructor(context: Context) : super(context)

    /**
     * The nullable attrs is asserted non-null, so passing null here throws NullPointerException.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        RSPStyle.initStyle(context, this, attrs!!)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        RSPStyle.initStyle(context, this, attrs!!)
    }
}
