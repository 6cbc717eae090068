/*
 * Handles each gesture in two stages. onInterceptTouchEvent records, on ACTION_DOWN, the row under
 * the finger and the starting height, then takes the gesture from the row views once the finger
 * has moved vertically past the touch slop. onTouchEvent then raises onDragStart once; on release
 * it reports onDropItem and then onDragStop. dragFrom, downY and dragging are shared by both
 * methods and reset at the start and end of each gesture. Gestures that never pass the slop fall
 * through to ListView's own handling.
 */
package com.valmeza.android.utils.views.dragdrop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * A ListView whose rows can be dragged up or down: a touch that starts on a row and moves more
 * than the touch slop vertically is a drag, and on release the drop listener gets the row's
 * position and the position under the finger. Dragging works only while touch is enabled.
 */
public class RSPDragdropList extends ListView {

    private final int touchSlop;
    private boolean touchEnabled = true;
    private RflxDropListener dropListener;
    private int dragFrom = INVALID_POSITION;
    private float downY;
    private boolean dragging;

    public RSPDragdropList(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void enableTouch(boolean enable) {
        touchEnabled = enable;
    }

    public void setDropListener(RflxDropListener listener) {
        dropListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Only a row under the finger, with touch enabled and a listener set, can start a
            // drag; a touch where no row is gives INVALID_POSITION, and the gesture is left to
            // ListView.
            dragFrom = touchEnabled && dropListener != null
                    ? pointToPosition((int) ev.getX(), (int) ev.getY()) : INVALID_POSITION;
            downY = ev.getY();
            dragging = false;
        }
        // Returning true takes the rest of the gesture away from the row child, so the following
        // events arrive in onTouchEvent.
        if (dragFrom != INVALID_POSITION && ev.getActionMasked() == MotionEvent.ACTION_MOVE
                && Math.abs(ev.getY() - downY) > touchSlop) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragFrom == INVALID_POSITION) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // The drag begins only past the slop, and onDragStart fires once per gesture.
                if (!dragging && Math.abs(ev.getY() - downY) > touchSlop) {
                    dragging = true;
                    dropListener.onDragStart();
                }
                // Until the drag begins, moves still go to ListView.
                return dragging || super.onTouchEvent(ev);
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int from = dragFrom;
                // Cleared first so that the next gesture starts clean, however this one ends.
                dragFrom = INVALID_POSITION;
                if (!dragging) {
                    return super.onTouchEvent(ev);
                }
                dragging = false;
                // A cancelled drag drops nothing, but onDragStop still fires.
                if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    int to = pointToPosition((int) ev.getX(), (int) ev.getY());
                    if (to == INVALID_POSITION) {
                        // With no row under the finger, the target is clamped: above the list's
                        // top gives 0, anywhere else gives the last row (4 for a list of five).
                        to = ev.getY() < 0 ? 0 : getCount() - 1;
                    }
                    // Dropping a row back on its own position is not reported.
                    if (to != from) {
                        dropListener.onDropItem(from, to);
                    }
                }
                dropListener.onDragStop();
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
