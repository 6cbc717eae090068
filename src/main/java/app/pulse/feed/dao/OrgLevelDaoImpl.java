/*
 * Stores and reads organisation-level rows of the rspOrgLevel table through Room, implementing
 * RSPOrgLevelDao. Writes go through an insert-or-replace adapter and a shared delete statement,
 * both built once in the constructor against the same RoomDatabase. Each read acquires a pooled
 * RoomSQLiteQuery, binds its arguments, maps every cursor row onto a new RSPOrgLevel by column
 * name, and closes the cursor and releases the query in a finally block. Rows link to each other
 * through parentId and distributionId, with stOrgLvl as the level, and the top-level and children
 * queries walk that structure one step at a time. Every method blocks the calling thread and first
 * asserts that it is not inside a suspending transaction.
 */
package app.pulse.feed.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.valmeza.android.selnevio.data.entities.RSPOrgLevel;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class OrgLevelDaoImpl implements RSPOrgLevelDao {
  // Database shared by the insertion adapter, the delete statement and every query; all
  // transactions and cursors come from it.
  private final RoomDatabase __db;

  // Built once and reused by insertAll; it binds each RSPOrgLevel to the seven placeholders in
  // column order.
  private final EntityInsertionAdapter<RSPOrgLevel> __insertionAdapterOfRSPOrgLevel;

  // A single reusable DELETE statement; every acquire must be paired with a release so the
  // statement can be handed out again.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public OrgLevelDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRSPOrgLevel = new EntityInsertionAdapter<RSPOrgLevel>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a row that breaks a uniqueness constraint replaces the stored row
        // instead of failing the batch, so inserting the same set again refreshes those rows.
        return "INSERT OR REPLACE INTO `rspOrgLevel` (`projectType`,`distributionId`,`parentId`,`distributionTitle`,`stOrgLvl`,`isSelected`,`hasChild`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RSPOrgLevel value) {
        // A null getter value is bound with bindNull, so the column stores SQL NULL; positions 1
        // to 5 follow the column list in the query above.
        if (value.getProjectType() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getProjectType());
        }
        if (value.getDistributionId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDistributionId());
        }
        if (value.getParentId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getParentId());
        }
        if (value.getDistributionTitle() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDistributionTitle());
        }
        if (value.getStOrgLvl() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getStOrgLvl());
        }
        final int _tmp;
        // SQLite has no boolean type, so the flags are stored as 1 or 0; the read methods turn any
        // nonzero value back into true.
        _tmp = value.isSelected() ? 1 : 0;
        stmt.bindLong(6, _tmp);
        final int _tmp_1;
        _tmp_1 = value.getHasChild() ? 1 : 0;
        stmt.bindLong(7, _tmp_1);
      }
    };
    // The statement text is fixed and takes no arguments, so one compiled statement can serve
    // every deleteAll call.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM rspOrgLevel";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(List<RSPOrgLevel> mOrgLevels) {
    // Throws if called inside a suspending transaction, because this method blocks the thread it
    // runs on.
    __db.assertNotSuspendingTransaction();
    // One transaction makes the batch all-or-nothing: if any insert throws,
    // setTransactionSuccessful is skipped and endTransaction rolls every row back. An empty list
    // opens and commits an empty transaction.
    __db.beginTransaction();
    try {
      __insertionAdapterOfRSPOrgLevel.insert(mOrgLevels);
      __db.setTransactionSuccessful();
    } finally {
      // Runs on success and failure alike, so the transaction is never left open.
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released after endTransaction in the
    // finally block, so it goes back for reuse even when the delete throws.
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
  public RSPOrgLevel getByDistributionAndProjectType(String projectType, String distId) {
    // The placeholders are distributionId then projectType, the reverse of the parameter list,
    // which is why distId is bound first.
    final String _sql = "SELECT * FROM rspOrgLevel WHERE rspOrgLevel.distributionId = ? AND rspOrgLevel.projectType = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null argument binds SQL NULL, and "= NULL" is never true in SQL, so a null id matches no
    // row and the method returns null. The same holds for every null argument in the queries
    // below, which then return empty lists.
    if (distId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, distId);
    }
    _argIndex = 2;
    if (projectType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, projectType);
    }
    __db.assertNotSuspendingTransaction();
    // The cursor covers all matching rows; it is closed and the pooled query released in the
    // finally block, even when mapping throws.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before any row is read, and a missing column
      // throws instead of reading the wrong field.
      final int _cursorIndexOfProjectType = CursorUtil.getColumnIndexOrThrow(_cursor, "projectType");
      final int _cursorIndexOfDistributionId = CursorUtil.getColumnIndexOrThrow(_cursor, "distributionId");
      final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentId");
      final int _cursorIndexOfDistributionTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "distributionTitle");
      final int _cursorIndexOfStOrgLvl = CursorUtil.getColumnIndexOrThrow(_cursor, "stOrgLvl");
      final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
      final int _cursorIndexOfHasChild = CursorUtil.getColumnIndexOrThrow(_cursor, "hasChild");
      final RSPOrgLevel _result;
      // Only the first matching row is mapped and any further matches are ignored; an empty result
      // gives null.
      if(_cursor.moveToFirst()) {
        _result = new RSPOrgLevel();
        final String _tmpProjectType;
        _tmpProjectType = _cursor.getString(_cursorIndexOfProjectType);
        _result.setProjectType(_tmpProjectType);
        final String _tmpDistributionId;
        _tmpDistributionId = _cursor.getString(_cursorIndexOfDistributionId);
        _result.setDistributionId(_tmpDistributionId);
        final String _tmpParentId;
        _tmpParentId = _cursor.getString(_cursorIndexOfParentId);
        _result.setParentId(_tmpParentId);
        final String _tmpDistributionTitle;
        _tmpDistributionTitle = _cursor.getString(_cursorIndexOfDistributionTitle);
        _result.setDistributionTitle(_tmpDistributionTitle);
        final String _tmpStOrgLvl;
        _tmpStOrgLvl = _cursor.getString(_cursorIndexOfStOrgLvl);
        _result.setStOrgLvl(_tmpStOrgLvl);
        final boolean _tmpSelected;
        final int _tmp;
        // Any nonzero stored value reads as true; for example, both 1 and 2 give selected = true.
        _tmp = _cursor.getInt(_cursorIndexOfSelected);
        _tmpSelected = _tmp != 0;
        _result.setSelected(_tmpSelected);
        final boolean _tmpHasChild;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfHasChild);
        _tmpHasChild = _tmp_1 != 0;
        _result.setHasChild(_tmpHasChild);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Returns the query object to Room's pool; it must not be used after this.
      _statement.release();
    }
  }

  @Override
  public List<RSPOrgLevel> getByProjectType(String projectType) {
    // Rows are sorted by level first and then by parent within each level, so rows that share a
    // parent come out next to each other.
    final String _sql = "SELECT * FROM rspOrgLevel WHERE rspOrgLevel.projectType = ? ORDER BY rspOrgLevel.stOrgLvl, rspOrgLevel.parentId ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (projectType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, projectType);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfProjectType = CursorUtil.getColumnIndexOrThrow(_cursor, "projectType");
      final int _cursorIndexOfDistributionId = CursorUtil.getColumnIndexOrThrow(_cursor, "distributionId");
      final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentId");
      final int _cursorIndexOfDistributionTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "distributionTitle");
      final int _cursorIndexOfStOrgLvl = CursorUtil.getColumnIndexOrThrow(_cursor, "stOrgLvl");
      final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
      final int _cursorIndexOfHasChild = CursorUtil.getColumnIndexOrThrow(_cursor, "hasChild");
      // The list is sized to the row count up front. With no matches the loop never runs and an
      // empty list is returned, never null.
      final List<RSPOrgLevel> _result = new ArrayList<RSPOrgLevel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final RSPOrgLevel _item;
        _item = new RSPOrgLevel();
        final String _tmpProjectType;
        _tmpProjectType = _cursor.getString(_cursorIndexOfProjectType);
        _item.setProjectType(_tmpProjectType);
        final String _tmpDistributionId;
        _tmpDistributionId = _cursor.getString(_cursorIndexOfDistributionId);
        _item.setDistributionId(_tmpDistributionId);
        final String _tmpParentId;
        _tmpParentId = _cursor.getString(_cursorIndexOfParentId);
        _item.setParentId(_tmpParentId);
        final String _tmpDistributionTitle;
        _tmpDistributionTitle = _cursor.getString(_cursorIndexOfDistributionTitle);
        _item.setDistributionTitle(_tmpDistributionTitle);
        final String _tmpStOrgLvl;
        _tmpStOrgLvl = _cursor.getString(_cursorIndexOfStOrgLvl);
        _item.setStOrgLvl(_tmpStOrgLvl);
        final boolean _tmpSelected;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfSelected);
        _tmpSelected = _tmp != 0;
        _item.setSelected(_tmpSelected);
        final boolean _tmpHasChild;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfHasChild);
        _tmpHasChild = _tmp_1 != 0;
        _item.setHasChild(_tmpHasChild);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<RSPOrgLevel> searchByTitleAndLevel(String projectType, String level,
      String searchedValue) {
    // searchedValue is used as the LIKE pattern exactly as given, so the caller must supply any %
    // or _ wildcards. For example, "Nor%" matches "North" and "Northeast", while "Nor" matches
    // only the whole title "Nor"; SQLite's LIKE ignores ASCII case by default.
    final String _sql = "SELECT * FROM rspOrgLevel WHERE rspOrgLevel.projectType = ? AND rspOrgLevel.distributionTitle LIKE ? AND rspOrgLevel.stOrgLvl = ? ORDER BY rspOrgLevel.stOrgLvl, rspOrgLevel.parentId ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    // The placeholders run projectType, pattern, level, which differs from the parameter order
    // projectType, level, searchedValue.
    int _argIndex = 1;
    if (projectType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, projectType);
    }
    _argIndex = 2;
    if (searchedValue == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchedValue);
    }
    _argIndex = 3;
    if (level == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, level);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfProjectType = CursorUtil.getColumnIndexOrThrow(_cursor, "projectType");
      final int _cursorIndexOfDistributionId = CursorUtil.getColumnIndexOrThrow(_cursor, "distributionId");
      final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentId");
      final int _cursorIndexOfDistributionTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "distributionTitle");
      final int _cursorIndexOfStOrgLvl = CursorUtil.getColumnIndexOrThrow(_cursor, "stOrgLvl");
      final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
      final int _cursorIndexOfHasChild = CursorUtil.getColumnIndexOrThrow(_cursor, "hasChild");
      final List<RSPOrgLevel> _result = new ArrayList<RSPOrgLevel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final RSPOrgLevel _item;
        _item = new RSPOrgLevel();
        final String _tmpProjectType;
        _tmpProjectType = _cursor.getString(_cursorIndexOfProjectType);
        _item.setProjectType(_tmpProjectType);
        final String _tmpDistributionId;
        _tmpDistributionId = _cursor.getString(_cursorIndexOfDistributionId);
        _item.setDistributionId(_tmpDistributionId);
        final String _tmpParentId;
        _tmpParentId = _cursor.getString(_cursorIndexOfParentId);
        _item.setParentId(_tmpParentId);
        final String _tmpDistributionTitle;
        _tmpDistributionTitle = _cursor.getString(_cursorIndexOfDistributionTitle);
        _item.setDistributionTitle(_tmpDistributionTitle);
        final String _tmpStOrgLvl;
        _tmpStOrgLvl = _cursor.getString(_cursorIndexOfStOrgLvl);
        _item.setStOrgLvl(_tmpStOrgLvl);
        final boolean _tmpSelected;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfSelected);
        _tmpSelected = _tmp != 0;
        _item.setSelected(_tmpSelected);
        final boolean _tmpHasChild;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfHasChild);
        _tmpHasChild = _tmp_1 != 0;
        _item.setHasChild(_tmpHasChild);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<RSPOrgLevel> getTopLevelByProjectType(String projectType) {
    // The subquery finds the smallest stOrgLvl for this project type, and the outer query returns
    // every row of that project at that level. For example, with levels 1, 2 and 3 present, only
    // the level-1 rows come back. If the project has no rows, the minimum is NULL and the list is
    // empty.
    final String _sql = "SELECT * FROM rspOrgLevel WHERE rspOrgLevel.stOrgLvl = (SELECT min(rspOrgLevel.stOrgLvl) FROM rspOrgLevel WHERE rspOrgLevel.projectType = ?) AND rspOrgLevel.projectType = ? ORDER BY rspOrgLevel.stOrgLvl, rspOrgLevel.parentId ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (projectType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, projectType);
    }
    // Both placeholders take the same projectType, one for the subquery and one for the outer
    // filter.
    _argIndex = 2;
    if (projectType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, projectType);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfProjectType = CursorUtil.getColumnIndexOrThrow(_cursor, "projectType");
      final int _cursorIndexOfDistributionId = CursorUtil.getColumnIndexOrThrow(_cursor, "distributionId");
      final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentId");
      final int _cursorIndexOfDistributionTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "distributionTitle");
      final int _cursorIndexOfStOrgLvl = CursorUtil.getColumnIndexOrThrow(_cursor, "stOrgLvl");
      final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
      final int _cursorIndexOfHasChild = CursorUtil.getColumnIndexOrThrow(_cursor, "hasChild");
      final List<RSPOrgLevel> _result = new ArrayList<RSPOrgLevel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final RSPOrgLevel _item;
        _item = new RSPOrgLevel();
        final String _tmpProjectType;
        _tmpProjectType = _cursor.getString(_cursorIndexOfProjectType);
        _item.setProjectType(_tmpProjectType);
        final String _tmpDistributionId;
        _tmpDistributionId = _cursor.getString(_cursorIndexOfDistributionId);
        _item.setDistributionId(_tmpDistributionId);
        final String _tmpParentId;
        _tmpParentId = _cursor.getString(_cursorIndexOfParentId);
        _item.setParentId(_tmpParentId);
        final String _tmpDistributionTitle;
        _tmpDistributionTitle = _cursor.getString(_cursorIndexOfDistributionTitle);
        _item.setDistributionTitle(_tmpDistributionTitle);
        final String _tmpStOrgLvl;
        _tmpStOrgLvl = _cursor.getString(_cursorIndexOfStOrgLvl);
        _item.setStOrgLvl(_tmpStOrgLvl);
        final boolean _tmpSelected;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfSelected);
        _tmpSelected = _tmp != 0;
        _item.setSelected(_tmpSelected);
        final boolean _tmpHasChild;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfHasChild);
        _tmpHasChild = _tmp_1 != 0;
        _item.setHasChild(_tmpHasChild);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<RSPOrgLevel> getChildrenByParentId(String projectType, String distributionId) {
    // Children are the rows whose parentId equals the given distributionId, so passing a row's
    // distributionId returns the rows one step below it. Title is a third sort key, so siblings
    // under one parent come out in title order.
    final String _sql = "SELECT * FROM rspOrgLevel WHERE rspOrgLevel.projectType = ? AND rspOrgLevel.parentId = ? ORDER BY rspOrgLevel.stOrgLvl, rspOrgLevel.parentId,rspOrgLevel.distributionTitle ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (projectType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, projectType);
    }
    _argIndex = 2;
    if (distributionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, distributionId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfProjectType = CursorUtil.getColumnIndexOrThrow(_cursor, "projectType");
      final int _cursorIndexOfDistributionId = CursorUtil.getColumnIndexOrThrow(_cursor, "distributionId");
      final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentId");
      final int _cursorIndexOfDistributionTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "distributionTitle");
      final int _cursorIndexOfStOrgLvl = CursorUtil.getColumnIndexOrThrow(_cursor, "stOrgLvl");
      final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
      final int _cursorIndexOfHasChild = CursorUtil.getColumnIndexOrThrow(_cursor, "hasChild");
      final List<RSPOrgLevel> _result = new ArrayList<RSPOrgLevel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final RSPOrgLevel _item;
        _item = new RSPOrgLevel();
        final String _tmpProjectType;
        _tmpProjectType = _cursor.getString(_cursorIndexOfProjectType);
        _item.setProjectType(_tmpProjectType);
        final String _tmpDistributionId;
        _tmpDistributionId = _cursor.getString(_cursorIndexOfDistributionId);
        _item.setDistributionId(_tmpDistributionId);
        final String _tmpParentId;
        _tmpParentId = _cursor.getString(_cursorIndexOfParentId);
        _item.setParentId(_tmpParentId);
        final String _tmpDistributionTitle;
        _tmpDistributionTitle = _cursor.getString(_cursorIndexOfDistributionTitle);
        _item.setDistributionTitle(_tmpDistributionTitle);
        final String _tmpStOrgLvl;
        _tmpStOrgLvl = _cursor.getString(_cursorIndexOfStOrgLvl);
        _item.setStOrgLvl(_tmpStOrgLvl);
        final boolean _tmpSelected;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfSelected);
        _tmpSelected = _tmp != 0;
        _item.setSelected(_tmpSelected);
        final boolean _tmpHasChild;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfHasChild);
        _tmpHasChild = _tmp_1 != 0;
        _item.setHasChild(_tmpHasChild);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<RSPOrgLevel> getByTitleAndLevel(String projectType, String stOrgLvl,
      String title) {
    // Uses exact equality on the title, unlike the LIKE in searchByTitleAndLevel. There is no
    // ORDER BY, so the list comes back in whatever order SQLite yields.
    final String _sql = "SELECT * FROM rspOrgLevel WHERE rspOrgLevel.projectType = ? AND rspOrgLevel.distributionTitle = ? AND rspOrgLevel.stOrgLvl = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (projectType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, projectType);
    }
    // The title binds to the second placeholder even though it is the last parameter.
    _argIndex = 2;
    if (title == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, title);
    }
    _argIndex = 3;
    if (stOrgLvl == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, stOrgLvl);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfProjectType = CursorUtil.getColumnIndexOrThrow(_cursor, "projectType");
      final int _cursorIndexOfDistributionId = CursorUtil.getColumnIndexOrThrow(_cursor, "distributionId");
      final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentId");
      final int _cursorIndexOfDistributionTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "distributionTitle");
      final int _cursorIndexOfStOrgLvl = CursorUtil.getColumnIndexOrThrow(_cursor, "stOrgLvl");
      final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
      final int _cursorIndexOfHasChild = CursorUtil.getColumnIndexOrThrow(_cursor, "hasChild");
      final List<RSPOrgLevel> _result = new ArrayList<RSPOrgLevel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final RSPOrgLevel _item;
        _item = new RSPOrgLevel();
        final String _tmpProjectType;
        _tmpProjectType = _cursor.getString(_cursorIndexOfProjectType);
        _item.setProjectType(_tmpProjectType);
        final String _tmpDistributionId;
        _tmpDistributionId = _cursor.getString(_cursorIndexOfDistributionId);
        _item.setDistributionId(_tmpDistributionId);
        final String _tmpParentId;
        _tmpParentId = _cursor.getString(_cursorIndexOfParentId);
        _item.setParentId(_tmpParentId);
        final String _tmpDistributionTitle;
        _tmpDistributionTitle = _cursor.getString(_cursorIndexOfDistributionTitle);
        _item.setDistributionTitle(_tmpDistributionTitle);
        final String _tmpStOrgLvl;
        _tmpStOrgLvl = _cursor.getString(_cursorIndexOfStOrgLvl);
        _item.setStOrgLvl(_tmpStOrgLvl);
        final boolean _tmpSelected;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfSelected);
        _tmpSelected = _tmp != 0;
        _item.setSelected(_tmpSelected);
        final boolean _tmpHasChild;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfHasChild);
        _tmpHasChild = _tmp_1 != 0;
        _item.setHasChild(_tmpHasChild);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<RSPOrgLevel> getByDistributionIdAndLevel(String projectType, String stLevel,
      String distributionId) {
    // There is no ORDER BY here either. Every row matching all three values is returned, and no
    // match gives an empty list.
    final String _sql = "SELECT * FROM rspOrgLevel WHERE rspOrgLevel.projectType = ? AND rspOrgLevel.distributionId = ? AND rspOrgLevel.stOrgLvl = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (projectType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, projectType);
    }
    // distributionId fills the second placeholder and stLevel the third, while the parameter order
    // is stLevel then distributionId.
    _argIndex = 2;
    if (distributionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, distributionId);
    }
    _argIndex = 3;
    if (stLevel == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, stLevel);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfProjectType = CursorUtil.getColumnIndexOrThrow(_cursor, "projectType");
      final int _cursorIndexOfDistributionId = CursorUtil.getColumnIndexOrThrow(_cursor, "distributionId");
      final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentId");
      final int _cursorIndexOfDistributionTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "distributionTitle");
      final int _cursorIndexOfStOrgLvl = CursorUtil.getColumnIndexOrThrow(_cursor, "stOrgLvl");
      final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
      final int _cursorIndexOfHasChild = CursorUtil.getColumnIndexOrThrow(_cursor, "hasChild");
      final List<RSPOrgLevel> _result = new ArrayList<RSPOrgLevel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final RSPOrgLevel _item;
        _item = new RSPOrgLevel();
        final String _tmpProjectType;
        _tmpProjectType = _cursor.getString(_cursorIndexOfProjectType);
        _item.setProjectType(_tmpProjectType);
        final String _tmpDistributionId;
        _tmpDistributionId = _cursor.getString(_cursorIndexOfDistributionId);
        _item.setDistributionId(_tmpDistributionId);
        final String _tmpParentId;
        _tmpParentId = _cursor.getString(_cursorIndexOfParentId);
        _item.setParentId(_tmpParentId);
        final String _tmpDistributionTitle;
        _tmpDistributionTitle = _cursor.getString(_cursorIndexOfDistributionTitle);
        _item.setDistributionTitle(_tmpDistributionTitle);
        final String _tmpStOrgLvl;
        _tmpStOrgLvl = _cursor.getString(_cursorIndexOfStOrgLvl);
        _item.setStOrgLvl(_tmpStOrgLvl);
        final boolean _tmpSelected;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfSelected);
        _tmpSelected = _tmp != 0;
        _item.setSelected(_tmpSelected);
        final boolean _tmpHasChild;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfHasChild);
        _tmpHasChild = _tmp_1 != 0;
        _item.setHasChild(_tmpHasChild);
        _result.add(_item);
      }
      // The caller owns the returned list; the cursor it was read from is already closed by the
      // time the caller uses it.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
