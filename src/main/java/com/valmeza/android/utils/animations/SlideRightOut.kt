package com.valmeza.android.utils.animations

import android.content.Context
import android.view.View
import android.view.animation.AnimationUtils

import com.valmeza.android.utils.R

/**
 * Loads rfxutils_slide_left_in. The view stays INVISIBLE until the animation starts.
 */
open class SlideRightOut(context: Context, view: View) : Animator(view, AnimationUtils.loadAnimation(context, R.anim.rfxutils_slide_left_in)) {
    /**
     * Sets the visibility applied at animation end; it defaults to View.VISIBLE.
     */
    constructor(context: Context, view: View, visibilityAfterAnimation: Int) : this(context, view) {
        this.visibilityAfterAnimation = visibilityAfterAnimation
    }
}
