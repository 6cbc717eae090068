package com.valmeza.android.account.managers.utils;

import com.valmeza.android.utils.string.Hex;

/** The account code's name for the app's hex codec {@link Hex}. */
public final class StringHex {

    private StringHex() {
    }

    public static String toHex(String text) {
        return Hex.toHex(text);
    }

    public static String toString(String hex) {
        return Hex.toString(hex);
    }
}
