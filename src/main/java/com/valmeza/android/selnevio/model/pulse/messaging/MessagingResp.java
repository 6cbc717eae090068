/*
 * Server response whose "response" object Gson reads into MsgResponse, which holds the comment
 * list and fetch time. The setter lets callers swap in another MsgResponse.
 */
package com.valmeza.android.selnevio.model.pulse.messaging;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.utils.base.RSPServerResponse;

public class MessagingResp extends RSPServerResponse {
    @SerializedName(value = "response")
    private MsgResponse msgResponse;

    public MsgResponse getMsgResponse() {
        return msgResponse;
    }

    public void setMsgResponse(MsgResponse msgResponse) {
        this.msgResponse = msgResponse;
    }
}
