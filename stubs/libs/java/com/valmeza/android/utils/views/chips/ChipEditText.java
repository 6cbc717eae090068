/*
 * STAND-IN (stubs/): replacement for the app's copy of a chips library (not served by the
 * registries), written from the app's calls (AddTagActivity, AddViolationTaskActivity): an edit
 * text whose text keeps the chip marks ("\u0002" + chip + "\u0001"), so getText() returns them.
 */
package com.valmeza.android.utils.views.chips;

import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class ChipEditText extends AppCompatEditText {

    public ChipEditText(Context context) {
        super(context);
    }

    public ChipEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Adds a chip for the given text at the end, followed by a space. */
    public void setChips(String chip) {
        Editable text = getText();
        if (text != null && chip != null) {
            text.append("\u0002").append(chip).append("\u0001\u0002 ");
            ChipMarkup.markChips(text);
            setSelection(text.length());
        }
    }

    /** Replaces the text with chip-marked text and puts the cursor at the given position. */
    public void setChipText(String text, int cursor) {
        setText(text == null ? "" : text);
        Editable editable = getText();
        if (editable != null) {
            ChipMarkup.markChips(editable);
            setSelection(Math.max(0, Math.min(cursor, editable.length())));
        }
    }

    public void setHTML(String html) {
        setText(html == null ? "" : Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY).toString());
    }
}
