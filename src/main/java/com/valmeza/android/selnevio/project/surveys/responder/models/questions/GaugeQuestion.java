/*
 * Gauge question model carrying step range, step size and display flags from JSON. Validation only
 * checks that an editable, mandatory question has at least one response entry.
 */
package com.valmeza.android.selnevio.project.surveys.responder.models.questions;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.mywork1610.R;

import java.util.ArrayList;

@SuppressWarnings("unused")
public class GaugeQuestion extends Question {

    @SerializedName("updatePosition")
    private String updatePosition;

    @SerializedName("showPosition")
    private String showPosition;

    @SerializedName("needSmooth")
    private String needSmooth;


    @SerializedName("stepSize")
    private String stepSize;

    @SerializedName("stepStart")
    private String stepStart;

    @SerializedName("stepEnd")
    private String stepEnd;


    public String getStepEnd() {
        return stepEnd;
    }

    public String getStepSize() {
        return stepSize;
    }

    public String getStepStart() {
        return stepStart;
    }


    @Override
    public boolean isValidAnswer(Context context) {
        super.isValidAnswer(context);
        // Reuses a list that already exists, so earlier entries are kept.
        if (errorList == null) {
            errorList = new ArrayList<>();
        }
        if (!"Y".equals(isReadOnly)) {
            // A null answer, a null response list or an empty list all count as unanswered.
            if (isMandatory() && (getAnswer() == null || getAnswer().getResponse() == null || getAnswer().getResponse().size() <= 0)
                    ) {
                errorList.add(context.getString(R.string.FIELD_MANDATORY));
            }
        }
        // No errors leaves errorList null, which signals a valid answer.
        if (errorList.size() > 0) {
            return false;
        } else {
            errorList = null;
            return true;
        }
    }
}
