/*
 * Implements BadgeCountDao on a RoomDatabase by binding SQL parameters and mapping cursor rows to
 * BadgeCount objects. The insertion adapter and the shared statements are built once in the
 * constructor and reused across calls. Each write acquires its statement, runs it inside a
 * transaction, and releases it in finally. The blocking methods first assert that no suspending
 * transaction is open, while observeByModuleIds builds its query at once but runs it later, inside
 * the LiveData made by the invalidation tracker.
 */
package app.pulse.feed.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.valmeza.android.selnevio.data.entities.BadgeCount;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings( {"unchecked", "deprecation"} )
public final class BadgeCountDaoImpl implements BadgeCountDao {
  // The database every statement runs against; it also supplies transactions and the invalidation
  // tracker.
  private final RoomDatabase __db;

  // Writes both columns with INSERT OR REPLACE, so a row that collides on a key is deleted and
  // rewritten, not merged.
  private final EntityInsertionAdapter<BadgeCount> __insertionAdapterOfBadgeCount;

  // A reusable UPDATE statement; every acquire must be matched by a release so the cached
  // statement can be handed out again.
  private final SharedSQLiteStatement __preparedStmtOfIncrementCount;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public BadgeCountDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBadgeCount = new EntityInsertionAdapter<BadgeCount>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `badgeCount` (`moduleId`,`count`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BadgeCount value) {
        // Placeholders are numbered from 1 in the column order of createQuery: 1 is moduleId and 2
        // is count.
        stmt.bindLong(1, value.getModuleId());
        stmt.bindLong(2, value.getCount());
      }
    };
    this.__preparedStmtOfIncrementCount = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE badgeCount SET count = badgeCount.count + 1 WHERE badgeCount.moduleId = ?";
        return _query;
      }
    };
    new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM badgeCount WHERE badgeCount.moduleId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM badgeCount";
        return _query;
      }
    };
  }

  @Override
  public BadgeCount findByModuleId(int moduleId) {
    final String _sql = "SELECT * FROM badgeCount WHERE moduleId =? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, moduleId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfModuleId = CursorUtil.getColumnIndexOrThrow(_cursor, "moduleId");
      final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
      final BadgeCount _result;
      // Only the first row is read; no match returns null rather than an empty BadgeCount, so
      // callers must check for null.
      if(_cursor.moveToFirst()) {
        _result = new BadgeCount();
        final int _tmpModuleId;
        _tmpModuleId = _cursor.getInt(_cursorIndexOfModuleId);
        _result.setModuleId(_tmpModuleId);
        final int _tmpCount;
        _tmpCount = _cursor.getInt(_cursorIndexOfCount);
        _result.setCount(_tmpCount);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor and the pooled query are freed even when a column lookup throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insert(BadgeCount badgeCount) {
    __db.assertNotSuspendingTransaction();
    // The single insert runs in its own transaction, so an exception before
    // setTransactionSuccessful rolls it back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfBadgeCount.insert(badgeCount);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(List<BadgeCount> badgeCounts) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list goes in one transaction; if any element throws, none of the list is kept.
      __insertionAdapterOfBadgeCount.insert(badgeCounts);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<BadgeCount>> observeByModuleIds(List<Integer> moduleList) {
    // The IN list is sized at call time with one placeholder per id: for ids [3, 7] the SQL ends
    // in IN (?,?), with 3 bound at index 1 and 7 at index 2. An empty list gives IN (), which
    // SQLite treats as matching nothing.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    _stringBuilder.append(" FROM badgeCount WHERE moduleId IN (");
    final int _inputSize = moduleList.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Integer _item : moduleList) {
      // A null id is bound as SQL NULL, which IN never matches.
      if(_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    // Only the badgeCount table is watched; false means the callable does not run inside a
    // transaction. The callable runs again each time that table is invalidated while the LiveData
    // is active.
    return __db.getInvalidationTracker().createLiveData(new String[]{"badgeCount"}, false, new Callable<List<BadgeCount>>() {
      @Override
      public List<BadgeCount> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfModuleId = CursorUtil.getColumnIndexOrThrow(_cursor, "moduleId");
          final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
          // The list is sized to the row count up front; no matches gives an empty list, never
          // null.
          final List<BadgeCount> _result = new ArrayList<BadgeCount>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final BadgeCount _item;
            _item = new BadgeCount();
            final int _tmpModuleId;
            _tmpModuleId = _cursor.getInt(_cursorIndexOfModuleId);
            _item.setModuleId(_tmpModuleId);
            final int _tmpCount;
            _tmpCount = _cursor.getInt(_cursorIndexOfCount);
            _item.setCount(_tmpCount);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public void incrementCount(int moduleId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfIncrementCount.acquire();
    int _argIndex = 1;
    // moduleId is bound before the transaction starts; the binding lasts only until the statement
    // is released below.
    _stmt.bindLong(_argIndex, moduleId);
    __db.beginTransaction();
    try {
      // When no row has this moduleId the UPDATE changes nothing and still commits.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Returning the statement here lets the next incrementCount call reuse it.
      __preparedStmtOfIncrementCount.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Clears every badge row with one statement inside its own transaction.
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
}
