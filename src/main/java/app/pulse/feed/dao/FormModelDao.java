/*
 * Declares Room queries over the formModels table, where rows are grouped by tabCode and picked
 * out by formTraceId and modelId. Inserts replace any row whose key clashes, so saving a form
 * again overwrites its earlier copy. Callers can read one tab's rows oldest first by txnTime, find
 * or delete a single row, and clear one tab or the whole table.
 */
package app.pulse.feed.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.valmeza.android.selnevio.data.entities.FormModel;

import java.util.List;

@Dao
public interface FormModelDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(FormModel form);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<FormModel> forms);

    /**
     * Returns null when no row matches both values; if several rows share them, only one is
     * returned.
     */
    @Query("SELECT * " +
            "FROM formModels " +
            "WHERE formModels.tabCode = :tabCode AND formTraceId = :formTraceId")
    FormModel findByTabCodeAndTraceId(String tabCode, String formTraceId);

    @Query("DELETE FROM formModels " +
            "WHERE formModels.tabCode = :tabCode")
    void deleteByTabCode(String tabCode);

    @Query("SELECT * " +
            "FROM formModels " +
            "WHERE formModels.tabCode = :tabCode AND modelId = :modelId AND formTraceId = :formTraceId")
    FormModel findByTabCodeModelIdAndTraceId(String tabCode, String modelId, String formTraceId);

    @Query("DELETE FROM formModels " +
            "WHERE formModels.tabCode = :tabCode AND modelId = :modelId AND formTraceId = :formTraceId")
    void deleteByTabCodeModelIdAndTraceId(String tabCode, String modelId, String formTraceId);

    /**
     * MIN over a tab with no rows is SQL NULL rather than a time, so the result for an empty tab
     * is not a real txnTime.
     */
    @Query("SELECT MIN(txnTime) " +
            "FROM formModels " +
            "WHERE formModels.tabCode = :tabCode")
    long getMinTxnTime(String tabCode);

    @Query("DELETE FROM formModels")
    void deleteAll();

    /**
     * Ascending txnTime puts the earliest row first, the same row whose time getMinTxnTime reports
     * for that tab.
     */
    @Query("SELECT * " +
            "FROM formModels " +
            "WHERE formModels.tabCode = :tabCode " +
            "ORDER BY formModels.txnTime ASC")
    List<FormModel> getByTabCode(String tabCode);
}
