/*
 * STAND-IN (stubs/): replacement for the swipe-menu row of the com.tubb.smrv library (not served
 * by the registries). Its first child is the row's content, its second the menu: the menu lies
 * under the right end of the row and a leftward drag of the content uncovers it. Only the members
 * the app calls: setSwipeEnable and smoothCloseMenu.
 */
package com.tubb.smrv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeHorizontalMenuLayout extends FrameLayout {

    private final int touchSlop;
    private boolean swipeEnable = true;
    private float downX;
    private float startTranslation;
    private boolean dragging;

    public SwipeHorizontalMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeHorizontalMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 1) {
            View menu = getChildAt(1);
            LayoutParams params = (LayoutParams) menu.getLayoutParams();
            params.gravity = Gravity.END;
            menu.setLayoutParams(params);
            // The content is drawn over the menu.
            getChildAt(0).bringToFront();
        }
    }

    public void setSwipeEnable(boolean swipeEnable) {
        this.swipeEnable = swipeEnable;
    }

    public void smoothCloseMenu() {
        View content = content();
        if (content != null) {
            content.animate().translationX(0).start();
        }
    }

    private View content() {
        return getChildCount() > 1 ? getChildAt(getChildCount() - 1) : null;
    }

    private int menuWidth() {
        return getChildCount() > 1 ? getChildAt(0).getWidth() : 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!swipeEnable || content() == null) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            startTranslation = content().getTranslationX();
            dragging = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(event.getX() - downX) > touchSlop) {
            dragging = true;
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View content = content();
        if (!swipeEnable || content == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                startTranslation = content.getTranslationX();
                dragging = false;
                super.onTouchEvent(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(event.getX() - downX) > touchSlop) {
                    // A drag is no click: the press is cancelled.
                    dragging = true;
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (dragging) {
                    float x = startTranslation + event.getX() - downX;
                    content.setTranslationX(Math.max(-menuWidth(), Math.min(0, x)));
                    return true;
                }
                return super.onTouchEvent(event);
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    boolean open = -content.getTranslationX() > menuWidth() / 2f;
                    content.animate().translationX(open ? -menuWidth() : 0).start();
                    dragging = false;
                    return true;
                }
                // A press that is no drag is a click of the row: of this layout where it takes
                // clicks (super does it), else of the row around it where that one listens.
                if (event.getActionMasked() == MotionEvent.ACTION_UP && !isClickable()
                        && getParent() instanceof View && ((View) getParent()).hasOnClickListeners()) {
                    ((View) getParent()).performClick();
                }
                return super.onTouchEvent(event);
            default:
                return super.onTouchEvent(event);
        }
    }
}
