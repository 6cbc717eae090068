/*
 * Maps a navigation messaging JSON element into a NavMessagingModel when its status is OK, in any
 * letter case. Nested RSPPulseFeed items go through a PulseFeedDeserializer built from the stored
 * Context. A missing or other status gives an empty model. Unlike the sibling deserializers,
 * failures are rethrown as JsonParseException rather than logged.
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
import com.valmeza.android.selnevio.model.navmessaging.NavMessagingModel;

import java.lang.reflect.Type;

import org.json.JSONObject;

public class NavMessagingDeserializer implements JsonDeserializer<NavMessagingModel> {

    /**
     * Passed on to the PulseFeedDeserializer that handles nested feed items.
     */
    Context context;

    public NavMessagingDeserializer(Context context) {
        this.context = context;
    }

    @Override
    public NavMessagingModel deserialize(JsonElement json, Type type, JsonDeserializationContext context)
            throws JsonParseException {
        try {
            JSONObject jObject = new JSONObject(json.toString());
            // optString returns an empty string for a missing status, which fails the OK test and
            // leads to the empty model.
            String status = jObject.optString("status");
            if ("OK".equalsIgnoreCase(status)) {
                GsonBuilder builder = new GsonBuilder();
                builder.setFieldNamingPolicy(FieldNamingPolicy.IDENTITY);
                // Registering a new PulseFeedDeserializer per call reloads its shared lookup data
                // from GlobalData and the session before mapping.
                builder.registerTypeAdapter(RSPPulseFeed.class, new PulseFeedDeserializer(this.context));
                Gson gson = builder.create();
                return gson.fromJson(json, NavMessagingModel.class);
            }
        } catch (Exception e) {
            // parse errors are passed on to the caller
            throw new JsonParseException(e);
        }
        // Only reached without an exception and with a status other than OK, so callers get a
        // non-null model here.
        return new NavMessagingModel();
    }
}
