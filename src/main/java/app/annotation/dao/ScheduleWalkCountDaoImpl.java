/*
 * Implements the schedule walk count DAO over Room with one insertion adapter and one shared
 * delete-all statement, both created in the constructor. Each write runs in a transaction that
 * commits only if the statement succeeds. getAll maps just the first row of an unfiltered query
 * into a ScheduleWalkCountData, or returns null when the table is empty.
 */
package app.annotation.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.valmeza.android.selnevio.project.surveys.models.ScheduleWalkCountData;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ScheduleWalkCountDaoImpl implements ScheduleWalkCountDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ScheduleWalkCountData> __insertionAdapterOfScheduleWalkCountData;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public ScheduleWalkCountDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR REPLACE, so a row whose key already exists is overwritten; all three columns are
    // bound with bindNull when their getter returns null.
    this.__insertionAdapterOfScheduleWalkCountData = new EntityInsertionAdapter<ScheduleWalkCountData>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `scheduleWalkCountData` (`serialID`,`referenceData`,`scheduleWalkCount`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ScheduleWalkCountData value) {
        if (value.getSerialID() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getSerialID());
        }
        if (value.getReferenceData() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getReferenceData());
        }
        if (value.getScheduleWalkCount() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getScheduleWalkCount());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM scheduleWalkCountData";
        return _query;
      }
    };
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is lent out before the transaction and given back in finally after it
    // ends, even when the delete fails and is rolled back.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void insert(ScheduleWalkCountData obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfScheduleWalkCountData.insert(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public ScheduleWalkCountData getAll() {
    final String _sql = "SELECT * FROM scheduleWalkCountData";
    // Pooled query with no bind arguments, released in finally together with the cursor.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfSerialID = CursorUtil.getColumnIndexOrThrow(_cursor, "serialID");
      final int _cursorIndexOfReferenceData = CursorUtil.getColumnIndexOrThrow(_cursor, "referenceData");
      final int _cursorIndexOfScheduleWalkCount = CursorUtil.getColumnIndexOrThrow(_cursor, "scheduleWalkCount");
      final ScheduleWalkCountData _result;
      // Only the first row is read: with several rows the rest are ignored, and without ORDER BY
      // which row is first is not fixed. An empty table gives null, so callers must check for it.
      if(_cursor.moveToFirst()) {
        final Integer _tmpSerialID;
        if (_cursor.isNull(_cursorIndexOfSerialID)) {
          _tmpSerialID = null;
        } else {
          _tmpSerialID = _cursor.getInt(_cursorIndexOfSerialID);
        }
        final String _tmpReferenceData;
        _tmpReferenceData = _cursor.getString(_cursorIndexOfReferenceData);
        final Integer _tmpScheduleWalkCount;
        if (_cursor.isNull(_cursorIndexOfScheduleWalkCount)) {
          _tmpScheduleWalkCount = null;
        } else {
          _tmpScheduleWalkCount = _cursor.getInt(_cursorIndexOfScheduleWalkCount);
        }
        // Values go through the three-argument constructor rather than setters, in the order
        // serialID, referenceData, scheduleWalkCount.
        _result = new ScheduleWalkCountData(_tmpSerialID,_tmpReferenceData,_tmpScheduleWalkCount);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
