/*
 * Implements StoreDetailsDao with Room plumbing over the storeDetails table, whose rows hold a
 * unit id, a name, a parent unit id, an org level and an isSelected flag. Every write runs inside
 * a Room transaction. Fixed-text statements are compiled once in SharedSQLiteStatement holders
 * that each method acquires and releases, while the IN-list updates build their SQL per call
 * because the number of placeholders follows the list. Reads bind to a pooled RoomSQLiteQuery and
 * map each cursor row into a new PDAStoreDetails. Booleans are stored as 1 and 0.
 */
package app.pulse.feed.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.valmeza.android.selnevio.data.entities.PDAStoreDetails;

import java.util.ArrayList;
import java.util.List;

public final class StoreDetailsDaoImpl implements StoreDetailsDao {
  /**
   * The database every method uses to open transactions, compile statements and run queries.
   */
  private final RoomDatabase __db;

  /**
   * Writes PDAStoreDetails rows with INSERT OR REPLACE; it is used only by insertAll.
   */
  private final EntityInsertionAdapter<PDAStoreDetails> __insertionAdapterOfPDAStoreDetails;

  /**
   * Like the other shared statements, it is compiled on first acquire and reused; each acquire is
   * paired with a release in finally so that the next call can reuse it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfSetSelectedByUnitId;

  private final SharedSQLiteStatement __preparedStmtOfSetAllSelected;

  public StoreDetailsDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPDAStoreDetails = new EntityInsertionAdapter<PDAStoreDetails>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) lets SQLite assign a new entityId when it is 0
        return "INSERT OR REPLACE INTO `storeDetails` (`entityId`,`unitName`,`parentUnitId`,`unitId`,`orgLevel`,`isSelected`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PDAStoreDetails value) {
        // A non-zero entityId is bound unchanged; 0 turns into NULL through nullif in the SQL.
        stmt.bindLong(1, value.getEntityId());
        // Nullable strings need an explicit bindNull, because binding a null through bindString is
        // rejected by the SQLite statement API.
        if (value.getUnitName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUnitName());
        }
        if (value.getParentUnitId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getParentUnitId());
        }
        if (value.getUnitId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUnitId());
        }
        stmt.bindLong(5, value.getOrgLevel());
        final int _tmp;
        // isSelected is stored as an integer, with true as 1 and false as 0, matching the reads
        // below that treat any non-zero value as true.
        _tmp = value.isSelected() ? 1 : 0;
        stmt.bindLong(6, _tmp);
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM storeDetails";
        return _query;
      }
    };
    this.__preparedStmtOfSetSelectedByUnitId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE storeDetails SET isSelected = ? WHERE storeDetails.unitId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfSetAllSelected = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE storeDetails SET isSelected = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(List<PDAStoreDetails> details) {
    // Throws if the calling thread is inside a suspending Room transaction, where this blocking
    // call is not allowed.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list is written inside one transaction, so an exception on any row rolls back
      // every row of the batch.
      __insertionAdapterOfPDAStoreDetails.insert(details);
      __db.setTransactionSuccessful();
    } finally {
      // endTransaction commits only if setTransactionSuccessful was reached; otherwise it rolls
      // back.
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction opens and released only after it ends, so
    // it is never handed to another caller mid-use.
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
  public void setSelectedByUnitId(String unitId, boolean selected) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetSelectedByUnitId.acquire();
    int _argIndex = 1;
    final int _tmp;
    _tmp = selected ? 1 : 0;
    // Placeholder 1 is the new flag and placeholder 2 is the unit id, matching the order in the
    // SQL text.
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    // A null unitId binds NULL, and unitId = NULL is never true in SQL, so no row is updated.
    if (unitId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, unitId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetSelectedByUnitId.release(_stmt);
    }
  }

  @Override
  public void setSelectedByUnitIds(List<String> unitIds, boolean selected) {
    __db.assertNotSuspendingTransaction();
    // The SQL is built per call because the number of IN placeholders depends on the list size.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("UPDATE storeDetails SET isSelected = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" WHERE storeDetails.unitId IN (");
    // one placeholder per unit id in the list
    final int _inputSize = unitIds.size();
    // For three ids this appends ?,?,? and gives WHERE storeDetails.unitId IN (?,?,?); an empty
    // list gives IN (), which SQLite accepts and which matches nothing.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The statement is compiled fresh each time rather than taken from a shared holder, since its
    // text varies.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    final int _tmp;
    _tmp = selected ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    // The ids start at index 2, after the flag at 1; for ids [a, b], a binds to 2 and b to 3.
    _argIndex = 2;
    for (String _item : unitIds) {
      // A null entry binds NULL, which cannot match any unitId through IN.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void setAllSelected(boolean selected) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetAllSelected.acquire();
    int _argIndex = 1;
    final int _tmp;
    _tmp = selected ? 1 : 0;
    // The statement has no WHERE clause, so the flag is set on every row in the table.
    _stmt.bindLong(_argIndex, _tmp);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetAllSelected.release(_stmt);
    }
  }

  @Override
  public PDAStoreDetails findByUnitId(String unitId) {
    final String _sql = "SELECT * FROM storeDetails WHERE storeDetails.unitId = ?";
    // Takes a pooled query object sized for one argument; it is returned to the pool by release in
    // finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (unitId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, unitId);
    }
    __db.assertNotSuspendingTransaction();
    // Runs the query directly, without copying the cursor and without a cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name, so the order of columns in the table does not
      // matter; a missing column throws.
      final int _cursorIndexOfEntityId = CursorUtil.getColumnIndexOrThrow(_cursor, "entityId");
      final int _cursorIndexOfUnitName = CursorUtil.getColumnIndexOrThrow(_cursor, "unitName");
      final int _cursorIndexOfParentUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentUnitId");
      final int _cursorIndexOfUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "unitId");
      final int _cursorIndexOfOrgLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "orgLevel");
      final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
      final PDAStoreDetails _result;
      // Only the first matching row is mapped; if none matches, the method returns null.
      if (_cursor.moveToFirst()) {
        _result = new PDAStoreDetails();
        final int _tmpEntityId;
        _tmpEntityId = _cursor.getInt(_cursorIndexOfEntityId);
        _result.setEntityId(_tmpEntityId);
        final String _tmpUnitName;
        _tmpUnitName = _cursor.getString(_cursorIndexOfUnitName);
        _result.setUnitName(_tmpUnitName);
        final String _tmpParentUnitId;
        _tmpParentUnitId = _cursor.getString(_cursorIndexOfParentUnitId);
        _result.setParentUnitId(_tmpParentUnitId);
        final String _tmpUnitId;
        _tmpUnitId = _cursor.getString(_cursorIndexOfUnitId);
        _result.setUnitId(_tmpUnitId);
        final int _tmpOrgLevel;
        _tmpOrgLevel = _cursor.getInt(_cursorIndexOfOrgLevel);
        _result.setOrgLevel(_tmpOrgLevel);
        final boolean _tmpIsSelected;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsSelected);
        // Any non-zero stored value reads back as selected.
        _tmpIsSelected = _tmp != 0;
        _result.setSelected(_tmpIsSelected);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the query released even when mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<PDAStoreDetails> findByOrgLevel(int orgLevel) {
    final String _sql = "SELECT * FROM storeDetails WHERE storeDetails.orgLevel = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // orgLevel is bound as a long and compared with the integer column.
    _statement.bindLong(_argIndex, orgLevel);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfEntityId = CursorUtil.getColumnIndexOrThrow(_cursor, "entityId");
      final int _cursorIndexOfUnitName = CursorUtil.getColumnIndexOrThrow(_cursor, "unitName");
      final int _cursorIndexOfParentUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentUnitId");
      final int _cursorIndexOfUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "unitId");
      final int _cursorIndexOfOrgLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "orgLevel");
      final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
      // The list is presized to the cursor's row count; if no rows match, the result is an empty
      // list, not null.
      final List<PDAStoreDetails> _result = new ArrayList<PDAStoreDetails>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final PDAStoreDetails _item;
        _item = new PDAStoreDetails();
        final int _tmpEntityId;
        _tmpEntityId = _cursor.getInt(_cursorIndexOfEntityId);
        _item.setEntityId(_tmpEntityId);
        final String _tmpUnitName;
        _tmpUnitName = _cursor.getString(_cursorIndexOfUnitName);
        _item.setUnitName(_tmpUnitName);
        final String _tmpParentUnitId;
        _tmpParentUnitId = _cursor.getString(_cursorIndexOfParentUnitId);
        _item.setParentUnitId(_tmpParentUnitId);
        final String _tmpUnitId;
        _tmpUnitId = _cursor.getString(_cursorIndexOfUnitId);
        _item.setUnitId(_tmpUnitId);
        final int _tmpOrgLevel;
        _tmpOrgLevel = _cursor.getInt(_cursorIndexOfOrgLevel);
        _item.setOrgLevel(_tmpOrgLevel);
        final boolean _tmpIsSelected;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsSelected);
        _tmpIsSelected = _tmp != 0;
        _item.setSelected(_tmpIsSelected);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<PDAStoreDetails> findByParentUnitIdAndOrgLevel(String parentUnitId, int orgLevel) {
    // A null parentUnitId binds NULL, and equality with NULL is never true, so rows with no parent
    // are never returned here.
    final String _sql = "SELECT * FROM storeDetails WHERE storeDetails.parentUnitId = ? AND storeDetails.orgLevel = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (parentUnitId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, parentUnitId);
    }
    _argIndex = 2;
    // The second placeholder takes the org level, so both conditions must hold for a row to be
    // returned.
    _statement.bindLong(_argIndex, orgLevel);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfEntityId = CursorUtil.getColumnIndexOrThrow(_cursor, "entityId");
      final int _cursorIndexOfUnitName = CursorUtil.getColumnIndexOrThrow(_cursor, "unitName");
      final int _cursorIndexOfParentUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentUnitId");
      final int _cursorIndexOfUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "unitId");
      final int _cursorIndexOfOrgLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "orgLevel");
      final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
      // Rows are mapped in the order SQLite returns them, since the query has no ORDER BY.
      final List<PDAStoreDetails> _result = new ArrayList<PDAStoreDetails>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final PDAStoreDetails _item;
        _item = new PDAStoreDetails();
        final int _tmpEntityId;
        _tmpEntityId = _cursor.getInt(_cursorIndexOfEntityId);
        _item.setEntityId(_tmpEntityId);
        final String _tmpUnitName;
        _tmpUnitName = _cursor.getString(_cursorIndexOfUnitName);
        _item.setUnitName(_tmpUnitName);
        final String _tmpParentUnitId;
        _tmpParentUnitId = _cursor.getString(_cursorIndexOfParentUnitId);
        _item.setParentUnitId(_tmpParentUnitId);
        final String _tmpUnitId;
        _tmpUnitId = _cursor.getString(_cursorIndexOfUnitId);
        _item.setUnitId(_tmpUnitId);
        final int _tmpOrgLevel;
        _tmpOrgLevel = _cursor.getInt(_cursorIndexOfOrgLevel);
        _item.setOrgLevel(_tmpOrgLevel);
        final boolean _tmpIsSelected;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsSelected);
        _tmpIsSelected = _tmp != 0;
        _item.setSelected(_tmpIsSelected);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<PDAStoreDetails> findBySelected(boolean selected) {
    // The flag is bound as 1 or 0 to match how insertAll and the update methods store it.
    final String _sql = "SELECT * FROM storeDetails WHERE storeDetails.isSelected = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final int _tmp;
    _tmp = selected ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfEntityId = CursorUtil.getColumnIndexOrThrow(_cursor, "entityId");
      final int _cursorIndexOfUnitName = CursorUtil.getColumnIndexOrThrow(_cursor, "unitName");
      final int _cursorIndexOfParentUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentUnitId");
      final int _cursorIndexOfUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "unitId");
      final int _cursorIndexOfOrgLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "orgLevel");
      final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
      final List<PDAStoreDetails> _result = new ArrayList<PDAStoreDetails>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final PDAStoreDetails _item;
        _item = new PDAStoreDetails();
        final int _tmpEntityId;
        _tmpEntityId = _cursor.getInt(_cursorIndexOfEntityId);
        _item.setEntityId(_tmpEntityId);
        final String _tmpUnitName;
        _tmpUnitName = _cursor.getString(_cursorIndexOfUnitName);
        _item.setUnitName(_tmpUnitName);
        final String _tmpParentUnitId;
        _tmpParentUnitId = _cursor.getString(_cursorIndexOfParentUnitId);
        _item.setParentUnitId(_tmpParentUnitId);
        final String _tmpUnitId;
        _tmpUnitId = _cursor.getString(_cursorIndexOfUnitId);
        _item.setUnitId(_tmpUnitId);
        final int _tmpOrgLevel;
        _tmpOrgLevel = _cursor.getInt(_cursorIndexOfOrgLevel);
        _item.setOrgLevel(_tmpOrgLevel);
        final boolean _tmpIsSelected;
        // This is named _tmp_1 because _tmp is already in scope from binding the argument.
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsSelected);
        _tmpIsSelected = _tmp_1 != 0;
        _item.setSelected(_tmpIsSelected);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int countSelected(boolean selected) {
    // Counts the rows whose stored flag equals the bound 1 or 0.
    final String _sql = "SELECT COUNT(*) FROM storeDetails WHERE storeDetails.isSelected = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final int _tmp;
    _tmp = selected ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) always yields one row; the 0 fallback only guards against an empty cursor.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void setSelectedForUnitIds(final boolean selected, final List<String> unitIds) {
    __db.assertNotSuspendingTransaction();
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("UPDATE storeDetails SET isSelected = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" WHERE storeDetails.unitId IN (");
    // As above, an empty list leaves IN () and updates no rows.
    final int _inputSize = unitIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    String _sql = _stringBuilder.toString();
    SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    final int _tmp = selected ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    // Ids bind from index 2 onward, after the flag at index 1.
    for (String item : unitIds) {
      if (item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, item);
      }
      _argIndex++;
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
