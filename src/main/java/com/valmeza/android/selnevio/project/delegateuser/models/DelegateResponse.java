/*
 * Gson envelope for a reply whose DATA is a plain string rather than an object. The string is read
 * through getMessage, beside the shared MetaClass status block.
 */
package com.valmeza.android.selnevio.project.delegateuser.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * This class works as response class for
 * delegation
 */
public class DelegateResponse implements Serializable {

    @SerializedName("DATA")
    private String message;

    @SerializedName("META")
    private MetaClass meta;

    public String getMessage() {
        return message;
    }

    public MetaClass getMeta() {
        return meta;
    }

}
