/*
 * Room DAO for resourceStringData rows: it inserts one row or many with REPLACE on conflict, wipes
 * the table, and reads every row back.
 */
package com.valmeza.android.utils.database.daos;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.valmeza.android.utils.stringcache.data.ResourceStringData;

import java.util.List;

@Dao
public interface ResourceStringDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(ResourceStringData resourceStringData);

    /**
     * The whole list goes through one call; any row that clashes on a key replaces the stored one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<ResourceStringData> resourceStringDataList);

    @Query("DELETE FROM resourceStringData")
    void deleteAll();

    @Query("SELECT * FROM resourceStringData")
    List<ResourceStringData> getResData();

}
