/*
 * Process-wide holder for the form being answered: its model, questions, groups, section buttons,
 * category and raw response data. applyFormResponse and applyQuestionResponse fill it from a
 * server response and, unless it is read-only, cache the form and raw JSON in GlobalData so
 * restoreFromCache can rebuild it. clearCachedForm drops that cache. Most getters read straight
 * from responseData, so they need a successful apply or restore first.
 */
package com.valmeza.android.selnevio.project.surveys.responder;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.valmeza.android.components.data.DataFactory;
import com.valmeza.android.selnevio.data.entities.FormModel;
import com.valmeza.android.selnevio.network.deserializer.QuestionDeserializer;
import com.valmeza.android.selnevio.project.surveys.models.PointsModel;
import com.valmeza.android.selnevio.project.surveys.models.SurveyModel;
import com.valmeza.android.selnevio.project.surveys.responder.models.FormCategory;
import com.valmeza.android.selnevio.project.surveys.responder.models.FormQuestionData;
import com.valmeza.android.selnevio.project.surveys.responder.models.FormQuestionResponse;
import com.valmeza.android.selnevio.project.surveys.responder.models.QuestionGroup;
import com.valmeza.android.selnevio.project.surveys.responder.models.SectionButton;
import com.valmeza.android.selnevio.project.surveys.responder.models.questions.Question;
import com.valmeza.android.selnevio.project.surveys.types.teldalio.models.Violation;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.storage.GlobalData;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class FormSession {
    /**
     * Created on the first getInstance call and then shared.
     */
    private static FormSession instance;
    private FormModel form;
    private ArrayList<Question> questions;
    private ArrayList<QuestionGroup> questionGroups;
    private HashMap<String, SectionButton> sectionButtons;
    private FormCategory category;
    private ArrayList<QuestionGroup> allQuestionGroups;
    private ArrayList<SurveyModel> surveyModels;
    private FormQuestionData responseData;
    /**
     * readOnly blocks GlobalData writes and makes isReviewMode true; adminEdit holds whether the
     * form's external-walk flag is "Y".
     */
    private boolean readOnly, adminEdit;

    private FormSession() {
    }

    /**
     * Takes the first model as the session's form, then applies the questions. A response without
     * model data still goes on to applyQuestionResponse and keeps the previous form; only a null
     * response returns false at once.
     */
    public static boolean applyFormResponse(FormSession session, FormQuestionResponse response) {
        if (response != null) {
            FormQuestionData data = response.getFormQuestionData();
            if (data != null) {
                ArrayList<FormModel> modelList = data.getModelData();
                if (modelList != null && modelList.size() > 0) {
                    FormModel form = session.form = modelList.get(0);
                    if (!session.readOnly) {
                        GlobalData.getInstance().put("FORM_MODEL", instance.form);
                    }
                    session.adminEdit = "Y".equals(form.getExternalWalk());
                }
            }
            return applyQuestionResponse(session, response);
        }
        return false;
    }

    public static boolean applyQuestionResponse(FormSession session, FormQuestionResponse response) {
        // Returns false without changing the session when the question list is null or empty.
        if (response == null || response.getFormQuestionData() == null || SelneVioUtils.isListEmpty(response.getFormQuestionData().getQuestionList()))
            return false;

        if (!session.readOnly) {
            // The raw JSON text is kept so restoreFromCache can parse it again.
            GlobalData.getInstance().setString("FormQuestionResponse", response.getRaw());
        }
        FormQuestionData data = response.getFormQuestionData();
        session.questions = data.getQuestionList();
        ArrayList<QuestionGroup> questionGroups = data.getQuestionGroup();
        // Groups, section buttons and category are replaced only when present, so earlier values
        // survive a response that lacks them; questions, navigate groups and responseData are
        // always overwritten, even with null.
        if (questionGroups != null) {
            session.questionGroups = questionGroups;
        }

        HashMap<String, SectionButton> sectionButtons = data.getSectionData();
        if (sectionButtons != null) {
            session.sectionButtons = sectionButtons;
        }

        ArrayList<FormCategory> categories = data.getFormCategory();
        if (categories != null && categories.size() > 0) {
            session.category = categories.get(0);
        }

        ArrayList<QuestionGroup> allQuestionGroups = data.getNavigateGroup();
        session.allQuestionGroups = allQuestionGroups;

        session.responseData = data;

        return true;
    }

    /**
     * Removes the cached raw response and one more GlobalData entry and deletes all rows from the
     * org DAO; the in-memory session and FORM_MODEL are left as they are.
     */
    public static void clearCachedForm() {
        GlobalData.getInstance().remove("FormQuestionResponse");
        GlobalData.getInstance().remove("33");
        DataFactory.getInstance().getOrgDao().deleteAll();
    }

    public static FormSession getInstance() {
        if (instance == null) {
            instance = new FormSession();
        }
        // Every call sets readOnly back to false, so a caller that needs a read-only session must
        // call setReadOnly(true) after this.
        instance.setReadOnly(false);
        return instance;
    }

    /**
     * Returns the per-type group percent when the map has that key, else the overall group
     * percent.
     */
    public float getScoreOrDefault(String type) {
        HashMap<String, Float> map = responseData.getGroupPercentData();
        if (map != null && map.containsKey(type)) {
            return map.get(type);
        }
        return responseData.getGroupPercent();
    }

    public FormCategory getCategory() {
        return category;
    }

    public void setSurveyModels(ArrayList<SurveyModel> models) {
        this.surveyModels = models;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    /**
     * Re-parses the cached raw JSON, reloads the form from FORM_MODEL, then applies the questions.
     * Any exception while reading or parsing returns false, and form may already have been
     * replaced by then.
     */
    public boolean restoreFromCache(Context context) {
        try {
            JSONObject json = new JSONObject(GlobalData.getInstance().getString("FormQuestionResponse"));
            QuestionDeserializer deserializer = new QuestionDeserializer(context);
            FormQuestionResponse response = deserializer.parseResponse(json, true, false);
            form = GlobalData.getInstance().get("FORM_MODEL", new TypeToken<FormModel>() {
            }.getType());
            return applyQuestionResponse(this, response);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Null when the score map is missing or lacks the type.
     */
    public PointsModel getPointsModel(String type) {
        HashMap<String, PointsModel> map = responseData.getScoreData();
        if (map != null && map.containsKey(type)) {
            return map.get(type);
        }
        return null;
    }

    public FormQuestionData getResponseData() {
        return responseData;
    }

    public void setAllQuestionGroups(ArrayList<QuestionGroup> groups) {
        this.allQuestionGroups = groups;
    }

    public void setReviewMode(boolean mode) {
        // Ignored while read-only; otherwise it stores the flag that isReviewMode reads.
        if(this.readOnly) return;
        GlobalData.getInstance().setBoolean("isReview", mode);
    }

    public FormModel getForm() {
        return form;
    }

    public boolean isAdminLocked(boolean modelFlag) {
        // True only when modelFlag is set and both the summary-point and model-point flags are "Y"
        // in any case; form must be loaded.
        return modelFlag && "Y".equalsIgnoreCase(form.getShowSummaryPoint()) && "Y".equalsIgnoreCase(form.getShowModelPoint());
    }

    public long getDataId() {
        return responseData.getFormTraceIdLong();
    }

    public boolean isEditable(boolean modelFlag) {
        // modelFlag picks the flag checked: summary percentage when true, model percentage when
        // false.
        return "Y".equalsIgnoreCase(modelFlag ? form.getShowSummaryPercentage() : form.getShowModelPercentage());
    }

    public ArrayList<SurveyModel> getSurveyModels() {
        return surveyModels;
    }

    public String getAccessKey() {
        return responseData.getInfoMsg();
    }

    public float getTotalScore() {
        return responseData.getModelPercent();
    }

    public ArrayList<QuestionGroup> getAllQuestionGroups() {
        return allQuestionGroups;
    }

    public ArrayList<QuestionGroup> getQuestionGroups() {
        return questionGroups;
    }

    public ArrayList<Question> getQuestions() {
        return questions;
    }

    public HashMap<String, SectionButton> getSectionButtons() {
        return sectionButtons;
    }

    public int getFormId() {
        return responseData.getQuestionStartIndex();
    }

    public String getStatus() {
        return responseData.getToken();
    }

    public ArrayList<Violation> getViolations() {
        return responseData.getViolationData();
    }

    public boolean isAdminFlagSet() {
        return adminEdit;
    }

    public boolean hasSectionFlag() {
        // True only when responseData's read-only value is exactly "Y"; null or empty gives false.
        return !TextUtils.isEmpty(responseData.getReadOnly()) && "Y".equals(responseData.getReadOnly());
    }

    public boolean isReviewMode() {
        // A read-only session always counts as review mode; otherwise the GlobalData isReview flag
        // decides.
        return readOnly || GlobalData.getInstance().getBoolean("isReview");
    }

    public boolean isLoaded(){
        // A form without response data, or response data without a form, counts as not loaded.
        return responseData != null && form != null;
    }
}
