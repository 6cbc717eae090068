/*
 * STAND-IN (stubs/): replacement for the app's copy of a chips library (not served by the
 * registries), written from the app's calls (BaseSearchAdapter, task and violation rows): a text
 * view showing chip text or HTML.
 */
package com.valmeza.android.utils.views.chips;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class ChipTextView extends AppCompatTextView {

    public ChipTextView(Context context) {
        super(context);
    }

    public ChipTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows chip-marked text; chipLayout names the chip's look in the library and is not used here. */
    public void setChipText(String text, int chipLayout) {
        setText(ChipMarkup.render(text == null ? "" : text));
    }

    public void setHTML(String html) {
        setText(html == null ? "" : Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY));
    }
}
