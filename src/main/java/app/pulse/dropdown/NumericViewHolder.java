/*
 * A number field holder. It copies the EditText into formDataMap as HTML-encoded text and removes
 * the key when the text is empty. The input type comes from the field's decimal flag. For external
 * fields, the form's answer value replaces whatever was stored. bind runs in a fixed order: base
 * bind, suppression, input type, stored value, default, watcher, then the external override.
 * Suppression is lifted in finally, so none of the text set during bind reaches afterTextChanged.
 */
package app.pulse.dropdown;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.model.pulse.takeaction.RSPPulseActionForm;
import com.valmeza.android.selnevio.project.surveys.responder.FormManager;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.utils.string.StringUtils;

import app.pulse.adapter.FormAdapter;
import app.pulse.takeaction.TakeActionFragment;

import java.util.HashMap;

public class NumericViewHolder extends FormViewHolder implements TextWatcher {
    private EditText textInput;
    FormAdapter.FormValueListener clickListener;


    public NumericViewHolder(View view, FormManager.AttachmentActions listener, FormAdapter.FormValueListener clickListener) {
        super(view, listener);
        textInput = view.findViewById(R.id.form_single_line_text);
        this.clickListener = clickListener;
    }

    /**
     * Clears the view, then shows the stored string as it is, without decoding it.
     */
    public void loadValue(HashMap<String, String> formDataMap, RSPPulseActionForm form) {
        textInput.setText("");
        if (!SelneVioUtils.isMapEmpty(formDataMap)) {
            String val = formDataMap.get("Form_" + form.getFldId());
            if (!TextUtils.isEmpty(val)) {
                textInput.setText(val);
            }
        }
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
        // TextUtils.isEmpty checks only length, so unlike the multi-line field, whitespace-only
        // text here is still stored.
        if (!TextUtils.isEmpty(s))
            TakeActionFragment.formDataMap.put("Form_" + form.getFldId(), StringUtils.INSTANCE.htmlEncoded(s.toString()));
        else
            TakeActionFragment.formDataMap.remove("Form_" + form.getFldId());
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void bind() {
        try {
            super.bind();
            suppressWatcher = true;
            // Decimal input is allowed only when the flag equals "y" in any case. A null flag or
            // any other value gives signed whole numbers, with a key listener that accepts only
            // digits and minus.
            if (form.getFldDecimal() == null || !"y".equalsIgnoreCase(form.getFldDecimal())) {
                this.textInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
                this.textInput.setKeyListener(DigitsKeyListener.getInstance("0123456789-"));
            } else {
                this.textInput.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_CLASS_NUMBER);
            }
            loadValue(TakeActionFragment.formDataMap, form);

            if (TextUtils.isEmpty(textInput.getText().toString())) {
                // The default is used only when nothing was loaded from the map, and it is stored
                // encoded.
                if (!TextUtils.isEmpty(form.getFldDefValue())) {
                    textInput.setText(form.getFldDefValue());
                    TakeActionFragment.formDataMap.put("Form_" + form.getFldId(), StringUtils.INSTANCE.htmlEncoded(form.getFldDefValue()));
                }
            }
            textInput.addTextChangedListener(this);
            // Cleared on every bind, so a holder recycled from an external field loses the touch
            // handler unless the next block sets it again.
            textInput.setOnTouchListener(null);
            if ("Y".equalsIgnoreCase(form.getFldExternal())) {
                // External fields show the form's answer value over the stored or default text.
                // The watcher is still suppressed here, so the map is set to the shown value,
                // unencoded as the field selector stores it.
                if (!TextUtils.isEmpty(form.getAnswerValue())) {
                    textInput.setText(form.getAnswerValue());
                    TakeActionFragment.formDataMap.put("Form_" + form.getFldId(), form.getAnswerValue());
                } else {
                    // With no answer value the field is emptied and its key removed, even if a
                    // stored or default value was loaded above.
                    textInput.setText("");
                    TakeActionFragment.formDataMap.remove("Form_" + form.getFldId());
                }
                textInput.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (clickListener != null && event.getAction() == MotionEvent.ACTION_DOWN && getAdapterPosition() != RecyclerView.NO_POSITION) {
                            // Reported only on ACTION_DOWN with a valid position. Returning false
                            // lets the EditText handle the touch as usual.
                            clickListener.onEditTextChanged(textInput, getAdapterPosition(), form.getFldId());
                        }
                        return false;
                    }
                });
            }
        } catch (Exception e) {
            RflxLoggerUtil.INSTANCE.logException("TakeActionNumericViewHo", e);
        } finally {
            // Resets in finally, so a failed bind cannot leave the watcher turned off.
            suppressWatcher = false;
        }
    }
}
