/*
 * Final, Serializable model for one category, holding its name, its id and the WalkType entries
 * under "walkList". Data nests from WalkCategoryList to WalkCategory to WalkType. Setters let
 * callers change any of the three fields after parsing.
 */
package com.valmeza.android.selnevio.project.surveys.types.teldalio.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public final class WalkCategory implements Serializable {

    @SerializedName("categoryName")
    private String categoryName;

    @SerializedName("categoryId")
    private String categoryId;

    /**
     * The getter returns this list itself, so changes callers make to it show up in this category.
     */
    @SerializedName("walkList")
    private ArrayList<WalkType> walkList;

    public final String getCategoryId() {
        return categoryId;
    }

    public final String getCategoryName() {
        return categoryName;
    }

    public final ArrayList<WalkType> getWalkList() {
        return walkList;
    }

    public final void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public final void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public final void setWalkList(ArrayList<WalkType> walkList) {
        this.walkList = walkList;
    }
}
