/*
 * Server reply whose JSON "response" object maps onto a WalkCategoryList, read through
 * getWalkCategory and null when that key is missing.
 */
package com.valmeza.android.selnevio.project.surveys.types.teldalio.models;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.utils.base.RSPServerResponse;

public class WalkTypeResponse extends RSPServerResponse {

    @SerializedName("response")
    WalkCategoryList walkCategory;

    public WalkTypeResponse() {
    }

    public WalkCategoryList getWalkCategory() {
        return walkCategory;
    }
}
