/*
 * Binds a single-line EditText to the field's answer in the shared static
 * TakeActionFragment.formDataMap under "Form_" plus the field id. The answer is stored
 * HTML-encoded and shown decoded. Bind takes the text from the map, or else from the field
 * default, which is also saved. It caps the length at the field size. It runs with the inherited
 * suppressWatcher flag set, so its own setText calls skip afterTextChanged. Later edits are
 * encoded into the map, and empty text removes the key.
 */
package app.pulse.dropdown;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import app.pulse.adapter.FormAdapter;
import app.pulse.takeaction.TakeActionFragment;
import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.project.surveys.responder.FormManager;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.utils.string.StringUtils;

public class TextFormHolder extends FormViewHolder  implements TextWatcher {

    private EditText editText;
    private final FormAdapter.FormValueListener valueListener ;

    public TextFormHolder(View itemView, FormManager.AttachmentActions attachmentActions,FormAdapter.FormValueListener valueListener) {
        super(itemView,attachmentActions);
        editText = itemView.findViewById(R.id.form_single_line_text);
        this.valueListener = valueListener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void bind()
    {
        try {
            // Set first and cleared in finally, so even a failed bind leaves the watcher active
            // again.
            suppressWatcher = true;
            super.bind();
            if (!TextUtils.isEmpty(form.getFldSize())) {
                // A non-numeric field size throws here. The catch below logs it and skips the rest
                // of bind, including the text and the listeners.
                int maxLength = Integer.parseInt(form.getFldSize());
                InputFilter[] inputFilters = {new InputFilter.LengthFilter(maxLength)};
                editText.setFilters(inputFilters);
            }
            String text = TakeActionFragment.formDataMap.get("Form_" + form.getFldId());
            // Cleared first so text from an earlier bind does not stay when neither saved nor
            // default text exists.
            editText.setText("");
            if (!TextUtils.isEmpty(text)) {
                editText.setText(SelneVioUtils.decodeHtmlText(text, false));
            } else if (!TextUtils.isEmpty(form.getFldDefValue())) {
                editText.setText(SelneVioUtils.decodeHtmlText(form.getFldDefValue(), false));
                TakeActionFragment.formDataMap.put("Form_" + form.getFldId(), StringUtils.INSTANCE.htmlEncoded(form.getFldDefValue()));
            }
            editText.addTextChangedListener(this);
            // External fields show answerValue as-is, replacing any text set above. With the
            // watcher muted, the map is set to the shown value here, unencoded as the field
            // selector stores it.
            if("Y".equalsIgnoreCase(form.getFldExternal())) {
                if (!TextUtils.isEmpty(form.getAnswerValue())) {
                    editText.setText(form.getAnswerValue());
                    TakeActionFragment.formDataMap.put("Form_" + form.getFldId(), form.getAnswerValue());
                } else {
                    editText.setText("");
                    TakeActionFragment.formDataMap.remove("Form_" + form.getFldId());
                }
                editText.setOnTouchListener((v, event) -> {
                    // Reports only ACTION_DOWN, and only while the holder has an adapter position,
                    // passing the EditText, that position and the field id. Returning false leaves
                    // the touch to the EditText as usual.
                    if (valueListener != null && event.getAction() == MotionEvent.ACTION_DOWN && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        valueListener.onEditTextChanged(editText, getAdapterPosition(), form.getFldId());
                    }
                    return false;
                });
            } else {
                // Cleared for non-external fields so a listener set by an earlier bind of this
                // holder does not stay.
                editText.setOnTouchListener(null);
            }
      }
        catch (Exception e)
        {
            RflxLoggerUtil.INSTANCE.logException("TakeActionTextViewHolder", e);
        }
        finally {
            suppressWatcher = false;
        }
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        //No Op
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        //No Op
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (suppressWatcher)
            return;
        if (!TextUtils.isEmpty(s)) {
            TakeActionFragment.formDataMap.put("Form_" + form.getFldId(), StringUtils.INSTANCE.htmlEncoded(s.toString()));

        } else {
            // Empty text removes the key rather than storing an empty string, so an erased field
            // looks the same as one never answered.
            TakeActionFragment.formDataMap.remove("Form_" + form.getFldId());
        }
    }
}
