/*
 * Holds one answered survey question as parsed by Gson from upper-case keys: the question text and
 * type, options, response, sub-question and survey descriptions, all as strings.
 */
package com.valmeza.android.selnevio.project.summary.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class SurveyQuestion implements Serializable {
    /**
     * Kept as a string rather than a Boolean, so callers compare its text; a missing key yields
     * null.
     */
    @SerializedName("MANDATORY_STR")
    private String mandatoryStr;

    @SerializedName("OPT_DESC")
    private String optDesc;

    @SerializedName("QUE_TEXT")
    private String queText;

    @SerializedName("QUES_TYPE_DESC")
    private String quesTypeDesc;

    /**
     * The response is raw text; nothing here checks it against optDesc or quesTypeDesc.
     */
    @SerializedName("RESPONSE")
    private String response;

    @SerializedName("SUB_QUEST_DESC")
    private String subQuestDesc;

    @SerializedName("SURVEY_DESC")
    private String surveyDesc;

    public final String getMandatoryStr() {
        return this.mandatoryStr;
    }

    public final String getOptDesc() {
        return this.optDesc;
    }

    public final String getQueText() {
        return this.queText;
    }

    public final String getQuesTypeDesc() {
        return this.quesTypeDesc;
    }

    public final String getResponse() {
        return this.response;
    }

    public final String getSubQuestDesc() {
        return this.subQuestDesc;
    }

    public final String getSurveyDesc() {
        return this.surveyDesc;
    }


}
