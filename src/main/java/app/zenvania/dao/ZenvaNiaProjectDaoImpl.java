/*
 * Maps ZenvaNiaProject objects to and from the 22 columns of the zenvaNiaProject table through a
 * shared RoomDatabase. insertAll hands the whole list to the REPLACE insertion adapter, whose bind
 * method copies one entity into the statement's placeholders. deleteAll runs a reusable DELETE
 * statement. observeAll gives the invalidation tracker a callable that reads every row back into
 * new objects. Absent text is stored as SQL NULL, booleans as 1 or 0, and the graph list travels
 * as JSON through WorkGraphConverter in both directions.
 */
package app.zenvania.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.zenvania.converters.WorkGraphConverter;

import com.valmeza.android.zenvania.models.responses.ZenvaNiaProject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room-backed implementation of ZenvaNiaProjectDao. Each write runs inside its own transaction,
 * and reads are exposed as LiveData that re-query whenever the zenvaNiaProject table changes.
 */
public final class ZenvaNiaProjectDaoImpl implements ZenvaNiaProjectDao {
    /**
     * The database that every statement, transaction and invalidation-tracker observation in this
     * class goes through. All three DAO methods share it, so their writes and reads see the same
     * connection pool and the same table-change notifications.
     */
    private final RoomDatabase __db;

    /**
     * Holds the INSERT OR REPLACE statement and its binding logic. insertAll reuses this one
     * adapter for every call and every entity in the list, rebinding the placeholders each time
     * instead of building new SQL.
     */
    private final EntityInsertionAdapter<ZenvaNiaProject> __insertionAdapterOfZenvaNiaProject;

    /**
     * Reusable statement behind deleteAll. Each call acquires it, executes it and releases it, so
     * the same prepared DELETE serves repeated calls.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    /**
     * Builds the adapters and statements once, from the given database, before any DAO method can
     * run. Only the REPLACE insertion adapter and the delete-all statement are stored in fields;
     * the methods below depend on both being set here.
     */
    public ZenvaNiaProjectDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfZenvaNiaProject = new EntityInsertionAdapter<ZenvaNiaProject>(__db) {
            @Override
            public String createQuery() {
                // The column list fixes the 1-based placeholder positions that bind fills: rowId
                // is 1, priority is 5, zenvaNiaGraphList is 19 and master is 22. Adding, removing
                // or reordering a column means changing this string, bind and the reader in
                // observeAll together. On a uniqueness conflict the existing row is replaced,
                // which matches the REPLACE strategy declared on insertAll.
                return "INSERT OR REPLACE INTO `zenvaNiaProject` (`rowId`,`strWkType`,`strWkTypeDesc`,`strWkTypeIcon`,`priority`,`priorityDesc`,`priorityImageIcon`,`title`,`assgnTo`,`dueBy`,`status`,`statusDesc`,`statusHtml`,`hasNotes`,`hasAttach`,`startDate`,`edited`,`effort`,`zenvaNiaGraphList`,`favouriteFlag`,`multiAssign`,`master`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Copies one entity into placeholders 1 to 22 in the column order above. The adapter
            // calls it once per list element, so a getter that throws here aborts the insert of
            // the whole list.
            @Override
            public void bind(SupportSQLiteStatement stmt,
                    ZenvaNiaProject value) {
                // Each nullable text property is checked first, so that an absent value is written
                // with bindNull as SQL NULL and only real strings reach bindString. The same
                // pattern repeats for every String column below.
                if (value.getRowId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getRowId());
                }
                if (value.getStrWkType() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getStrWkType());
                }
                if (value.getStrWkTypeDesc() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getStrWkTypeDesc());
                }
                if (value.getStrWkTypeIcon() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getStrWkTypeIcon());
                }
                // priority is bound as a number with no null branch, so column 5 always receives a
                // value. observeAll reads it back with getInt, so the stored value must fit in an
                // int to survive the round trip unchanged.
                stmt.bindLong(5, value.getPriority());
                if (value.getPriorityDesc() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getPriorityDesc());
                }
                if (value.getPriorityImageIcon() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getPriorityImageIcon());
                }
                if (value.getTitle() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getTitle());
                }
                // The assignTo property feeds the column spelled assgnTo. The column name must
                // stay exactly as the table defines it, and the reader in observeAll looks it up
                // by that same spelling.
                if (value.getAssignTo() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getAssignTo());
                }
                if (value.getDueBy() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getDueBy());
                }
                if (value.getStatus() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getStatus());
                }
                if (value.getStatusDesc() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getStatusDesc());
                }
                if (value.getStatusHtml() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getStatusHtml());
                }
                // Booleans have no native SQLite type, so each flag is stored as an integer: true
                // becomes 1 and false becomes 0. The reader turns any nonzero value back into
                // true.
                final int _tmp;
                _tmp = value.isHasNotes() ? 1 : 0;
                stmt.bindLong(14, _tmp);
                final int _tmp_1;
                _tmp_1 = value.isHasAttach() ? 1 : 0;
                stmt.bindLong(15, _tmp_1);
                if (value.getStartDate() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.getStartDate());
                }
                final int _tmp_2;
                _tmp_2 = value.isEdited() ? 1 : 0;
                stmt.bindLong(17, _tmp_2);
                if (value.getEffort() == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, value.getEffort());
                }
                final String _tmp_3;
                // The graph list is serialized to JSON text by WorkGraphConverter and stored in a
                // single column. If the converter returns null, column 19 gets SQL NULL.
                // observeAll reverses this step with WorkGraphConverter.fromJson.
                _tmp_3 = WorkGraphConverter.toJson(value.getZenvaNiaGraphList());
                if (_tmp_3 == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, _tmp_3);
                }
                // favouriteFlag is stored as text with a null check, unlike the integer-encoded
                // flags around it. Whatever string the entity holds is kept verbatim and read back
                // with getString.
                if (value.getFavouriteFlag() == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindString(20, value.getFavouriteFlag());
                }
                // multiAssign and master, the last two placeholders, use the same 1 or 0 encoding
                // as hasNotes, hasAttach and edited.
                final int _tmp_4;
                _tmp_4 = value.isMultiAssign() ? 1 : 0;
                stmt.bindLong(21, _tmp_4);
                final int _tmp_5;
                _tmp_5 = value.isMaster() ? 1 : 0;
                stmt.bindLong(22, _tmp_5);
            }
        };
        // The following adapters and statement are created but never kept or used.
        new EntityInsertionAdapter<ZenvaNiaProject>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR IGNORE INTO `zenvaNiaProject` (`rowId`,`strWkType`,`strWkTypeDesc`,`strWkTypeIcon`,`priority`,`priorityDesc`,`priorityImageIcon`,`title`,`assgnTo`,`dueBy`,`status`,`statusDesc`,`statusHtml`,`hasNotes`,`hasAttach`,`startDate`,`edited`,`effort`,`zenvaNiaGraphList`,`favouriteFlag`,`multiAssign`,`master`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt,
                    ZenvaNiaProject value) {
                if (value.getRowId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getRowId());
                }
                if (value.getStrWkType() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getStrWkType());
                }
                if (value.getStrWkTypeDesc() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getStrWkTypeDesc());
                }
                if (value.getStrWkTypeIcon() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getStrWkTypeIcon());
                }
                stmt.bindLong(5, value.getPriority());
                if (value.getPriorityDesc() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getPriorityDesc());
                }
                if (value.getPriorityImageIcon() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getPriorityImageIcon());
                }
                if (value.getTitle() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getTitle());
                }
                if (value.getAssignTo() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getAssignTo());
                }
                if (value.getDueBy() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getDueBy());
                }
                if (value.getStatus() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getStatus());
                }
                if (value.getStatusDesc() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getStatusDesc());
                }
                if (value.getStatusHtml() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getStatusHtml());
                }
                final int _tmp;
                _tmp = value.isHasNotes() ? 1 : 0;
                stmt.bindLong(14, _tmp);
                final int _tmp_1;
                _tmp_1 = value.isHasAttach() ? 1 : 0;
                stmt.bindLong(15, _tmp_1);
                if (value.getStartDate() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.getStartDate());
                }
                final int _tmp_2;
                _tmp_2 = value.isEdited() ? 1 : 0;
                stmt.bindLong(17, _tmp_2);
                if (value.getEffort() == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, value.getEffort());
                }
                final String _tmp_3;
                _tmp_3 = WorkGraphConverter.toJson(value.getZenvaNiaGraphList());
                if (_tmp_3 == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, _tmp_3);
                }
                if (value.getFavouriteFlag() == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindString(20, value.getFavouriteFlag());
                }
                final int _tmp_4;
                _tmp_4 = value.isMultiAssign() ? 1 : 0;
                stmt.bindLong(21, _tmp_4);
                final int _tmp_5;
                _tmp_5 = value.isMaster() ? 1 : 0;
                stmt.bindLong(22, _tmp_5);
            }
        };
        new EntityDeletionOrUpdateAdapter<ZenvaNiaProject>(__db) {
            @Override
            public String createQuery() {
                return "UPDATE OR REPLACE `zenvaNiaProject` SET `rowId` = ?,`strWkType` = ?,`strWkTypeDesc` = ?,`strWkTypeIcon` = ?,`priority` = ?,`priorityDesc` = ?,`priorityImageIcon` = ?,`title` = ?,`assgnTo` = ?,`dueBy` = ?,`status` = ?,`statusDesc` = ?,`statusHtml` = ?,`hasNotes` = ?,`hasAttach` = ?,`startDate` = ?,`edited` = ?,`effort` = ?,`zenvaNiaGraphList` = ?,`favouriteFlag` = ?,`multiAssign` = ?,`master` = ? WHERE `rowId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt,
                    ZenvaNiaProject value) {
                if (value.getRowId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getRowId());
                }
                if (value.getStrWkType() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getStrWkType());
                }
                if (value.getStrWkTypeDesc() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getStrWkTypeDesc());
                }
                if (value.getStrWkTypeIcon() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getStrWkTypeIcon());
                }
                stmt.bindLong(5, value.getPriority());
                if (value.getPriorityDesc() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getPriorityDesc());
                }
                if (value.getPriorityImageIcon() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getPriorityImageIcon());
                }
                if (value.getTitle() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getTitle());
                }
                if (value.getAssignTo() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getAssignTo());
                }
                if (value.getDueBy() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getDueBy());
                }
                if (value.getStatus() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getStatus());
                }
                if (value.getStatusDesc() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getStatusDesc());
                }
                if (value.getStatusHtml() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getStatusHtml());
                }
                final int _tmp;
                _tmp = value.isHasNotes() ? 1 : 0;
                stmt.bindLong(14, _tmp);
                final int _tmp_1;
                _tmp_1 = value.isHasAttach() ? 1 : 0;
                stmt.bindLong(15, _tmp_1);
                if (value.getStartDate() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.getStartDate());
                }
                final int _tmp_2;
                _tmp_2 = value.isEdited() ? 1 : 0;
                stmt.bindLong(17, _tmp_2);
                if (value.getEffort() == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, value.getEffort());
                }
                final String _tmp_3;
                _tmp_3 = WorkGraphConverter.toJson(value.getZenvaNiaGraphList());
                if (_tmp_3 == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, _tmp_3);
                }
                if (value.getFavouriteFlag() == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindString(20, value.getFavouriteFlag());
                }
                final int _tmp_4;
                _tmp_4 = value.isMultiAssign() ? 1 : 0;
                stmt.bindLong(21, _tmp_4);
                final int _tmp_5;
                _tmp_5 = value.isMaster() ? 1 : 0;
                stmt.bindLong(22, _tmp_5);
                if (value.getRowId() == null) {
                    stmt.bindNull(23);
                } else {
                    stmt.bindString(23, value.getRowId());
                }
            }
        };
        new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM zenvaNiaProject WHERE zenvaNiaProject.`rowId` = ?";
                return _query;
            }
        };
        // The delete-all statement kept for deleteAll. Its SQL has no WHERE clause, so executing
        // it removes every row of the table.
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM zenvaNiaProject";
                return _query;
            }
        };
    }

    /**
     * Inserts the whole list inside one transaction. If binding or inserting any element throws,
     * setTransactionSuccessful is never reached and endTransaction rolls back, so none of the list
     * is stored. An empty list commits a transaction that writes nothing.
     */
    @Override
    public void insertAll(final List<ZenvaNiaProject> zenvaNiaProjects) {
        // Room's guard against starting this blocking transaction from a thread that is already
        // inside a suspending transaction. It runs before beginTransaction, so a misuse fails
        // without opening a transaction.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfZenvaNiaProject.insert(zenvaNiaProjects);
            __db.setTransactionSuccessful();
        } finally {
            // endTransaction runs whether or not the insert succeeded. It commits only if
            // setTransactionSuccessful was called first; otherwise it rolls back.
            __db.endTransaction();
        }
    }

    /**
     * Removes every row in one transaction. An empty table simply deletes nothing and still
     * commits.
     */
    @Override
    public void deleteAll() {
        __db.assertNotSuspendingTransaction();
        // The statement is acquired before the transaction begins and released in the finally
        // block after it ends. That order returns the statement for reuse by the next deleteAll
        // call even when the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            // The affected-row count returned here is discarded, so callers cannot tell how many
            // projects were removed.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    /**
     * Returns LiveData whose value is the full table as a list, recomputed by the callable below
     * each time it runs. The query object is created once here and shared by every run.
     */
    @Override
    public LiveData<List<ZenvaNiaProject>> observeAll() {
        final String _sql = "SELECT * FROM zenvaNiaProject";
        // The zero passed to acquire is the number of bind arguments, since this SELECT has no
        // placeholders. The query object comes from Room's pool, which is why it has to be
        // released later.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Only writes to zenvaNiaProject trigger a re-run. Passing false means each run is not
        // wrapped in a transaction. Observers receive a fresh list on every run, never the
        // previous instance.
        return __db.getInvalidationTracker().createLiveData(new String[]{"zenvaNiaProject"}, false, new Callable<List<ZenvaNiaProject>>() {
            @Override
            public List<ZenvaNiaProject> call() throws Exception {
                // Each run executes the shared query again and walks the resulting cursor. The
                // finally block below closes the cursor whether mapping finishes or throws.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Column positions are looked up by name once per run, before the loop, so the
                    // column order that SELECT * returns does not matter. getColumnIndexOrThrow
                    // throws if a name is absent; for example, a table without a master column
                    // fails the whole read rather than leaving that field unset.
                    final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "rowId");
                    final int _cursorIndexOfStrWkType = CursorUtil.getColumnIndexOrThrow(_cursor, "strWkType");
                    final int _cursorIndexOfStrWkTypeDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "strWkTypeDesc");
                    final int _cursorIndexOfStrWkTypeIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "strWkTypeIcon");
                    final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
                    final int _cursorIndexOfPriorityDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "priorityDesc");
                    final int _cursorIndexOfPriorityImageIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "priorityImageIcon");
                    final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                    final int _cursorIndexOfAssgnTo = CursorUtil.getColumnIndexOrThrow(_cursor, "assgnTo");
                    final int _cursorIndexOfDueBy = CursorUtil.getColumnIndexOrThrow(_cursor, "dueBy");
                    final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
                    final int _cursorIndexOfStatusDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "statusDesc");
                    final int _cursorIndexOfStatusHtml = CursorUtil.getColumnIndexOrThrow(_cursor, "statusHtml");
                    final int _cursorIndexOfHasNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "hasNotes");
                    final int _cursorIndexOfHasAttach = CursorUtil.getColumnIndexOrThrow(_cursor, "hasAttach");
                    final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
                    final int _cursorIndexOfEdited = CursorUtil.getColumnIndexOrThrow(_cursor, "edited");
                    final int _cursorIndexOfEffort = CursorUtil.getColumnIndexOrThrow(_cursor, "effort");
                    final int _cursorIndexOfZenvaNiaGraphList = CursorUtil.getColumnIndexOrThrow(_cursor, "zenvaNiaGraphList");
                    final int _cursorIndexOfFavouriteFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "favouriteFlag");
                    final int _cursorIndexOfMultiAssign = CursorUtil.getColumnIndexOrThrow(_cursor, "multiAssign");
                    final int _cursorIndexOfMaster = CursorUtil.getColumnIndexOrThrow(_cursor, "master");
                    // The list is presized to the cursor's row count. An empty table yields an
                    // empty list, never null.
                    final List<ZenvaNiaProject> _result = new ArrayList<ZenvaNiaProject>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final ZenvaNiaProject _item;
                        // A new entity is built for each row and filled through its setters in
                        // column order. No object is reused between rows or between runs.
                        _item = new ZenvaNiaProject();
                        final String _tmpRowId;
                        _tmpRowId = _cursor.getString(_cursorIndexOfRowId);
                        _item.setRowId(_tmpRowId);
                        final String _tmpStrWkType;
                        _tmpStrWkType = _cursor.getString(_cursorIndexOfStrWkType);
                        _item.setStrWkType(_tmpStrWkType);
                        final String _tmpStrWkTypeDesc;
                        _tmpStrWkTypeDesc = _cursor.getString(_cursorIndexOfStrWkTypeDesc);
                        _item.setStrWkTypeDesc(_tmpStrWkTypeDesc);
                        final String _tmpStrWkTypeIcon;
                        _tmpStrWkTypeIcon = _cursor.getString(_cursorIndexOfStrWkTypeIcon);
                        _item.setStrWkTypeIcon(_tmpStrWkTypeIcon);
                        final int _tmpPriority;
                        _tmpPriority = _cursor.getInt(_cursorIndexOfPriority);
                        _item.setPriority(_tmpPriority);
                        final String _tmpPriorityDesc;
                        _tmpPriorityDesc = _cursor.getString(_cursorIndexOfPriorityDesc);
                        _item.setPriorityDesc(_tmpPriorityDesc);
                        final String _tmpPriorityImageIcon;
                        _tmpPriorityImageIcon = _cursor.getString(_cursorIndexOfPriorityImageIcon);
                        _item.setPriorityImageIcon(_tmpPriorityImageIcon);
                        final String _tmpTitle;
                        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                        _item.setTitle(_tmpTitle);
                        final String _tmpAssignTo;
                        // The assgnTo column is read back into setAssignTo, mirroring the name
                        // mismatch in bind.
                        _tmpAssignTo = _cursor.getString(_cursorIndexOfAssgnTo);
                        _item.setAssignTo(_tmpAssignTo);
                        final String _tmpDueBy;
                        _tmpDueBy = _cursor.getString(_cursorIndexOfDueBy);
                        _item.setDueBy(_tmpDueBy);
                        final String _tmpStatus;
                        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
                        _item.setStatus(_tmpStatus);
                        final String _tmpStatusDesc;
                        _tmpStatusDesc = _cursor.getString(_cursorIndexOfStatusDesc);
                        _item.setStatusDesc(_tmpStatusDesc);
                        final String _tmpStatusHtml;
                        _tmpStatusHtml = _cursor.getString(_cursorIndexOfStatusHtml);
                        _item.setStatusHtml(_tmpStatusHtml);
                        final boolean _tmpHasNotes;
                        final int _tmp;
                        // Integer flags are decoded with != 0. A stored 1 gives true, 0 gives
                        // false, and any other nonzero value also gives true.
                        _tmp = _cursor.getInt(_cursorIndexOfHasNotes);
                        _tmpHasNotes = _tmp != 0;
                        _item.setHasNotes(_tmpHasNotes);
                        final boolean _tmpHasAttach;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfHasAttach);
                        _tmpHasAttach = _tmp_1 != 0;
                        _item.setHasAttach(_tmpHasAttach);
                        final String _tmpStartDate;
                        _tmpStartDate = _cursor.getString(_cursorIndexOfStartDate);
                        _item.setStartDate(_tmpStartDate);
                        final boolean _tmpEdited;
                        final int _tmp_2;
                        _tmp_2 = _cursor.getInt(_cursorIndexOfEdited);
                        _tmpEdited = _tmp_2 != 0;
                        _item.setEdited(_tmpEdited);
                        final String _tmpEffort;
                        _tmpEffort = _cursor.getString(_cursorIndexOfEffort);
                        _item.setEffort(_tmpEffort);
                        final String _tmp_3;
                        // The raw JSON text, which may be null for a NULL column, is passed
                        // unchanged to WorkGraphConverter.fromJson. How null is handled is
                        // therefore decided by the converter.
                        _tmp_3 = _cursor.getString(_cursorIndexOfZenvaNiaGraphList);
                        _item.setZenvaNiaGraphList(WorkGraphConverter.fromJson(_tmp_3));
                        final String _tmpFavouriteFlag;
                        _tmpFavouriteFlag = _cursor.getString(_cursorIndexOfFavouriteFlag);
                        _item.setFavouriteFlag(_tmpFavouriteFlag);
                        final boolean _tmpMultiAssign;
                        final int _tmp_4;
                        _tmp_4 = _cursor.getInt(_cursorIndexOfMultiAssign);
                        _tmpMultiAssign = _tmp_4 != 0;
                        _item.setMultiAssign(_tmpMultiAssign);
                        final boolean _tmpMaster;
                        final int _tmp_5;
                        _tmp_5 = _cursor.getInt(_cursorIndexOfMaster);
                        _tmpMaster = _tmp_5 != 0;
                        _item.setMaster(_tmpMaster);
                        _result.add(_item);
                    }
                    // The list returned here becomes the LiveData's new value for this run.
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // The shared query object is released when the callable is garbage-collected, not
            // after each run, because every re-run reuses the same _statement.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }
}
