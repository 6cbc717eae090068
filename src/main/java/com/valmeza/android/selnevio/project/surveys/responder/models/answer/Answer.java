/*
 * Holds one answer: a list of response values of unchecked element type, a comment, and a list of
 * attachment key pairs.
 */
package com.valmeza.android.selnevio.project.surveys.responder.models.answer;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class Answer implements Serializable {

    @SerializedName("response")
    private ArrayList<?> response;

    /**
     * Starts as the empty string, not null, and keeps it when the JSON omits the key, since the
     * implicit no-arg constructor runs.
     */
    @SerializedName("comment")
    private String comment = "";

    @SerializedName("attachmentResponse")
    private ArrayList<KeyPair> attachmentResponse;

    public ArrayList<KeyPair> getAttachmentResponse() {
        return attachmentResponse;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setAttachmentResponse(ArrayList<KeyPair> attachmentResponse) {
        this.attachmentResponse = attachmentResponse;
    }

    public String getComment() {
        return comment;
    }

    public void setResponse(ArrayList<?> response) {
        this.response = response;
    }

    @SuppressWarnings("rawtypes")
    public ArrayList getResponse() {
        return response;
    }

}
