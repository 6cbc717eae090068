/*
 * Room DAO for per-module badge counters in the badgeCount table. Inserts replace a conflicting
 * row instead of failing, observeByModuleIds re-emits whenever the table changes, and
 * incrementCount adds one only to rows that already exist for that moduleId.
 */
package app.pulse.feed.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.valmeza.android.selnevio.data.entities.BadgeCount;

import java.util.List;

@Dao
public interface BadgeCountDao {
	
	@Query("SELECT * FROM badgeCount WHERE moduleId =:moduleId LIMIT 1")
	BadgeCount findByModuleId(int moduleId);
	
	@Insert(onConflict = OnConflictStrategy.REPLACE)
	void insert(BadgeCount badgeCount);
	
	@Insert(onConflict = OnConflictStrategy.REPLACE)
	void insertAll(List<BadgeCount> badgeCounts);
	
	@Query("SELECT * FROM badgeCount WHERE moduleId IN (:moduleList)")
	LiveData<List<BadgeCount>> observeByModuleIds(List<Integer> moduleList);
	
	/**
	 * A module with no row is left unchanged and no row is created; insert one first to start
	 * counting.
	 */
	@Query("UPDATE badgeCount SET count = badgeCount.count + 1 WHERE badgeCount.moduleId = :moduleId")
	void incrementCount(int moduleId);
	
	@Query("DELETE FROM badgeCount")
	void deleteAll();
}
