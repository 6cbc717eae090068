/*
 * Room DAO for the calendarFeedIndices table, whose rows hold a date, a feed tab source and a
 * feedKey. Rows are inserted with replace-on-conflict and removed per feedKey or all at once.
 */
package app.pulse.feed.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.valmeza.android.selnevio.data.entities.CalendarFeedIndex;

@Dao
public interface CalendarFeedIndexDao {
	@Insert(onConflict = OnConflictStrategy.REPLACE)
	void insert(CalendarFeedIndex calendarFeedIndex);
	
	@Query("DELETE FROM calendarFeedIndices WHERE calendarFeedIndices.feedKey = :feedKey")
	void deleteByFeedKey(String feedKey);
	
	@Query( "DELETE FROM calendarFeedIndices" )
	void deleteAll();
}
