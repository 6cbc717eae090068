/*
 * Plays rfxutils_back_arrow_in through Animator. The second constructor replaces the default
 * VISIBLE with the visibility applied once the animation ends.
 */
package com.valmeza.android.utils.animations

import android.content.Context
import android.view.View
import android.view.animation.AnimationUtils

import com.valmeza.android.utils.R

open class SlideBackArrowIn(context: Context, view: View) : Animator(view, AnimationUtils.loadAnimation(context, R.anim.rfxutils_back_arrow_in)) {
    constructor(context: Context, view: View, visibilityAfterAnimation: Int) : this(context, view) {
        this.visibilityAfterAnimation = visibilityAfterAnimation
    }
}
