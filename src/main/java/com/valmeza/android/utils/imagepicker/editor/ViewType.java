package com.valmeza.android.utils.imagepicker.editor;

/** What the photo editor added to the image: a brush stroke or a text. */
public enum ViewType {
    BRUSH_DRAWING,
    TEXT
}
