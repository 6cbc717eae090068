/*
 * Swaps the pager's private mScroller field by reflection for a scroller that ignores the
 * requested duration, and refuses all touch input. Page changes therefore come only from code, and
 * each one animates over the same fixed time regardless of distance.
 */
package com.valmeza.android.utils.views

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.animation.DecelerateInterpolator
import android.widget.Scroller
import androidx.viewpager.widget.ViewPager
import com.valmeza.android.utils.logging.RflxLoggerUtil

/**
 * This class provide a ViewPager with fixed slide animation
 * duration and touch swiping disabled.
 */

class RSPViewPager : ViewPager {

    constructor(context: Context) : super(context) {
        setMyScroller()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        setMyScroller()
    }

    private fun setMyScroller() {
        try {
            val viewPagerClass = ViewPager::class.java
            val scrollerField = viewPagerClass.getDeclaredField("mScroller")
            scrollerField.isAccessible = true
            // If the field lookup or assignment throws, the error is logged and the pager keeps
            // its default scroller.
            scrollerField.set(this, MyScroller(context))
        } catch (exception: Exception) {
            RflxLoggerUtil.logException(TAG, exception)
        }

    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        // Returning false here and in onTouchEvent means the pager neither steals nor consumes
        // touches, so swipes never move pages while child views still receive their events.
        return false
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        return false
    }

    private inner class MyScroller(context: Context) : Scroller(
            context,
            DecelerateInterpolator()
    ) {

        override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
            // Every scroll runs 350 ms with deceleration, whatever duration the pager asked for.
            super.startScroll(startX, startY, dx, dy, 350)
        }
    }

    companion object {

        private var TAG = "RSPViewPager"
    }

}
