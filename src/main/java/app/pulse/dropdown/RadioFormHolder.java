/*
 * Builds one radio button per parsed form option in the RadioGroup. The answer lives in the shared
 * static TakeActionFragment.formDataMap: the option code sits under "Form_" plus the field id, and
 * its label sits under the same key plus "_Text". On bind, a saved answer selects its button. Only
 * when the map has no answer for the field is the option whose code equals the default value
 * checked and stored. A click overwrites both keys.
 */
package app.pulse.dropdown;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatRadioButton;

import app.pulse.takeaction.TakeActionFragment;
import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.model.pulse.takeaction.RSPPulseActionFormOption;
import com.valmeza.android.selnevio.project.surveys.responder.FormManager;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.logging.RflxLoggerUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class RadioFormHolder extends FormViewHolder {

    public static final String TAG = RadioFormHolder.class.getSimpleName();
    RadioGroup radioGroup;
    private final Context context;

    public RadioFormHolder(View itemView, FormManager.AttachmentActions attachmentActions) {
        super(itemView, attachmentActions);
        radioGroup = itemView.findViewById(R.id.form_radio_group);
        context = itemView.getContext();
    }

    // Returns -2 when no value is saved, -1 when the saved value does not match this button,
    // otherwise the id of the button to check.
    public int matchSavedOption(HashMap<String, String> map, String fieldId, AppCompatRadioButton radioButton) {
        int toCheckId = -2;
        if (!SelneVioUtils.isMapEmpty(map)) {
            String value = map.get("Form_" + fieldId);
            if (!TextUtils.isEmpty(value)) {
                toCheckId = -1;
                try {
                    int savedVal = Integer.parseInt(value);
                    // Both the saved value and the tag (the option code) are parsed as integers,
                    // so "07" and "7" match. A non-integer on either side throws, is logged, and
                    // leaves -1.
                    int tag = Integer.parseInt((String) radioButton.getTag());
                    if (tag == savedVal) {
                        toCheckId = radioButton.getId();
                    }
                } catch (Exception e) {
                    RflxLoggerUtil.INSTANCE.logException(TAG, e);
                }
            }
        }
        return toCheckId;
    }

    @Override
    public void bind() {
        super.bind();
        // Bind can run again on the same group, so the old check and buttons are removed before
        // rebuilding.
        radioGroup.clearCheck();
        radioGroup.removeAllViews();
        ArrayList<RSPPulseActionFormOption> options = SelneVioUtils.parseActionFormOptions(form.getFldOptions());
        int checkedId = -2;
        for (int i = 0; i < options.size(); i++) {
            RSPPulseActionFormOption option = options.get(i);
            AppCompatRadioButton rb = new AppCompatRadioButton(context);
            rb.setText(option.getOptVal());
            // Button ids are the option indexes 0 to size minus one, which is why the final check
            // accepts 0.
            rb.setId(i);
            rb.setChecked(false);
            rb.setTag(option.getOptCd());
            // A -1 from a non-matching button is reset to -2 below, so the next button is tried.
            // Example: codes 1, 2, 3 with saved "2": button 0 gives -1, which resets to -2; button
            // 1 gives 1; button 2 is skipped; id 1 is checked.
            if (checkedId == -2)
                checkedId = matchSavedOption(TakeActionFragment.formDataMap, form.getFldId(), rb);
            // This runs only when matchSavedOption gave -2, so a saved answer beats the default.
            // The default is written to the map here because radioGroup.check does not fire the
            // click listeners.
            if (checkedId == -2 && option.getOptCd().equals(form.getFldDefValue())) {
                checkedId = rb.getId();
                TakeActionFragment.formDataMap.put("Form_" + form.getFldId(), rb.getTag().toString());
                TakeActionFragment.formDataMap.put("Form_" + form.getFldId() + "_Text", rb.getText().toString());
            }
            if (checkedId < 0) checkedId = -2;
            radioGroup.addView(rb);
            rb.setOnClickListener(v -> {
                if (v != null) {
                    {
                        TakeActionFragment.formDataMap.put("Form_" + form.getFldId(), v.getTag().toString());
                        TakeActionFragment.formDataMap.put("Form_" + form.getFldId() + "_Text", ((AppCompatRadioButton) v).getText().toString());
                    }
                }
            });
        }
        if (checkedId > -1)
            radioGroup.check(checkedId);
    }

}
