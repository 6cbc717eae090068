/*
 * A key/value string pair parsed by Gson from a data-service list. Equality and hashing use the
 * key alone.
 */
package com.valmeza.android.selnevio.project.dynamiceventpanel;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class KeyValuePair {

    @SerializedName("key")
    private String _key;

    /**
     * Gson fills _value from "description" when "value" is absent; if both keys appear, the one
     * read last wins.
     */
    @SerializedName(value="value", alternate={"description"})
    private String _value;

    public KeyValuePair() {}

    /**
     * Arguments come value first, then key.
     */
    public KeyValuePair(String value, String key) {
        _value = value;
        _key = key;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if(obj == null || KeyValuePair.class != obj.getClass()) {
            return false;
        }

        KeyValuePair that = (KeyValuePair) obj;

        // The value is ignored: pairs ("k1","A") and ("k1","B") are equal and hash alike, so a set
        // keeps only one entry per key.
        return Objects.equals(_key, that._key);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(_key);
    }

    public String getKey() {
        return _key;
    }

    public String getValue() {
        return _value;
    }

    public void setKey(String key) {
        _key = key;
    }

    public void setValue(String value) {
        _value = value;
    }

}
