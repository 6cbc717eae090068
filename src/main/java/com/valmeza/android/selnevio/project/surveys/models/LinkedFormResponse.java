/*
 * Holds the two lists inside a linked-form response: the linked form entries and the valid access
 * keys, each filled by Gson and readable or replaceable through getters and setters.
 */
package com.valmeza.android.selnevio.project.surveys.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class LinkedFormResponse implements Serializable {
    @SerializedName("modelLinkedFormList")
    private List<ModelLinkedFormListItem> modelLinkedFormList;
    /**
     * The JSON key validAccessKeyList maps to the field validAccessKeyFormList, so the getter and
     * setter names differ from the key.
     */
    @SerializedName("validAccessKeyList")
    private List<ValidAccessKey> validAccessKeyFormList;

    /**
     * Either list is null, not empty, when its key is missing from the JSON.
     */
    public List<ModelLinkedFormListItem> getModelLinkedFormList() {
        return this.modelLinkedFormList;
    }

    public List<ValidAccessKey> getValidAccessKeyFormList() {
        return this.validAccessKeyFormList;
    }

    public void setModelLinkedFormList(List<ModelLinkedFormListItem> modelLinkedFormList) {
        this.modelLinkedFormList = modelLinkedFormList;
    }

    public void setValidAccessKeyFormList(List<ValidAccessKey> validAccessKeyFormList) {
        this.validAccessKeyFormList = validAccessKeyFormList;
    }
}
