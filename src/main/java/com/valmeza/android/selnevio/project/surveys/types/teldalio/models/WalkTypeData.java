/*
 * Wraps the walkTypeList array from JSON; the list has no setter and stays null when that key is
 * absent.
 */
package com.valmeza.android.selnevio.project.surveys.types.teldalio.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class WalkTypeData {

    @SerializedName("walkTypeList")
    ArrayList<WalkType> walkTypeList;

    public WalkTypeData() {
    }

    public ArrayList<WalkType> getWalkTypeList() {
        return walkTypeList;
    }

}
