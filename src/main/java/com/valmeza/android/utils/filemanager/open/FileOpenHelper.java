/*
 * One-method interface whose implementations carry out an open action when open() is called.
 */
package com.valmeza.android.utils.filemanager.open;

public interface FileOpenHelper {
    public void open();
}
