/*
 * Declares Room queries for the walkModels table, whose rows are grouped by tabCode and identified
 * by rowId.
 */
package app.pulse.feed.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.valmeza.android.selnevio.data.entities.WalkModel;

import java.util.List;

@Dao
public interface WalkModelDao {
   /**
    * REPLACE overwrites a conflicting row instead of failing the insert.
    */
   @Insert(onConflict = OnConflictStrategy.REPLACE)
   void insert(WalkModel walkModel);

   /**
    * The same replace rule applies to each entry of the list.
    */
   @Insert(onConflict = OnConflictStrategy.REPLACE)
   void insertAll(List<WalkModel> entityList);

   @Query("DELETE FROM walkModels")
   void deleteAll();

   @Query("DELETE FROM walkModels WHERE walkModels.tabCode = :tabCode")
   void deleteByTabCode(String tabCode);

   /**
    * Deletes only rows matching both tabCode and rowId.
    */
   @Query("DELETE FROM walkModels WHERE walkModels.tabCode = :tabCode "+"AND `rowId` = :rowId")
   void deleteByTabCodeAndRowId(String tabCode, String rowId);

   /**
    * Oldest txnTime first within one tab.
    */
   @Query("SELECT * FROM walkModels WHERE walkModels.tabCode = :tabCode "+"ORDER BY walkModels.txnTime ASC")
   List<WalkModel> getAllByTabCode(String tabCode);

   @Query("SELECT * FROM walkModels WHERE tabCode = :tabCode AND `rowId` = :rowId")
   WalkModel getByTabCodeAndRowId(String tabCode, String rowId);

   @Query("SELECT * FROM walkModels WHERE `rowId` = :rowId")
   WalkModel getByRowId(String rowId);

   /**
    * LiveData form of getByRowId; Room re-runs the query and emits again when walkModels changes.
    */
   @Query("SELECT * FROM walkModels WHERE `rowId` = :rowId")
   LiveData<WalkModel> getModel(String rowId);

   /**
    * Smallest txnTime within one tab.
    */
   @Query("SELECT MIN(txnTime) FROM walkModels WHERE walkModels.tabCode = :tabCode")
   long getMinTxnTime(String tabCode);
}
