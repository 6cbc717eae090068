/*
 * Gson model of a pulse feed's detail response. It holds info, why and how URLs, a form trace id
 * and an initiative id, on top of the fields RSPServerResponse maps, and is marked Serializable.
 */
package com.valmeza.android.selnevio.model.pulse;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.utils.base.RSPServerResponse;

import java.io.Serializable;

public class RSPPulseFeedDetailsData extends RSPServerResponse implements Serializable{

    /**
     * This is the only field with an initial value. Because Gson builds the object through its
     * no-arg constructor, a response without this key leaves the initial string in place rather
     * than null.
     */
    @SerializedName("attr_infoUrl")
    private String attr_infoUrl = "";

    @SerializedName("attr_whyUrl")
    private String attr_whyUrl;

    @SerializedName("attr_howUrl")
    private String attr_howUrl;

    @SerializedName("formTraceId")
    private String formTraceId;

    /**
     * Read from either "initiativeId" or "attr_clusterId". setInitiativeId lets a caller replace
     * the parsed value afterwards.
     */
    @SerializedName(value = "initiativeId",alternate = "attr_clusterId")
    private String initiativeId;

    public String getAttr_infoUrl() {
        return attr_infoUrl;
    }

    public String getAttr_whyUrl() {
        return attr_whyUrl;
    }

    public String getAttr_howUrl() {
        return attr_howUrl;
    }

    public String getFormTraceId() {
        return formTraceId;
    }

    public String getInitiativeId() {
        return initiativeId;
    }

    public void setInitiativeId(String initiativeId) {
        this.initiativeId = initiativeId;
    }
}
