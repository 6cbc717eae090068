/*
 * Status block shared by the delegate envelopes, mapped from the capitalized JSON keys Message and
 * Status; both stay null if the reply omits them.
 */
package com.valmeza.android.selnevio.project.delegateuser.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class MetaClass implements Serializable {

    @SerializedName("Message")
    private String message;

    @SerializedName("Status")
    private String status;

    public final String getMessage() {
        return message;
    }

    public final String getStatus() {
        return status;
    }

}
