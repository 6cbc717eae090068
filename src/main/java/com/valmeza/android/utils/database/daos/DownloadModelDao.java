/*
 * Declares the read and write operations on the downloadModel table that Room implements. Writes
 * replace rows on conflict, and lookups go by source URL, entity id, status or view type.
 */
package com.valmeza.android.utils.database.daos;

import static androidx.room.OnConflictStrategy.REPLACE;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.valmeza.android.utils.filemanager.download.DownloadModel;

import java.util.List;

@Dao
public interface DownloadModelDao {

    /**
     * A row whose entityId already exists is replaced, not rejected.
     */
    @Insert(onConflict = REPLACE)
    void insert(DownloadModel downloadModel);

    /**
     * No WHERE clause, so every row gets the given postAction.
     */
    @Query("UPDATE downloadModel SET postAction = :postAction")
    void updatePostActionToDefault(String postAction);

    @Update(onConflict = REPLACE)
    void update(DownloadModel downloadModel);

    @Delete
    void delete(DownloadModel downloadModel);

    @Query("DELETE FROM downloadModel WHERE entityId=:entityId")
    void delete(int entityId);

    /**
     * When several rows share a URL, a single one is returned; when none match, null is returned.
     */
    @Query("SELECT * FROM downloadModel WHERE downloadModel.sourceUrl=:sourceUrl")
    DownloadModel getModel(String sourceUrl);

    /**
     * Picks the row with the given status and the smallest txnTime, so the oldest pending entry is
     * served first.
     */
    @Query("SELECT * FROM downloadModel WHERE downloadModel.status=:status ORDER BY " +
            "downloadModel.txnTime ASC LIMIT 1")
    DownloadModel getModelForDownload(int status);

    @Query("SELECT * FROM downloadModel WHERE downloadModel.entityId=:entityId")
    DownloadModel getFile(int entityId);

    @Query("SELECT downloadModel.status FROM downloadModel WHERE downloadModel.entityId=:entityId")
    int getStatus(int entityId);

    /**
     * The LiveData re-queries and emits again whenever the downloadModel table changes.
     */
    @Query("SELECT * FROM downloadModel WHERE downloadModel.viewType=:viewType")
    LiveData<List<DownloadModel>> getAllDownloadModel(String viewType);

    @Query("SELECT COUNT(*) FROM downloadModel WHERE downloadModel.status = :status")
    int getDownloadCount(int status);

    /**
     * Removes every row; deleteData on the database calls this.
     */
    @Query("DELETE FROM downloadModel")
    void deleteAll();
}
