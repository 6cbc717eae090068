/*
 * Describes a profile by id and name, with a list of departments, as read from JSON by Gson.
 * Identity rests on profileId alone: equals and hashCode both use only that field. So two
 * instances with the same id but different names or departments count as the same in sets and
 * maps.
 */
package com.valmeza.android.selnevio.project.surveys.models;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.selnevio.model.userhierarchy.UserDepartment;
import com.valmeza.android.selnevio.utils.SelneVioUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class ProfileDept implements Serializable {

    @SerializedName("profileId")
    private String profileId;

    @SerializedName("profileName")
    private String profileName;

    @SerializedName("deptList")
    ArrayList<UserDepartment> deptList;

    public ProfileDept() {
    }

    /**
     * Builds a key-only instance; this is enough for equals and hashCode, which read nothing but
     * profileId.
     */
    public ProfileDept(String profileId) {
        this.profileId = profileId;
    }

    /**
     * Two instances are equal when both ids are null or both are equal strings; name and
     * department list are ignored. The exact-class check means an instance of a subclass never
     * equals a plain ProfileDept.
     */
    public boolean equals(Object obj) {
        String otherId;
        if (this == obj) {
            return true;
        }
        if (obj == null || ProfileDept.class != obj.getClass()) {
            return false;
        }
        ProfileDept profileDept = (ProfileDept) obj;
        String id = this.profileId;
        if (id != null) {
            otherId = profileDept.profileId;
        } else {
            otherId = profileDept.profileId;
            return otherId == null;
        }
        return id.equals(otherId);
    }

    public ArrayList<UserDepartment> getDeptList() {
        return this.deptList;
    }

    public String getProfileId() {
        return this.profileId;
    }

    /**
     * The stored name passes through the app's HTML decoder, with false as the second argument, on
     * every call, so the raw field value is never returned directly.
     */
    public String getProfileName() {
        return SelneVioUtils.decodeHtmlText(this.profileName, false);
    }

    /**
     * Matches equals by hashing only profileId. A null id hashes to 0, so all null-id instances,
     * which equals treats as equal, share one bucket.
     */
    public int hashCode() {
        String str = this.profileId;
        if (str != null) {
            return str.hashCode();
        }
        return 0;
    }

    public void setDeptList(ArrayList<UserDepartment> arrayList) {
        this.deptList = arrayList;
    }

    public void setProfileId(String str) {
        this.profileId = str;
    }

    public void setProfileName(String str) {
        this.profileName = str;
    }
}
