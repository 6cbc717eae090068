/*
 * Holds the two code lists of a comment reply, read from the JSON keys "Reason Code" and "Sent
 * To". These names contain spaces, which Java field names cannot, so they are mapped explicitly.
 */
package com.valmeza.android.selnevio.model.pulse.messaging;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CommentCodes implements Serializable {

    /**
     * Starts as an empty list, so a reply lacking this key yields an empty list rather than null.
     * A setter call or an explicit JSON null can still make it null.
     */
    @SerializedName("Reason Code")
    private List<ReasonCode> ReasonCode = new ArrayList<>();

    @SerializedName("Sent To")
    private List<SentTo> SentTo = new ArrayList<>();

    public List<ReasonCode> getReasonCode() {
        return ReasonCode;
    }

    public List<com.valmeza.android.selnevio.model.pulse.messaging.SentTo> getSentTo() {
        return SentTo;
    }

    public void setReasonCode(List<ReasonCode> reasonCode) {
        ReasonCode = reasonCode;
    }

    public void setSentTo(List<com.valmeza.android.selnevio.model.pulse.messaging.SentTo> sentTo) {
        SentTo = sentTo;
    }
}
