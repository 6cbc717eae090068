package com.valmeza.android.utils.views

import android.content.Context
import android.util.AttributeSet

import androidx.core.widget.NestedScrollView

class RSPInteractiveScrollView : NestedScrollView {

    interface OnBottomReachedListener {
        fun onBottomReached()
    }

    var onBottomReachedListener: OnBottomReachedListener? = null

    constructor(context: Context) : super(context) {

    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {

    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {

    }


    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        //Get the bottom of the recent child. Subtract from it the ScrollView's (height + current position from the top). Subtraction == 0 means you've reached the end of the scrollView.
        val view = getChildAt(childCount - 1)
        // For example, a child bottom of 2000 with a height of 800 and scrollY 1200 gives 0, so
        // the listener fires.
        val diff = view.bottom - (height + scrollY)
        // Only an exact 0 counts, so an overshoot past the bottom does not fire the listener.
        if (diff == 0) {
            onBottomReachedListener?.onBottomReached()
        }

        super.onScrollChanged(l, t, oldl, oldt)
    }
}
