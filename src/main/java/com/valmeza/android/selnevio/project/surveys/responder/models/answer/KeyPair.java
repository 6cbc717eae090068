/*
 * Represents one answer value: a key and value plus option id, points, sub-question and type
 * details. Equality and hashing use only key and value, while natural ordering uses the option id
 * turned into an integer, so ordering is independent of equality.
 */
package com.valmeza.android.selnevio.project.surveys.responder.models.answer;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.selnevio.utils.SelneVioUtils;

import java.io.Serializable;
import java.util.Objects;

public class KeyPair implements Serializable, Comparable<KeyPair> {

    /**
     * Key and value start as empty strings and the other text fields as null; Gson keeps these
     * defaults for keys missing from the JSON.
     */
    @SerializedName("key")
    private String key = "";

    @SerializedName("value")
    private String value = "";

    @SerializedName("optionId")
    private String optionId = null;

    @SerializedName("subQnId")
    private String subQnId = null;

    @SerializedName("subType")
    private String subType = null;

    @SerializedName("type")
    private String type = null;

    @SerializedName("optionPoint")
    private float optionPoint = 0;

    @SerializedName("subQnText")
    private String subQnText = null;

    public String getKey() {
        return key;
    }

    public void setOptionPoint(float optionPoint) {
        this.optionPoint = optionPoint;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getOptionId() {
        return optionId;
    }

    public void setOptionId(String optionId) {
        this.optionId = optionId;
    }

    public float getOptionPoint() {
        return optionPoint;
    }

    public void setSubQnId(String subQnId) {
        this.subQnId = subQnId;
    }

    public String getSubQnText() {
        return subQnText;
    }

    public void setSubQnText(String subQnText) {
        this.subQnText = subQnText;
    }

    public String getType() {
        return type;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Compares exact classes rather than using instanceof, so an instance of a subclass never
        // equals a plain KeyPair.
        if (o == null || KeyPair.class != o.getClass()) return false;
        KeyPair keyPair = (KeyPair) o;
        // Objects.equals treats two nulls as equal, so pairs with null values can still match;
        // option id, points and type fields play no part.
        return Objects.equals(key, keyPair.key) && Objects.equals(value, keyPair.value);
    }

    public String getValue() {
        return value;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal pairs share a hash code, as
        // HashSet and HashMap require.
        return Objects.hash(key, value);
    }


    @Override
    public int compareTo(@NonNull KeyPair keyPair) {
        // The comparison is numeric on the Integers the helper returns, not on the id strings, so
        // if "3" and "10" parse to 3 and 10, "3" sorts first, unlike text order.
        Integer ownOptionId = SelneVioUtils.parseIntOrNegativeOne(optionId);
        Integer otherOptionId = SelneVioUtils.parseIntOrNegativeOne(keyPair.optionId);
        return ownOptionId.compareTo(otherOptionId);
    }

}
