/*
 * Plays rfxutils_slide_up_in through Animator. The second constructor sets the end visibility
 * after Animator's init has hidden the view.
 */
package com.valmeza.android.utils.animations

import android.content.Context
import android.view.View
import android.view.animation.AnimationUtils

import com.valmeza.android.utils.R

open class SlideUpIn(context: Context, view: View) : Animator(view, AnimationUtils.loadAnimation(context, R.anim.rfxutils_slide_up_in)) {
    constructor(context: Context, view: View, visibilityAfterAnimation: Int) : this(context, view) {
        this.visibilityAfterAnimation = visibilityAfterAnimation
    }
}
