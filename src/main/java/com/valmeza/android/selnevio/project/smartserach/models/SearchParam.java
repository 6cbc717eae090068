/*
 * Describes one searchable parameter that Gson reads from JSON; it may hold child parameters in
 * category. SearchCriteriaModel uses it for both categories and applications. Equality and hashing
 * use only key, so two instances with the same key but different desc or productId count as one in
 * a HashSet.
 */
package com.valmeza.android.selnevio.project.smartserach.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Objects;

public class SearchParam implements Serializable {


    @SerializedName("productId")
    private String productId;

    @SerializedName("desc")
    private String desc;

    @SerializedName("key")
    private String key;

    @SerializedName("tagSVCToken")
    private String tagSVCToken;


    @SerializedName("isSelected")
    private boolean isSelected;

    @SerializedName("category")
    private ArrayList<SearchParam> category;

    public SearchParam() {

    }

    public SearchParam(String key) {
        this.key=key;
    }

    public ArrayList<SearchParam> getCategory() {
        return category;
    }

    /**
     * Builds a new set on each call, which drops children with repeated keys. category must be
     * non-null, since HashSet's copy constructor throws NullPointerException on null.
     */
    public HashSet<SearchParam> getCategorySet() {
        return new HashSet<>(category);
    }


    public String getDesc() {
        return desc;
    }

    public String getKey() {
        return key;
    }

    public String getProductId() {
        return productId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SearchParam)) return false;
        SearchParam that = (SearchParam) o;
        return Objects.equals(key, that.key);
    }

    public String getTagSVCToken() {
        return tagSVCToken;
    }

    @Override
    public int hashCode() {
        return Objects.hash(key);
    }

    /**
     * Returns the key itself, which is null for an instance made with the no-argument constructor
     * unless Gson filled it in.
     */
    @Override
    public String toString() {
        return this.key;
    }
}
