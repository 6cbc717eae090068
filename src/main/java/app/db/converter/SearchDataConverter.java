/*
 * Room type converters that store a list of SearchData objects as one JSON text column and read it
 * back with Gson.
 */
package app.db.converter;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valmeza.android.selnevio.project.smartserach.models.SearchData;

import java.util.ArrayList;

/**
 * {@link TypeConverter}'s for storing search data
 */
public class SearchDataConverter {
	
	@TypeConverter
	public static String searchDataToJson( final ArrayList<SearchData> searchData) {
		
		return new Gson().toJson(searchData);
	}
	
	@TypeConverter
	public static ArrayList<SearchData> jsonToSearchData(final String s) {
		
		final Gson gson = new Gson();
		try {
			// Malformed JSON gives an empty list, so a bad column does not throw out of the query;
			// a null column is returned as null by Gson.
			return gson.fromJson(s, new TypeToken<ArrayList<SearchData>>(){}.getType());
		} catch(Exception e) {
			return new ArrayList<>(0);
		}
	}
}
