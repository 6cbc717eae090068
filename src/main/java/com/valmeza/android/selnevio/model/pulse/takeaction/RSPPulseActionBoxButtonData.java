/*
 * Holds the buttons of one action box, from the key buttonArray, together with an action token
 * from actionToken. Both fields are read-only after parsing.
 */
package com.valmeza.android.selnevio.model.pulse.takeaction;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class RSPPulseActionBoxButtonData implements Serializable {

    /**
     * No initializer, so this is null when the JSON has no buttonArray.
     */
    @SerializedName("buttonArray")
    private ArrayList<RSPPulseActionBoxButton> actionBoxButtonList;

    @SerializedName("actionToken")
    private String actionToken;

    public ArrayList<RSPPulseActionBoxButton> getActionBoxButtonList() {
        return actionBoxButtonList;
    }

    public String getActionToken() {
        return actionToken;
    }
}
