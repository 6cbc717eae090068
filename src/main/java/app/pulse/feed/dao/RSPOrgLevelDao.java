/*
 * Declares Room queries over rspOrgLevel, a tree of distribution nodes kept per project type,
 * where stOrgLvl is a node's level and parentId points at its parent node. Callers can load the
 * whole tree for a project type, its topmost level or the children of one node. They can also find
 * nodes at one level by id or by title. The table is refreshed by deleteAll followed by insertAll.
 */
package app.pulse.feed.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.valmeza.android.selnevio.data.entities.RSPOrgLevel;

import java.util.List;

@Dao
public interface RSPOrgLevelDao {
    /**
     * The parameters are listed in a different order from the placeholders; Room binds them by
     * name. The result is null when nothing matches.
     */
    @Query("SELECT * FROM rspOrgLevel WHERE rspOrgLevel.distributionId = :distributionId AND rspOrgLevel.projectType = :projectType")
    RSPOrgLevel getByDistributionAndProjectType(String projectType, String distributionId);

    @Query("SELECT * FROM rspOrgLevel WHERE rspOrgLevel.projectType = :projectType ORDER BY rspOrgLevel.stOrgLvl, rspOrgLevel.parentId ASC")
    List<RSPOrgLevel> getByProjectType(String projectType);

    /**
     * Requires an exact title match, whereas the LIKE query below lets the caller pass wildcards
     * such as %abc%.
     */
    @Query("SELECT * FROM rspOrgLevel WHERE rspOrgLevel.projectType = :projectType AND rspOrgLevel.distributionTitle = :query AND rspOrgLevel.stOrgLvl = :maxOrgLevel")
    List<RSPOrgLevel> getByTitleAndLevel(String projectType, String maxOrgLevel, String query);

    /**
     * The query argument is used as a LIKE pattern as given, so the caller supplies any % or _
     * wildcards.
     */
    @Query("SELECT * FROM rspOrgLevel WHERE rspOrgLevel.projectType = :projectType AND rspOrgLevel.distributionTitle LIKE :query AND rspOrgLevel.stOrgLvl = :maxOrgLevel ORDER BY rspOrgLevel.stOrgLvl, rspOrgLevel.parentId ASC")
    List<RSPOrgLevel> searchByTitleAndLevel(String projectType, String maxOrgLevel, String query);

    @Query("SELECT * FROM rspOrgLevel WHERE rspOrgLevel.projectType = :projectType AND rspOrgLevel.distributionId = :query AND rspOrgLevel.stOrgLvl = :maxOrgLevel")
    List<RSPOrgLevel> getByDistributionIdAndLevel(String projectType, String maxOrgLevel, String query);

    /**
     * The subquery picks the smallest stOrgLvl within the project type; for levels 2, 3 and 4 it
     * returns the rows at level 2. If the project type has no rows, min is NULL and the list is
     * empty.
     */
    @Query("SELECT * FROM rspOrgLevel WHERE rspOrgLevel.stOrgLvl = (SELECT min(rspOrgLevel.stOrgLvl) FROM rspOrgLevel WHERE rspOrgLevel.projectType = :projectType) AND rspOrgLevel.projectType = :projectType ORDER BY rspOrgLevel.stOrgLvl, rspOrgLevel.parentId ASC")
    List<RSPOrgLevel> getTopLevelByProjectType(String projectType);

    /**
     * Children are sorted by level, then parent, then title, so siblings come out alphabetically.
     */
    @Query("SELECT * FROM rspOrgLevel WHERE rspOrgLevel.projectType = :projectType AND rspOrgLevel.parentId = :parentId ORDER BY rspOrgLevel.stOrgLvl, rspOrgLevel.parentId,rspOrgLevel.distributionTitle ASC")
    List<RSPOrgLevel> getChildrenByParentId(String projectType, String parentId);

    @Query("DELETE FROM rspOrgLevel")
    void deleteAll();

    /**
     * Rows that clash on a key are replaced, so reloading after deleteAll or over existing data
     * leaves one row per key.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<RSPOrgLevel> levels);

}
