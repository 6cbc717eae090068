/*
 * Holds one delegation record parsed by Gson from a DATA list. It pairs a set of user, department
 * and profile fields prefixed unavl with a matching set prefixed avl, and adds a from/to date
 * range, a delegateBy value and a showDelete flag. Every value arrives as a string, including the
 * dates and the flag, so any parsing is left to callers. The object is read-only after parsing:
 * there are no setters, and asgUserId and unitId are filled by Gson but have no getter.
 */
package com.valmeza.android.selnevio.project.delegateuser.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class DelegateUserObject implements Serializable {

    @SerializedName("asgUserId")
    private String asgUserId;

    @SerializedName("avlUseDept")
    private String avlUseDept;

    @SerializedName("avlUseDeptName")
    private String avlUseDeptName;

    @SerializedName("avlUserId")
    private String avlUserId;

    @SerializedName("avlUserName")
    private String avlUserName;

    @SerializedName("avlUsrProfile")
    private String avlUsrProfile;

    @SerializedName("avlUsrProfileName")
    private String avlUsrProfileName;

    @SerializedName("delegateBy")
    private String delegateBy;

    /**
     * Kept as the raw server string; no date parsing or check that fromDate precedes toDate
     * happens in this class.
     */
    @SerializedName("fromDate")
    private String fromDate;

    /**
     * A string rather than a boolean, so its meaning is decided by whoever reads it.
     */
    @SerializedName("showDelete")
    private String showDelete;

    @SerializedName("toDate")
    private String toDate;

    @SerializedName("unavlUseDept")
    private String unavlUseDept;

    @SerializedName("unavlUseDeptName")
    private String unavlUseDeptName;

    @SerializedName("unavlUserId")
    private String unavlUserId;

    @SerializedName("unavlUserName")
    private String unavlUserName;

    @SerializedName("unavlUsrProfile")
    private String unavlUsrProfile;

    @SerializedName("unavlUsrProfileName")
    private String unavlUsrProfileName;

    /**
     * Filled from JSON like the rest, but not reachable through any getter.
     */
    @SerializedName("unitId")
    private String unitId;

    public final String getAvlUseDept() {
        return avlUseDept;
    }

    public final String getAvlUseDeptName() {
        return avlUseDeptName;
    }

    public final String getAvlUserId() {
        return avlUserId;
    }

    public final String getAvlUserName() {
        return avlUserName;
    }

    public final String getAvlUsrProfile() {
        return avlUsrProfile;
    }

    public final String getAvlUsrProfileName() {
        return avlUsrProfileName;
    }

    public final String getDelegateBy() {
        return delegateBy;
    }

    public final String getFromDate() {
        return fromDate;
    }

    public final String getShowDelete() {
        return showDelete;
    }

    public final String getToDate() {
        return toDate;
    }

    public final String getUnavlUseDept() {
        return unavlUseDept;
    }

    public final String getUnavlUseDeptName() {
        return unavlUseDeptName;
    }

    public final String getUnavlUserId() {
        return unavlUserId;
    }

    public final String getUnavlUserName() {
        return unavlUserName;
    }

    public final String getUnavlUsrProfile() {
        return unavlUsrProfile;
    }

    public final String getUnavlUsrProfileName() {
        return unavlUsrProfileName;
    }

}
