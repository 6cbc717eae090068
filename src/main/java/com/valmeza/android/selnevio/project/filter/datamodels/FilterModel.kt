/*
 * Gson-mapped filter entry whose JSON "default" key lands in defaultValue; two filters are equal
 * when both id and type match, and hashCode mixes exactly those two fields so that equal filters
 * hash alike.
 */
package com.valmeza.android.selnevio.project.filter.datamodels

import com.google.gson.annotations.SerializedName

class FilterModel {
    @SerializedName("id")
    val id: String? = null
    @SerializedName("default")
    val defaultValue: String? = null
    @SerializedName("criteria")
    val criteria: String? = null
    @SerializedName("name")
    val name: String? = null
    @SerializedName("type")
    val type: String? = null

    override fun equals(obj: Any?): Boolean {
        if (this === obj) {
            return true
        }
        if (obj == null || javaClass != obj.javaClass) {
            return false
        }
        obj as FilterModel?
        return id == obj.id && type == obj.type
    }

    override fun hashCode(): Int {
        var result = id?.hashCode() ?: 0
        // Multiply-by-31 mix; a filter whose id and type are both null hashes to 0.
        result = 31 * result + (type?.hashCode() ?: 0)
        return result
    }
}
