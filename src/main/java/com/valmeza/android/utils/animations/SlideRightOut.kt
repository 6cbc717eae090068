package com.valmeza.android.utils.animations

import android.content.Context
import android.view.View
import android.view.animation.AnimationUtils

import com.valmeza.android.utils.R

/**
 * Plays rfxutils_slide_right_out. Pass View.GONE to hide the view once it has slid away.
 */
open class SlideRightOut(context: Context, view: View) : Animator(view, AnimationUtils.loadAnimation(context, R.anim.rfxutils_slide_right_out)) {
    /**
     * Sets the visibility applied at animation end; it defaults to View.VISIBLE.
     */
    constructor(context: Context, view: View, visibilityAfterAnimation: Int) : this(context, view) {
        this.visibilityAfterAnimation = visibilityAfterAnimation
    }
}
