/*
 * Turns a JSON response into a FilterModelResponse, reading its response object only when status
 * equals OK. System filters and custom filters are parsed as arrays and appended to the same
 * responseList, system ones first, while defaultFilter is parsed as a single FilterModel. Each of
 * the three sections sits in its own try block, so a malformed section is logged and skipped
 * without discarding the others. Any failure before that, such as unparsable input, leaves an
 * empty response.
 */
package app.filter.deserializer

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import com.valmeza.android.selnevio.project.filter.datamodels.FilterModel
import com.valmeza.android.selnevio.project.filter.datamodels.FilterModelResponse
import com.valmeza.android.selnevio.utils.SelneVioUtils
import com.valmeza.android.utils.logging.RflxLoggerUtil

import java.lang.reflect.Type

import org.json.JSONObject

class FilterModelDeserializer : JsonDeserializer<FilterModelResponse> {

    override fun deserialize(json: JsonElement?, type: Type?, context: JsonDeserializationContext?): FilterModelResponse {
        val filterModelResponse = FilterModelResponse()

        // Starts with an empty list so callers get a non-null responseList even when nothing
        // parses.
        filterModelResponse.responseList = ArrayList(0)

        try {
            // Re-parses the Gson tree with org.json; a null element becomes the text null, which
            // JSONObject rejects, so control lands in the outer catch.
            val jsonObject = JSONObject(json.toString())
            if (jsonObject.has("response")) {
                // optString gives an empty string for a missing status, so only a literal OK
                // proceeds; anything else returns the empty response.
                if ("OK" == jsonObject.optString("status")) {

                    try {
                        val systemArray =
                            jsonObject.getJSONObject("response").optJSONArray("system")

                        // An absent or empty system array adds nothing.
                        if (systemArray != null && systemArray.length() > 0) {

                            val systemFilterList: ArrayList<FilterModel>? =
                                SelneVioUtils.createGson()
                                    .fromJson(systemArray.toString(), SystemFilterListType().type)

                            if (systemFilterList != null && !systemFilterList.isEmpty()) {
                                (filterModelResponse.responseList as ArrayList<FilterModel>?)?.addAll(
                                    systemFilterList
                                )
                            }
                        }
                    } catch (e: Exception) {
                        RflxLoggerUtil.logException("FilterModelDeserializer", e)
                    }

                    try {
                        val defaultJsonObject =
                            jsonObject.getJSONObject("response")
                                .optJSONObject("defaultFilter")

                        if (defaultJsonObject != null) {
                            // Left unassigned when the response has no defaultFilter object.
                            filterModelResponse.defaultFilter =
                                SelneVioUtils.createGson().fromJson(
                                    defaultJsonObject.toString(), DefaultFilterType().type
                                )
                        }
                    } catch (e: Exception) {
                        RflxLoggerUtil.logException("FilterModelDeserializer", e)
                    }

                    // Custom filters are appended after the system ones, so two system entries and
                    // one custom entry give a list of three with the custom one last.
                    try {
                        val customArray =
                            jsonObject.getJSONObject("response").optJSONArray("custom")

                        if (customArray != null && customArray.length() > 0) {

                            val customFilterList: ArrayList<FilterModel>? =
                                SelneVioUtils.createGson()
                                    .fromJson(customArray.toString(), CustomFilterListType().type)

                            if (customFilterList != null && !customFilterList.isEmpty()) {
                                (filterModelResponse.responseList as ArrayList<FilterModel>?)?.addAll(
                                    customFilterList
                                )
                            }
                        }
                    } catch (e: Exception) {
                        RflxLoggerUtil.logException("FilterModelDeserializer", e)
                    }
                }
            }
        } catch (ex: Exception) {

        }
        // Returned even after failures, holding whatever sections parsed.
        return filterModelResponse
    }

    /**
     * Gson type tokens for the filter payloads.
     */
    class DefaultFilterType : TypeToken<FilterModel>()

    /**
     * Subclassing TypeToken keeps the generic ArrayList<FilterModel> type, which a plain class
     * literal would lose to erasure.
     */
    class SystemFilterListType : TypeToken<ArrayList<FilterModel>>()

    class CustomFilterListType : TypeToken<ArrayList<FilterModel>>()
}
