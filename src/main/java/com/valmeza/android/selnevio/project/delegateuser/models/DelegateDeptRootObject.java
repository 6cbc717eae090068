package com.valmeza.android.selnevio.project.delegateuser.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Root object for delegate accessible departments.
 * This class works with @DelegateDepartmentObject class
 * to parse departments from server.
 * */
public class DelegateDeptRootObject implements Serializable {

    /**
     * DATA is read as a JSON array of departments; a missing key leaves the list null, so callers
     * check before iterating.
     */
    @SerializedName("DATA")
    private List<DelegateDepartmentObject> deptList;

    @SerializedName("META")
    private MetaClass meta;

    public List<DelegateDepartmentObject> getDeptList() {
        return deptList;
    }

    public MetaClass getMeta() {
        return meta;
    }

}
