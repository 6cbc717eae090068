/*
 * Gson envelope whose DATA is a list of DelegateUserObject delegation records, beside a MetaClass
 * status block; the list stays null when DATA is absent.
 */
package com.valmeza.android.selnevio.project.delegateuser.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * This class works as root class of delegate user list
 **/
public final class DelegateUserRootObject implements Serializable {

    @SerializedName("DATA")
    private List<DelegateUserObject> delegateUserObjectList;

    @SerializedName("META")
    private MetaClass meta;

    public final List<DelegateUserObject> getDelegateUserObjectList() {
        return delegateUserObjectList;
    }

    public final MetaClass getMeta() {
        return meta;
    }

}
