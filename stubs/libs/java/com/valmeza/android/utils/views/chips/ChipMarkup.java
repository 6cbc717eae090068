/*
 * STAND-IN (stubs/): part of the replacement for the app's copy of a chips library (not served by
 * the registries). Chip text marks each chip as "\u0002" + chip + "\u0001" and plain text after a
 * "\u0002" (as BaseSearchAdapter and AddViolationTaskActivity build and read it); chips get a
 * rounded-looking background.
 */
package com.valmeza.android.utils.views.chips;

import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.BackgroundColorSpan;

final class ChipMarkup {
    static final int CHIP_COLOR = Color.rgb(0xD6, 0xE4, 0xF0);

    private ChipMarkup() {
    }

    /** The chips and plain parts of the text, with the marks dropped (for display). */
    static CharSequence render(String text) {
        SpannableStringBuilder out = new SpannableStringBuilder();
        for (String part : text.split("\u0002")) {
            if (part.endsWith("\u0001")) {
                int start = out.length();
                out.append(Html.fromHtml(part.substring(0, part.length() - 1), Html.FROM_HTML_MODE_LEGACY));
                out.setSpan(new BackgroundColorSpan(CHIP_COLOR), start, out.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                out.append(part);
            }
        }
        return out;
    }

    /** Marks the chips of an editable text in place, keeping the marks in the text. */
    static void markChips(Spannable text) {
        for (BackgroundColorSpan span : text.getSpans(0, text.length(), BackgroundColorSpan.class)) {
            text.removeSpan(span);
        }
        String raw = text.toString();
        int end = raw.indexOf('\u0001');
        while (end >= 0) {
            int start = raw.lastIndexOf('\u0002', end) + 1;
            if (end > start) {
                text.setSpan(new BackgroundColorSpan(CHIP_COLOR), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            end = raw.indexOf('\u0001', end + 1);
        }
    }
}
