/*
 * Gson model for a form-history reply. The outer object holds the "response" object, whose inner
 * type carries an info message and the list of HistoryDetail entries read from the
 * "historyDetails" key.
 */
package com.valmeza.android.selnevio.project.surveys.types.forms.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FormHistoryDetail {

    @SerializedName("response")
    private FormHistoryDetailResp response;

    public FormHistoryDetailResp getResponse() {
        return response;
    }

    public class FormHistoryDetailResp {
        @SerializedName("infoMsg")
        private String infoMsg;

        /**
         * The JSON key is historyDetails while the field and its accessors say questionGroup, so
         * the field can be renamed freely but the annotation value must stay.
         */
        @SerializedName("historyDetails")
        private ArrayList<HistoryDetail> questionGroup;

        public String getInfoMsg() {
            return infoMsg;
        }

        public ArrayList<HistoryDetail> getQuestionGroup() {
            return questionGroup;
        }

        public void setInfoMsg(String infoMsg) {
            this.infoMsg = infoMsg;
        }

        public void setQuestionGroup(ArrayList<HistoryDetail> questionGroup) {
            this.questionGroup = questionGroup;
        }
    }
}
