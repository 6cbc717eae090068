/*
 * Holds the fields of an action form, read from the JSON key formArray.
 */
package com.valmeza.android.selnevio.model.pulse.takeaction;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class RSPPulseActionFormData implements Serializable {

    /**
     * No initializer, so this is null when formArray is absent; getCommentData sets it to a
     * one-element list.
     */
    @SerializedName("formArray")
    private ArrayList<RSPPulseActionForm> actionFormList;

    public ArrayList<RSPPulseActionForm> getActionFormList() {
        return actionFormList;
    }

    public void setActionFormList(ArrayList<RSPPulseActionForm> actionFormList) {
        this.actionFormList = actionFormList;
    }
}
