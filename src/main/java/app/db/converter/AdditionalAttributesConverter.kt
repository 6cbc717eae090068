/*
 * Converts AdditionalAttributesModel to and from a JSON string with Gson so Room can store it in
 * one column; neither direction lets a Gson exception escape.
 */
package app.db.converter

import android.text.TextUtils

import androidx.room.TypeConverter

import com.valmeza.android.selnevio.model.pulse.pulsedetails.AdditionalAttributesModel

class AdditionalAttributesConverter {
    @TypeConverter
    fun parseAttributes(model: String): AdditionalAttributesModel {
        try {
            // Empty text and unparsable JSON both yield a default model, so a read never fails.
            return if (TextUtils.isEmpty(model)) AdditionalAttributesModel() else com.google.gson.Gson()
                .fromJson(model, AdditionalAttributesModel::class.java)
        } catch (e: Exception) {
            return AdditionalAttributesModel()
        }

    }

    @TypeConverter
    fun serializeAttributes(model: AdditionalAttributesModel?): String {
        try {
            return com.google.gson.Gson().toJson(model)
        } catch (e: Exception) {
            return ""
        }
    }
}
