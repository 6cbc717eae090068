/*
 * Keeps one process-wide record of the delegate user's session: identity strings, the primary,
 * secondary and current profile and department, the full profile and department lists, and two
 * user-info objects. Any code can read or assign the fields directly, and clear resets them
 * together. Four helpers flatten the lists into comma-joined strings of ids or names for callers
 * that need a single text value.
 */
package com.valmeza.android.selnevio.project.delegateuser.models

import java.io.Serializable

object DelegateUserSavedObject : Serializable {

    var userId: String? = null
    var userName: String? = null
    var userToken: String? = null
    var primaryProfile: DelegateProfileObject? = null
    var secondaryProfile: DelegateProfileObject? = null
    var secondaryDepartment: DelegateDepartmentObject? = null
    var primaryDepartment: DelegateDepartmentObject? = null
    var profileList: ArrayList<DelegateProfileObject>? = null
    var currentProfile: DelegateProfileObject? = null
    var departmentList: ArrayList<DelegateDepartmentObject>? = null
    var currentDepartment: DelegateDepartmentObject? = null
    var userInfo: DelegateUserInfoObject? = null
    var savedUserInfo: DelegateUserInfoObject? = null

    /**
     * After this the three identity strings read as empty strings, not the null they start with;
     * every other field goes back to null.
     */
    fun clear() {
        userId = ""
        userName = ""
        userToken = ""
        primaryProfile = null
        secondaryProfile = null
        secondaryDepartment = null
        primaryDepartment = null
        profileList = null
        currentProfile = null
        departmentList = null
        currentDepartment = null
        savedUserInfo = null
        userInfo = null
    }

    /**
     * A null or empty list gives ""; otherwise ids are joined with commas and no spaces, so
     * profiles with ids "4" and "9" give "4,9". A null profileId is appended as the text "null".
     */
    fun getProfileIds(): String {
        var ids = ""
        if (profileList != null && !profileList!!.isEmpty()) {
            val profileBuilder = StringBuilder()
            for ((index, profile) in profileList!!.withIndex()) {
                if (index != 0) {
                    profileBuilder.append(",")
                }
                profileBuilder.append(profile.profileId)
            }
            ids = profileBuilder.toString()
        }
        return ids
    }

    /**
     * Same joining as getProfileIds, applied to profileName and without URL-decoding.
     */
    fun getProfileNames(): String {
        var names = ""
        if (profileList != null && !profileList!!.isEmpty()) {
            val profileBuilder = StringBuilder()
            for ((index, profile) in profileList!!.withIndex()) {
                if (index != 0) {
                    profileBuilder.append(",")
                }
                profileBuilder.append(profile.profileName)
            }
            names = profileBuilder.toString()
        }
        return names
    }

    /**
     * Joins deptId values the same way, for example "12,30".
     */
    fun getDepartmentIds(): String {
        var ids = ""
        if (departmentList != null && !departmentList!!.isEmpty()) {
            val departmentBuilder = StringBuilder()
            for ((index, department) in departmentList!!.withIndex()) {
                if (index != 0) {
                    departmentBuilder.append(",")
                }
                departmentBuilder.append(department.deptId)
            }
            ids = departmentBuilder.toString()
        }
        return ids
    }

    /**
     * Joins raw deptName values with commas, without URL-decoding.
     */
    fun getDepartmentNames(): String {
        var names = ""
        if (departmentList != null && !departmentList!!.isEmpty()) {
            val departmentBuilder = StringBuilder()
            for ((index, department) in departmentList!!.withIndex()) {
                if (index != 0) {
                    departmentBuilder.append(",")
                }
                departmentBuilder.append(department.deptName)
            }
            names = departmentBuilder.toString()
        }
        return names
    }
}
