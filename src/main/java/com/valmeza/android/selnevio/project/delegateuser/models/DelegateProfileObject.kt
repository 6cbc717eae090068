/*
 * Models one profile read by Gson with a changeable selection flag; two profiles match when their
 * profileId matches, and hashCode uses that same id, so they stay consistent in sets and maps.
 */
package com.valmeza.android.selnevio.project.delegateuser.models

import android.text.TextUtils

import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.net.URLDecoder

class DelegateProfileObject : Serializable {

    @SerializedName("profileId")
    val profileId: String? = null

    @SerializedName("profileName")
    val profileName: String? = null

    @SerializedName("isSelected")
    var isSelected: Boolean? = false

    override fun equals(obj: Any?): Boolean {
        if (this === obj)
            return true
        if (javaClass != obj?.javaClass)
            return false
        val other = obj as DelegateProfileObject?
        return profileId == other!!.profileId
    }

    override fun hashCode(): Int {
        return profileId?.hashCode() ?: 0
    }

    override fun toString(): String {
        // An empty or null name returns "" without decoding; any other name is URL-decoded, so
        // "Field+Lead" becomes "Field Lead".
        return if (TextUtils.isEmpty(profileName)) {
            ""
        } else URLDecoder.decode(profileName!!)

    }
}
