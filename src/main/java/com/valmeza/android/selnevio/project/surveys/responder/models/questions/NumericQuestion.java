/*
 * Numeric question model with optional bounds and a decimal flag from JSON. For an editable
 * question, validation adds a mandatory error when there is no response. It then checks the first
 * response value against integer and range rules when both bounds and a value are present. Errors
 * accumulate, and a null list means valid.
 */
package com.valmeza.android.selnevio.project.surveys.responder.models.questions;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.project.surveys.responder.models.answer.KeyPair;

import java.util.ArrayList;

@SuppressWarnings("unused")
public class NumericQuestion extends Question {

    @SerializedName("maxNum")
    private String maxNum; // max number

    @SerializedName("minNum")
    private String minNum; // min number

    @SerializedName("allowDecimal")
    private String allowDecimal;

    public NumericQuestion() {
    }

    public String getAllowDecimal() {
        return allowDecimal;
    }

    public String getMaxNum() {
        return maxNum;
    }

    public String getMinNum() {
        return minNum;
    }

    @Override
    public boolean isValidAnswer(Context context) {
        super.isValidAnswer(context);
        if(this.errorList == null) {
            this.errorList = new ArrayList<>();
        }
        if(!"Y".equals(isReadOnly)) {
            if (isMandatory() && (getAnswer() == null || getAnswer().getResponse() == null || getAnswer().getResponse().size()<=0)
                    ) {
                errorList.add(context.getString(R.string.FIELD_MANDATORY));
            }

            // Only the first KeyPair of the response is checked.
            if (getAnswer() != null && getAnswer().getResponse() != null && getAnswer().getResponse().size()>0 ) {
                KeyPair k = (KeyPair) getAnswer().getResponse().get(0);
                String answer = k.getValue();
                if (!TextUtils.isEmpty(minNum) && !TextUtils.isEmpty(maxNum) && !TextUtils.isEmpty(answer)) {
                    try {
                        double userEnterdValue = Double.parseDouble(answer);
                        double min = Double.parseDouble(minNum);
                        double max = Double.parseDouble(maxNum);

                        // A remainder modulo 1 that is not zero means a fraction, e.g. 2.5 % 1 =
                        // 0.5. Any allowDecimal other than "Y", ignoring case, forbids fractions.
                        if(!("Y".equalsIgnoreCase(allowDecimal)) && userEnterdValue % 1 !=0){   //If Decimal is not allowed but User entered the decimal.
                            errorList.add(context.getString(com.valmeza.android.utils.R.string.ERROR_NUM_INTEGER));
                        }

                        // Bounds are inclusive: with "1" and "10", 10 passes and 10.5 fails,
                        // adding the range message followed by "1 - 10". A value can get both the
                        // integer error and the range error.
                        if (userEnterdValue < min || userEnterdValue > max) {
                            errorList.add(context.getString(com.valmeza.android.utils.R.string.ERROR_NUM_RANGE) + minNum + " - " + maxNum);
                        }
                    } catch (Exception e) {
                        if (e instanceof NumberFormatException) {
                            errorList.add(context.getString(com.valmeza.android.utils.R.string.ERROR_NUMERIC));
                        } else {
                            errorList.add(context.getString(R.string.FIELD_MANDATORY));
                        }
                    }
                }
            }
        }

        if (errorList.size() > 0){
            return false;
        } else{
            errorList = null;
            return true;
        }
    }
}
