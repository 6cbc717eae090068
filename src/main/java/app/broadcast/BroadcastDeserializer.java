/*
 * Gson deserializer that turns a reply shaped like {"response": {"broadcastMsgList": [...]}} into
 * a BroadcastResponse holding the parsed messages. It returns null when either key is absent and
 * also when any step throws, because the catch drops the exception. Callers therefore see null,
 * not an empty list, for both a missing list and malformed content.
 */
package app.broadcast;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.valmeza.android.selnevio.data.entities.BroadcastMessage;
import com.valmeza.android.selnevio.utils.SelneVioUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Allows parsing response to {@link BroadcastResponse}
 */
public class BroadcastDeserializer implements JsonDeserializer<BroadcastResponse> {
	
	@Override
	public BroadcastResponse deserialize(JsonElement json, Type typeOfT, final JsonDeserializationContext context) throws JsonParseException {
		
		try {
			// Reparsed through org.json only to reach the nested array. Gson from
			// SelneVioUtils.createGson then maps the array to BroadcastMessage objects.
			final JSONObject responseObj = new JSONObject(json.toString());
			// Both keys must be present; a reply like {"response": {}} skips this block and ends
			// at the null return.
			if(responseObj.has("response") && responseObj.getJSONObject("response").has("broadcastMsgList")) {
				
				final JSONArray messages = responseObj.getJSONObject("response").getJSONArray("broadcastMsgList");
				
				final BroadcastResponse broadcastResponse = new BroadcastResponse();
				broadcastResponse.setMessages(
						(ArrayList<BroadcastMessage>) SelneVioUtils.createGson().fromJson(messages.toString(),
								new TypeToken<ArrayList<BroadcastMessage>>(){}.getType()));
				
				return broadcastResponse;
			}
			
		} catch(Exception ignored) {}
		
		return null;
	}
	
}
