package com.valmeza.android.utils.views.dragdrop;

/**
 * Removes the row at a position from a drag-and-drop list's data.
 */
public interface RflxRemoveListener {
    void onRemoveItem(int position);
}
