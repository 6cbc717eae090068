/*
 * Serializable holder, filled by Gson, for a named group of submit errors; name can be set after
 * parsing, while questionList is only read.
 */
package com.valmeza.android.selnevio.project.surveys.responder.models.questions;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ValidationData implements Serializable {

    @SerializedName("questionList")
    private ArrayList<SubmitError> questionList;
    @SerializedName("name")
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the list itself, so changes made by callers show up in this object.
     */
    public ArrayList<SubmitError> getQuestionList() {
        return questionList;
    }
}
