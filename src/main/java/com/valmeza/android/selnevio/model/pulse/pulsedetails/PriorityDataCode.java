/*
 * Holds the list of priority choices that Gson reads from the key value. It also defines setup and
 * search code strings used alongside that list.
 */
package com.valmeza.android.selnevio.model.pulse.pulsedetails;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PriorityDataCode {

    public static final String PULSE_SETUP = "PULSE_SETUP";
    public static final String PULSE_SETUP_VALUE = "value";
    public static final String SMART_SEARCH = "SMART_SEARCH";
    public static final String TEMPLATE_SETUP = "TEMPLATE_SETUP";
    /**
     * The JSON key here equals the PULSE_SETUP_VALUE constant; the list starts empty but a setter
     * can replace it with null.
     */
    @SerializedName("value")
    ArrayList<PriorityData> priorityDataList = new ArrayList<>();

    public ArrayList<PriorityData> getPriorityDataList() {
        return priorityDataList;
    }

    public void setPriorityDataList(ArrayList<PriorityData> priorityDataList) {
        this.priorityDataList = priorityDataList;
    }
}
