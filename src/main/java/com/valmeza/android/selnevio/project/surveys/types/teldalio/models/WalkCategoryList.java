/*
 * Gson wrapper for the "walkCategoryList" array. It offers a getter but no setter, so the list
 * comes from deserialization or from same-package code.
 */
package com.valmeza.android.selnevio.project.surveys.types.teldalio.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class WalkCategoryList implements Serializable {
    @SerializedName("walkCategoryList")
    ArrayList<WalkCategory> walkCategoryList;

    public ArrayList<WalkCategory> getWalkCategoryList() {
        return walkCategoryList;
    }
}
