/*
 * Maps a latest-comment JSON element into a LatestCommentModel when its status is OK, in any
 * letter case. Nested RSPPulseFeed items go through a PulseFeedDeserializer built from the stored
 * Context. Any other status, or a logged failure, gives an empty model instead of null.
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
import com.valmeza.android.selnevio.model.navmessaging.LatestCommentModel;
import com.valmeza.android.utils.logging.RflxLoggerUtil;

import java.lang.reflect.Type;

import org.json.JSONObject;

public class LatestCommentDeserializer implements JsonDeserializer<LatestCommentModel> {


    /**
     * Kept only to hand to each PulseFeedDeserializer created in deserialize.
     */
    Context context;

    public LatestCommentDeserializer(Context context) {
        this.context = context;
    }

    @Override
    public LatestCommentModel deserialize(JsonElement json, Type type, JsonDeserializationContext context)
            throws JsonParseException {
        try {
            JSONObject jObject = new JSONObject(json.toString());
            // optString yields an empty string when status is missing, so that case skips mapping
            // and falls through to the empty model without an exception.
            String status = jObject.optString("status");
            if ("OK".equalsIgnoreCase(status)) {
                GsonBuilder builder = new GsonBuilder();
                builder.setFieldNamingPolicy(FieldNamingPolicy.IDENTITY);
                // Each call builds a new PulseFeedDeserializer, whose constructor reloads the
                // shared lookup data before any feed item is mapped.
                builder.registerTypeAdapter(RSPPulseFeed.class, new PulseFeedDeserializer(this.context));
                Gson gson = builder.create();
                return gson.fromJson(json, LatestCommentModel.class);
            }
        } catch (Exception e) {
            RflxLoggerUtil.INSTANCE.logException("LatestCommentDeserializer", e);
            // falls back to an empty model
        }
        // Reached for a status other than OK as well as after an exception.
        return new LatestCommentModel();
    }

}
