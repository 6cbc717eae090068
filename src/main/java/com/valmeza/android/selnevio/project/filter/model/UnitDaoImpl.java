/*
 * Maps the UnitDao operations onto the unitData table. All three reads bind a pooled
 * RoomSQLiteQuery and share __readUnits, which turns rows into UnitData objects. Deletes reuse one
 * shared compiled statement, and inserts go through an insertion adapter. Every write runs inside
 * its own transaction.
 */
package com.valmeza.android.selnevio.project.filter.model;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * Room implementation of UnitDao over the unitData table, written in the form that Room's
 * annotation processor generates (the processor does not run in this build).
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class UnitDaoImpl implements UnitDao {
  private final RoomDatabase __db;

  // INSERT OR REPLACE: a unit that clashes with a stored row on a unique key replaces that row
  // instead of failing.
  private final EntityInsertionAdapter<UnitData> __insertionAdapterOfUnitData;

  // Compiled once and reused; acquire and release must be paired so the next call can take it
  // again.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public UnitDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUnitData = new EntityInsertionAdapter<UnitData>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `unitData` (`parentId`,`storeId`,`storeName`,`unitSkey`,`storeOrgLevel`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UnitData value) {
        // Null strings are bound as NULL because bindString does not accept null.
        if (value.getParentId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getParentId());
        }
        if (value.getStoreId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getStoreId());
        }
        if (value.getStoreName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getStoreName());
        }
        if (value.getUnitSkey() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUnitSkey());
        }
        // storeOrgLevel is a plain int, so it has no null branch.
        stmt.bindLong(5, value.getStoreOrgLevel());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM unitData";
        return _query;
      }
    };
  }

  @Override
  public List<UnitData> getUnits() {
    final String _sql = "SELECT * FROM unitData";
    // The second argument is the number of ? placeholders; __readUnits releases the pooled query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __readUnits(_statement);
  }

  @Override
  public List<UnitData> searchUnits(final String query) {
    // The pattern is built in SQL, so a % or _ typed in the query also acts as a wildcard. A null
    // query makes the pattern NULL, so LIKE matches no row.
    final String _sql = "SELECT * FROM unitData WHERE unitData.storeName LIKE '%' || ? || '%'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    return __readUnits(_statement);
  }

  @Override
  public UnitData getUnitById(final String storeId) {
    final String _sql = "SELECT * FROM unitData WHERE unitData.storeId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null storeId never matches, because storeId = NULL is never true in SQL; the method then
    // returns null.
    if (storeId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, storeId);
    }
    final List<UnitData> _rows = __readUnits(_statement);
    // If several rows share the storeId, the first row the cursor returns is used.
    return _rows.isEmpty() ? null : _rows.get(0);
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    // Without setTransactionSuccessful, endTransaction rolls back. The statement is released in
    // finally so that a failure does not leave it held.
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
  public void insertAll(final List<UnitData> units) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list goes in one transaction, so one failing row rolls back every row of the
      // call.
      __insertionAdapterOfUnitData.insert(units);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Runs the bound query and maps every row by column name; the cursor and the pooled query are
  // released on every path.
  private List<UnitData> __readUnits(final RoomSQLiteQuery _statement) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // SELECT * must yield all five columns; a missing one throws here, before any row is read.
      final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentId");
      final int _cursorIndexOfStoreId = CursorUtil.getColumnIndexOrThrow(_cursor, "storeId");
      final int _cursorIndexOfStoreName = CursorUtil.getColumnIndexOrThrow(_cursor, "storeName");
      final int _cursorIndexOfUnitSkey = CursorUtil.getColumnIndexOrThrow(_cursor, "unitSkey");
      final int _cursorIndexOfStoreOrgLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "storeOrgLevel");
      final List<UnitData> _result = new ArrayList<UnitData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UnitData _item = new UnitData();
        _item.setParentId(_cursor.getString(_cursorIndexOfParentId));
        _item.setStoreId(_cursor.getString(_cursorIndexOfStoreId));
        _item.setStoreName(_cursor.getString(_cursorIndexOfStoreName));
        _item.setUnitSkey(_cursor.getString(_cursorIndexOfUnitSkey));
        // A NULL storeOrgLevel reads as 0.
        _item.setStoreOrgLevel(_cursor.getInt(_cursorIndexOfStoreOrgLevel));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
