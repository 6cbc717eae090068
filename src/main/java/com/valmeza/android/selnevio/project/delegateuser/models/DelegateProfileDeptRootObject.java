/*
 * Gson target for a DATA/META envelope whose DATA is a single DelegateProfileDeptObject. Only that
 * payload is exposed; the META block has no getter.
 */
package com.valmeza.android.selnevio.project.delegateuser.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class DelegateProfileDeptRootObject implements Serializable {

    @SerializedName("DATA")
    private DelegateProfileDeptObject data;

    @SerializedName("META")
    private MetaClass meta;

    public final DelegateProfileDeptObject getData() {
        return data;
    }

}
