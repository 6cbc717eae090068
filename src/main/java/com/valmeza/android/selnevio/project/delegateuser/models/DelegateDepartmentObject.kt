/*
 * Models one department read by Gson, plus a mutable selection flag; equality and hashCode both
 * rest on deptId alone, so name and flag never affect matching.
 */
package com.valmeza.android.selnevio.project.delegateuser.models

import android.text.TextUtils

import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.net.URLDecoder

class DelegateDepartmentObject : Serializable {

    @SerializedName("deptId")
    val deptId: String? = null
    @SerializedName("deptName")
    val deptName: String? = null

    @SerializedName("isSelected")
    var isSelected: Boolean? = false

    override fun equals(obj: Any?): Boolean {
        if (this === obj)
            return true
        if (javaClass != obj?.javaClass)
            return false
        val other = obj as DelegateDepartmentObject?
        return deptId == other!!.deptId
    }

    override fun hashCode(): Int {
        return deptId?.hashCode() ?: 0
    }

    override fun toString(): String {
        // A null or empty name gives an empty string; otherwise '+' and %-escapes are decoded, so
        // "Sales%20Ops" shows as "Sales Ops".
        return if (TextUtils.isEmpty(deptName)) {
            ""
        } else URLDecoder.decode(deptName!!)
    }
}
