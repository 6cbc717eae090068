/*
 * Plays rfxutils_shake through Animator. The second constructor sets the end visibility after
 * Animator's init has already hidden the view.
 */
package com.valmeza.android.utils.animations

import android.content.Context
import android.view.View
import android.view.animation.AnimationUtils

import com.valmeza.android.utils.R

open class Shake(context: Context, view: View) : Animator(view, AnimationUtils.loadAnimation(context, R.anim.rfxutils_shake)) {

    constructor(context: Context, view: View, visibilityAfterAnimation: Int) : this(context, view) {
        this.visibilityAfterAnimation = visibilityAfterAnimation
    }
}
