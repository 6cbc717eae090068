/*
 * Tab layout that applies RSPStyle to itself when built with an attribute set; the context-only
 * constructor creates it with no RSPStyle styling.
 */
package com.valmeza.android.utils.views

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.tabs.TabLayout
import com.valmeza.android.utils.style.RSPStyle

class RSPTabLayout : TabLayout {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        RSPStyle.initStyle(context, this, attrs)
    }
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int)
    : super(context, attrs, defStyleAttr) {
        RSPStyle.initStyle(context, this, attrs)
    }
}
