/*
 * Shows a date field as an EditText that opens a DatePickerDialog when tapped, and records the
 * chosen date in TakeActionFragment.formDataMap. Values are kept in the map as yyyy-MM-dd through
 * storageFormat. They are shown through displayFormat, which uses the session date format or the
 * field's mask. bind() loads the stored value, falls back to the field default, wires the tap, and
 * saves fieldId. onDateSet later uses fieldId as the map key, because this holder is itself the
 * picker's listener.
 */
package app.pulse.dropdown;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;

import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.model.pulse.takeaction.RSPPulseActionForm;
import com.valmeza.android.selnevio.project.surveys.responder.FormManager;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.logging.RflxLoggerUtil;

import app.pulse.takeaction.TakeActionFragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class DateViewHolder extends FormViewHolder implements DatePickerDialog.OnDateSetListener, DialogInterface.OnCancelListener {

    private static final String TAG = "c";

    public EditText dateInput;
    /**
     * Fixed pattern with Locale.US, so the stored string does not depend on the device locale.
     */
    private final SimpleDateFormat storageFormat;
    /**
     * Its pattern is changed in place: by showDatePicker to a field mask, and back to the session
     * format by loadValue.
     */
    private final SimpleDateFormat displayFormat;
    private Context context;
    /**
     * Set at the end of bind and read by onDateSet, which gets no form of its own.
     */
    private String fieldId;

    public DateViewHolder(View view, FormManager.AttachmentActions listener) {
        super(view, listener);
        dateInput = view.findViewById(R.id.form_single_line_text);
        // TYPE_NULL keeps the soft keyboard away, so the date is entered only through the
        // picker.
        dateInput.setInputType(InputType.TYPE_NULL);
        storageFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        displayFormat = new SimpleDateFormat(RSPSession.getInstance().getDateFormat(), Locale.getDefault());
        this.context = view.getContext();
    }

    /**
     * Shows a date picker dialog for the given EditText and form.
     * Applies the form's date mask if present, parses the current date string
     * and starts the picker at that date (or today if it cannot be parsed).
     */
    private void showDatePicker(EditText editText, RSPPulseActionForm form) {
        final Calendar calendar = Calendar.getInstance();
        Date currentDate = new Date();
        if (form != null && !TextUtils.isEmpty(form.getFldMask())) {
            // applyPattern changes displayFormat until the next bind, which restores the
            // session date format.
            displayFormat.applyPattern(form.getFldMask());
        }
        // If the text does not parse under the current display pattern, the picker opens at today.
        if (editText.getText().length() > 0) {
            try {
                currentDate = displayFormat.parse(editText.getText().toString());
            } catch (Exception e) {
                currentDate = new Date();
            }
        }
        calendar.setTime(currentDate);
        try {
            // Calendar.MONTH is zero-based, which is the form DatePickerDialog expects, so it is
            // passed through unchanged.
            DatePickerDialog dateView = new DatePickerDialog(context, this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            dateView.show();
        } catch (Exception e) {
            // A failure to build or show the dialog is only logged, and the field stays as it was.
            RflxLoggerUtil.INSTANCE.logException(TAG, e);
        }
    }

    /**
     * Loads and parses a date value for the given form field and sets it in the dateInput view.
     */
    public void loadValue(HashMap<String, String> formDataMap, RSPPulseActionForm form) {
        // Cleared first so a recycled holder never shows the previous field's date.
        dateInput.setText("");
        // Restores the session pattern, undoing any field mask left by showDatePicker.
        displayFormat.applyPattern(RSPSession.getInstance().getDateFormat());
        if (!SelneVioUtils.isMapEmpty(formDataMap)) {
            String val = formDataMap.get("Form_" + form.getFldId());
            if (!TextUtils.isEmpty(val)) {
                try {
                    // If the stored value is not in yyyy-MM-dd, the exception is logged and val
                    // keeps the raw stored string, which is then shown unchanged.
                    Date date = storageFormat.parse(val);
                    val = displayFormat.format(date);
                } catch (ParseException e) {
                    RflxLoggerUtil.INSTANCE.logException(TAG, e);
                }
                if (!TextUtils.isEmpty(val))
                    dateInput.setText(val);
            }
        }
    }

    @Override
    public void bind() {
        super.bind();
        loadValue(TakeActionFragment.formDataMap, form);

        if (TextUtils.isEmpty(dateInput.getText().toString())) {
            // The default goes into both the view and the map exactly as given, without conversion
            // through storageFormat.
            if (!TextUtils.isEmpty(form.getFldDefValue())) {
                dateInput.setText(form.getFldDefValue());
                TakeActionFragment.formDataMap.put("Form_" + form.getFldId(), form.getFldDefValue());
            }
        }

        dateInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker(dateInput, form);
            }
        });
        fieldId = form.getFldId();
    }

    /**
     * Cancelling leaves both the text and the map untouched.
     */
    @Override
    public void onCancel(DialogInterface dialog) {

    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        if (dateInput != null) {
            Calendar calendar = Calendar.getInstance();
            // monthOfYear is zero-based like Calendar's month, so it passes straight in. The time
            // of day stays at the current time, but neither format prints it.
            calendar.set(year, monthOfYear, dayOfMonth);
            Date date = calendar.getTime();
            // The view gets the display form, which may be a field mask, while the map always gets
            // the yyyy-MM-dd form.
            dateInput.setText(displayFormat.format(date));
            TakeActionFragment.formDataMap.put("Form_" + fieldId, storageFormat.format(date));
        }
    }
}
