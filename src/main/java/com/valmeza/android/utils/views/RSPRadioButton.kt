/*
 * Radio button that hands its XML attributes to RSPStyle.initStyle at construction and can recolor
 * its button drawable at runtime with one tint color.
 */
package com.valmeza.android.utils.views

import android.content.Context
import android.content.res.ColorStateList
import android.os.Build
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.core.widget.CompoundButtonCompat
import com.valmeza.android.utils.logging.RflxLoggerUtil
import com.valmeza.android.utils.style.RSPStyle

class RSPRadioButton : AppCompatRadioButton {
    private val TAG = RSPRadioButton::class.java.simpleName

    constructor(context: Context) : super(context)

    /**
     * Only the constructors that receive an AttributeSet apply RSPStyle, so a button built in code
     * with just a Context keeps the default look.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        RSPStyle.initStyle(context, this, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        RSPStyle.initStyle(context, this, attrs)
    }

    fun setButtonTint(color: Int) {
        // The tint list has a single entry, keyed to the enabled state, holding the given color.
        val colorStateList = ColorStateList(arrayOf(intArrayOf(android.R.attr.state_enabled)), intArrayOf(color))
        try {
            // API 21 and later set the tint on the view directly, while older versions go through
            // CompoundButtonCompat; any exception is only logged under TAG.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                buttonTintList = colorStateList
            } else {
                CompoundButtonCompat.setButtonTintList(this, colorStateList)
            }
        } catch (e: Exception) {
            RflxLoggerUtil.logException(TAG,e)
        }
    }
}
