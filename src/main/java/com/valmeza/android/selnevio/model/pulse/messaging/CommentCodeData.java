/*
 * Server response whose "response" body Gson reads into CodeResponse. The code lists are reached
 * through getResponse().getCommentCodes().
 */
package com.valmeza.android.selnevio.model.pulse.messaging;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.utils.base.RSPServerResponse;

public class CommentCodeData extends RSPServerResponse {

    @SerializedName("response")
    private CodeResponse response;


    public CodeResponse getResponse() {
        return response;
    }

    public void setResponse(CodeResponse response) {
        this.response = response;
    }
}
