/*
 * Wraps the parsed form question payload and a raw string, on top of the fields RSPServerResponse
 * provides.
 */
package com.valmeza.android.selnevio.project.surveys.responder.models;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.utils.base.RSPServerResponse;

public class FormQuestionResponse extends RSPServerResponse {
    @SerializedName("formQuestionData")
    FormQuestionData formQuestionData;

    @SerializedName("raw")
    String raw;

    public FormQuestionData getFormQuestionData() {
        return formQuestionData;
    }

    public void setFormQuestionData(FormQuestionData formQuestionData) {
        this.formQuestionData = formQuestionData;
    }

    /**
     * Stores whatever text the caller passes; nothing here ties it to formQuestionData, so keeping
     * the two consistent is left to the caller.
     */
    public void setRaw(String response) {
        this.raw = response;
    }

    public String getRaw() {
        return raw;
    }
}
