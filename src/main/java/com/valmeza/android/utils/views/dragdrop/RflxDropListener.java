package com.valmeza.android.utils.views.dragdrop;

/**
 * Told by {@link RSPDragdropList} when a row drag starts and stops, and where the row was dropped.
 */
public interface RflxDropListener {
    void onDropItem(int from, int to);

    void onDragStart();

    void onDragStop();
}
