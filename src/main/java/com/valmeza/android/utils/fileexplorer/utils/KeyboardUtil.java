package com.valmeza.android.utils.fileexplorer.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Hiding the keyboard when not required.
 */
public abstract class KeyboardUtil {

    /**
     * Hide keyboard. The view in question is used to get the window token.
     *
     * @param view
     *      The view.
     * @param context
     *      Application context.
     */
    public static void hide(View view, Context context) {
        // A null view has no window token, so the call does nothing.
        if (view != null) {
            final InputMethodManager inputMethodManager = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);

            // getSystemService can return null, and in that case the hide request is skipped
            // instead of throwing.
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }
}
