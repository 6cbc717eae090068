/*
 * Static helpers that show, hide or toggle the soft keyboard through the system
 * InputMethodManager. toggle reads the decor view's root window insets to see whether the keyboard
 * is visible, then calls hide or show. Both show and hide do nothing unless the context is an
 * Activity. show also needs a focused view, while hide falls back to the decor view for a window
 * token.
 */
package com.valmeza.android.utils.keyboard;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

public class Keyboard {
    public static void toggle(final Context context) {
        final InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            // Chooses hide or show from whether the window's insets show the keyboard on screen.
            final WindowInsetsCompat insets = context instanceof Activity ? ViewCompat.getRootWindowInsets(((Activity) context).getWindow().getDecorView()) : null;
            // Null insets take the show branch. This happens for a non-Activity context, or when
            // the decor view is not attached.
            if (insets != null && insets.isVisible(WindowInsetsCompat.Type.ime())) {
                Keyboard.hide(context);
            } else {
                Keyboard.show(context);
            }
        }
    }

    public static void show(final Context context) {
        final InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null && context instanceof Activity) {
            final View view = ((Activity) context).getCurrentFocus();
            if (view != null) {
                // SHOW_FORCED keeps the keyboard open until it is explicitly hidden, such as by
                // hide below.
                inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_FORCED);
            }
        }
    }

    public static void hide(final Context context) {
        final InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null && context instanceof Activity) {
            View currentFocus = ((Activity) context).getCurrentFocus();
            if (currentFocus != null) {
                // Focus is cleared first, but the same view still supplies the window token for
                // the hide call.
                currentFocus.clearFocus();
            } else {
                // With nothing focused, the window's decor view supplies the window token.
                currentFocus = ((Activity) context).getWindow().getDecorView();
            }
            inputMethodManager.hideSoftInputFromWindow(
                    currentFocus.getWindowToken(),
                    0
            );
        }
    }
}
