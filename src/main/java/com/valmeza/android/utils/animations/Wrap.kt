/*
 * Plays rfxutils_wrap through Animator. Pass View.GONE or View.INVISIBLE to the second constructor
 * to hide the view once the animation ends.
 */
package com.valmeza.android.utils.animations

import android.content.Context
import android.view.View
import android.view.animation.AnimationUtils

import com.valmeza.android.utils.R

open class Wrap(context: Context, view: View) : Animator(view, AnimationUtils.loadAnimation(context, R.anim.rfxutils_wrap)) {
    constructor(context: Context, view: View, visibilityAfterAnimation: Int) : this(context, view) {
        this.visibilityAfterAnimation = visibilityAfterAnimation
    }
}
