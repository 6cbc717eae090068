/*
 * Gson-mapped server response for multi-unit information. The JSON "response" field fills
 * levelMap, which maps each key to a list of maps whose values are ParentUnitInfo records. Each
 * record describes a unit and its parent by name, keys, levels and short and long time zones.
 */
package com.valmeza.android.selnevio.project.surveys.types.teldalio.models

import com.google.gson.annotations.SerializedName
import com.valmeza.android.utils.base.RSPServerResponse

/**
 * Object to hold the Multi Unit API Response.
 */
class MultiUnitInfoResponse : RSPServerResponse() {

    /**
     * Left unset if the JSON has no "response", and reading it then throws
     * UninitializedPropertyAccessException.
     */
    @SerializedName("response")
    lateinit var levelMap: HashMap<String, ArrayList<HashMap<String, ParentUnitInfo>>>

    /**
     * Every field is a lateinit String, so a key missing from the JSON leaves that field unset and
     * reading it throws.
     */
    class ParentUnitInfo{
        @SerializedName("unitLevel")
        lateinit var unitLevel: String
        @SerializedName("parentUnitId")
        lateinit var parentUnitId: String
        @SerializedName("tzShort")
        lateinit var tzShort: String
        @SerializedName("tzLong")
        lateinit var tzLong: String
        @SerializedName("parentTzLong")
        lateinit var parentTzLong: String
        @SerializedName("parentTzShort")
        lateinit var parentTzShort: String
        @SerializedName("unitSkey")
        lateinit var unitSkey: String
        @SerializedName("parentSKey")
        lateinit var parentSKey: String
        @SerializedName("unitName")
        lateinit var unitName: String
        @SerializedName("orgLevel")
        lateinit var orgLevel: String
        @SerializedName("parentUnitName")
        lateinit var parentUnitName: String
    }
}
