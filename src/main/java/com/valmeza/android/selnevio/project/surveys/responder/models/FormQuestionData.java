/*
 * Carries a form's question payload parsed from JSON: categories, question groups, questions,
 * models, linked forms, scores, section buttons, signature and violation data, plus progress
 * figures. Several fields accept an alternate JSON key, so either spelling in the server reply
 * fills the same field. Only the trace id and the question list have setters; every other field is
 * set by parsing and then read back through getters.
 */
package com.valmeza.android.selnevio.project.surveys.responder.models;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.selnevio.data.entities.FormModel;
import com.valmeza.android.selnevio.project.surveys.models.ModelLinkedFormListItem;
import com.valmeza.android.selnevio.project.surveys.models.PointsModel;
import com.valmeza.android.selnevio.project.surveys.responder.models.questions.Question;
import com.valmeza.android.selnevio.project.surveys.types.teldalio.models.SignatureData;
import com.valmeza.android.selnevio.project.surveys.types.teldalio.models.Violation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class FormQuestionData  implements Serializable {

    /**
     * Filled from either "formCategory" or "formCategoryList", so both reply shapes land in this
     * one list.
     */
    @SerializedName(value = "formCategory", alternate = {"formCategoryList"})
    private ArrayList<FormCategory> formCategory;

    @SerializedName("formTraceId")
    private String formTraceId;

    /**
     * Defaults to 1 when the JSON lacks this key: the class has an implicit no-arg constructor, so
     * Gson runs the initializer and overwrites only the keys that are present.
     */
    @SerializedName("questionStartIndex")
    private int questionStartIndex = 1;

    /**
     * Although the key says list, the JSON value must be an object, since Gson maps it into a
     * HashMap from string keys to floats.
     */
    @SerializedName("groupPercentList")
    private HashMap<String, Float> groupPercentData;

    /**
     * These progress figures stay 0 when the reply omits their keys.
     */
    @SerializedName("groupPercent")
    private float groupPercent = 0;

    @SerializedName("groupCount")
    private float groupCount = 0;

    @SerializedName("modelPercent")
    private float modelPercent = 0;

    @SerializedName("infoMsg")
    private String infoMsg;

    @SerializedName("linkedFormList")
    private ArrayList<ModelLinkedFormListItem> linkedFormList;

    @SerializedName(value = "modelData", alternate = {"modelList"})
    private ArrayList<FormModel> modelData;

    @SerializedName("navigateGroup")
    private ArrayList<QuestionGroup> navigateGroup;

    /**
     * Same element type as navigateGroup, but filled from "questionGroup" or "groupList", so the
     * two lists come from separate JSON keys.
     */
    @SerializedName(value = "questionGroup", alternate = {"groupList"})
    private ArrayList<QuestionGroup> questionGroup;

    @SerializedName("questionList")
    private ArrayList<Question> questionList;

    /**
     * Kept as raw text rather than a boolean, so callers compare its value themselves.
     */
    @SerializedName("readOnly")
    private String readOnly;

    @SerializedName("scoreData")
    private HashMap<String, PointsModel> scoreData;

    @SerializedName("sectionData")
    private HashMap<String, SectionButton> sectionData;

    @SerializedName("signatureData")
    private SignatureData signatureData;

    @SerializedName("token")
    private String token;

    @SerializedName("violationData")
    private ArrayList<Violation> violationData;

    public ArrayList<FormCategory> getFormCategory() {
        return formCategory;
    }

    public void setFormTraceId(String formTraceId) {
        this.formTraceId = formTraceId;
    }

    public void setQuestionList(ArrayList<Question> questionList) {
        this.questionList = questionList;
    }

    /**
     * Returns 0 for a null or empty trace id and otherwise parses it with Long.parseLong, which
     * throws NumberFormatException for text that is not a whole number in long range; "42" gives
     * 42, while "abc" throws.
     */
    public long getFormTraceIdLong() {
        return !TextUtils.isEmpty(formTraceId) ? Long.parseLong(formTraceId) : 0;
    }

    public float getGroupPercent() {
        return groupPercent;
    }

    public HashMap<String, Float> getGroupPercentData() {
        return groupPercentData;
    }

    public String getInfoMsg() {
        return infoMsg;
    }

    public ArrayList<ModelLinkedFormListItem> getLinkedFormList() {
        return linkedFormList;
    }

    public ArrayList<FormModel> getModelData() {
        return modelData;
    }

    public float getModelPercent() {
        return modelPercent;
    }

    public ArrayList<QuestionGroup> getNavigateGroup() {
        return navigateGroup;
    }

    public ArrayList<QuestionGroup> getQuestionGroup() {
        return questionGroup;
    }

    public ArrayList<Question> getQuestionList() {
        return questionList;
    }

    public int getQuestionStartIndex() {
        return questionStartIndex;
    }

    public String getReadOnly() {
        return readOnly;
    }

    public HashMap<String, PointsModel> getScoreData() {
        return scoreData;
    }

    public HashMap<String, SectionButton> getSectionData() {
        return sectionData;
    }

    public SignatureData getSignatureData() {
        return signatureData;
    }

    public String getToken() {
        return token;
    }

    public ArrayList<Violation> getViolationData() {
        return violationData;
    }
}
