/*
 * Carries the box id and panel id returned for an action box. Both are read-only after parsing.
 */
package com.valmeza.android.selnevio.model.pulse.takeaction;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RSPPulseActionBoxData implements Serializable {
    @SerializedName("boxId")
    private String boxId;

    @SerializedName("panelId")
    private String panelId;


    public String getBoxId() {
        return boxId;
    }

    public String getPanelId() {
        return panelId;
    }

}
