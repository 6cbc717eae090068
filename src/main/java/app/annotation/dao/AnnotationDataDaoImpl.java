/*
 * Implements the annotation DAO over SQLite through Room. The constructor builds one insertion
 * adapter and two reusable delete statements on the same database, and each write runs inside its
 * own transaction. Each read runs a pooled query and maps every cursor row to an
 * AnnotationDataResponse by column name. It then closes the cursor and releases the query in
 * finally.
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

import com.valmeza.android.selnevio.project.surveys.models.AnnotationDataResponse;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AnnotationDataDaoImpl implements AnnotationDataDao {
  private final RoomDatabase __db;

  // Binds a row's three fields into an INSERT OR REPLACE, so writing a row whose key already
  // exists overwrites it.
  private final EntityInsertionAdapter<AnnotationDataResponse> __insertionAdapterOfAnnotationDataResponse;

  // Delete-by-time and delete-all are each one compiled statement shared across calls; acquire
  // hands it out and release returns it for reuse.
  private final SharedSQLiteStatement __preparedStmtOfDeleteByTime;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public AnnotationDataDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAnnotationDataResponse = new EntityInsertionAdapter<AnnotationDataResponse>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `annotationdataresponse` (`questionId`,`annotationText`,`txnTime`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AnnotationDataResponse value) {
        // Nullable fields go through bindNull because bindLong and bindString take only non-null
        // values; parameter indexes 1 to 3 follow the column order in the INSERT text.
        if (value.getQuestionId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getQuestionId());
        }
        if (value.getAnnotationText() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAnnotationText());
        }
        // txnTime has no null branch here, and the read side matches it by using getLong into a
        // primitive long.
        stmt.bindLong(3, value.getTxnTime());
      }
    };
    this.__preparedStmtOfDeleteByTime = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM annotationdataresponse WHERE  txnTime =?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM annotationdataresponse ";
        return _query;
      }
    };
  }

  @Override
  public List<AnnotationDataResponse> getByQuestionId(Integer id) {
    final String _sql = "SELECT * FROM annotationdataresponse  WHERE questionId = ? ORDER BY txnTime ASC";
    // Pooled query object sized for one argument; it is released in finally so it goes back to the
    // pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds SQL NULL, and questionId = NULL matches no row in SQL, so the result is an
    // empty list rather than the rows that have no question.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, id);
    }
    // Room's check that this blocking call is not made inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once by name before the loop; a missing column throws
      // instead of reading the wrong field.
      final int _cursorIndexOfQuestionId = CursorUtil.getColumnIndexOrThrow(_cursor, "questionId");
      final int _cursorIndexOfAnnotationText = CursorUtil.getColumnIndexOrThrow(_cursor, "annotationText");
      final int _cursorIndexOfTxnTime = CursorUtil.getColumnIndexOrThrow(_cursor, "txnTime");
      // The row count only presizes the list; no matching rows gives an empty list, never null.
      final List<AnnotationDataResponse> _result = new ArrayList<AnnotationDataResponse>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final AnnotationDataResponse _item;
        _item = new AnnotationDataResponse();
        final Integer _tmpQuestionId;
        // isNull is checked first because getInt returns a primitive and cannot report NULL, while
        // the field is an Integer that can hold null.
        if (_cursor.isNull(_cursorIndexOfQuestionId)) {
          _tmpQuestionId = null;
        } else {
          _tmpQuestionId = _cursor.getInt(_cursorIndexOfQuestionId);
        }
        _item.setQuestionId(_tmpQuestionId);
        final String _tmpAnnotationText;
        _tmpAnnotationText = _cursor.getString(_cursorIndexOfAnnotationText);
        _item.setAnnotationText(_tmpAnnotationText);
        final long _tmpTxnTime;
        _tmpTxnTime = _cursor.getLong(_cursorIndexOfTxnTime);
        _item.setTxnTime(_tmpTxnTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction and released after it ends, so the
    // next call can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    // If executeUpdateDelete throws, setTransactionSuccessful is skipped and endTransaction rolls
    // the delete back.
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void insert(AnnotationDataResponse obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfAnnotationDataResponse.insert(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByTime(Long time) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByTime.acquire();
    int _argIndex = 1;
    // As in getByQuestionId, a null time binds NULL and so deletes no row; rows sharing the same
    // time are all deleted together.
    if (time == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, time);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByTime.release(_stmt);
    }
  }

  @Override
  public List<AnnotationDataResponse> getAll() {
    final String _sql = "SELECT * FROM annotationdataresponse";
    // Zero bind arguments; same mapping as getByQuestionId but with no WHERE or ORDER BY, so row
    // order is not defined.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfQuestionId = CursorUtil.getColumnIndexOrThrow(_cursor, "questionId");
      final int _cursorIndexOfAnnotationText = CursorUtil.getColumnIndexOrThrow(_cursor, "annotationText");
      final int _cursorIndexOfTxnTime = CursorUtil.getColumnIndexOrThrow(_cursor, "txnTime");
      final List<AnnotationDataResponse> _result = new ArrayList<AnnotationDataResponse>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final AnnotationDataResponse _item;
        _item = new AnnotationDataResponse();
        final Integer _tmpQuestionId;
        if (_cursor.isNull(_cursorIndexOfQuestionId)) {
          _tmpQuestionId = null;
        } else {
          _tmpQuestionId = _cursor.getInt(_cursorIndexOfQuestionId);
        }
        _item.setQuestionId(_tmpQuestionId);
        final String _tmpAnnotationText;
        _tmpAnnotationText = _cursor.getString(_cursorIndexOfAnnotationText);
        _item.setAnnotationText(_tmpAnnotationText);
        final long _tmpTxnTime;
        _tmpTxnTime = _cursor.getLong(_cursorIndexOfTxnTime);
        _item.setTxnTime(_tmpTxnTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
