/*
 * A free-text field holder. On every change it copies the EditText into formDataMap as
 * HTML-encoded text under "Form_<id>", and removes the key when the text is blank. bind loads the
 * stored value, decoded, or else the default, caps length at 3000 and turns off the text-selection
 * action menu. For external fields, it also reports touches to FormValueListener. suppressWatcher
 * stays true for the whole of bind, so the text set there triggers no map write from
 * afterTextChanged.
 */
package app.pulse.dropdown;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.project.surveys.responder.FormManager;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.utils.string.StringUtils;

import app.pulse.adapter.FormAdapter;
import app.pulse.takeaction.TakeActionFragment;

public class MultiLineViewHolder extends FormViewHolder implements TextWatcher {
    EditText textInput;
    /**
     * May be null; the touch handler checks it before use.
     */
    FormAdapter.FormValueListener clickListener;

    public MultiLineViewHolder(View view, FormManager.AttachmentActions listener, FormAdapter.FormValueListener clickListener) {
        super(view, listener);
        textInput = view.findViewById(R.id.form_multi_line_text);
        textInput.setRawInputType(InputType.TYPE_TEXT_VARIATION_LONG_MESSAGE);
        this.clickListener = clickListener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (suppressWatcher) return;
        String text = s.toString();
        // Whitespace-only text counts as empty, so "   " removes the key. Non-blank text is
        // encoded untrimmed.
        if (!TextUtils.isEmpty(text.trim())) {
            TakeActionFragment.formDataMap.put("Form_" + form.getFldId(), StringUtils.INSTANCE.htmlEncoded(s.toString()));
        } else {
            TakeActionFragment.formDataMap.remove("Form_" + form.getFldId());

        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void bind() {
        try {
            super.bind();
            suppressWatcher = true;
            // Returning false from onCreateActionMode stops the selection action mode from
            // starting, so no copy or paste menu appears.
            textInput.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
                @Override
                public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                    return false;
                }

                @Override
                public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                    return false;
                }

                @Override
                public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                    return false;
                }

                @Override
                public void onDestroyActionMode(ActionMode mode) {

                }
            });
            InputFilter[] FilterArray = new InputFilter[1];
            // Caps input at 3000 characters; setFilters replaces any filters set on the view
            // before.
            FilterArray[0] = new InputFilter.LengthFilter(3000);
            textInput.setFilters(FilterArray);

            String value = TakeActionFragment.formDataMap.get("Form_" + form.getFldId());
            // Cleared first so a recycled holder never shows the previous field's text.
            textInput.setText("");
            if (!TextUtils.isEmpty(value)) {
                // The map holds encoded text, so it is decoded for display.
                textInput.setText(SelneVioUtils.decodeHtmlText(value, false));
            } else if (!TextUtils.isEmpty(form.getFldDefValue())) {
                textInput.setText(SelneVioUtils.decodeHtmlText(form.getFldDefValue(), false));
                // The default is stored encoded, the same format afterTextChanged writes.
                TakeActionFragment.formDataMap.put("Form_" + form.getFldId(), StringUtils.INSTANCE.htmlEncoded(form.getFldDefValue()));
            }
            textInput.addTextChangedListener(this);
            if ("Y".equalsIgnoreCase(form.getFldExternal())) {
                textInput.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Only ACTION_DOWN with a valid position is reported. Returning false lets
                        // the EditText still handle the touch normally.
                        if (clickListener != null && event.getAction() == MotionEvent.ACTION_DOWN && getAdapterPosition() != RecyclerView.NO_POSITION) {
                            clickListener.onEditTextChanged(textInput, getAdapterPosition(), form.getFldId());
                        }
                        return false;
                    }
                });
            } else {
                // Cleared for non-external fields, so a holder recycled from an external field
                // stops reporting touches.
                textInput.setOnTouchListener(null);
            }
        } catch (Exception e) {
            RflxLoggerUtil.INSTANCE.logException("TakeActionMultiLineView", e);

        } finally {
            // Resets in finally, so a failed bind cannot leave the watcher turned off.
            suppressWatcher = false;
        }
    }
}
