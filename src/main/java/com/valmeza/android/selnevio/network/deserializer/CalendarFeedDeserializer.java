/*
 * Turns a calendar feed JSON element into an RSPCalendarFeedResponse, but only when its status
 * field reads OK in any letter case. Any other status, or any failure while parsing, logs where
 * needed and yields null.
 */
package com.valmeza.android.selnevio.network.deserializer;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.valmeza.android.selnevio.model.pulse.RSPCalendarFeedResponse;
import com.valmeza.android.utils.logging.RflxLoggerUtil;

import java.lang.reflect.Type;

import org.json.JSONObject;

public class CalendarFeedDeserializer implements JsonDeserializer<RSPCalendarFeedResponse> {

    @Override
    public RSPCalendarFeedResponse deserialize(JsonElement json, Type type, JsonDeserializationContext context)
            throws JsonParseException {
        try {
            JSONObject jObject = new JSONObject(json.toString());
            // getString throws when status is absent, so such a response goes to the catch block
            // and ends as null.
            String status = jObject.getString("status");
            if ("OK".equalsIgnoreCase(status)) {
                GsonBuilder builder = new GsonBuilder();
                builder.setFieldNamingPolicy(FieldNamingPolicy.IDENTITY);
                // A separate Gson, without this adapter registered, does the actual mapping, with
                // field names matched to JSON keys unchanged.
                Gson gson = builder.create();
                RSPCalendarFeedResponse feedData = gson.fromJson(json, RSPCalendarFeedResponse.class);
                if (feedData != null) {
                    return feedData;
                }
            }
        } catch (Exception e) {
            RflxLoggerUtil.INSTANCE.logException("CalendarFeedDeserialize", e);
        }
        // Reached for a non-OK status, a null mapping result or a logged exception; callers must
        // handle null.
        return null;
    }
}
