/*
 * Database access contract for the scheduleWalkCountData table: clear it, insert with replace on
 * conflict, and read it back as one object rather than a list.
 */
package app.annotation.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.valmeza.android.selnevio.project.surveys.models.ScheduleWalkCountData;

@Dao
public interface ScheduleWalkCountDao {
        @Query("DELETE FROM scheduleWalkCountData")
        void deleteAll();

        @Insert(onConflict = OnConflictStrategy.REPLACE)
        void insert(ScheduleWalkCountData obj);

        @Query("SELECT * FROM scheduleWalkCountData")
        ScheduleWalkCountData getAll();
}
