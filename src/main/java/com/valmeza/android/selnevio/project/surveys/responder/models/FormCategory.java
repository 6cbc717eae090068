/*
 * Holds one form category read from JSON, with public fields that Gson fills from the annotated
 * keys; two categories are equal when their category ids match.
 */
package com.valmeza.android.selnevio.project.surveys.responder.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FormCategory implements Serializable {

    @SerializedName("domainId")
    public long domainId;

    @SerializedName("categoryId")
    public String categoryId;

    @SerializedName("categoryName")
    public String categoryName;

    @SerializedName("categoryDesc")
    public String categoryDesc;

    @SerializedName("categoryType")
    public String categoryType;

    @SerializedName("createdBy")
    public String createdBy;

    @SerializedName("creatorName")
    public String creatorName;

    /**
     * Sets only the id and leaves every other field null or zero, which is enough for equals,
     * since equals compares nothing but the id.
     */
    public FormCategory(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof FormCategory)
            return categoryId.equals(((FormCategory) obj).categoryId);
        else
            return false;
    }
}
