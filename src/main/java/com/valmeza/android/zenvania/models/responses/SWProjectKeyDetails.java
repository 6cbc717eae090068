/*
 * Holds one key/value pair from JSON and returns both HTML-decoded through StringUtils.
 */
package com.valmeza.android.zenvania.models.responses;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.utils.string.StringUtils;

import java.io.Serializable;

public class SWProjectKeyDetails implements Serializable, Cloneable {

    @SerializedName("key")
    private String key;
    @SerializedName("keyCode")
    private String keyCode;
    @SerializedName("value")
    private String value;


    public String getDecodedKey() {
        return StringUtils.INSTANCE.htmlDecoded(key);
    }

    public String getDecodedValue() {
        // A null or empty value returns "" without decoding. getDecodedKey, by contrast, passes
        // key through even when it is null.
        if (!TextUtils.isEmpty(value)) {
            return StringUtils.INSTANCE.htmlDecoded(value);
        }
        return "";
    }
}
