/*
 * Question subtype that adds the stored details of a signature: a file key, a date in raw and
 * formatted forms, and a name. All four fields are public and also have getters.
 */
package com.valmeza.android.selnevio.project.surveys.types.teldalio.models;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.selnevio.project.surveys.responder.models.questions.Question;

import java.io.Serializable;

public class SignatureData extends Question implements Serializable {

    @SerializedName("fileKey")
    public String fileKey;

    /**
     * The JSON key is spelled "formatttedDate" with three t's. The annotation must match the
     * server key exactly, so changing its spelling would leave formattedDate unfilled.
     */
    @SerializedName("formatttedDate")
    public String formattedDate;

    @SerializedName("date")
    public String date;

    @SerializedName("name")
    public String name;

    public String getDate() {
        return date;
    }

    public String getFileKey() {
        return fileKey;
    }

    public String getFormattedDate() {
        return formattedDate;
    }

    public String getName() {
        return name;
    }
}
