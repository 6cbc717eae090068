/*
 * Holder for the "walkPermitList" array of WalkPermit. The field name walkPermits differs from the
 * JSON key, and the annotation bridges the two.
 */
package com.valmeza.android.selnevio.project.surveys.types.teldalio.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class WalkPermitData {

    @SerializedName("walkPermitList")
    ArrayList<WalkPermit> walkPermits;

    public ArrayList<WalkPermit> getWalkPermits() {
        return walkPermits;
    }
}
