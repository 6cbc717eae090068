/*
 * Holds the project type list that Gson reads from the projectTypes key. The list is null when
 * that key is missing.
 */
package com.valmeza.android.selnevio.model.pulse.projtype;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class RSPPulseProjectTypeData {

    @SerializedName("projectTypes")
    private ArrayList<RSPPulseProjectType> projectTypeList;

    public ArrayList<RSPPulseProjectType> getProjectTypeList() {
        return projectTypeList;
    }

}
