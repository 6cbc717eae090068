/*
 * Wraps a view animation with visibility handling. The view is hidden when the object is built,
 * shown when the animation starts and set to visibilityAfterAnimation when it ends, and it holds a
 * hardware layer only while the animation runs.
 */
package com.valmeza.android.utils.animations

import android.view.View
import android.view.animation.Animation

open class Animator(
    protected var view: View,
    protected var animation: Animation
) : Animation.AnimationListener {

    /**
     * What to do after animation ends : View.GONE, View.INVISIBLE or View.VISIBLE.
     * Default value is View.VISIBLE.
     */
    internal var visibilityAfterAnimation = View.VISIBLE

    init {
        // Hidden at once, so the view stays hidden until the animation starts.
        view.visibility = View.INVISIBLE
        animation.setAnimationListener(this)
    }

    /**
     * Returns this so it can be chained before start.
     */
    fun setDuration(millis: Long): Animator {
        animation.duration = millis
        return this
    }

    override fun onAnimationEnd(animation: Animation) {
        // Drops the hardware layer that start set.
        view.setLayerType(View.LAYER_TYPE_NONE, null)
        view.visibility = visibilityAfterAnimation
    }

    override fun onAnimationRepeat(animation: Animation) {

    }

    override fun onAnimationStart(animation: Animation) {
        view.visibility = View.VISIBLE
    }

    fun start() {
        view.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        view.animation = animation
        view.animate().withLayer().start()
    }
}
