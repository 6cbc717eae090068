/*
 * Persists PDALeadShipProject objects in the SQLite table leadShipProject through a RoomDatabase
 * and reads them back. Writes go through two statements built once in the constructor, an INSERT
 * OR REPLACE adapter and a shared DELETE, and each write runs inside its own transaction. Each
 * read method binds its arguments to a pooled RoomSQLiteQuery and runs it. It then resolves all
 * seventeen column indexes by name, copies each row field by field into a new object, and closes
 * the cursor and releases the query in a finally block. Every public method first asserts it is
 * not inside a suspending transaction, so all eight are blocking calls meant for a worker thread.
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

import com.valmeza.android.selnevio.data.entities.PDALeadShipProject;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the LeadShipProjectDao queries against the leadShipProject table. The column list in
 * the insert SQL and the column names read by the finders must stay in step with the entity's
 * fields. A column added to one side only either is never written or makes getColumnIndexOrThrow
 * fail on every read.
 */
public final class LeadShipProjectDaoImpl implements LeadShipProjectDao {
  /**
   * Database shared by every method. Reads open cursors on it and writes begin and end
   * transactions on it, so it must stay open for as long as this object is used.
   */
  private final RoomDatabase __db;

  /**
   * Holds one compiled insert statement that is reused for every entity in a list. The conflict
   * clause is OR REPLACE, so a row that collides with an existing key replaces the old row instead
   * of failing the insert.
   */
  private final EntityInsertionAdapter<PDALeadShipProject> __insertionAdapterOfPDALeadShipProject;

  /**
   * Reusable DELETE statement; every acquire must be paired with a release, which deleteAll does
   * in its finally block.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Only wires the SQL text and binding logic into the two statement holders. No SQL runs here, so
   * building the object touches neither the table nor the schema.
   */
  public LeadShipProjectDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPDALeadShipProject = new EntityInsertionAdapter<PDALeadShipProject>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an unset entityId into NULL so SQLite assigns a new row id
        return "INSERT OR REPLACE INTO `leadShipProject` (`entityId`,`projectId`,`projectTitle`,`status`,`priority`,`startDate`,`dueDate`,`projectType`,`projTypeDesc`,`legendType`,`legendId`,`startDateTime`,`dueDateTime`,`legendSpan`,`legendPriority`,`projectBgColor`,`projectTxtColor`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PDALeadShipProject value) {
        // entityId is a primitive and always bound. A value of 0 is sent as 0, and the nullif in
        // the SQL is what turns it into NULL.
        stmt.bindLong(1, value.getEntityId());
        // Each nullable String field is checked first and sent as SQL NULL when absent, so a null
        // title or id is stored as NULL rather than as text. Placeholder positions 2 through 17
        // follow the column order in createQuery, and swapping two of them would silently store
        // values in the wrong columns.
        if (value.projectId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.projectId);
        }
        if (value.projectTitle == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.projectTitle);
        }
        if (value.getStatus() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getStatus());
        }
        if (value.getPriority() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPriority());
        }
        if (value.startDate == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.startDate);
        }
        if (value.dueDate == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.dueDate);
        }
        if (value.projectType == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.projectType);
        }
        if (value.getProjTypeDesc() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getProjTypeDesc());
        }
        if (value.getLegendType() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getLegendType());
        }
        if (value.legendId == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.legendId);
        }
        // startDateTime and dueDateTime are primitive longs with no null branch. An unset field is
        // stored as 0, and 0 then takes part in the range and equality filters of the finders.
        stmt.bindLong(12, value.startDateTime);
        stmt.bindLong(13, value.dueDateTime);
        if (value.legendSpan == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.legendSpan);
        }
        // These three int fields are widened to long for binding and read back with getInt. A
        // negative value such as -1 is stored as -1 and returns as -1, so the int round trip keeps
        // its sign.
        stmt.bindLong(15, value.legendPriority);
        stmt.bindLong(16, value.projectBgColor);
        stmt.bindLong(17, value.projectTxtColor);
      }
    };
    // A statement with no placeholders that empties the whole table; it removes every row and
    // filters none.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM leadShipProject";
        return _query;
      }
    };
  }

  /**
   * Looks up one row by entityId and returns null when none matches. If more rows share the id,
   * only the first row the cursor yields is mapped.
   */
  @Override
  public PDALeadShipProject findByEntityId(final int id) {
    final String _sql = "SELECT * FROM leadShipProject WHERE entityId= ?";
    // Takes a query object from Room's pool sized for one argument. It must go back through
    // release in the finally block, or the pooled instance is never reused.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // Room check that throws when this blocking call is made inside a suspending transaction; it
    // runs before the query is opened, so no cursor leaks on failure.
    __db.assertNotSuspendingTransaction();
    // Runs the query with no result copy and no cancellation signal, so the cursor reads straight
    // from the database and cannot be cancelled from outside.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are looked up by column name, not by position, so the mapping does not depend on
      // the column order that SELECT * returns. A missing column throws here, before any row is
      // read.
      final int _cursorIndexOfEntityId = CursorUtil.getColumnIndexOrThrow(_cursor, "entityId");
      final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "projectId");
      final int _cursorIndexOfProjectTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "projectTitle");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
      final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
      final int _cursorIndexOfDueDate = CursorUtil.getColumnIndexOrThrow(_cursor, "dueDate");
      final int _cursorIndexOfProjectType = CursorUtil.getColumnIndexOrThrow(_cursor, "projectType");
      final int _cursorIndexOfProjTypeDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "projTypeDesc");
      final int _cursorIndexOfLegendType = CursorUtil.getColumnIndexOrThrow(_cursor, "legendType");
      final int _cursorIndexOfLegendId = CursorUtil.getColumnIndexOrThrow(_cursor, "legendId");
      final int _cursorIndexOfStartDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startDateTime");
      final int _cursorIndexOfDueDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "dueDateTime");
      final int _cursorIndexOfLegendSpan = CursorUtil.getColumnIndexOrThrow(_cursor, "legendSpan");
      final int _cursorIndexOfLegendPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "legendPriority");
      final int _cursorIndexOfProjectBgColor = CursorUtil.getColumnIndexOrThrow(_cursor, "projectBgColor");
      final int _cursorIndexOfProjectTxtColor = CursorUtil.getColumnIndexOrThrow(_cursor, "projectTxtColor");
      final PDALeadShipProject _result;
      // moveToFirst returns false on an empty result, which is the only route to a null return.
      if(_cursor.moveToFirst()) {
        _result = new PDALeadShipProject();
        // Primitive fields use getInt and getLong; a NULL stored in those columns reads back as 0,
        // not as an error.
        _result.setEntityId(_cursor.getInt(_cursorIndexOfEntityId));
        _result.projectId = _cursor.getString(_cursorIndexOfProjectId);
        _result.projectTitle = _cursor.getString(_cursorIndexOfProjectTitle);
        _result.setStatus(_cursor.getString(_cursorIndexOfStatus));
        _result.setPriority(_cursor.getString(_cursorIndexOfPriority));
        _result.startDate = _cursor.getString(_cursorIndexOfStartDate);
        _result.dueDate = _cursor.getString(_cursorIndexOfDueDate);
        _result.projectType = _cursor.getString(_cursorIndexOfProjectType);
        _result.setProjTypeDesc(_cursor.getString(_cursorIndexOfProjTypeDesc));
        _result.setLegendType(_cursor.getString(_cursorIndexOfLegendType));
        _result.legendId = _cursor.getString(_cursorIndexOfLegendId);
        _result.startDateTime = _cursor.getLong(_cursorIndexOfStartDateTime);
        _result.dueDateTime = _cursor.getLong(_cursorIndexOfDueDateTime);
        _result.legendSpan = _cursor.getString(_cursorIndexOfLegendSpan);
        _result.legendPriority = _cursor.getInt(_cursorIndexOfLegendPriority);
        _result.projectBgColor = _cursor.getInt(_cursorIndexOfProjectBgColor);
        _result.projectTxtColor = _cursor.getInt(_cursorIndexOfProjectTxtColor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the query released even when a column lookup or getter throws, so
      // one failed read does not leak either one.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns rows whose dueDateTime equals dueDate exactly and whose legendSpan matches a LIKE
   * pattern, sorted by legendPriority. For example, a pattern "week%" with dueDate 1700 keeps a
   * row with dueDateTime 1700 and legendSpan "weekly", and drops a row with dueDateTime 1701.
   */
  @Override
  public List<PDALeadShipProject> findByDueDateTime(final long dueDate,
      final String legendSpan) {
    // LIKE compares ASCII letters without regard to case, and a pattern with no % or _ acts as a
    // case-insensitive equality. ORDER BY is ascending, and rows with the same legendPriority come
    // back in no set order.
    final String _sql = "SELECT * FROM leadShipProject WHERE leadShipProject.dueDateTime = ? AND leadShipProject.legendSpan LIKE ? ORDER BY legendPriority";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, dueDate);
    _argIndex = 2;
    // A null legendSpan binds NULL, and LIKE NULL is never true, so the method then returns an
    // empty list rather than all rows for the date.
    if (legendSpan == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, legendSpan);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfEntityId = CursorUtil.getColumnIndexOrThrow(_cursor, "entityId");
      final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "projectId");
      final int _cursorIndexOfProjectTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "projectTitle");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
      final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
      final int _cursorIndexOfDueDate = CursorUtil.getColumnIndexOrThrow(_cursor, "dueDate");
      final int _cursorIndexOfProjectType = CursorUtil.getColumnIndexOrThrow(_cursor, "projectType");
      final int _cursorIndexOfProjTypeDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "projTypeDesc");
      final int _cursorIndexOfLegendType = CursorUtil.getColumnIndexOrThrow(_cursor, "legendType");
      final int _cursorIndexOfLegendId = CursorUtil.getColumnIndexOrThrow(_cursor, "legendId");
      final int _cursorIndexOfStartDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startDateTime");
      final int _cursorIndexOfDueDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "dueDateTime");
      final int _cursorIndexOfLegendSpan = CursorUtil.getColumnIndexOrThrow(_cursor, "legendSpan");
      final int _cursorIndexOfLegendPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "legendPriority");
      final int _cursorIndexOfProjectBgColor = CursorUtil.getColumnIndexOrThrow(_cursor, "projectBgColor");
      final int _cursorIndexOfProjectTxtColor = CursorUtil.getColumnIndexOrThrow(_cursor, "projectTxtColor");
      // The row count only presizes the list. An empty result gives an empty list, never null.
      final List<PDALeadShipProject> _result = new ArrayList<PDALeadShipProject>(_cursor.getCount());
      // A fresh cursor sits before the first row, so moveToNext visits every row once, starting
      // with the first.
      while(_cursor.moveToNext()) {
        final PDALeadShipProject _item;
        _item = new PDALeadShipProject();
        _item.setEntityId(_cursor.getInt(_cursorIndexOfEntityId));
        _item.projectId = _cursor.getString(_cursorIndexOfProjectId);
        _item.projectTitle = _cursor.getString(_cursorIndexOfProjectTitle);
        _item.setStatus(_cursor.getString(_cursorIndexOfStatus));
        _item.setPriority(_cursor.getString(_cursorIndexOfPriority));
        _item.startDate = _cursor.getString(_cursorIndexOfStartDate);
        _item.dueDate = _cursor.getString(_cursorIndexOfDueDate);
        _item.projectType = _cursor.getString(_cursorIndexOfProjectType);
        _item.setProjTypeDesc(_cursor.getString(_cursorIndexOfProjTypeDesc));
        _item.setLegendType(_cursor.getString(_cursorIndexOfLegendType));
        _item.legendId = _cursor.getString(_cursorIndexOfLegendId);
        _item.startDateTime = _cursor.getLong(_cursorIndexOfStartDateTime);
        _item.dueDateTime = _cursor.getLong(_cursorIndexOfDueDateTime);
        _item.legendSpan = _cursor.getString(_cursorIndexOfLegendSpan);
        _item.legendPriority = _cursor.getInt(_cursorIndexOfLegendPriority);
        _item.projectBgColor = _cursor.getInt(_cursorIndexOfProjectBgColor);
        _item.projectTxtColor = _cursor.getInt(_cursorIndexOfProjectTxtColor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Fetches all rows whose entityId is in ids. The SQL text is rebuilt on each call because the
   * number of placeholders follows the list size. A null list throws at ids.size() before any SQL
   * runs.
   */
  @Override
  public List<PDALeadShipProject> findByEntityIds(final List<Integer> ids) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    _stringBuilder.append(" FROM leadShipProject WHERE entityId IN (");
    final int _inputSize = ids.size();
    // Writes one comma-separated ? per element. For three ids the SQL becomes "... WHERE entityId
    // IN (?,?,?)". An empty list gives "IN ()", which SQLite accepts and which matches no row.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The IN list holds every parameter of this query, so the argument count equals the list size.
    // A list larger than SQLite's bound-parameter limit makes the statement fail.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds elements in list order starting at position 1, matching the placeholders left to
    // right. A null element is bound as NULL and can never equal an entityId.
    for (Integer _item : ids) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    // With no ORDER BY, results follow SQLite's scan order, not the order of ids. Duplicate ids
    // still yield each matching row only once, since IN tests membership.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfEntityId = CursorUtil.getColumnIndexOrThrow(_cursor, "entityId");
      final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "projectId");
      final int _cursorIndexOfProjectTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "projectTitle");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
      final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
      final int _cursorIndexOfDueDate = CursorUtil.getColumnIndexOrThrow(_cursor, "dueDate");
      final int _cursorIndexOfProjectType = CursorUtil.getColumnIndexOrThrow(_cursor, "projectType");
      final int _cursorIndexOfProjTypeDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "projTypeDesc");
      final int _cursorIndexOfLegendType = CursorUtil.getColumnIndexOrThrow(_cursor, "legendType");
      final int _cursorIndexOfLegendId = CursorUtil.getColumnIndexOrThrow(_cursor, "legendId");
      final int _cursorIndexOfStartDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startDateTime");
      final int _cursorIndexOfDueDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "dueDateTime");
      final int _cursorIndexOfLegendSpan = CursorUtil.getColumnIndexOrThrow(_cursor, "legendSpan");
      final int _cursorIndexOfLegendPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "legendPriority");
      final int _cursorIndexOfProjectBgColor = CursorUtil.getColumnIndexOrThrow(_cursor, "projectBgColor");
      final int _cursorIndexOfProjectTxtColor = CursorUtil.getColumnIndexOrThrow(_cursor, "projectTxtColor");
      final List<PDALeadShipProject> _result = new ArrayList<PDALeadShipProject>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PDALeadShipProject _project;
        _project = new PDALeadShipProject();
        _project.setEntityId(_cursor.getInt(_cursorIndexOfEntityId));
        _project.projectId = _cursor.getString(_cursorIndexOfProjectId);
        _project.projectTitle = _cursor.getString(_cursorIndexOfProjectTitle);
        _project.setStatus(_cursor.getString(_cursorIndexOfStatus));
        _project.setPriority(_cursor.getString(_cursorIndexOfPriority));
        _project.startDate = _cursor.getString(_cursorIndexOfStartDate);
        _project.dueDate = _cursor.getString(_cursorIndexOfDueDate);
        _project.projectType = _cursor.getString(_cursorIndexOfProjectType);
        _project.setProjTypeDesc(_cursor.getString(_cursorIndexOfProjTypeDesc));
        _project.setLegendType(_cursor.getString(_cursorIndexOfLegendType));
        _project.legendId = _cursor.getString(_cursorIndexOfLegendId);
        _project.startDateTime = _cursor.getLong(_cursorIndexOfStartDateTime);
        _project.dueDateTime = _cursor.getLong(_cursorIndexOfDueDateTime);
        _project.legendSpan = _cursor.getString(_cursorIndexOfLegendSpan);
        _project.legendPriority = _cursor.getInt(_cursorIndexOfLegendPriority);
        _project.projectBgColor = _cursor.getInt(_cursorIndexOfProjectBgColor);
        _project.projectTxtColor = _cursor.getInt(_cursorIndexOfProjectTxtColor);
        _result.add(_project);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Removes every row in one transaction. If executeUpdateDelete throws, setTransactionSuccessful
   * is skipped, endTransaction rolls back, and the table keeps its rows.
   */
  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is taken before the transaction begins and handed back only after it
    // ends, so it is never released while still executing.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release happens after endTransaction in the same finally block, so the statement returns
      // to its holder whether the delete committed or rolled back.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  /**
   * Inserts or replaces all given projects in one transaction, so either the whole list is written
   * or, if one insert throws, none of it is. An empty list commits an empty transaction and
   * changes nothing.
   */
  @Override
  public void insertAll(final List<PDALeadShipProject> projects) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter binds each entity in turn through bind and runs the same compiled INSERT OR
      // REPLACE for each. Two entities in the list with the same key therefore leave only the
      // later one.
      __insertionAdapterOfPDALeadShipProject.insert(projects);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Same filter and order as findByDueDateTime, but matches startDateTime exactly instead of
   * dueDateTime. The legendSpan pattern and null handling behave the same way.
   */
  @Override
  public List<PDALeadShipProject> findByStartDateTime(final long startDate,
      final String legendSpan) {
    final String _sql = "SELECT * FROM leadShipProject WHERE leadShipProject.startDateTime = ? AND leadShipProject.legendSpan LIKE ? ORDER BY legendPriority";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, startDate);
    _argIndex = 2;
    if (legendSpan == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, legendSpan);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfEntityId = CursorUtil.getColumnIndexOrThrow(_cursor, "entityId");
      final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "projectId");
      final int _cursorIndexOfProjectTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "projectTitle");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
      final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
      final int _cursorIndexOfDueDate = CursorUtil.getColumnIndexOrThrow(_cursor, "dueDate");
      final int _cursorIndexOfProjectType = CursorUtil.getColumnIndexOrThrow(_cursor, "projectType");
      final int _cursorIndexOfProjTypeDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "projTypeDesc");
      final int _cursorIndexOfLegendType = CursorUtil.getColumnIndexOrThrow(_cursor, "legendType");
      final int _cursorIndexOfLegendId = CursorUtil.getColumnIndexOrThrow(_cursor, "legendId");
      final int _cursorIndexOfStartDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startDateTime");
      final int _cursorIndexOfDueDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "dueDateTime");
      final int _cursorIndexOfLegendSpan = CursorUtil.getColumnIndexOrThrow(_cursor, "legendSpan");
      final int _cursorIndexOfLegendPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "legendPriority");
      final int _cursorIndexOfProjectBgColor = CursorUtil.getColumnIndexOrThrow(_cursor, "projectBgColor");
      final int _cursorIndexOfProjectTxtColor = CursorUtil.getColumnIndexOrThrow(_cursor, "projectTxtColor");
      final List<PDALeadShipProject> _result = new ArrayList<PDALeadShipProject>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PDALeadShipProject _item;
        _item = new PDALeadShipProject();
        _item.setEntityId(_cursor.getInt(_cursorIndexOfEntityId));
        _item.projectId = _cursor.getString(_cursorIndexOfProjectId);
        _item.projectTitle = _cursor.getString(_cursorIndexOfProjectTitle);
        _item.setStatus(_cursor.getString(_cursorIndexOfStatus));
        _item.setPriority(_cursor.getString(_cursorIndexOfPriority));
        _item.startDate = _cursor.getString(_cursorIndexOfStartDate);
        _item.dueDate = _cursor.getString(_cursorIndexOfDueDate);
        _item.projectType = _cursor.getString(_cursorIndexOfProjectType);
        _item.setProjTypeDesc(_cursor.getString(_cursorIndexOfProjTypeDesc));
        _item.setLegendType(_cursor.getString(_cursorIndexOfLegendType));
        _item.legendId = _cursor.getString(_cursorIndexOfLegendId);
        _item.startDateTime = _cursor.getLong(_cursorIndexOfStartDateTime);
        _item.dueDateTime = _cursor.getLong(_cursorIndexOfDueDateTime);
        _item.legendSpan = _cursor.getString(_cursorIndexOfLegendSpan);
        _item.legendPriority = _cursor.getInt(_cursorIndexOfLegendPriority);
        _item.projectBgColor = _cursor.getInt(_cursorIndexOfProjectBgColor);
        _item.projectTxtColor = _cursor.getInt(_cursorIndexOfProjectTxtColor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns rows whose start-to-due span covers selectedDate, with both ends inclusive, filtered
   * by the legendSpan pattern and sorted by legendPriority. With startDateTime 100 and dueDateTime
   * 200, selectedDate 100, 150 and 200 all match, while 99 and 201 do not.
   */
  @Override
  public List<PDALeadShipProject> findByDateRange(final long selectedDate,
      final String legendSpan) {
    // A row whose startDateTime is greater than its dueDateTime can never satisfy both conditions,
    // so it is never returned here.
    final String _sql = "SELECT * FROM leadShipProject WHERE leadShipProject.startDateTime <= ? AND leadShipProject.dueDateTime >= ? AND leadShipProject.legendSpan LIKE ? ORDER BY legendPriority";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // The same value is bound twice because each ? is its own parameter, one for the startDateTime
    // bound and one for the dueDateTime bound.
    _statement.bindLong(_argIndex, selectedDate);
    _argIndex = 2;
    _statement.bindLong(_argIndex, selectedDate);
    _argIndex = 3;
    if (legendSpan == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, legendSpan);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfEntityId = CursorUtil.getColumnIndexOrThrow(_cursor, "entityId");
      final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "projectId");
      final int _cursorIndexOfProjectTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "projectTitle");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
      final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
      final int _cursorIndexOfDueDate = CursorUtil.getColumnIndexOrThrow(_cursor, "dueDate");
      final int _cursorIndexOfProjectType = CursorUtil.getColumnIndexOrThrow(_cursor, "projectType");
      final int _cursorIndexOfProjTypeDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "projTypeDesc");
      final int _cursorIndexOfLegendType = CursorUtil.getColumnIndexOrThrow(_cursor, "legendType");
      final int _cursorIndexOfLegendId = CursorUtil.getColumnIndexOrThrow(_cursor, "legendId");
      final int _cursorIndexOfStartDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startDateTime");
      final int _cursorIndexOfDueDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "dueDateTime");
      final int _cursorIndexOfLegendSpan = CursorUtil.getColumnIndexOrThrow(_cursor, "legendSpan");
      final int _cursorIndexOfLegendPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "legendPriority");
      final int _cursorIndexOfProjectBgColor = CursorUtil.getColumnIndexOrThrow(_cursor, "projectBgColor");
      final int _cursorIndexOfProjectTxtColor = CursorUtil.getColumnIndexOrThrow(_cursor, "projectTxtColor");
      final List<PDALeadShipProject> _result = new ArrayList<PDALeadShipProject>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PDALeadShipProject _item;
        _item = new PDALeadShipProject();
        _item.setEntityId(_cursor.getInt(_cursorIndexOfEntityId));
        _item.projectId = _cursor.getString(_cursorIndexOfProjectId);
        _item.projectTitle = _cursor.getString(_cursorIndexOfProjectTitle);
        _item.setStatus(_cursor.getString(_cursorIndexOfStatus));
        _item.setPriority(_cursor.getString(_cursorIndexOfPriority));
        _item.startDate = _cursor.getString(_cursorIndexOfStartDate);
        _item.dueDate = _cursor.getString(_cursorIndexOfDueDate);
        _item.projectType = _cursor.getString(_cursorIndexOfProjectType);
        _item.setProjTypeDesc(_cursor.getString(_cursorIndexOfProjTypeDesc));
        _item.setLegendType(_cursor.getString(_cursorIndexOfLegendType));
        _item.legendId = _cursor.getString(_cursorIndexOfLegendId);
        _item.startDateTime = _cursor.getLong(_cursorIndexOfStartDateTime);
        _item.dueDateTime = _cursor.getLong(_cursorIndexOfDueDateTime);
        _item.legendSpan = _cursor.getString(_cursorIndexOfLegendSpan);
        _item.legendPriority = _cursor.getInt(_cursorIndexOfLegendPriority);
        _item.projectBgColor = _cursor.getInt(_cursorIndexOfProjectBgColor);
        _item.projectTxtColor = _cursor.getInt(_cursorIndexOfProjectTxtColor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Reads every row in the table with no filter and no ORDER BY, so the list order is whatever
   * SQLite scans. An empty table gives an empty list.
   */
  @Override
  public List<PDALeadShipProject> getAll() {
    final String _sql = "SELECT * FROM leadShipProject";
    // No placeholders, so the pooled query is acquired with zero arguments and nothing is bound
    // before it runs.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfEntityId = CursorUtil.getColumnIndexOrThrow(_cursor, "entityId");
      final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "projectId");
      final int _cursorIndexOfProjectTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "projectTitle");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
      final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
      final int _cursorIndexOfDueDate = CursorUtil.getColumnIndexOrThrow(_cursor, "dueDate");
      final int _cursorIndexOfProjectType = CursorUtil.getColumnIndexOrThrow(_cursor, "projectType");
      final int _cursorIndexOfProjTypeDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "projTypeDesc");
      final int _cursorIndexOfLegendType = CursorUtil.getColumnIndexOrThrow(_cursor, "legendType");
      final int _cursorIndexOfLegendId = CursorUtil.getColumnIndexOrThrow(_cursor, "legendId");
      final int _cursorIndexOfStartDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startDateTime");
      final int _cursorIndexOfDueDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "dueDateTime");
      final int _cursorIndexOfLegendSpan = CursorUtil.getColumnIndexOrThrow(_cursor, "legendSpan");
      final int _cursorIndexOfLegendPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "legendPriority");
      final int _cursorIndexOfProjectBgColor = CursorUtil.getColumnIndexOrThrow(_cursor, "projectBgColor");
      final int _cursorIndexOfProjectTxtColor = CursorUtil.getColumnIndexOrThrow(_cursor, "projectTxtColor");
      // The whole table is loaded into memory at once, so the list grows with the table size.
      final List<PDALeadShipProject> _result = new ArrayList<PDALeadShipProject>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PDALeadShipProject _item;
        _item = new PDALeadShipProject();
        _item.setEntityId(_cursor.getInt(_cursorIndexOfEntityId));
        _item.projectId = _cursor.getString(_cursorIndexOfProjectId);
        _item.projectTitle = _cursor.getString(_cursorIndexOfProjectTitle);
        _item.setStatus(_cursor.getString(_cursorIndexOfStatus));
        _item.setPriority(_cursor.getString(_cursorIndexOfPriority));
        _item.startDate = _cursor.getString(_cursorIndexOfStartDate);
        _item.dueDate = _cursor.getString(_cursorIndexOfDueDate);
        _item.projectType = _cursor.getString(_cursorIndexOfProjectType);
        _item.setProjTypeDesc(_cursor.getString(_cursorIndexOfProjTypeDesc));
        _item.setLegendType(_cursor.getString(_cursorIndexOfLegendType));
        _item.legendId = _cursor.getString(_cursorIndexOfLegendId);
        _item.startDateTime = _cursor.getLong(_cursorIndexOfStartDateTime);
        _item.dueDateTime = _cursor.getLong(_cursorIndexOfDueDateTime);
        _item.legendSpan = _cursor.getString(_cursorIndexOfLegendSpan);
        _item.legendPriority = _cursor.getInt(_cursorIndexOfLegendPriority);
        _item.projectBgColor = _cursor.getInt(_cursorIndexOfProjectBgColor);
        _item.projectTxtColor = _cursor.getInt(_cursorIndexOfProjectTxtColor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
