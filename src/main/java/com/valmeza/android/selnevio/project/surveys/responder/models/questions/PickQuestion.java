/*
 * Choice question model that extends the base option list with optional "not applicable" and
 * "other" entries. It scores the selected options against their points and checks that a mandatory
 * editable question has a response. getOptionList caches its list in the inherited optionList
 * field, and getPoints relies on it, so both see the same appended entries. Responses are KeyPair
 * lists whose key and value are matched against option keys.
 */
package com.valmeza.android.selnevio.project.surveys.responder.models.questions;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.selnevio.project.surveys.responder.models.answer.Answer;
import com.valmeza.android.selnevio.project.surveys.responder.models.answer.KeyPair;
import com.valmeza.android.selnevio.project.surveys.responder.models.options.Option;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.R;

import java.util.ArrayList;

@SuppressWarnings({"serial", "unused"})
public class PickQuestion extends Question {

    @SerializedName("optionSequence")
    private String optionSequence;

    @SerializedName("needTextInput")
    private String needTextInput;

    @SerializedName("needNAOption")
    private String needNAOption;

    @SerializedName("needOtherOption")
    private String needOtherOption;

    public PickQuestion() { }

    public String getNeedOtherOption() {
        return needOtherOption;
    }

    public String getNeedTextInput() {
        return needTextInput;
    }

    // A pick question starts with no selections, so its empty response is an empty list.
    @Override
    public ArrayList<?> getEmptyResponse(Context context) {
        return new ArrayList<KeyPair>();
    }

    // Parses the base options once, or starts an empty list when options is empty, then appends
    // the extra entries when their flags are "Y". Each id is the list size plus one at creation,
    // so three options give NA id "4" and OTHER id "5". Option equality is by key, so repeat calls
    // find these entries already present and add nothing.
    @Override
    public ArrayList<Option> getOptionList(Context context) {
        if (optionList == null) {
            if (!TextUtils.isEmpty(options)) {
                optionList = super.getOptionList(context);
            } else {
                optionList = new ArrayList<>();
            }
        }
        if (!TextUtils.isEmpty(needNAOption)) {
            if ("Y".equals(needNAOption)) {
                Option option = new Option();
                option.setLabel(context.getString(R.string.NOT_APPLICABLE));
                option.setKey("NA");
                option.setId(String.valueOf(optionList.size() + 1));
                if (!optionList.contains(option)) {
                    optionList.add(option);
                }
            }
        }

        if (!TextUtils.isEmpty(needOtherOption)) {
            if ("Y".equals(needOtherOption)) {
                if (optionList != null) {
                    Option option = new Option();
                    option.setLabel(context.getString(R.string.OTHER));
                    option.setKey("OTHER");
                    option.setId(String.valueOf(optionList.size() + 1));
                    if (!optionList.contains(option)) {
                        optionList.add(option);
                    }
                }
            }
        }


        return optionList;
    }

    @Override
    public float getPoints(Context context) {
        ArrayList<Option> options = getOptionList(context);
        Answer answer = getAnswer();
        float points = 0;
        if (answer != null && answer.getResponse() != null) {
            if (options != null) {
                // E.g. options A worth 2 and B worth 3, with one response keyed and valued "B",
                // add 3. The appended NA and OTHER entries keep the default points of "0".
                for (int i = 0; i < options.size(); i++) {
                    Option option = options.get(i);
                    ArrayList<?> responses = answer.getResponse();
                    for (int j = 0; j < responses.size(); j++) {
                        KeyPair response = (KeyPair) responses.get(j);
                        if (response.getValue() != null) {
                            // a typed "other" answer or a non-matching value is matched by its key
                            if ("OTHER".equals(response.getKey()) && "Y".equals(getNeedTextInput())
                                    || !response.getValue().equals(option.getKey())) {
                                if (response.getKey().equals(option.getKey())) {
                                    points = points + SelneVioUtils.parseFloatOrZero(option.getPoints());
                                    // For question type "O" the first match ends the scan of
                                    // responses for this option, so an option scores at most once.
                                    // Other types can score an option once per matching response.
                                    if ("O".equals(this.questionType)) {
                                        break;
                                    }
                                }
                            } else {
                                points = points + SelneVioUtils.parseFloatOrZero(option.getPoints());
                                if ("O".equals(this.questionType)) {
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
        // The total is capped at getTotalPoints.
        if (points > getTotalPoints()) {
            points = getTotalPoints();
        }
        return points;
    }


    @Override
    public boolean isValidAnswer(Context context) {
        super.isValidAnswer(context);
        if (errorList == null) {
            errorList = new ArrayList<>();
        }
        if(!"Y".equals(isReadOnly)) {
            if (isMandatory() && (getAnswer() == null || getAnswer().getResponse() == null || getAnswer().getResponse().size() <= 0)
                    ) {
                errorList.add(context.getString(com.valmeza.android.mywork1610.R.string.FIELD_MANDATORY));
            }
        }
        if (errorList.size() > 0) {
            return false;
        } else {
            errorList = null;
            return true;
        }
    }
}
