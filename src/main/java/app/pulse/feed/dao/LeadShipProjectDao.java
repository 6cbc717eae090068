/*
 * Declares Room queries over the leadShipProject table: lookups by entityId, a bulk insert that
 * replaces clashing rows, a full clear, and three date searches. Each date search also filters
 * legendSpan with LIKE and sorts the matches by legendPriority.
 */
package app.pulse.feed.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.valmeza.android.selnevio.data.entities.PDALeadShipProject;

import java.util.List;

@Dao
public interface LeadShipProjectDao {
    @Query("SELECT * FROM leadShipProject WHERE entityId= :entityId")
    PDALeadShipProject findByEntityId(int entityId);

    @Query("SELECT * FROM leadShipProject")
    List<PDALeadShipProject> getAll();

    @Query("DELETE FROM leadShipProject")
    void deleteAll();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<PDALeadShipProject> projects);

    /**
     * Room expands the list into one bound parameter per element, and an empty list matches no
     * rows.
     */
    @Query("SELECT * FROM leadShipProject WHERE entityId IN (:entityList)")
    List<PDALeadShipProject> findByEntityIds(List<Integer> entityList);

    /**
     * legendSpan is compared with LIKE, so the caller supplies any % or _ wildcards; without them
     * the text must match exactly apart from ASCII case, which LIKE ignores.
     */
    @Query("SELECT * FROM leadShipProject " +
            "WHERE leadShipProject.dueDateTime = :dueDateTime AND leadShipProject.legendSpan LIKE :legendSpan ORDER BY legendPriority")
    List<PDALeadShipProject> findByDueDateTime(long dueDateTime, String legendSpan);

    @Query("SELECT * FROM leadShipProject " +
            "WHERE leadShipProject.startDateTime = :startDateTime AND leadShipProject.legendSpan LIKE :legendSpan ORDER BY legendPriority")
    List<PDALeadShipProject> findByStartDateTime(long startDateTime, String legendSpan);

    /**
     * Both bounds are inclusive: with date 100, a project running from 100 to 100 matches, as does
     * one running from 50 to 200.
     */
    @Query("SELECT * FROM leadShipProject " +
            "WHERE leadShipProject.startDateTime <= :date AND leadShipProject.dueDateTime >= :date " +
            "AND leadShipProject.legendSpan LIKE :legendSpan ORDER BY legendPriority")
    List<PDALeadShipProject> findByDateRange(long date, String legendSpan);
}
