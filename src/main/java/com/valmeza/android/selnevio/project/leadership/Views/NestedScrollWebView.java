/*
 * Makes a WebView take part in nested scrolling by handing every NestedScrollingChild call to a
 * NestedScrollingChildHelper. onTouchEvent opens a nested scroll on touch down and offers each
 * vertical move to the parent before the WebView sees it. It closes the nested scroll on up or
 * cancel. The event then goes on to the WebView, so taps and page scrolling keep working.
 */
package com.valmeza.android.selnevio.project.leadership.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.ViewCompat;

/**
 * A WebView that passes its vertical drags to a scrolling parent first (a bottom sheet), so the
 * sheet moves before the page scrolls.
 */
public class NestedScrollWebView extends WebView implements NestedScrollingChild {
    private final NestedScrollingChildHelper helper = new NestedScrollingChildHelper(this);
    /**
     * Reused on every move to avoid allocating; the helper writes the parent's consumed distance
     * and the view's shift in the window into index 1.
     */
    private final int[] consumed = new int[2];
    private final int[] offset = new int[2];
    private int lastY;

    public NestedScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without this, the helper dispatches nothing to the parent.
        setNestedScrollingEnabled(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int y = (int) event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = y;
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves up: lastY 300 and y 280 give dy 20.
                int dy = lastY - y;
                lastY = y;
                if (dispatchNestedPreScroll(0, dy, consumed, offset)) {
                    // If the parent lifts the view by 20 px, offset[1] is -20 and lastY rises by
                    // 20, matching the jump in local y of a finger that did not move.
                    lastY -= offset[1];
                    // Moves this event's y by the part of the drag the parent consumed before the
                    // WebView handles it.
                    event.offsetLocation(0, consumed[1]);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Ends the nested scroll so the next touch down starts a fresh one.
                stopNestedScroll();
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        helper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return helper.isNestedScrollingEnabled();
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return helper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        helper.stopNestedScroll();
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return helper.hasNestedScrollingParent();
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return helper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return helper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return helper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return helper.dispatchNestedPreFling(velocityX, velocityY);
    }
}
