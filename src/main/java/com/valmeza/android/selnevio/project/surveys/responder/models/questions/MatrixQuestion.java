/*
 * Grid question model in which each sub question, parsed from JSON, forms a row and each option
 * forms a column. getEmptyResponse builds the initial grid of KeyPair cells with default values.
 * getPoints scores a filled grid row by row. For mandatory editable questions, isValidAnswer
 * requires that every row holds at least one non-blank value. The response is a list of rows, each
 * a list of KeyPair, and the scoring and row checks cast it to that shape.
 */
package com.valmeza.android.selnevio.project.surveys.responder.models.questions;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.valmeza.android.selnevio.project.surveys.responder.models.answer.Answer;
import com.valmeza.android.selnevio.project.surveys.responder.models.answer.KeyPair;
import com.valmeza.android.selnevio.project.surveys.responder.models.options.Option;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.R;
import com.valmeza.android.utils.logging.RflxLoggerUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;

@SuppressWarnings("unused")
public class MatrixQuestion extends Question {
    @SerializedName("size")
    private String size;

    @SerializedName("minNum")
    private String minNum;

    @SerializedName("maxNum")
    private String maxNum;

    @SerializedName("stepStart")
    private String stepStart;

    @SerializedName("stepEnd")
    private String stepEnd;

    @SerializedName("stepSize")
    private String stepSize;

    @SerializedName("defaultParams")
    private String defaultParams;


    /**
     * Sub question specs, refreshed from the subQuestion JSON each time getEmptyResponse runs and,
     * for type "V", each time isAllRowsFilled runs.
     */
    private ArrayList<QuestionSpec> subQuestions;

    public MatrixQuestion() {
    }

    public String getMaxNum() {
        return maxNum;
    }

    public String getMinNum() {
        return minNum;
    }

    public String getSize() {
        return size;
    }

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
    public Answer getAnswer() {
        return super.getAnswer();
    }

    /**
     * Builds one row per sub question and one cell per option, in option order; e.g. 2 sub
     * questions and 3 options give 2 rows of 3 pairs. If either list is null the result is empty.
     */
    @Override
    public ArrayList<?> getEmptyResponse(Context context) {
        ArrayList<Option> optionList = getOptionList(context);
        ArrayList<ArrayList<KeyPair>> scoreMetric = new ArrayList<>();
        Gson gson = new Gson();
        Type listType = new TypeToken<ArrayList<QuestionSpec>>() {
        }.getType();
        // Gson returns null for null JSON text, which leaves subQuestions null and the grid empty.
        subQuestions = gson.fromJson(getSubQuestion(), listType);

        if (subQuestions != null && optionList != null) {
            for (QuestionSpec subQn : subQuestions) {
                ArrayList<KeyPair> responseList = new ArrayList<>(0);
                for (Option option : optionList) {
                    KeyPair pair = new KeyPair();
                    pair.setOptionId(option.getId());
                    pair.setSubQnId(subQn.getQuestionId());
                    pair.setSubQnText(subQn.getLabel());
                    pair.setSubType(subQn.getType());
                    // Option points are stored on each cell, so getPoints can sum them later
                    // without the option list.
                    pair.setOptionPoint(SelneVioUtils.parseFloatOrZero(option.getPoints()));
                    pair.setKey(option.getLabel());


                    // variable questions take the value type from each sub question
                    if (getQuestionType().equals("V")) {

                        // For "O" and "M" a cell is pre-filled with the option key only when the
                        // option default is the text "true". For "T" and "G" the raw default,
                        // possibly null, becomes the value, and any other type starts blank.
                        switch (subQn.getType()) {
                            case "O":
                            case "M":
                                if ("true".equals(option.getDefault())) {
                                    pair.setValue(option.getKey());
                                } else {
                                    pair.setValue("");
                                }
                                break;
                            case "T":
                            case "G":
                                pair.setValue(option.getDefault());
                                break;
                            default:
                                pair.setValue("");
                                break;
                        }

                    } else {
                        switch (getQuestionSubType()) {
                            case "O":
                            case "M":
                                if ("true".equals(option.getDefault())) {
                                    pair.setValue(option.getKey());
                                } else {
                                    pair.setValue("");
                                }
                                break;
                            case "T":
                            case "G":
                                pair.setValue(option.getDefault());
                                break;
                            default:
                                pair.setValue("");
                                break;
                        }
                    }


                    responseList.add(pair);
                }
                scoreMetric.add(responseList);
            }
        }
        return scoreMetric;
    }

    /**
     * Returns true when at least one pair has a value that is not blank after trimming; null pairs
     * and null values are skipped.
     */
    private boolean hasAnyValue(ArrayList<KeyPair> keyPairs) {
        boolean flag = false;
        for (int i = 0; i < keyPairs.size(); i++) {
            KeyPair keyPair = keyPairs.get(i);
            if (!flag && keyPair != null && keyPair.getValue() != null && !TextUtils.isEmpty(keyPair.getValue().trim())) {
                flag = true;
            }

        }
        return flag;
    }

    /**
     * A row passes only when it is a non-empty list holding some value; e.g. three rows where the
     * second is all blank give one failing row and a false result. A missing answer or an empty
     * response also gives false, and any exception is logged and treated as false.
     */
    private boolean isAllRowsFilled() {
        //if any sub question option is not selected then return false

        try {
            Answer answer = getAnswer();

            if (getQuestionType().equals("V")) {
                Gson gson = new Gson();
                Type listType = new TypeToken<ArrayList<QuestionSpec>>() {
                }.getType();
                subQuestions = gson.fromJson(subQuestion, listType);
            }

            if (answer != null) {
                ArrayList response = answer.getResponse();
                if (response != null && response.size() > 0) {
                    boolean[] rowsOk = new boolean[response.size()];

                    for (int i = 0; i < response.size(); i++) {
                        // Each row is cast to a raw list, and a row of another type ends in the
                        // catch block.
                        ArrayList pickQns = (ArrayList) response.get(i);
                        if (pickQns == null || pickQns.size() <= 0) {
                            rowsOk[i] = false;
                        } else if (hasAnyValue(pickQns)) {
                            rowsOk[i] = true;
                        } else {
                            rowsOk[i] = false;
                        }
                    }
                    int countfalse = 0;
                    for (boolean temp : rowsOk) {
                        if (!temp) {
                            countfalse++;
                        }
                    }
                    return countfalse == 0;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } catch (Exception e) {
            RflxLoggerUtil.INSTANCE.logException("MatrixQuestion", e);
        }
        return false;
    }

    /**
     * Each row adds the option points of its cells whose value is not empty, capped at
     * getTotalPoints per row; with a cap of 5, rows worth 3 and 7 give 3 + 5 = 8.
     */
    @Override
    public float getPoints(Context context) {
        float points = 0;
        Answer answer = getAnswer();
        if (answer != null) {
            ArrayList response = answer.getResponse();
            if (response != null && response.size() > 0) {
                for (int i = 0; i < response.size(); i++) {
                    ArrayList pickQns = (ArrayList) response.get(i);
                    float rowValue = 0;
                    for (int j = 0; j < pickQns.size(); j++) {
                        KeyPair keyPair = (KeyPair) pickQns.get(j);
                        if (!TextUtils.isEmpty(keyPair.getValue())) {
                            rowValue = rowValue + keyPair.getOptionPoint();
                        }
                    }
                    if (rowValue > getTotalPoints()) {
                        points = points + getTotalPoints();
                    } else {
                        points = points + rowValue;
                    }
                }
            }
        }
        return points;
    }

    /**
     * Unlike the single-value questions, a mandatory matrix fails when any row is empty, and the
     * error uses the all-mandatory message.
     */
    @Override
    public boolean isValidAnswer(Context context) {
        super.isValidAnswer(context);
        if (errorList == null) {
            errorList = new ArrayList<>();
        }
        if(!"Y".equals(isReadOnly)) {
            if (isMandatory() && !isAllRowsFilled()) {
                errorList.add(context.getString(R.string.QN_ALL_MANDATORY));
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
