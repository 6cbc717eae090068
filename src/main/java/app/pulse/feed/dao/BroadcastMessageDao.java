/*
 * Room DAO for cached broadcast messages: bulk inserts that replace on conflict, a full read,
 * clearing the table, and row counts, either overall or limited to a set of broadcastId values.
 */
package app.pulse.feed.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.valmeza.android.selnevio.data.entities.BroadcastMessage;

import java.util.ArrayList;
import java.util.List;

@Dao
public interface BroadcastMessageDao {
	
	/**
	 * Counts rows, not list entries, so an id listed twice still counts each matching row only
	 * once.
	 */
	@Query("SELECT Count(1) FROM broadcastMessage WHERE broadcastId IN (:list)")
	int countByIds(final List<Integer> list);
	
	@Query("DELETE FROM broadcastMessage")
	void deleteAll();
	
	@Insert(onConflict = OnConflictStrategy.REPLACE)
	void insertAll(ArrayList<BroadcastMessage> broadcastMessages);
	
	@Query("Select * FROM broadcastMessage")
	List<BroadcastMessage> getAll();
	
	@Query("SELECT Count(1) FROM broadcastMessage")
	int count();
}
