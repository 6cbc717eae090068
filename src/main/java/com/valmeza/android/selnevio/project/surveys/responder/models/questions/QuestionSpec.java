/*
 * Holds one question's specification as read from JSON by Gson. Every value, numeric ones
 * included, stays a string and is exposed only through getters.
 */
package com.valmeza.android.selnevio.project.surveys.responder.models.questions;

import com.google.gson.annotations.SerializedName;

public class QuestionSpec {

    @SerializedName("key")
    private String key;
    @SerializedName("label")
    private String label;
    @SerializedName("points")
    private String points;
    /**
     * JSON "id" maps to questionId here, and "maxNum" and "minNum" below map to maxValue and
     * minValue.
     */
    @SerializedName("id")
    private String questionId;
    @SerializedName("maxNum")
    private String maxValue;
    @SerializedName("minNum")
    private String minValue;
    @SerializedName("type")
    private String type;
    @SerializedName("stepStart")
    private String stepStart;
    @SerializedName("stepSize")
    private String stepSize;
    @SerializedName("stepEnd")
    private String stepEnd;

    /**
     * Gson runs this no-argument constructor before filling fields, so points keeps "0" whenever
     * the JSON has no "points" key.
     */
    public QuestionSpec() {
        points = "0";
    }

    public String getQuestionId() {
        return questionId;
    }

    public String getKey() {
        return key;
    }

    public String getLabel() {
        return label;
    }

    public String getMaxValue() {
        return maxValue;
    }

    public String getMinValue() {
        return minValue;
    }

    public String getPoints() {
        return points;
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

    public String getType() {
        return type;
    }
}
