/*
 * Room type converters that store a list of PanelConfig objects as one JSON text column and
 * rebuild it with Gson.
 */
package app.db.converter;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valmeza.android.selnevio.project.dynamiceventpanel.PanelConfig;

import java.util.ArrayList;

/**
 * {@link TypeConverter}'s for storing {@link PanelConfig} lists
 */
public class PanelConfigConverter {
	
	@TypeConverter
	public static String panelsToJson( final ArrayList<PanelConfig> panels) {
		
		return new Gson().toJson(panels);
	}
	
	@TypeConverter
	public static ArrayList<PanelConfig> jsonToPanels(final String s) {
		
		final Gson gson = new Gson();
		try {
			// Text Gson cannot parse gives an empty list instead of an exception; a null column
			// still comes back as null, since fromJson returns null for null input.
			return gson.fromJson(s, new TypeToken<ArrayList<PanelConfig>>(){}.getType());
		} catch(Exception e) {
			return new ArrayList<>();
		}
	}
}
