/*
 * Declares Room queries over the storeDetails table, whose units are filtered by orgLevel and
 * parentUnitId and each carry an isSelected flag. Callers list units by level or by parent, look
 * one up by unitId, and set, count or list the selected flag for one unit, for a list of unitIds,
 * or across the whole table.
 */
package app.pulse.feed.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.valmeza.android.selnevio.data.entities.PDAStoreDetails;

import java.util.List;

@Dao
public interface StoreDetailsDao {
    /**
     * Replace on conflict overwrites a clashing row entirely, including its isSelected value, with
     * the incoming one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<PDAStoreDetails> storeDetails);

    @Query("SELECT * FROM storeDetails WHERE storeDetails.orgLevel = :orgLevel")
    List<PDAStoreDetails> findByOrgLevel(int orgLevel);

    @Query("SELECT * FROM storeDetails WHERE storeDetails.parentUnitId = :pUnitId AND storeDetails.orgLevel = :orgLevel")
    List<PDAStoreDetails> findByParentUnitIdAndOrgLevel(String pUnitId, int orgLevel);

    @Query("DELETE FROM storeDetails")
    void deleteAll();

    /**
     * Room binds the boolean as 1 or 0, so only rows stored with those values match.
     */
    @Query("SELECT * FROM storeDetails WHERE storeDetails.isSelected = :isSelected")
    List<PDAStoreDetails> findBySelected(boolean isSelected);

    /**
     * A unitId with no row changes nothing and raises no error.
     */
    @Query("UPDATE storeDetails SET isSelected = :isSelected WHERE storeDetails.unitId = :unitId")
    void setSelectedByUnitId(String unitId, boolean isSelected);

    /**
     * Same update as setSelectedByUnitIds with the parameters in the other order; an empty list
     * updates no rows.
     */
    @Query("UPDATE storeDetails SET isSelected = :isSelected WHERE storeDetails.unitId IN (:unitIds)")
    void setSelectedForUnitIds(boolean isSelected, List<String> unitIds);

    @Query("SELECT * FROM storeDetails WHERE storeDetails.unitId = :unitId")
    PDAStoreDetails findByUnitId(String unitId);

    /**
     * Counts rows whose flag equals the argument, so passing false counts the units that are not
     * selected.
     */
    @Query("SELECT COUNT(*) FROM storeDetails WHERE storeDetails.isSelected = :isSelected")
    int countSelected(boolean isSelected);

    @Query("UPDATE storeDetails SET isSelected = :isSelected WHERE storeDetails.unitId IN (:unitList)")
    void setSelectedByUnitIds(List<String> unitList, boolean isSelected);

    /**
     * No WHERE clause, so every row is set; for example, passing false clears the whole selection.
     */
    @Query("UPDATE storeDetails SET isSelected = :isSelected")
    void setAllSelected(boolean isSelected);
}
