/*
 * Maps the smallest server reply, just a message and a messageCode, with no data object.
 */
package com.valmeza.android.zenvania.models.responses;

import com.google.gson.annotations.SerializedName;

public class ZenvaNiaMessageResponse {

    public String getMessage() {
        return message;
    }

    @SerializedName("message")
    private String message;

    public String getMessageCode() {
        return messageCode;
    }

    @SerializedName("messageCode")
    private String messageCode;

}
