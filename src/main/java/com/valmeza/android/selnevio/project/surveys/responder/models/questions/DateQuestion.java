/*
 * Date question model that reads date and time format patterns from JSON and validates answers.
 * When the question is editable and mandatory but has no response entries, it adds the mandatory
 * error plus a format hint.
 */
package com.valmeza.android.selnevio.project.surveys.responder.models.questions;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.mywork1610.R;

import java.util.ArrayList;

@SuppressWarnings("unused")
public class DateQuestion extends Question {

    @SerializedName("timeFormat")
    private String timeFormat;

    @SerializedName("format")
    private String format;

    public String getTimeFormat() {
        return timeFormat;
    }

    public String getFormat() {
        return format;
    }

    @Override
    public boolean isValidAnswer(Context context) {
        super.isValidAnswer(context);
        // The hint is the format, then a space and the time format when one is set, e.g.
        // "dd/MM/yyyy HH:mm".
        StringBuilder formatString = new StringBuilder();
        formatString.append(format);
        if (!TextUtils.isEmpty(timeFormat)) {
            formatString.append(" ");
            formatString.append(timeFormat);
        }
        // An existing list is reused rather than replaced, so entries already in it are kept.
        if (errorList == null) {
            errorList = new ArrayList<>();
        }
        if (!"Y".equals(isReadOnly)) {
            if (isMandatory() && (getAnswer() == null || getAnswer().getResponse() == null || getAnswer().getResponse().size() <= 0)
                    ) {
                errorList.add(context.getString(R.string.FIELD_MANDATORY));
                errorList.add(context.getString(com.valmeza.android.utils.R.string.ERROR_DATE_FORMAT) + formatString.toString());
            }
        }

        // An empty list is replaced by null, so null means the answer passed.
        if (errorList.size() > 0) {
            return false;
        } else {
            errorList = null;
            return true;
        }
    }
}
