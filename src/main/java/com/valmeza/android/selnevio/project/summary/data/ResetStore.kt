/*
 * Holds one reset store record whose fields Gson maps by their serialized names and which Java
 * serialization can write whole.
 */
package com.valmeza.android.selnevio.project.summary.data

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class ResetStore(@SerializedName("strId") var strId: String, @SerializedName("strName") var strName: String, @SerializedName("updatedBy") var updatedBy: String, @SerializedName("updatedAt") var updatedAt: String) : Serializable {
    /**
     * isLink is outside the constructor, so it starts false until set after construction.
     */
    @SerializedName("isLink")
    var isLink: Boolean? = false

}
