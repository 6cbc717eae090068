package com.valmeza.android.selnevio.model.pulse.messaging;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** One entry of the "Reason Code" list of {@link CommentCodes}: the key sent back and its label. */
public class ReasonCode implements Serializable {

    @SerializedName("key")
    private String key;

    @SerializedName("label")
    private String label;

    public String getKey() {
        return key;
    }

    public String getLabel() {
        return label;
    }
}
