/*
 * Gson model for a pulse message type: an id, a description and an image URL, each read from its
 * matching JSON key. Each field is null when its key is absent, and each can be replaced through
 * its setter.
 */
package com.valmeza.android.selnevio.model.pulse;

import com.google.gson.annotations.SerializedName;

public class RSPPulseMessageType {

    @SerializedName("msgTypeId")
    private String msgTypeId;

    @SerializedName("msgTypeDesc")
    private String msgTypeDesc;

    @SerializedName("typeImgUrl")
    private String typeImgUrl;


    public String getMsgTypeDesc() {
        return msgTypeDesc;
    }

    public String getMsgTypeId() {
        return msgTypeId;
    }

    public String getTypeImgUrl() {
        return typeImgUrl;
    }

    public void setMsgTypeDesc(String msgTypeDesc) {
        this.msgTypeDesc = msgTypeDesc;
    }

    public void setMsgTypeId(String msgTypeId) {
        this.msgTypeId = msgTypeId;
    }

    public void setTypeImgUrl(String typeImgUrl) {
        this.typeImgUrl = typeImgUrl;
    }
}
