/*
 * Plays rfxutils_slide_out_up through Animator. Pass View.GONE to the second constructor to hide
 * the view once it has left the screen.
 */
package com.valmeza.android.utils.animations

import android.content.Context
import android.view.View
import android.view.animation.AnimationUtils

import com.valmeza.android.utils.R

open class SlideUpOut(context: Context, view: View) : Animator(view, AnimationUtils.loadAnimation(context, R.anim.rfxutils_slide_out_up)) {
    constructor(context: Context, view: View, visibilityAfterAnimation: Int) : this(context, view) {
        this.visibilityAfterAnimation = visibilityAfterAnimation
    }
}
