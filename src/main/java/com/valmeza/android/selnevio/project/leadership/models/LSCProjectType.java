/*
 * Reads a META block and a DATA array of RSPPulseProjectType entries and exposes only the array,
 * which stays null when DATA is missing.
 */
package com.valmeza.android.selnevio.project.leadership.models;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.selnevio.model.pulse.projtype.RSPPulseProjectType;
import com.valmeza.android.selnevio.model.userhierarchy.Meta;

import java.io.Serializable;
import java.util.ArrayList;

public class LSCProjectType implements Serializable {

    @SerializedName("META")
    private Meta meta;

    @SerializedName("DATA")
    private ArrayList<RSPPulseProjectType> projectTypes;

    public ArrayList<RSPPulseProjectType> getProjectTypes() {
        return projectTypes;
    }
}
