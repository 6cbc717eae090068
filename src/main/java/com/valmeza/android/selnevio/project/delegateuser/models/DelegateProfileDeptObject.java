/*
 * Holds the DATA payload of DelegateProfileDeptRootObject as two Gson-filled lists, departments
 * and profiles; only the profiles list has a getter.
 */
package com.valmeza.android.selnevio.project.delegateuser.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public final class DelegateProfileDeptObject implements Serializable {

    @SerializedName("departments")
    private List<DelegateDepartmentObject> departments;

    @SerializedName("profiles")
    private List<DelegateProfileObject> profiles;

    public final List<DelegateProfileObject> getProfiles() {
        return profiles;
    }

}
