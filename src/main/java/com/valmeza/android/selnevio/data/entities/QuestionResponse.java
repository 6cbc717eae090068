/*
 * Room and Gson model of the answer to one question, keyed by qnId in the questionResponse table.
 * Every text column defaults to an empty string, so a row built with only an id still fills all
 * its non-null columns. Equality and hashing use qnId alone, so sets and maps treat two responses
 * to the same question as one item, even when their answers differ.
 */
package com.valmeza.android.selnevio.data.entities;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

@Entity(tableName = "questionResponse")
public class QuestionResponse {

    @SerializedName("qnId")
    @NonNull
    @PrimaryKey
    @ColumnInfo(name = "qnId")
    private int qnId;

    @SerializedName("questionType")
    @NonNull
    @ColumnInfo(name = "questionType")
    private String questionType = "";

    @SerializedName("questionSubType")
    @NonNull
    @ColumnInfo(name = "questionSubType")
    private String questionSubType = "";

    @SerializedName("hasAnnotation")
    @NonNull
    @ColumnInfo(name = "hasAnnotation")
    private String hasAnnotation = "";

    @SerializedName("answer")
    @NonNull
    @ColumnInfo(name = "answer")
    private String answer = "";

    @SerializedName("attachments")
    @NonNull
    @ColumnInfo(name = "attachments")
    private String attachments = "";

    /**
     * Room builds rows through this constructor and fills the columns through the setters.
     */
    public QuestionResponse() {

    }

    /**
     * Starts a response for one question. The type, subtype, annotation flag, answer and
     * attachments stay as empty strings until they are set.
     */
    @Ignore
    public QuestionResponse(int qnId) {
        this.qnId = qnId;
    }

    public String getAnswer() {
        return answer;
    }

    public void setQnId(int qnId) {
        this.qnId = qnId;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getAttachments() {
        return attachments;
    }

    public void setAttachments(String attachments) {
        this.attachments = attachments;
    }

    public String getHasAnnotation() {
        return hasAnnotation;
    }

    public void setHasAnnotation(String hasAnnotation) {
        this.hasAnnotation = hasAnnotation;
    }

    public int getQnId() {
        return qnId;
    }

    public void setQuestionSubType(String questionSubType) {
        this.questionSubType = questionSubType;
    }

    public String getQuestionSubType() {
        return questionSubType;
    }

    public void setQuestionType(String questionType) {
        this.questionType = questionType;
    }

    public String getQuestionType() {
        return questionType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || QuestionResponse.class != o.getClass()) return false;
        QuestionResponse that = (QuestionResponse) o;
        return qnId == that.qnId;
    }

    /**
     * Returns qnId itself, which matches equals. For example, a response with qnId 7 hashes to 7.
     */
    @Override
    public int hashCode() {
        return qnId;
    }
}
