/*
 * Room type converters that store one SurveySummary as JSON text and rebuild it with Gson when the
 * column is read.
 */
package app.db.converter;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.valmeza.android.selnevio.project.surveys.types.teldalio.models.SurveySummary;

/**
 * {@link TypeConverter}'s for storing {@link SurveySummary}
 */
public class SurveySummaryConverter {
	
	@TypeConverter
	public static SurveySummary jsonToSummary(final String s) {
		
		final Gson gson = new Gson();
		try {
			return gson.fromJson(s, SurveySummary.class);
		} catch(Exception e) {
			// Unreadable JSON gives a SurveySummary made by its no-arg constructor, so reading a
			// bad column does not throw.
			return new SurveySummary();
		}
	}
	
	@TypeConverter
	public static String summaryToJson( final SurveySummary surveySummary) {
		
		return new Gson().toJson(surveySummary);
	}
}
