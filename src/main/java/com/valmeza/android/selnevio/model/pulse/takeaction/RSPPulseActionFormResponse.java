/*
 * Wraps an action form reply: the RSPServerResponse fields plus the form data read from response.
 * It can also build a local reply holding a single comment field.
 */
package com.valmeza.android.selnevio.model.pulse.takeaction;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.utils.R;
import com.valmeza.android.utils.base.RSPServerResponse;

import java.util.ArrayList;

public class RSPPulseActionFormResponse extends RSPServerResponse {

    @SerializedName("response")
    private RSPPulseActionFormData rspPulseActionFormData;

    /**
     * Builds a response holding one free-text field without any server call: id comments, type TA,
     * size 4000 with the range 0-4000, and a label taken from the ADD_COMMENT string resource. The
     * inherited RSPServerResponse fields keep their defaults.
     */
    public static RSPPulseActionFormResponse getCommentData(Context context) {
        RSPPulseActionFormData PulseActionFormData = new RSPPulseActionFormData();
        RSPPulseActionForm rspPulseActionForm = new RSPPulseActionForm();

        rspPulseActionForm.setFldType("TA");
        rspPulseActionForm.setCharSizeRange("0-4000");
        rspPulseActionForm.setFldId("comments");
        // The Context is used only to resolve this label. The resource comes from the R class of
        // the utils package.
        rspPulseActionForm.setFldName(context.getString(R.string.ADD_COMMENT));
        rspPulseActionForm.setFldSize(String.valueOf(4000));

        ArrayList<RSPPulseActionForm> actionFormList = new ArrayList<>(0);
        actionFormList.add(rspPulseActionForm);

        PulseActionFormData.setActionFormList(actionFormList);

        RSPPulseActionFormResponse pulseActionFormResponse = new RSPPulseActionFormResponse();
        pulseActionFormResponse.setRspPulseActionFormData(PulseActionFormData);

        return pulseActionFormResponse;
    }

    public RSPPulseActionFormData getRspPulseActionFormData() {
        return rspPulseActionFormData;
    }

    public void setRspPulseActionFormData(RSPPulseActionFormData rspPulseActionFormData) {
        this.rspPulseActionFormData = rspPulseActionFormData;
    }
}
