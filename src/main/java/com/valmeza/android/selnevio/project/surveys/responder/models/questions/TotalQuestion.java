/*
 * Models a question whose options each take a number, with a computed total in the last field. The
 * option list gains an extra TOTAL entry, and the empty response holds one blank KeyPair per
 * option, the total included. Validation requires the fields to be all filled or all empty, then
 * checks the total against the rule named by formatType: exactly 100, a min–max range, or a
 * user-supplied value. Errors gather in the shared errorList, which is set to null on success.
 */
package com.valmeza.android.selnevio.project.surveys.responder.models.questions;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.selnevio.project.surveys.responder.models.answer.KeyPair;
import com.valmeza.android.selnevio.project.surveys.responder.models.options.Option;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.R;

import java.util.ArrayList;
import java.util.Locale;

public class TotalQuestion extends Question {

    @SerializedName("userInput")
    private String userInput;
    @SerializedName("minNum")
    private String minNum;
    @SerializedName("maxNum")
    private String maxNum;
    @SerializedName("formatType")
    private String formatType;
    @SerializedName("allowDecimal")
    private String allowDecimal;

    @Override
    public ArrayList<?> getEmptyResponse(Context context) {
        // Builds one blank KeyPair per option, the TOTAL entry included, keyed by the option label
        // and tied to the option id.
        ArrayList<KeyPair> emptyResponseList = new ArrayList<>();
        ArrayList<Option> optionList = getOptionList(context);
        for (int i = 0; i < optionList.size(); i++) {
            KeyPair keyPair = new KeyPair();
            Option option = optionList.get(i);
            keyPair.setKey(option.getLabel());
            keyPair.setValue("");
            keyPair.setOptionId(option.getId());
            emptyResponseList.add(keyPair);
        }
        return emptyResponseList;
    }

    @Override
    public ArrayList<Option> getOptionList(Context context) {
        // TOTAL is appended only when the list is first built, so repeated calls don't add it
        // twice; a list that is already set is returned unchanged.
        if (optionList == null && !TextUtils.isEmpty(options)) {
            optionList = super.getOptionList(context);
            Option totalOption = new Option();
            totalOption.setLabel(context.getString(R.string.TOTAL));
            totalOption.setKey("TOTAL");
            // The id is one past the number of parsed options, so three options give the total id
            // "4".
            totalOption.setId(String.valueOf(optionList.size()+1));
            optionList.add(totalOption);
        }
        return optionList;
    }

    @Override
    public boolean isValidAnswer(Context context) {
        // The parent's boolean result is not used; only what errorList holds at the end decides
        // the outcome.
        super.isValidAnswer(context);
        if (errorList == null) {
            errorList = new ArrayList<>();
        }

        if (!"Y".equals(isReadOnly)) {
            // Missing here means no answer or an empty response list; blank values are handled in
            // the branch below.
            if (isMandatory() && (getAnswer() == null || getAnswer().getResponse() == null || getAnswer().getResponse().size() <= 0)) {
                errorList.add(context.getString(com.valmeza.android.mywork1610.R.string.FIELD_MANDATORY));
            } else if (getAnswer() != null && getAnswer().getResponse() != null && getAnswer().getResponse().size() > 0) {
                ArrayList<?> answers = getAnswer().getResponse();
                int emptyValues = 0;
                for (int i = 0; i < answers.size(); i++) {
                    KeyPair keyPair = (KeyPair) answers.get(i);
                    if (TextUtils.isEmpty(keyPair.getValue())) {
                        emptyValues++;
                    }
                }
                // Fields must be all empty or all filled. An all-empty answer fails a mandatory
                // question.
                if (answers.size() != emptyValues && emptyValues != 0) {
                    errorList.add(context.getString(R.string.ALL_FIELDS_MANDATORY));
                }
                if (isMandatory() && emptyValues == answers.size()) {
                    errorList.add(context.getString(com.valmeza.android.mywork1610.R.string.FIELD_MANDATORY));
                }
                // Totals are checked only when every field, the total included, has a value.
                if (emptyValues == 0) {
                    // The total is read from the last KeyPair, matching the TOTAL option that
                    // getOptionList appends last.
                    float total = SelneVioUtils.parseFloatOrZero(((KeyPair) answers.get(answers.size()-1)).getValue());
                    switch (formatType) {
                        case "100-percent":
                            if (total != 100f) {
                                errorList.add(context.getString(R.string.TOTAL_ERROR) + "100");
                            }
                            break;
                        case "range":
                            float min = SelneVioUtils.parseFloatOrZero(minNum);
                            float max = SelneVioUtils.parseFloatOrZero(maxNum);
                            // total % 1 is non-zero for a fraction (12.5 % 1 is 0.5), so decimals
                            // are rejected unless allowDecimal is "Y" in any letter case.
                            if (!"Y".equalsIgnoreCase(allowDecimal) && total % 1 != 0) {
                                errorList.add(context.getString(R.string.ERROR_NUM_INTEGER));
                            }
                            // The total is rounded to two decimals with a US-locale format, so the
                            // separator is always '.' when parsed back; 99.996 becomes 100.00
                            // before the bounds check.
                            if (min > Float.parseFloat(String.format(Locale.US, "%.2f", total)) || Float.parseFloat(String.format(Locale.US, "%.2f", total)) > max) {
                                errorList.add(String.format("%s %s - %s", context.getString(R.string.ERROR_NUM_RANGE), minNum, maxNum));
                            }
                            break;
                        case "userdefined":
                            float expectedTotal = SelneVioUtils.parseFloatOrZero(userInput);
                            if (!"Y".equalsIgnoreCase(allowDecimal) && total % 1 != 0) {
                                errorList.add(context.getString(R.string.ERROR_NUM_INTEGER));
                            }
                            // Exact float comparison after rounding: with userInput "50", a total
                            // of 49.999 rounds to 50.00 and passes.
                            if (Float.parseFloat(String.format(Locale.US, "%.2f", total)) != expectedTotal) {
                                errorList.add(String.format("%s %s", context.getString(R.string.TOTAL_ERROR), userInput));
                            }
                            break;
                    }
                }
            }
        }

        if (errorList.size() > 0) {
            return false;
        }

        errorList = null;
        return true;
    }
}
