/*
 * Holds one batch of survey data from the server: the survey models, reference text, comments, the
 * last fetch time and four counters. The counters have no setters and change only through
 * deserialization. The list, reference text, comments and fetch time can also be set locally.
 */
package com.valmeza.android.selnevio.project.surveys.models;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.selnevio.model.pulse.messaging.RSPComment;
import com.valmeza.android.utils.string.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SurveyData implements Serializable {

    /**
     * Gson fills this list from either a walkList or a modelList key in the reply, so both reply
     * shapes land in the same field.
     */
    @SerializedName(alternate = {"walkList", "modelList"}, value = "")
    private ArrayList<SurveyModel> modelList;

    @SerializedName("referenceData")
    private String referenceData;

    @SerializedName("commentDataList")
    private List<RSPComment> commentDataList;

    @SerializedName("lastFetchTime")
    private long lastFetchTime;

    /**
     * The four counters use hyphenated JSON keys; a reply that omits one leaves it at 0.
     */
    @SerializedName("submit-count")
    private int submitCount;

    @SerializedName("create-count")
    private int createCount;

    @SerializedName("act-on-create-count")
    private int actOnCreateCount;

    @SerializedName("act-on-submit-count")
    private int actOnSubmitCount;

    public int getActOnCreateCount() {
        return this.actOnCreateCount;
    }

    public int getActOnSubmitCount() {
        return this.actOnSubmitCount;
    }

    public List<RSPComment> getCommentDataList() {
        return this.commentDataList;
    }

    public int getCreateCount() {
        return this.createCount;
    }

    public long getLastFetchTime() {
        return this.lastFetchTime;
    }

    public ArrayList<SurveyModel> getModelList() {
        return this.modelList;
    }

    /**
     * Decodes the stored text on every call. If decoding throws, the raw value is returned
     * unchanged, so callers get text back rather than an exception.
     */
    public String getReferenceData() {
        String text;
        try {
            text = StringUtils.INSTANCE.htmlDecoded(this.referenceData);
        } catch (Exception unused) {
            text = this.referenceData;
        }
        return text;
    }

    public int getSubmitCount() {
        return this.submitCount;
    }

    public void setCommentDataList(List<RSPComment> list) {
        this.commentDataList = list;
    }

    public void setLastFetchTime(long j) {
        this.lastFetchTime = j;
    }

    public void setModelList(ArrayList<SurveyModel> arrayList) {
        this.modelList = arrayList;
    }

    public void setReferenceData(String str) {
        this.referenceData = str;
    }
}
