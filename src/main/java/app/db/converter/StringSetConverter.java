/*
 * Room type converters that store a set of strings as a JSON array and rebuild it with Gson on
 * read.
 */
package app.db.converter;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashSet;
import java.util.Set;

public class StringSetConverter {
	@TypeConverter
	public static String setToJson( final Set<String> set) {
		
		return new Gson().toJson(set);
	}
	
	@TypeConverter
	public static Set<String> jsonToSet(final String s) {
		
		final Gson gson = new Gson();
		try {
			return gson.fromJson(s, new TypeToken<Set<String>>(){}.getType());
		} catch(Exception e) {
			// Malformed JSON gives an empty, mutable HashSet instead of throwing.
			return new HashSet<>();
		}
	}
}
