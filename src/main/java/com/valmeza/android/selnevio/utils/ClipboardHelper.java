/*
 * Puts plain text on the system clipboard through one lazily created instance, and each copy
 * reports success as a boolean instead of throwing.
 */
package com.valmeza.android.selnevio.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import androidx.annotation.NonNull;

import com.valmeza.android.utils.logging.RflxLoggerUtil;

/**
 * Utility wrapper for clipboard operations
 */

public final class ClipboardHelper {
    private static ClipboardHelper instance;

    private ClipboardHelper() {
    }

    @NonNull
    public static ClipboardHelper getInstance() {
        if (instance == null) {
            instance = new ClipboardHelper();
        }

        return instance;
    }

    /**
     * Uses the fixed label "key" for the clip and delegates to the three-argument overload.
     */
    public boolean copyToClipboard(Context context, String text) {
        return instance.copyToClipboard(context, "key", text);
    }

    public boolean copyToClipboard(Context context, String key, String text) {
        try {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText(key, text);
            // Returns false without copying when the clipboard service is unavailable; any
            // exception while building or setting the clip is logged and also yields false.
            if (clipboard != null) {
                clipboard.setPrimaryClip(clip);
                return true;
            } else return false;
        } catch (Exception ex) {
            RflxLoggerUtil.INSTANCE.logException("RSPClipboardManager", ex);
            return false;
        }
    }
}
