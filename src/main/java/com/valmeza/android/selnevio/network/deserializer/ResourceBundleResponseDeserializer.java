/*
 * Builds a ResourceBundleResponse from an OK reply by turning its response object into a
 * string-to-string map and also keeping that object's JSON text. A reply with another status and
 * any parsing problem both end in null.
 */
package com.valmeza.android.selnevio.network.deserializer;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.stringcache.data.ResourceBundleResponse;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.json.JSONObject;

public class ResourceBundleResponseDeserializer implements JsonDeserializer<ResourceBundleResponse> {
    @Override
    public ResourceBundleResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        try {
            JSONObject jsonObject = new JSONObject(json.toString());
            // getString throws JSONException when status is missing, which the catch maps to null
            // just like a non-OK status.
            if ("OK".equalsIgnoreCase(jsonObject.getString("status"))) {
                ResourceBundleResponse resourceBundleResponse = new ResourceBundleResponse();
                JSONObject resourceBundleMapJSON = jsonObject.getJSONObject("response");
                // Gson turns number and boolean values into strings, but a nested object or array
                // value makes the conversion throw, which ends in null.
                resourceBundleResponse.setResourceBundleMap(SelneVioUtils.createGson().fromJson(resourceBundleMapJSON.toString(), new TypeToken<HashMap<String, String>>() {
                }.getType()));
                // The map and the raw text come from the same response object, so both describe
                // identical entries.
                resourceBundleResponse.setStringResp(resourceBundleMapJSON.toString());
                return resourceBundleResponse;
            }
            return null;
        } catch (Exception ex) {
            return null;
        }
    }
}
