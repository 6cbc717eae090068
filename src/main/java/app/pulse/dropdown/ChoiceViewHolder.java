/*
 * Shows a field's options as check boxes inside a RadioGroup and keeps
 * TakeActionFragment.formDataMap in step with what is ticked. bind() rebuilds the boxes from the
 * field's option string and checks those whose code is in the form's code set. Each click toggles
 * the code and the text in the form's two sets. It then either removes both map entries or
 * rewrites them through saveOptionCodes, which in turn calls saveOptionTexts.
 */
package app.pulse.dropdown;

import android.content.Context;
import android.view.View;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.model.pulse.takeaction.RSPPulseActionFormOption;
import com.valmeza.android.selnevio.project.surveys.responder.FormManager;
import com.valmeza.android.selnevio.utils.SelneVioUtils;

import app.pulse.takeaction.TakeActionFragment;

import java.util.List;

public class ChoiceViewHolder extends FormViewHolder {

    private final Context context;
    private RadioGroup optionGroup;

    public ChoiceViewHolder(View view, FormManager.AttachmentActions listener) {
        super(view, listener);
        optionGroup = view.findViewById(R.id.form_radio_group);
        context = view.getContext();
    }

    /**
     * Joins every code in the form's code set into one string with a comma after each one, so
     * codes A and B give "A,B,", and stores it under "Form_<id>". An empty set writes nothing
     * here. It always ends by calling saveOptionTexts, so the code and text entries are refreshed
     * together.
     */
    private void saveOptionCodes(String formId) {
        StringBuilder csvOptionCodes = null;
        for (String optCode : form.getmOtpCdSet()) {
            if (csvOptionCodes == null) {
                csvOptionCodes = new StringBuilder(optCode + ",");
            } else {
                csvOptionCodes.append(optCode);
                csvOptionCodes.append(",");
            }
        }
        if (csvOptionCodes != null) {
            TakeActionFragment.formDataMap.put("Form_" + formId, csvOptionCodes.toString());
        }
        saveOptionTexts(formId);
    }

    /**
     * Saves the texts of the selected options.
     */
    private void saveOptionTexts(String formId) {
        // Uses the same comma-after-each format as the codes, so texts Yes and No give "Yes,No,".
        // The result goes under "Form_<id>_Text".
        StringBuilder csvOptionCodes = null;
        for (String optVal : form.getmOtpCtxSet()) {
            if (csvOptionCodes == null) {
                csvOptionCodes = new StringBuilder(optVal + ",");
            } else {
                csvOptionCodes.append(optVal);
                csvOptionCodes.append(",");
            }
        }
        if (csvOptionCodes != null) {
            TakeActionFragment.formDataMap.put("Form_" + formId + "_Text", csvOptionCodes.toString());
        }
    }

    @Override
    public void bind() {
        super.bind();
        // The holder is recycled, so the old check state and boxes are cleared first; without
        // this, boxes from an earlier field would pile up in the group.
        optionGroup.clearCheck();
        optionGroup.removeAllViews();
        List<RSPPulseActionFormOption> options = SelneVioUtils.parseActionFormOptions(form.getFldOptions());
        for (RSPPulseActionFormOption option : options) {
            AppCompatCheckBox checkBox = new AppCompatCheckBox(context);
            checkBox.setText(option.getOptVal());
            // The tag carries the option code, so the click handler can read it back from the
            // view.
            checkBox.setTag(option.getOptCd());

            // Checked state comes only from the code set, so a recycled holder shows the current
            // field's selection.
            checkBox.setChecked(form.getmOtpCdSet().contains(option.getOptCd()));

            optionGroup.addView(checkBox);
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v instanceof AppCompatCheckBox) {
                        Object tag = v.getTag();
                        String value = ((AppCompatCheckBox) v).getText().toString();
                        String id = tag.toString();
                        // A click flips the code's membership in the code set, then separately
                        // flips the label's membership in the text set.
                        if (form.getmOtpCdSet().contains(id)) {
                            form.getmOtpCdSet().remove(id);
                        } else {
                            form.getmOtpCdSet().add(id);
                        }
                        if (form.getmOtpCtxSet().contains(value)) {
                            form.getmOtpCtxSet().remove(value);
                        } else {
                            form.getmOtpCtxSet().add(value);
                        }
                        // If either set is empty after the toggle, both map entries are removed,
                        // so an unticked field leaves no answer behind. Otherwise both entries are
                        // rebuilt from the full sets.
                        if (form.getmOtpCdSet().isEmpty() || form.getmOtpCtxSet().isEmpty()) {
                            TakeActionFragment.formDataMap.remove("Form_" + form.getFldId());
                            TakeActionFragment.formDataMap.remove("Form_" + form.getFldId() + "_Text");
                        } else {
                            saveOptionCodes(form.getFldId());
                        }
                    }
                }
            });
        }
    }
}
