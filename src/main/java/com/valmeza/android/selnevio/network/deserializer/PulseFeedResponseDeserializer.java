/*
 * Maps a pulse feed response JSON element into an RSPPulseFeedResponse when its status is OK, in
 * any letter case. Each nested RSPPulseFeed goes through a PulseFeedDeserializer built from the
 * stored Context. Any other status, or any exception, silently yields an empty response rather
 * than null.
 */
package com.valmeza.android.selnevio.network.deserializer;

import android.content.Context;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.valmeza.android.selnevio.data.entities.RSPPulseFeed;
import com.valmeza.android.selnevio.model.pulse.RSPPulseFeedResponse;

import java.lang.reflect.Type;

import org.json.JSONObject;

public class PulseFeedResponseDeserializer implements JsonDeserializer<RSPPulseFeedResponse> {
    /**
     * Held only to construct the PulseFeedDeserializer for nested feed items.
     */
    Context context;

    public PulseFeedResponseDeserializer(Context context) {
        this.context = context;
    }

    @Override
    public RSPPulseFeedResponse deserialize(JsonElement json, Type type, JsonDeserializationContext context)
            throws JsonParseException {
        try {
            JSONObject jObject = new JSONObject(json.toString());
            // getString throws when status is missing; the catch then leads to the empty response.
            String status = jObject.getString("status");
            if ("OK".equalsIgnoreCase(status)) {
                GsonBuilder builder = new GsonBuilder();
                builder.setFieldNamingPolicy(FieldNamingPolicy.IDENTITY);
                // A fresh PulseFeedDeserializer per call reloads the shared lookup data before any
                // item is mapped.
                builder.registerTypeAdapter(RSPPulseFeed.class, new PulseFeedDeserializer(this.context));
                Gson gson = builder.create();
                return gson.fromJson(json, RSPPulseFeedResponse.class);
            }
        } catch (Exception e) {
            // falls back to an empty response
        }
        // The same empty response is returned for a non-OK status and for a failure, so callers
        // cannot tell the two apart.
        return new RSPPulseFeedResponse();
    }
}
