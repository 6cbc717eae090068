package com.valmeza.android.selnevio.project.filter.model;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

/**
 * Room data access for the unitData table that the unit filter lists and searches.
 */
@Dao
public interface UnitDao {
    @Query("SELECT * FROM unitData")
    List<UnitData> getUnits();

    /**
     * Units whose store name contains the query; SQLite's LIKE ignores ASCII case.
     */
    @Query("SELECT * FROM unitData WHERE unitData.storeName LIKE '%' || :query || '%'")
    List<UnitData> searchUnits(String query);

    /**
     * Returns null when no unit has this store id.
     */
    @Query("SELECT * FROM unitData WHERE unitData.storeId = :storeId")
    UnitData getUnitById(String storeId);

    @Query("DELETE FROM unitData")
    void deleteAll();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<UnitData> units);
}
