/*
 * Holds one access-key record parsed by Gson, with each field filled from the JSON key named in
 * its annotation. It implements Serializable, so an instance can be written with Java
 * serialization. Identity rests on two fields only: equals and hashCode both use name and
 * formAccessKey. Records that differ only in description, domainId, modelId, txnCategory or the
 * linked ids therefore count as the same key in sets and maps.
 */
package com.valmeza.android.selnevio.project.surveys.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ValidAccessKey implements Serializable {

    @SerializedName("description")
    private String description;
    @SerializedName("domainId")
    private int domainId;
    @SerializedName("formAccessKey")
    private String formAccessKey;
    @SerializedName("linkedClusterChildId")
    private String linkedClusterChildId;
    @SerializedName("linkedFormTraceId")
    private String linkedFormTraceId;
    @SerializedName("modelId")
    private String modelId;
    @SerializedName("name")
    private String name;
    @SerializedName("txnCategory")
    private String txnCategory;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof also rejects null, and it lets a subclass instance compare equal to this one.
        if (!(o instanceof ValidAccessKey)) return false;
        ValidAccessKey preAnswer = (ValidAccessKey) o;
        // Each of the two fields matches when both sides are null or equal by String.equals. For
        // example, name "A" with key "k1" equals another "A"/"k1" record even if their txnCategory
        // differs, but a null name never equals "A".
        return (name == null ? preAnswer.name == null : name.equals(preAnswer.name))
                && (formAccessKey == null ? preAnswer.formAccessKey == null : formAccessKey.equals(preAnswer.formAccessKey));
    }

    @Override
    public int hashCode() {
        // Mixes the same two fields as equals, with null counting as 0, so equal keys share a
        // hash: name "a" (hash 97) with a null formAccessKey gives 31*97 + 0 = 3007.
        return 31 * (name == null ? 0 : name.hashCode()) + (formAccessKey == null ? 0 : formAccessKey.hashCode());
    }

    public String getDescription() {
        return this.description;
    }

    public int getDomainId() {
        return this.domainId;
    }

    public String getFormAccessKey() {
        return this.formAccessKey;
    }

    public String getLinkedClusterChildId() {
        return this.linkedClusterChildId;
    }

    public String getLinkedFormTraceId() {
        return this.linkedFormTraceId;
    }

    public String getModelId() {
        return this.modelId;
    }

    public String getName() {
        return this.name;
    }

    public String getTxnCategory() {
        return this.txnCategory;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDomainId(int domainId) {
        this.domainId = domainId;
    }

    public void setFormAccessKey(String formAccessKey) {
        this.formAccessKey = formAccessKey;
    }

    public void setLinkedClusterChildId(String linkedClusterChildId) {
        this.linkedClusterChildId = linkedClusterChildId;
    }

    public void setLinkedFormTraceId(String linkedFormTraceId) {
        this.linkedFormTraceId = linkedFormTraceId;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTxnCategory(String txnCategory) {
        this.txnCategory = txnCategory;
    }
}
