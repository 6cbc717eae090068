/*
 * A web view that reports its vertical scroll range, which is its content height, to a registered
 * listener.
 */
package com.valmeza.android.utils.views

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

class RSPMeasuredHeightWebView : WebView {

    private var listener: WebViewContentHeight? = null

    constructor(context: Context) : super(context) {
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
    }

    interface WebViewContentHeight {
        fun updateContentHeight(contentHeight : Int)
    }

    /**
     * Runs on every redraw request, so the listener may receive the same height many times. A zero
     * range, as before content loads, is not reported.
     */
    override fun invalidate() {
        super.invalidate()
        if (this.computeVerticalScrollRange() > 0)
            this.listener?.updateContentHeight(this.computeVerticalScrollRange())
    }

    fun setChangeContentListener(listener : WebViewContentHeight){
        this.listener = listener

    }
}
