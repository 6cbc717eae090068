/*
 * Stores key/value string pairs in the resourceStringData SQLite table through Room. An insertion
 * adapter writes rows, a shared statement empties the table, and a query maps every row back into
 * ResourceStringData objects. Each write runs in its own transaction, which commits only if
 * setTransactionSuccessful is reached, so a statement that throws is rolled back. The delete
 * statement is shared across calls, so it is acquired and released around each use.
 */
package com.valmeza.android.utils.database.daos;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.valmeza.android.utils.stringcache.data.ResourceStringData;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class ResourceStringDao_Impl implements ResourceStringDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ResourceStringData> __insertionAdapterOfResourceStringData;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public ResourceStringDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfResourceStringData = new EntityInsertionAdapter<ResourceStringData>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE makes a row that collides with an existing one on a unique constraint
        // overwrite it instead of failing.
        return "INSERT OR REPLACE INTO `resourceStringData` (`resourceKey`,`resourceValue`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ResourceStringData value) {
        // A null key or value is bound as SQL NULL rather than handed to bindString.
        if (value.getResourceKey() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getResourceKey());
        }
        if (value.getResourceValue() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getResourceValue());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM resourceStringData";
        return _query;
      }
    };
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is released in the finally block, after the transaction ends, so later
    // calls can reuse it even when the delete throws.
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
  public List<ResourceStringData> getResData() {
    final String _sql = "SELECT * FROM resourceStringData";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The cursor is read directly rather than copied, with no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // A missing column throws here, before any row is read.
      final int _cursorIndexOfResourceKey = CursorUtil.getColumnIndexOrThrow(_cursor, "resourceKey");
      final int _cursorIndexOfResourceValue = CursorUtil.getColumnIndexOrThrow(_cursor, "resourceValue");
      // The list is presized from the row count; an empty table yields an empty list, never null.
      final List<ResourceStringData> _result = new ArrayList<ResourceStringData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ResourceStringData _item;
        _item = new ResourceStringData();
        final String _tmpResourceKey;
        // getString returns null for a NULL column, so an item can carry a null key or value.
        _tmpResourceKey = _cursor.getString(_cursorIndexOfResourceKey);
        _item.setResourceKey(_tmpResourceKey);
        final String _tmpResourceValue;
        _tmpResourceValue = _cursor.getString(_cursorIndexOfResourceValue);
        _item.setResourceValue(_tmpResourceValue);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor and query are freed even if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insert(ResourceStringData res) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfResourceStringData.insert(res);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(List<ResourceStringData> strings) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list goes in one transaction, so if any row fails, none of the list is kept.
      __insertionAdapterOfResourceStringData.insert(strings);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
