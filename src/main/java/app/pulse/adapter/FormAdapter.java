/*
 * Backs a RecyclerView of action form fields, one row per field, and picks each row's layout and
 * holder class from the field's type code. On construction it seeds the static
 * TakeActionFragment.formDataMap with each field's default value under a "Form_" plus field id
 * key. For the MV and DM types it also writes a "_Text" key holding the matching option values.
 * getItemViewType and onCreateViewHolder both depend on viewTypeForFieldType, so its numbers and
 * the create switch must stay in step. Holders receive the listeners only when they are created,
 * so setListener and setValueListener must be called before the first rows are built.
 */
package app.pulse.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.model.pulse.takeaction.RSPPulseActionForm;
import com.valmeza.android.selnevio.model.pulse.takeaction.RSPPulseActionFormOption;
import com.valmeza.android.selnevio.project.surveys.responder.FormManager;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.string.StringUtils;

import app.pulse.takeaction.TakeActionFragment;
import app.pulse.dropdown.ChoiceViewHolder;
import app.pulse.dropdown.DateViewHolder;
import app.pulse.dropdown.FormViewHolder;
import app.pulse.dropdown.MultiLineViewHolder;
import app.pulse.dropdown.NumericViewHolder;
import app.pulse.dropdown.PlainViewHolder;
import app.pulse.dropdown.PulseActionDropdownField;
import app.pulse.dropdown.RadioFormHolder;
import app.pulse.dropdown.SpinnerFormHolder;
import app.pulse.dropdown.TextFormHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FormAdapter extends RecyclerView.Adapter<FormViewHolder> {

    /**
     * Held by reference and returned as-is by getForms; adapter positions index straight into this
     * list.
     */
    private final List<RSPPulseActionForm> forms;
    FormManager.AttachmentActions listener;
    /**
     * Null until the first onCreateViewHolder call sets it from the parent; only the DM holder
     * receives it.
     */
    private Context context;
    private FormValueListener valueListener;

    /**
     * Defaults enter the shared map here, once per field, not on bind; entries already in the
     * static map are not cleared first.
     */
    public FormAdapter(List<RSPPulseActionForm> forms) {
        this.forms = forms;
        for (RSPPulseActionForm pulseActionForm : this.forms) {
            storeFormValue(pulseActionForm.getFldId(), pulseActionForm);
        }
    }

    /**
     * Unlisted codes keep 0, for example "XX" gives 0, which onCreateViewHolder's default branch
     * turns into a numeric row with no value listener. "SH" and "SV" share 5; a null code throws
     * NullPointerException from the String switch.
     */
    public static int viewTypeForFieldType(String fieldType) {
        int viewType = 0;
        switch (fieldType) {
            case "TX":
                viewType = 1;
                break;
            case "NU":
                viewType = 2;
                break;

            case "DT":
                viewType = 4;
                break;
            case "TA":
                viewType = 3;
                break;
            case "SH":
            case "SV":
                viewType = 5;
                break;
            case "MV":
                viewType = 6;
                break;
            case "DS":
                viewType = 7;
                break;
            case "LB":
                viewType = 8;
                break;
            case "DM":
                viewType = 9;
                break;
        }
        return viewType;
    }

    /**
     * TX, NU and TA defaults are HTML-encoded before storing, while DT, SH and SV defaults are
     * stored unchanged; DS, LB and unknown types write nothing.
     */
    private void storeFormValue(String key, RSPPulseActionForm form) {
        switch (form.getFldType()) {
            case "TX":
                TakeActionFragment.formDataMap.put("Form_" + form.getFldId(), StringUtils.INSTANCE.htmlEncoded(form.getFldDefValue()));
                break;
            case "NU":
                TakeActionFragment.formDataMap.put("Form_" + form.getFldId(), StringUtils.INSTANCE.htmlEncoded(form.getFldDefValue()));
                break;
            case "DT":
                TakeActionFragment.formDataMap.put("Form_" + form.getFldId(), form.getFldDefValue());
                break;
            case "TA":
                TakeActionFragment.formDataMap.put("Form_" + form.getFldId(), StringUtils.INSTANCE.htmlEncoded(form.getFldDefValue()));
                break;
            case "SH":
            case "SV":
                TakeActionFragment.formDataMap.put("Form_" + form.getFldId(), form.getFldDefValue());
                break;
            case "MV":
            case "DM":
                // Example: options A, B and C with default "A,C" give codes [A, C]. The matches on
                // A and C add their option values to the context set, and "Form_<id>" becomes
                // "A,C," with a trailing comma. If no code matches an option, neither key is
                // written.
                ArrayList<RSPPulseActionFormOption> options = SelneVioUtils.parseActionFormOptions(form.getFldOptions());
                form.setmOtpCdSet(new ArrayList<>(Arrays.asList(form.getFldDefValue().split(","))));
                for (RSPPulseActionFormOption option : options) {
                    if (form.getmOtpCdSet().contains(option.getOptCd())) {
                        form.getmOtpCtxSet().add(option.getOptVal());
                        StringBuilder builder = new StringBuilder();
                        for (String optionCode : form.getmOtpCdSet()) {
                            builder.append(optionCode).append(",");
                        }
                        // The code string is rebuilt from every code on each match, including
                        // codes with no matching option, so each pass writes the same value.
                        TakeActionFragment.formDataMap.put("Form_" + key, builder.toString());
                        // Called after each match, so the "_Text" entry is rewritten until it
                        // holds every matched value.
                        storeOptionText(key, form);
                    }
                }
                break;
        }
    }

    /**
     * Joins the context set with a trailing comma after each value; an empty set leaves the
     * "_Text" key unwritten.
     */
    private void storeOptionText(String fldId, RSPPulseActionForm form) {
        StringBuilder builder = null;
        for (String optionValue : form.getmOtpCtxSet()) {
            if (builder == null) {
                builder = new StringBuilder(optionValue + ",");
            } else {
                builder.append(optionValue).append(",");
            }
        }
        if (builder != null) {
            TakeActionFragment.formDataMap.put("Form_" + fldId + "_Text", builder.toString());
        }
    }

    public void setValueListener(FormValueListener valueListener) {
        this.valueListener = valueListener;
    }

    @Override
    public void onBindViewHolder(@NonNull FormViewHolder formViewHolder, int position) {
        // Reads the holder's current adapter position rather than the position argument, then
        // binds it to that field.
        formViewHolder.setForm(forms.get(formViewHolder.getAdapterPosition()));
        formViewHolder.bind();
    }

    public void setListener(FormManager.AttachmentActions listener) {
        this.listener = listener;
    }

    public List<RSPPulseActionForm> getForms() {
        return this.forms;
    }

    @Override
    public int getItemCount() {
        return forms.size();
    }

    @Override
    public int getItemViewType(int position) {
        return viewTypeForFieldType(forms.get(position).getFldType());
    }

    /**
     * A type 9 (DM) row reuses the text box layout but gets the dropdown holder. Types 4 through 9
     * are created without the value listener.
     */
    @NonNull
    @Override
    public FormViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view;
        FormViewHolder formViewHolder;
        context = viewGroup.getContext();
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        switch (viewType) {
            case 1:
                view = inflater.inflate(R.layout.list_item_text_box_form, viewGroup, false);
                formViewHolder = new TextFormHolder(view, listener, valueListener);
                break;
            case 2:
                view = inflater.inflate(R.layout.list_item_numeric_form, viewGroup, false);
                formViewHolder = new NumericViewHolder(view, listener, valueListener);
                break;
            case 3:
                view = inflater.inflate(R.layout.list_item_multi_line_text_box_form, viewGroup, false);
                formViewHolder = new MultiLineViewHolder(view, listener, valueListener);
                break;
            case 4:
                view = inflater.inflate(R.layout.list_item_date_txt_form, viewGroup, false);
                formViewHolder = new DateViewHolder(view, listener);
                break;
            case 5:
                view = inflater.inflate(R.layout.list_item_single_choice_horizontal_form, viewGroup, false);
                formViewHolder = new RadioFormHolder(view, listener);
                break;
            case 6:
                view = inflater.inflate(R.layout.list_item_multi_choice_vertical_form, viewGroup, false);
                formViewHolder = new ChoiceViewHolder(view, listener);
                break;
            case 7:
                view = inflater.inflate(R.layout.list_item_single_select_spinner_form, viewGroup, false);
                formViewHolder = new SpinnerFormHolder(view, listener);
                break;
            case 8:
                view = inflater.inflate(R.layout.list_item_label_form, viewGroup, false);
                formViewHolder = new PlainViewHolder(view, listener);
                break;
            case 9:
                view = inflater.inflate(R.layout.list_item_text_box_form, viewGroup, false);
                formViewHolder = new PulseActionDropdownField(context, view, listener);
                break;
            default:
                view = inflater.inflate(R.layout.list_item_numeric_form, viewGroup, false);
                formViewHolder = new NumericViewHolder(view, listener, null);
        }
        return formViewHolder;
    }

    /**
     * Only the holders for types 1 to 3 receive this listener; they report changes by row
     * position.
     */
    public interface FormValueListener {
        void onValueChanged(int position, String value);

        void onEditTextChanged(EditText editText, int position, String value);
    }
}
