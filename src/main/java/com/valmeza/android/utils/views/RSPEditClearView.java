/*
 * Builds its children in code: a horizontal row with a single-line field and a clear button that
 * empties it. The public members forward to the inner field, so text, errors, focus and listeners
 * belong to the field rather than to the row.
 */
package com.valmeza.android.utils.views;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * A single-line text field with a clear button beside it (the filter screens' search fields).
 * The text members forward to the inner EditText.
 */
public class RSPEditClearView extends LinearLayout {

    private final EditText editText;

    public RSPEditClearView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        editText = new AppCompatEditText(context);
        editText.setSingleLine(true);
        // Zero width with weight 1 gives the field all the width the button leaves.
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        ImageButton clearButton = new ImageButton(context);
        clearButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        clearButton.setContentDescription(context.getString(android.R.string.cancel));
        // Clearing goes through setText, so watchers added with addTextChangedListener see it.
        clearButton.setOnClickListener(v -> editText.setText(""));
        addView(clearButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public String getText() {
        // An empty field gives an empty string.
        return editText.getText().toString();
    }

    public void setText(CharSequence text) {
        editText.setText(text);
    }

    public void setSelection(int index) {
        editText.setSelection(index);
    }

    public CharSequence getError() {
        return editText.getError();
    }

    public void setError(CharSequence error) {
        editText.setError(error);
    }

    public void setFocus() {
        editText.requestFocus();
    }

    public void setTextGravity(int gravity) {
        editText.setGravity(gravity);
    }

    public void addTextChangedListener(TextWatcher watcher) {
        editText.addTextChangedListener(watcher);
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener listener) {
        // The listener gets the field's focus changes; the row itself gets no listener.
        editText.setOnFocusChangeListener(listener);
    }
}
