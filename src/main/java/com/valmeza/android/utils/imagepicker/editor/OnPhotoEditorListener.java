package com.valmeza.android.utils.imagepicker.editor;

import android.view.View;

/** Hears what happens on the image in a PhotoEditor. */
public interface OnPhotoEditorListener {

    /** A text on the image was tapped: rootView is its view, to be changed with PhotoEditor.editText. */
    void onEditTextChangeListener(View rootView, String text, int colorCode);

    void onAddViewListener(ViewType viewType, int numberOfAddedViews);

    void onRemoveViewListener(int numberOfAddedViews);

    void onStartViewChangeListener(ViewType viewType);

    void onStopViewChangeListener(ViewType viewType);
}
