/*
 * Saves and loads WalkModel records in the SQLite table walkModels through Room, mapping each of
 * its 64 columns to a getter when writing and to a setter when reading. Writes go through one
 * insertion adapter, whose INSERT OR REPLACE statement is bound field by field, and through three
 * reusable DELETE statements that are acquired, run inside a transaction and then released. Reads
 * take a pooled query, bind its arguments, run it on the shared database and copy each row into a
 * new WalkModel. On the way, 0/1 integers become booleans and two text columns are turned into
 * objects by converter classes. The RoomDatabase given to the constructor is the only state the
 * methods share, and the LiveData lookup runs its query again whenever the table changes while it
 * is observed.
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
import androidx.sqlite.db.SupportSQLiteStatement;

import app.db.converter.StringSetConverter;
import app.db.converter.SurveySummaryConverter;

import com.valmeza.android.selnevio.data.entities.WalkModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements WalkModelDao over one RoomDatabase. Every method except getModel blocks the calling
 * thread until its SQL finishes, and getModel returns at once with a LiveData that runs the query
 * later. The four statement helpers are built once in the constructor and reused by every call, so
 * the column list in the insert SQL, the bind positions and the column names read back must all
 * stay in step. If a column is added to one of these and not the others, values land in the wrong
 * place or reads throw.
 */
@SuppressWarnings("unchecked")
public final class WalkModelDaoImpl implements WalkModelDao {
    /**
     * Database that every statement, query and transaction here runs against. The helpers built in
     * the constructor are tied to this instance, so the DAO cannot be used against another
     * database.
     */
    private final RoomDatabase __db;

    /**
     * Holds the INSERT OR REPLACE text and the per-entity binding. Both insert and insertAll use
     * it, so one change to the binding affects single and batch writes alike.
     */
    private final EntityInsertionAdapter<WalkModel> __insertionAdapterOfWalkModel;

    /**
     * Reusable statement that removes every row of walkModels. As a SharedSQLiteStatement it keeps
     * one compiled statement and hands it to one caller at a time, so each use must pair acquire
     * with release.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    /**
     * Reusable delete filtered by tabCode alone. It has one placeholder, which deleteByTabCode
     * binds before each run.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteByTabCode;

    /**
     * Reusable delete filtered by both tabCode and rowId. It has two placeholders, bound in that
     * order by deleteByTabCodeAndRowId.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteByTabCodeAndRowId;

    /**
     * Only stores the database and creates helper objects, so no SQL runs while the DAO is being
     * built. Each helper turns its createQuery text into a compiled statement on its first
     * acquire, so an error in that text shows up on the first write, not here.
     */
    public WalkModelDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        // Anonymous adapter subclass that supplies the insert text and the binding for one
        // WalkModel. Room calls bind once for every entity it inserts through this adapter.
        this.__insertionAdapterOfWalkModel = new EntityInsertionAdapter<WalkModel>(__db) {
            @Override
            public String createQuery() {
                // The order of the column names sets parameter positions 1 to 64, and bind below
                // relies on that order. For example, unreadComments is the 36th name, so its value
                // must be bound at position 36. OR REPLACE means a row that clashes with an
                // existing one on a uniqueness constraint deletes the old row and stores the new
                // one, with no error raised.
                return "INSERT OR REPLACE INTO `walkModels` (`formTraceId`,`modelId`,`tabCode`,`txnTime`,`domainId`,`startTime`,`userId`,`creationTime`,`status`,`categoryId`,`lastUpdatedTime`,`commentFlag`,`discardFlag`,`editFlag`,`viewFlag`,`withdrawFlag`,`recallFlag`,`approveFlag`,`rejectFlag`,`detailsFlag`,`escalateFlag`,`previewFlag`,`reScheduleFlag`,`recordResponse`,`historyFlag`,`isOwner`,`isProfileBasedWalk`,`overdueFlag`,`showCommentBox`,`clusterChildId`,`offlineFlag`,`offlineClaim`,`reassignFlag`,`enableAddComment`,`isAdminEdit`,`unreadComments`,`startDate`,`walkImageKey`,`scheduleCategory`,`announcedVisit`,`walkStartDate`,`walkName`,`profileId`,`walkDescription`,`claimDate`,`displayDate`,`cutOffTime`,`createdBy`,`claimFlag`,`walkParticipants`,`creatorUnit`,`visitProfile`,`walkSummary`,`showUnlockAll`,`departmentId`,`assignUnit`,`assignUnitName`,`displayApprovalDate`,`unitId`,`continueBtnFlag`,`unclaimFlag`,`actionType`,`clusterId`,`rowId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, WalkModel value) {
                // Nullable String fields follow this pattern: a null getter result stores SQL
                // NULL, and any other value is stored as text. The readers get it back unchanged
                // through getString, which yields null for a NULL column.
                if (value.getFormTraceId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getFormTraceId());
                }
                if (value.getModelId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getModelId());
                }
                if (value.getTabCode() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getTabCode());
                }
                // txnTime and domainId have no null branch, so these columns always get a number.
                // txnTime is later used for ordering in getAllByTabCode and for the minimum in
                // getMinTxnTime.
                stmt.bindLong(4, value.getTxnTime());
                stmt.bindLong(5, value.getDomainId());
                // The text columns at positions 6 to 11 follow the null-or-text pattern. A null
                // startTime, for example, stores NULL, not an empty string.
                if (value.getStartTime() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getStartTime());
                }
                if (value.getUserId() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getUserId());
                }
                if (value.getCreationTime() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getCreationTime());
                }
                if (value.getStatus() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getStatus());
                }
                if (value.getCategoryId() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getCategoryId());
                }
                if (value.getLastUpdatedTime() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getLastUpdatedTime());
                }
                // Booleans are stored as integers, with true as 1 and false as 0. For example,
                // isCommentFlag() returning true binds 1 at position 12. The readers decode with
                // != 0, so the pair round-trips exactly.
                final int _tmp;
                _tmp = value.isCommentFlag() ? 1 : 0;
                stmt.bindLong(12, _tmp);
                final int _tmp_1;
                _tmp_1 = value.isDiscardFlag() ? 1 : 0;
                stmt.bindLong(13, _tmp_1);
                final int _tmp_2;
                _tmp_2 = value.isEditFlag() ? 1 : 0;
                stmt.bindLong(14, _tmp_2);
                final int _tmp_3;
                _tmp_3 = value.isViewFlag() ? 1 : 0;
                stmt.bindLong(15, _tmp_3);
                // Positions 16 to 27 repeat the 1/0 encoding for the rest of this run of boolean
                // getters, ending with isProfileBasedWalk at 27.
                final int _tmp_4;
                _tmp_4 = value.isWithdrawFlag() ? 1 : 0;
                stmt.bindLong(16, _tmp_4);
                final int _tmp_5;
                _tmp_5 = value.isRecallFlag() ? 1 : 0;
                stmt.bindLong(17, _tmp_5);
                final int _tmp_6;
                _tmp_6 = value.isApproveFlag() ? 1 : 0;
                stmt.bindLong(18, _tmp_6);
                final int _tmp_7;
                _tmp_7 = value.isRejectFlag() ? 1 : 0;
                stmt.bindLong(19, _tmp_7);
                final int _tmp_8;
                _tmp_8 = value.isDetailsFlag() ? 1 : 0;
                stmt.bindLong(20, _tmp_8);
                final int _tmp_9;
                _tmp_9 = value.isEscalateFlag() ? 1 : 0;
                stmt.bindLong(21, _tmp_9);
                final int _tmp_10;
                _tmp_10 = value.isPreviewFlag() ? 1 : 0;
                stmt.bindLong(22, _tmp_10);
                final int _tmp_11;
                _tmp_11 = value.isReScheduleFlag() ? 1 : 0;
                stmt.bindLong(23, _tmp_11);
                final int _tmp_12;
                _tmp_12 = value.isRecordResponse() ? 1 : 0;
                stmt.bindLong(24, _tmp_12);
                final int _tmp_13;
                _tmp_13 = value.isHistoryFlag() ? 1 : 0;
                stmt.bindLong(25, _tmp_13);
                final int _tmp_14;
                _tmp_14 = value.isOwner() ? 1 : 0;
                stmt.bindLong(26, _tmp_14);
                final int _tmp_15;
                _tmp_15 = value.isProfileBasedWalk() ? 1 : 0;
                stmt.bindLong(27, _tmp_15);
                // overdueFlag and showCommentBox come from String getters, unlike the boolean
                // flags before them. They are stored as text or NULL, not as 0/1, and come back
                // through getString.
                if (value.getOverdueFlag() == null) {
                    stmt.bindNull(28);
                } else {
                    stmt.bindString(28, value.getOverdueFlag());
                }
                if (value.getShowCommentBox() == null) {
                    stmt.bindNull(29);
                } else {
                    stmt.bindString(29, value.getShowCommentBox());
                }
                // clusterChildId is bound with bindLong and has no null branch. The readers read
                // it back with getInt, so the values written here are expected to fit in an int.
                stmt.bindLong(30, value.getClusterChildId());
                // offlineFlag and offlineClaim are also String-typed and go through the
                // null-or-text pattern at positions 31 and 32.
                if (value.getOfflineFlag() == null) {
                    stmt.bindNull(31);
                } else {
                    stmt.bindString(31, value.getOfflineFlag());
                }
                if (value.getOfflineClaim() == null) {
                    stmt.bindNull(32);
                } else {
                    stmt.bindString(32, value.getOfflineClaim());
                }
                // reassignFlag and enableAddComment go back to the 1/0 boolean encoding at
                // positions 33 and 34.
                final int _tmp_16;
                _tmp_16 = value.isReassignFlag() ? 1 : 0;
                stmt.bindLong(33, _tmp_16);
                final int _tmp_17;
                _tmp_17 = value.isEnableAddComment() ? 1 : 0;
                stmt.bindLong(34, _tmp_17);
                // isAdminEdit is read through a String getter despite its prefix. It is stored as
                // text at position 35, and the readers restore it with setIsAdminEdit from
                // getString.
                if (value.getIsAdminEdit() == null) {
                    stmt.bindNull(35);
                } else {
                    stmt.bindString(35, value.getIsAdminEdit());
                }
                // unreadComments is turned into one string by StringSetConverter.setToJson before
                // binding. If the converter returns null, position 36 gets NULL. The readers undo
                // this with StringSetConverter.jsonToSet, so both converter calls must agree on
                // the format.
                final String _tmp_18;
                _tmp_18 = StringSetConverter.setToJson(value.getUnreadComments());
                if (_tmp_18 == null) {
                    stmt.bindNull(36);
                } else {
                    stmt.bindString(36, _tmp_18);
                }
                // Positions 37 to 46 are plain nullable text columns, bound in the same order they
                // appear in the column list.
                if (value.getStartDate() == null) {
                    stmt.bindNull(37);
                } else {
                    stmt.bindString(37, value.getStartDate());
                }
                if (value.getWalkImageKey() == null) {
                    stmt.bindNull(38);
                } else {
                    stmt.bindString(38, value.getWalkImageKey());
                }
                if (value.getScheduleCategory() == null) {
                    stmt.bindNull(39);
                } else {
                    stmt.bindString(39, value.getScheduleCategory());
                }
                if (value.getAnnouncedVisit() == null) {
                    stmt.bindNull(40);
                } else {
                    stmt.bindString(40, value.getAnnouncedVisit());
                }
                if (value.getWalkStartDate() == null) {
                    stmt.bindNull(41);
                } else {
                    stmt.bindString(41, value.getWalkStartDate());
                }
                if (value.getWalkName() == null) {
                    stmt.bindNull(42);
                } else {
                    stmt.bindString(42, value.getWalkName());
                }
                if (value.getProfileId() == null) {
                    stmt.bindNull(43);
                } else {
                    stmt.bindString(43, value.getProfileId());
                }
                if (value.getWalkDescription() == null) {
                    stmt.bindNull(44);
                } else {
                    stmt.bindString(44, value.getWalkDescription());
                }
                if (value.getClaimDate() == null) {
                    stmt.bindNull(45);
                } else {
                    stmt.bindString(45, value.getClaimDate());
                }
                if (value.getDisplayDate() == null) {
                    stmt.bindNull(46);
                } else {
                    stmt.bindString(46, value.getDisplayDate());
                }
                // cutOffTime has no null branch and always stores a number. The readers read it
                // back with getLong.
                stmt.bindLong(47, value.getCutOffTime());
                // Positions 48 to 52 follow the null-or-text pattern for the remaining String
                // getters before the summary column.
                if (value.getCreatedBy() == null) {
                    stmt.bindNull(48);
                } else {
                    stmt.bindString(48, value.getCreatedBy());
                }
                if (value.getClaimFlag() == null) {
                    stmt.bindNull(49);
                } else {
                    stmt.bindString(49, value.getClaimFlag());
                }
                if (value.getWalkParticipants() == null) {
                    stmt.bindNull(50);
                } else {
                    stmt.bindString(50, value.getWalkParticipants());
                }
                if (value.getCreatorUnit() == null) {
                    stmt.bindNull(51);
                } else {
                    stmt.bindString(51, value.getCreatorUnit());
                }
                if (value.getVisitProfile() == null) {
                    stmt.bindNull(52);
                } else {
                    stmt.bindString(52, value.getVisitProfile());
                }
                // walkSummary is turned into a string by SurveySummaryConverter.summaryToJson, and
                // a null result stores NULL at position 53. The readers call
                // SurveySummaryConverter.jsonToSummary on the same column, so the two calls form a
                // pair.
                final String _tmp_19;
                _tmp_19 = SurveySummaryConverter.summaryToJson(value.getWalkSummary());
                if (_tmp_19 == null) {
                    stmt.bindNull(53);
                } else {
                    stmt.bindString(53, _tmp_19);
                }
                // showUnlockAll is a boolean stored as 1/0 at position 54.
                final int _tmp_20;
                _tmp_20 = value.isShowUnlockAll() ? 1 : 0;
                stmt.bindLong(54, _tmp_20);
                // Positions 55 to 59 are nullable text columns, including both assignUnit and
                // assignUnitName.
                if (value.getDepartmentId() == null) {
                    stmt.bindNull(55);
                } else {
                    stmt.bindString(55, value.getDepartmentId());
                }
                if (value.getAssignUnit() == null) {
                    stmt.bindNull(56);
                } else {
                    stmt.bindString(56, value.getAssignUnit());
                }
                if (value.getAssignUnitName() == null) {
                    stmt.bindNull(57);
                } else {
                    stmt.bindString(57, value.getAssignUnitName());
                }
                if (value.getDisplayApprovalDate() == null) {
                    stmt.bindNull(58);
                } else {
                    stmt.bindString(58, value.getDisplayApprovalDate());
                }
                if (value.getUnitId() == null) {
                    stmt.bindNull(59);
                } else {
                    stmt.bindString(59, value.getUnitId());
                }
                // Positions 60 to 62 are booleans stored as 1/0. This includes actionType, whose
                // getter isActionType returns a boolean, and which the readers decode with != 0
                // like the other flags.
                final int _tmp_21;
                _tmp_21 = value.isContinueBtnFlag() ? 1 : 0;
                stmt.bindLong(60, _tmp_21);
                final int _tmp_22;
                _tmp_22 = value.isUnclaimFlag() ? 1 : 0;
                stmt.bindLong(61, _tmp_22);
                final int _tmp_23;
                _tmp_23 = value.isActionType() ? 1 : 0;
                stmt.bindLong(62, _tmp_23);
                // clusterId has no null branch, and the readers read it back with getInt, like
                // clusterChildId.
                stmt.bindLong(63, value.getClusterId());
                // rowId is the last column at position 64. The single-row lookups and
                // deleteByTabCodeAndRowId filter on it. A null rowId is stored as NULL, and such a
                // row cannot be matched later by an equality filter.
                if (value.getRowId() == null) {
                    stmt.bindNull(64);
                } else {
                    stmt.bindString(64, value.getRowId());
                }
            }
        };
        // No WHERE clause, so the statement clears every row in walkModels whatever its tabCode.
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM walkModels";
                return _query;
            }
        };
        // Removes the rows of one tabCode. If the bound value is NULL, nothing is deleted, because
        // tabCode = NULL is never true in SQL.
        this.__preparedStmtOfDeleteByTabCode = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM walkModels WHERE walkModels.tabCode = ?";
                return _query;
            }
        };
        // A row is deleted only when both its tabCode and its rowId match. Rows that share a rowId
        // under another tabCode are kept.
        this.__preparedStmtOfDeleteByTabCodeAndRowId = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM walkModels WHERE walkModels.tabCode = ? AND `rowId` = ?";
                return _query;
            }
        };
    }

    @Override
    public void insert(final WalkModel model) {
        // Room check that rejects this blocking call while a coroutine-based transaction is open
        // outside its own context. It comes before beginTransaction so the rejection happens
        // before any transaction state changes.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The adapter acquires its shared statement, calls bind with the model, runs the
            // insert and releases the statement. The transaction around it is what makes the write
            // atomic.
            __insertionAdapterOfWalkModel.insert(model);
            // Marks the transaction for commit. Without this line, endTransaction would roll back
            // even a successful insert.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void insertAll(final List<WalkModel> models) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // This overload of the adapter goes through the list in order, binding and inserting
            // each entity on the same acquired statement.
            __insertionAdapterOfWalkModel.insert(models);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        __db.assertNotSuspendingTransaction();
        // The statement is acquired before the transaction starts, and only released in finally,
        // after it ends.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            // Runs the DELETE. A failure here skips setTransactionSuccessful, so the rows stay in
            // place after endTransaction.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Releasing in finally returns the shared statement even when the delete throws.
            // Without it, the cached statement would stay marked as in use, and each later call
            // would compile a new one instead of reusing it.
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    @Override
    public void deleteByTabCode(final String tabCode) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByTabCode.acquire();
        // Position 1 is the only placeholder in this statement. Every call rebinds it, so the
        // value from an earlier call cannot carry over on the shared statement.
        int _argIndex = 1;
        if (tabCode == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, tabCode);
        }
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Returns the statement so the next deleteByTabCode call can reuse the compiled SQL
            // rather than compiling it again.
            __preparedStmtOfDeleteByTabCode.release(_stmt);
        }
    }

    @Override
    public void deleteByTabCodeAndRowId(final String tabCode, final String rowId) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByTabCodeAndRowId.acquire();
        int _argIndex = 1;
        if (tabCode == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, tabCode);
        }
        // Moves to the rowId placeholder. Swapping the two bindings would search for the tabCode
        // among rowIds and delete the wrong rows or none.
        _argIndex = 2;
        if (rowId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, rowId);
        }
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Hands the two-parameter statement back in finally so it can be reused, including
            // after an exception from the delete.
            __preparedStmtOfDeleteByTabCodeAndRowId.release(_stmt);
        }
    }

    @Override
    public WalkModel getByRowId(final String rowId) {
        final String _sql = "SELECT * FROM walkModels WHERE `rowId` = ?";
        // Takes a query object from Room's pool, sized for one argument. It has to be released in
        // finally; after release it belongs to the pool and must not be used again.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null rowId binds NULL, which matches no row, so the method returns null.
        if (rowId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, rowId);
        }
        // Same coroutine-transaction check as the writes, done after binding and just before the
        // query touches the database.
        __db.assertNotSuspendingTransaction();
        // Runs the query on the shared database. The false argument asks Room not to copy the
        // cursor into memory, and null means no cancellation signal, so the cursor reads rows
        // straight from SQLite.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // The SELECT uses *, so each column position is looked up by name once, before any row
            // is read. If a column is missing, for example because the table does not match this
            // mapping, the lookup throws before any WalkModel is built.
            final int _cursorIndexOfFormTraceId = CursorUtil.getColumnIndexOrThrow(_cursor, "formTraceId");
            final int _cursorIndexOfModelId = CursorUtil.getColumnIndexOrThrow(_cursor, "modelId");
            final int _cursorIndexOfTabCode = CursorUtil.getColumnIndexOrThrow(_cursor, "tabCode");
            final int _cursorIndexOfTxnTime = CursorUtil.getColumnIndexOrThrow(_cursor, "txnTime");
            final int _cursorIndexOfDomainId = CursorUtil.getColumnIndexOrThrow(_cursor, "domainId");
            final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
            final int _cursorIndexOfCreationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "creationTime");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
            final int _cursorIndexOfLastUpdatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdatedTime");
            final int _cursorIndexOfCommentFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "commentFlag");
            final int _cursorIndexOfDiscardFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "discardFlag");
            final int _cursorIndexOfEditFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "editFlag");
            final int _cursorIndexOfViewFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "viewFlag");
            final int _cursorIndexOfWithdrawFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "withdrawFlag");
            final int _cursorIndexOfRecallFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "recallFlag");
            final int _cursorIndexOfApproveFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "approveFlag");
            final int _cursorIndexOfRejectFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "rejectFlag");
            final int _cursorIndexOfDetailsFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "detailsFlag");
            final int _cursorIndexOfEscalateFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "escalateFlag");
            final int _cursorIndexOfPreviewFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "previewFlag");
            final int _cursorIndexOfReScheduleFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "reScheduleFlag");
            final int _cursorIndexOfRecordResponse = CursorUtil.getColumnIndexOrThrow(_cursor, "recordResponse");
            final int _cursorIndexOfHistoryFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "historyFlag");
            final int _cursorIndexOfIsOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "isOwner");
            final int _cursorIndexOfIsProfileBasedWalk = CursorUtil.getColumnIndexOrThrow(_cursor, "isProfileBasedWalk");
            final int _cursorIndexOfOverdueFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "overdueFlag");
            final int _cursorIndexOfShowCommentBox = CursorUtil.getColumnIndexOrThrow(_cursor, "showCommentBox");
            final int _cursorIndexOfClusterChildId = CursorUtil.getColumnIndexOrThrow(_cursor, "clusterChildId");
            final int _cursorIndexOfOfflineFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "offlineFlag");
            final int _cursorIndexOfOfflineClaim = CursorUtil.getColumnIndexOrThrow(_cursor, "offlineClaim");
            final int _cursorIndexOfReassignFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "reassignFlag");
            final int _cursorIndexOfEnableAddComment = CursorUtil.getColumnIndexOrThrow(_cursor, "enableAddComment");
            final int _cursorIndexOfIsAdminEdit = CursorUtil.getColumnIndexOrThrow(_cursor, "isAdminEdit");
            final int _cursorIndexOfUnreadComments = CursorUtil.getColumnIndexOrThrow(_cursor, "unreadComments");
            final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
            final int _cursorIndexOfWalkImageKey = CursorUtil.getColumnIndexOrThrow(_cursor, "walkImageKey");
            final int _cursorIndexOfScheduleCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "scheduleCategory");
            final int _cursorIndexOfAnnouncedVisit = CursorUtil.getColumnIndexOrThrow(_cursor, "announcedVisit");
            final int _cursorIndexOfWalkStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "walkStartDate");
            final int _cursorIndexOfWalkName = CursorUtil.getColumnIndexOrThrow(_cursor, "walkName");
            final int _cursorIndexOfProfileId = CursorUtil.getColumnIndexOrThrow(_cursor, "profileId");
            final int _cursorIndexOfWalkDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "walkDescription");
            final int _cursorIndexOfClaimDate = CursorUtil.getColumnIndexOrThrow(_cursor, "claimDate");
            final int _cursorIndexOfDisplayDate = CursorUtil.getColumnIndexOrThrow(_cursor, "displayDate");
            final int _cursorIndexOfCutOffTime = CursorUtil.getColumnIndexOrThrow(_cursor, "cutOffTime");
            final int _cursorIndexOfCreatedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "createdBy");
            final int _cursorIndexOfClaimFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "claimFlag");
            final int _cursorIndexOfWalkParticipants = CursorUtil.getColumnIndexOrThrow(_cursor, "walkParticipants");
            final int _cursorIndexOfCreatorUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "creatorUnit");
            final int _cursorIndexOfVisitProfile = CursorUtil.getColumnIndexOrThrow(_cursor, "visitProfile");
            final int _cursorIndexOfWalkSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "walkSummary");
            final int _cursorIndexOfShowUnlockAll = CursorUtil.getColumnIndexOrThrow(_cursor, "showUnlockAll");
            final int _cursorIndexOfDepartmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "departmentId");
            final int _cursorIndexOfAssignUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "assignUnit");
            final int _cursorIndexOfAssignUnitName = CursorUtil.getColumnIndexOrThrow(_cursor, "assignUnitName");
            final int _cursorIndexOfDisplayApprovalDate = CursorUtil.getColumnIndexOrThrow(_cursor, "displayApprovalDate");
            final int _cursorIndexOfUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "unitId");
            final int _cursorIndexOfContinueBtnFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "continueBtnFlag");
            final int _cursorIndexOfUnclaimFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "unclaimFlag");
            final int _cursorIndexOfActionType = CursorUtil.getColumnIndexOrThrow(_cursor, "actionType");
            final int _cursorIndexOfClusterId = CursorUtil.getColumnIndexOrThrow(_cursor, "clusterId");
            final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "rowId");
            final WalkModel _result;
            // Only the first row is read. When the cursor is empty, moveToFirst returns false and
            // the else branch yields null.
            if (_cursor.moveToFirst()) {
                // The entity is built with its no-argument constructor and then filled through one
                // setter per column. Together the setters cover all 64 columns.
                _result = new WalkModel();
                _result.setFormTraceId(_cursor.getString(_cursorIndexOfFormTraceId));
                _result.setModelId(_cursor.getString(_cursorIndexOfModelId));
                _result.setTabCode(_cursor.getString(_cursorIndexOfTabCode));
                // txnTime and domainId come back with getLong, matching the bindLong calls used
                // when writing.
                _result.setTxnTime(_cursor.getLong(_cursorIndexOfTxnTime));
                _result.setDomainId(_cursor.getLong(_cursorIndexOfDomainId));
                _result.setStartTime(_cursor.getString(_cursorIndexOfStartTime));
                _result.setUserId(_cursor.getString(_cursorIndexOfUserId));
                _result.setCreationTime(_cursor.getString(_cursorIndexOfCreationTime));
                _result.setStatus(_cursor.getString(_cursorIndexOfStatus));
                _result.setCategoryId(_cursor.getString(_cursorIndexOfCategoryId));
                _result.setLastUpdatedTime(_cursor.getString(_cursorIndexOfLastUpdatedTime));
                final boolean _tmpCommentFlag;
                // Booleans are decoded as getInt(...) != 0, so the 1 and 0 written by bind give
                // back true and false. Any other nonzero integer, such as 2, also reads as true.
                _tmpCommentFlag = _cursor.getInt(_cursorIndexOfCommentFlag) != 0;
                _result.setCommentFlag(_tmpCommentFlag);
                final boolean _tmpDiscardFlag;
                _tmpDiscardFlag = _cursor.getInt(_cursorIndexOfDiscardFlag) != 0;
                _result.setDiscardFlag(_tmpDiscardFlag);
                final boolean _tmpEditFlag;
                _tmpEditFlag = _cursor.getInt(_cursorIndexOfEditFlag) != 0;
                _result.setEditFlag(_tmpEditFlag);
                final boolean _tmpViewFlag;
                _tmpViewFlag = _cursor.getInt(_cursorIndexOfViewFlag) != 0;
                _result.setViewFlag(_tmpViewFlag);
                final boolean _tmpWithdrawFlag;
                _tmpWithdrawFlag = _cursor.getInt(_cursorIndexOfWithdrawFlag) != 0;
                _result.setWithdrawFlag(_tmpWithdrawFlag);
                final boolean _tmpRecallFlag;
                _tmpRecallFlag = _cursor.getInt(_cursorIndexOfRecallFlag) != 0;
                _result.setRecallFlag(_tmpRecallFlag);
                final boolean _tmpApproveFlag;
                _tmpApproveFlag = _cursor.getInt(_cursorIndexOfApproveFlag) != 0;
                _result.setApproveFlag(_tmpApproveFlag);
                final boolean _tmpRejectFlag;
                _tmpRejectFlag = _cursor.getInt(_cursorIndexOfRejectFlag) != 0;
                _result.setRejectFlag(_tmpRejectFlag);
                final boolean _tmpDetailsFlag;
                _tmpDetailsFlag = _cursor.getInt(_cursorIndexOfDetailsFlag) != 0;
                _result.setDetailsFlag(_tmpDetailsFlag);
                final boolean _tmpEscalateFlag;
                _tmpEscalateFlag = _cursor.getInt(_cursorIndexOfEscalateFlag) != 0;
                _result.setEscalateFlag(_tmpEscalateFlag);
                final boolean _tmpPreviewFlag;
                _tmpPreviewFlag = _cursor.getInt(_cursorIndexOfPreviewFlag) != 0;
                _result.setPreviewFlag(_tmpPreviewFlag);
                final boolean _tmpReScheduleFlag;
                _tmpReScheduleFlag = _cursor.getInt(_cursorIndexOfReScheduleFlag) != 0;
                _result.setReScheduleFlag(_tmpReScheduleFlag);
                final boolean _tmpRecordResponse;
                _tmpRecordResponse = _cursor.getInt(_cursorIndexOfRecordResponse) != 0;
                _result.setRecordResponse(_tmpRecordResponse);
                final boolean _tmpHistoryFlag;
                _tmpHistoryFlag = _cursor.getInt(_cursorIndexOfHistoryFlag) != 0;
                _result.setHistoryFlag(_tmpHistoryFlag);
                final boolean _tmpIsOwner;
                _tmpIsOwner = _cursor.getInt(_cursorIndexOfIsOwner) != 0;
                // The isOwner column goes to setOwner and isProfileBasedWalk to
                // setProfileBasedWalk, so the setter names differ from the column names here.
                _result.setOwner(_tmpIsOwner);
                final boolean _tmpIsProfileBasedWalk;
                _tmpIsProfileBasedWalk = _cursor.getInt(_cursorIndexOfIsProfileBasedWalk) != 0;
                _result.setProfileBasedWalk(_tmpIsProfileBasedWalk);
                // overdueFlag and showCommentBox are read as text, matching their String getters.
                // A NULL column gives null.
                _result.setOverdueFlag(_cursor.getString(_cursorIndexOfOverdueFlag));
                _result.setShowCommentBox(_cursor.getString(_cursorIndexOfShowCommentBox));
                // clusterChildId is read with getInt, matching its setter. It is written with
                // bindLong.
                _result.setClusterChildId(_cursor.getInt(_cursorIndexOfClusterChildId));
                _result.setOfflineFlag(_cursor.getString(_cursorIndexOfOfflineFlag));
                _result.setOfflineClaim(_cursor.getString(_cursorIndexOfOfflineClaim));
                final boolean _tmpReassignFlag;
                _tmpReassignFlag = _cursor.getInt(_cursorIndexOfReassignFlag) != 0;
                _result.setReassignFlag(_tmpReassignFlag);
                final boolean _tmpEnableAddComment;
                _tmpEnableAddComment = _cursor.getInt(_cursorIndexOfEnableAddComment) != 0;
                _result.setEnableAddComment(_tmpEnableAddComment);
                _result.setIsAdminEdit(_cursor.getString(_cursorIndexOfIsAdminEdit));
                final String _tmp;
                // The raw text of unreadComments, possibly null, is handed to
                // StringSetConverter.jsonToSet. The set stored on the entity is whatever that
                // converter returns.
                _tmp = _cursor.getString(_cursorIndexOfUnreadComments);
                _result.setUnreadComments(StringSetConverter.jsonToSet(_tmp));
                _result.setStartDate(_cursor.getString(_cursorIndexOfStartDate));
                _result.setWalkImageKey(_cursor.getString(_cursorIndexOfWalkImageKey));
                _result.setScheduleCategory(_cursor.getString(_cursorIndexOfScheduleCategory));
                _result.setAnnouncedVisit(_cursor.getString(_cursorIndexOfAnnouncedVisit));
                _result.setWalkStartDate(_cursor.getString(_cursorIndexOfWalkStartDate));
                _result.setWalkName(_cursor.getString(_cursorIndexOfWalkName));
                _result.setProfileId(_cursor.getString(_cursorIndexOfProfileId));
                _result.setWalkDescription(_cursor.getString(_cursorIndexOfWalkDescription));
                _result.setClaimDate(_cursor.getString(_cursorIndexOfClaimDate));
                _result.setDisplayDate(_cursor.getString(_cursorIndexOfDisplayDate));
                // cutOffTime is read with getLong, the counterpart of its bindLong.
                _result.setCutOffTime(_cursor.getLong(_cursorIndexOfCutOffTime));
                _result.setCreatedBy(_cursor.getString(_cursorIndexOfCreatedBy));
                _result.setClaimFlag(_cursor.getString(_cursorIndexOfClaimFlag));
                _result.setWalkParticipants(_cursor.getString(_cursorIndexOfWalkParticipants));
                _result.setCreatorUnit(_cursor.getString(_cursorIndexOfCreatorUnit));
                _result.setVisitProfile(_cursor.getString(_cursorIndexOfVisitProfile));
                final String _tmp_1;
                // The walkSummary text goes through SurveySummaryConverter.jsonToSummary, the
                // reverse of the summaryToJson call in bind.
                _tmp_1 = _cursor.getString(_cursorIndexOfWalkSummary);
                _result.setWalkSummary(SurveySummaryConverter.jsonToSummary(_tmp_1));
                final boolean _tmpShowUnlockAll;
                _tmpShowUnlockAll = _cursor.getInt(_cursorIndexOfShowUnlockAll) != 0;
                _result.setShowUnlockAll(_tmpShowUnlockAll);
                _result.setDepartmentId(_cursor.getString(_cursorIndexOfDepartmentId));
                _result.setAssignUnit(_cursor.getString(_cursorIndexOfAssignUnit));
                _result.setAssignUnitName(_cursor.getString(_cursorIndexOfAssignUnitName));
                _result.setDisplayApprovalDate(_cursor.getString(_cursorIndexOfDisplayApprovalDate));
                _result.setUnitId(_cursor.getString(_cursorIndexOfUnitId));
                final boolean _tmpContinueBtnFlag;
                _tmpContinueBtnFlag = _cursor.getInt(_cursorIndexOfContinueBtnFlag) != 0;
                _result.setContinueBtnFlag(_tmpContinueBtnFlag);
                final boolean _tmpUnclaimFlag;
                _tmpUnclaimFlag = _cursor.getInt(_cursorIndexOfUnclaimFlag) != 0;
                _result.setUnclaimFlag(_tmpUnclaimFlag);
                final boolean _tmpActionType;
                _tmpActionType = _cursor.getInt(_cursorIndexOfActionType) != 0;
                // actionType is decoded as a boolean with != 0, like the other 1/0 flags.
                _result.setActionType(_tmpActionType);
                // clusterId is read with getInt, as clusterChildId is.
                _result.setClusterId(_cursor.getInt(_cursorIndexOfClusterId));
                _result.setRowId(_cursor.getString(_cursorIndexOfRowId));
            } else {
                // With no matching row the method returns null, not an empty WalkModel, so callers
                // must check for null.
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed and the query returned to the pool on every path, including
            // when a column lookup or a converter throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public WalkModel getByTabCodeAndRowId(final String tabCode, final String rowId) {
        final String _sql = "SELECT * FROM walkModels WHERE tabCode = ? AND `rowId` = ?";
        // The pooled query is sized for two arguments, matching the two placeholders in the SQL.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (tabCode == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, tabCode);
        }
        // rowId goes to the second placeholder, after tabCode, in the order they appear in the SQL
        // text.
        _argIndex = 2;
        if (rowId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, rowId);
        }
        // The coroutine-transaction check runs after both arguments are bound, just before the
        // query runs.
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column positions are looked up by name, as in the other readers. A mismatch in the
            // columns throws here, before any value is read.
            final int _cursorIndexOfFormTraceId = CursorUtil.getColumnIndexOrThrow(_cursor, "formTraceId");
            final int _cursorIndexOfModelId = CursorUtil.getColumnIndexOrThrow(_cursor, "modelId");
            final int _cursorIndexOfTabCode = CursorUtil.getColumnIndexOrThrow(_cursor, "tabCode");
            final int _cursorIndexOfTxnTime = CursorUtil.getColumnIndexOrThrow(_cursor, "txnTime");
            final int _cursorIndexOfDomainId = CursorUtil.getColumnIndexOrThrow(_cursor, "domainId");
            final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
            final int _cursorIndexOfCreationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "creationTime");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
            final int _cursorIndexOfLastUpdatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdatedTime");
            final int _cursorIndexOfCommentFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "commentFlag");
            final int _cursorIndexOfDiscardFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "discardFlag");
            final int _cursorIndexOfEditFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "editFlag");
            final int _cursorIndexOfViewFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "viewFlag");
            final int _cursorIndexOfWithdrawFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "withdrawFlag");
            final int _cursorIndexOfRecallFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "recallFlag");
            final int _cursorIndexOfApproveFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "approveFlag");
            final int _cursorIndexOfRejectFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "rejectFlag");
            final int _cursorIndexOfDetailsFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "detailsFlag");
            final int _cursorIndexOfEscalateFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "escalateFlag");
            final int _cursorIndexOfPreviewFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "previewFlag");
            final int _cursorIndexOfReScheduleFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "reScheduleFlag");
            final int _cursorIndexOfRecordResponse = CursorUtil.getColumnIndexOrThrow(_cursor, "recordResponse");
            final int _cursorIndexOfHistoryFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "historyFlag");
            final int _cursorIndexOfIsOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "isOwner");
            final int _cursorIndexOfIsProfileBasedWalk = CursorUtil.getColumnIndexOrThrow(_cursor, "isProfileBasedWalk");
            final int _cursorIndexOfOverdueFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "overdueFlag");
            final int _cursorIndexOfShowCommentBox = CursorUtil.getColumnIndexOrThrow(_cursor, "showCommentBox");
            final int _cursorIndexOfClusterChildId = CursorUtil.getColumnIndexOrThrow(_cursor, "clusterChildId");
            final int _cursorIndexOfOfflineFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "offlineFlag");
            final int _cursorIndexOfOfflineClaim = CursorUtil.getColumnIndexOrThrow(_cursor, "offlineClaim");
            final int _cursorIndexOfReassignFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "reassignFlag");
            final int _cursorIndexOfEnableAddComment = CursorUtil.getColumnIndexOrThrow(_cursor, "enableAddComment");
            final int _cursorIndexOfIsAdminEdit = CursorUtil.getColumnIndexOrThrow(_cursor, "isAdminEdit");
            final int _cursorIndexOfUnreadComments = CursorUtil.getColumnIndexOrThrow(_cursor, "unreadComments");
            final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
            final int _cursorIndexOfWalkImageKey = CursorUtil.getColumnIndexOrThrow(_cursor, "walkImageKey");
            final int _cursorIndexOfScheduleCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "scheduleCategory");
            final int _cursorIndexOfAnnouncedVisit = CursorUtil.getColumnIndexOrThrow(_cursor, "announcedVisit");
            final int _cursorIndexOfWalkStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "walkStartDate");
            final int _cursorIndexOfWalkName = CursorUtil.getColumnIndexOrThrow(_cursor, "walkName");
            final int _cursorIndexOfProfileId = CursorUtil.getColumnIndexOrThrow(_cursor, "profileId");
            final int _cursorIndexOfWalkDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "walkDescription");
            final int _cursorIndexOfClaimDate = CursorUtil.getColumnIndexOrThrow(_cursor, "claimDate");
            final int _cursorIndexOfDisplayDate = CursorUtil.getColumnIndexOrThrow(_cursor, "displayDate");
            final int _cursorIndexOfCutOffTime = CursorUtil.getColumnIndexOrThrow(_cursor, "cutOffTime");
            final int _cursorIndexOfCreatedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "createdBy");
            final int _cursorIndexOfClaimFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "claimFlag");
            final int _cursorIndexOfWalkParticipants = CursorUtil.getColumnIndexOrThrow(_cursor, "walkParticipants");
            final int _cursorIndexOfCreatorUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "creatorUnit");
            final int _cursorIndexOfVisitProfile = CursorUtil.getColumnIndexOrThrow(_cursor, "visitProfile");
            final int _cursorIndexOfWalkSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "walkSummary");
            final int _cursorIndexOfShowUnlockAll = CursorUtil.getColumnIndexOrThrow(_cursor, "showUnlockAll");
            final int _cursorIndexOfDepartmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "departmentId");
            final int _cursorIndexOfAssignUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "assignUnit");
            final int _cursorIndexOfAssignUnitName = CursorUtil.getColumnIndexOrThrow(_cursor, "assignUnitName");
            final int _cursorIndexOfDisplayApprovalDate = CursorUtil.getColumnIndexOrThrow(_cursor, "displayApprovalDate");
            final int _cursorIndexOfUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "unitId");
            final int _cursorIndexOfContinueBtnFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "continueBtnFlag");
            final int _cursorIndexOfUnclaimFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "unclaimFlag");
            final int _cursorIndexOfActionType = CursorUtil.getColumnIndexOrThrow(_cursor, "actionType");
            final int _cursorIndexOfClusterId = CursorUtil.getColumnIndexOrThrow(_cursor, "clusterId");
            final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "rowId");
            final WalkModel _result;
            // Only the first matching row is mapped. With a row matched on both values this is
            // normally the only one, unless the table holds duplicates of the pair.
            if (_cursor.moveToFirst()) {
                _result = new WalkModel();
                _result.setFormTraceId(_cursor.getString(_cursorIndexOfFormTraceId));
                _result.setModelId(_cursor.getString(_cursorIndexOfModelId));
                _result.setTabCode(_cursor.getString(_cursorIndexOfTabCode));
                _result.setTxnTime(_cursor.getLong(_cursorIndexOfTxnTime));
                _result.setDomainId(_cursor.getLong(_cursorIndexOfDomainId));
                _result.setStartTime(_cursor.getString(_cursorIndexOfStartTime));
                _result.setUserId(_cursor.getString(_cursorIndexOfUserId));
                _result.setCreationTime(_cursor.getString(_cursorIndexOfCreationTime));
                _result.setStatus(_cursor.getString(_cursorIndexOfStatus));
                _result.setCategoryId(_cursor.getString(_cursorIndexOfCategoryId));
                _result.setLastUpdatedTime(_cursor.getString(_cursorIndexOfLastUpdatedTime));
                final boolean _tmpCommentFlag;
                // Flag columns are decoded with != 0, so the 1/0 written by bind comes back as
                // true/false.
                _tmpCommentFlag = _cursor.getInt(_cursorIndexOfCommentFlag) != 0;
                _result.setCommentFlag(_tmpCommentFlag);
                final boolean _tmpDiscardFlag;
                _tmpDiscardFlag = _cursor.getInt(_cursorIndexOfDiscardFlag) != 0;
                _result.setDiscardFlag(_tmpDiscardFlag);
                final boolean _tmpEditFlag;
                _tmpEditFlag = _cursor.getInt(_cursorIndexOfEditFlag) != 0;
                _result.setEditFlag(_tmpEditFlag);
                final boolean _tmpViewFlag;
                _tmpViewFlag = _cursor.getInt(_cursorIndexOfViewFlag) != 0;
                _result.setViewFlag(_tmpViewFlag);
                final boolean _tmpWithdrawFlag;
                _tmpWithdrawFlag = _cursor.getInt(_cursorIndexOfWithdrawFlag) != 0;
                _result.setWithdrawFlag(_tmpWithdrawFlag);
                final boolean _tmpRecallFlag;
                _tmpRecallFlag = _cursor.getInt(_cursorIndexOfRecallFlag) != 0;
                _result.setRecallFlag(_tmpRecallFlag);
                final boolean _tmpApproveFlag;
                _tmpApproveFlag = _cursor.getInt(_cursorIndexOfApproveFlag) != 0;
                _result.setApproveFlag(_tmpApproveFlag);
                final boolean _tmpRejectFlag;
                _tmpRejectFlag = _cursor.getInt(_cursorIndexOfRejectFlag) != 0;
                _result.setRejectFlag(_tmpRejectFlag);
                final boolean _tmpDetailsFlag;
                _tmpDetailsFlag = _cursor.getInt(_cursorIndexOfDetailsFlag) != 0;
                _result.setDetailsFlag(_tmpDetailsFlag);
                final boolean _tmpEscalateFlag;
                _tmpEscalateFlag = _cursor.getInt(_cursorIndexOfEscalateFlag) != 0;
                _result.setEscalateFlag(_tmpEscalateFlag);
                final boolean _tmpPreviewFlag;
                _tmpPreviewFlag = _cursor.getInt(_cursorIndexOfPreviewFlag) != 0;
                _result.setPreviewFlag(_tmpPreviewFlag);
                final boolean _tmpReScheduleFlag;
                _tmpReScheduleFlag = _cursor.getInt(_cursorIndexOfReScheduleFlag) != 0;
                _result.setReScheduleFlag(_tmpReScheduleFlag);
                final boolean _tmpRecordResponse;
                _tmpRecordResponse = _cursor.getInt(_cursorIndexOfRecordResponse) != 0;
                _result.setRecordResponse(_tmpRecordResponse);
                final boolean _tmpHistoryFlag;
                _tmpHistoryFlag = _cursor.getInt(_cursorIndexOfHistoryFlag) != 0;
                _result.setHistoryFlag(_tmpHistoryFlag);
                final boolean _tmpIsOwner;
                _tmpIsOwner = _cursor.getInt(_cursorIndexOfIsOwner) != 0;
                _result.setOwner(_tmpIsOwner);
                final boolean _tmpIsProfileBasedWalk;
                _tmpIsProfileBasedWalk = _cursor.getInt(_cursorIndexOfIsProfileBasedWalk) != 0;
                _result.setProfileBasedWalk(_tmpIsProfileBasedWalk);
                _result.setOverdueFlag(_cursor.getString(_cursorIndexOfOverdueFlag));
                _result.setShowCommentBox(_cursor.getString(_cursorIndexOfShowCommentBox));
                _result.setClusterChildId(_cursor.getInt(_cursorIndexOfClusterChildId));
                _result.setOfflineFlag(_cursor.getString(_cursorIndexOfOfflineFlag));
                _result.setOfflineClaim(_cursor.getString(_cursorIndexOfOfflineClaim));
                final boolean _tmpReassignFlag;
                _tmpReassignFlag = _cursor.getInt(_cursorIndexOfReassignFlag) != 0;
                _result.setReassignFlag(_tmpReassignFlag);
                final boolean _tmpEnableAddComment;
                _tmpEnableAddComment = _cursor.getInt(_cursorIndexOfEnableAddComment) != 0;
                _result.setEnableAddComment(_tmpEnableAddComment);
                _result.setIsAdminEdit(_cursor.getString(_cursorIndexOfIsAdminEdit));
                final String _tmp;
                _tmp = _cursor.getString(_cursorIndexOfUnreadComments);
                // unreadComments and, further down, walkSummary are rebuilt by the same converters
                // the other readers use, so all lookups give back equal objects for the same row.
                _result.setUnreadComments(StringSetConverter.jsonToSet(_tmp));
                _result.setStartDate(_cursor.getString(_cursorIndexOfStartDate));
                _result.setWalkImageKey(_cursor.getString(_cursorIndexOfWalkImageKey));
                _result.setScheduleCategory(_cursor.getString(_cursorIndexOfScheduleCategory));
                _result.setAnnouncedVisit(_cursor.getString(_cursorIndexOfAnnouncedVisit));
                _result.setWalkStartDate(_cursor.getString(_cursorIndexOfWalkStartDate));
                _result.setWalkName(_cursor.getString(_cursorIndexOfWalkName));
                _result.setProfileId(_cursor.getString(_cursorIndexOfProfileId));
                _result.setWalkDescription(_cursor.getString(_cursorIndexOfWalkDescription));
                _result.setClaimDate(_cursor.getString(_cursorIndexOfClaimDate));
                _result.setDisplayDate(_cursor.getString(_cursorIndexOfDisplayDate));
                _result.setCutOffTime(_cursor.getLong(_cursorIndexOfCutOffTime));
                _result.setCreatedBy(_cursor.getString(_cursorIndexOfCreatedBy));
                _result.setClaimFlag(_cursor.getString(_cursorIndexOfClaimFlag));
                _result.setWalkParticipants(_cursor.getString(_cursorIndexOfWalkParticipants));
                _result.setCreatorUnit(_cursor.getString(_cursorIndexOfCreatorUnit));
                _result.setVisitProfile(_cursor.getString(_cursorIndexOfVisitProfile));
                final String _tmp_1;
                _tmp_1 = _cursor.getString(_cursorIndexOfWalkSummary);
                _result.setWalkSummary(SurveySummaryConverter.jsonToSummary(_tmp_1));
                final boolean _tmpShowUnlockAll;
                _tmpShowUnlockAll = _cursor.getInt(_cursorIndexOfShowUnlockAll) != 0;
                _result.setShowUnlockAll(_tmpShowUnlockAll);
                _result.setDepartmentId(_cursor.getString(_cursorIndexOfDepartmentId));
                _result.setAssignUnit(_cursor.getString(_cursorIndexOfAssignUnit));
                _result.setAssignUnitName(_cursor.getString(_cursorIndexOfAssignUnitName));
                _result.setDisplayApprovalDate(_cursor.getString(_cursorIndexOfDisplayApprovalDate));
                _result.setUnitId(_cursor.getString(_cursorIndexOfUnitId));
                final boolean _tmpContinueBtnFlag;
                _tmpContinueBtnFlag = _cursor.getInt(_cursorIndexOfContinueBtnFlag) != 0;
                _result.setContinueBtnFlag(_tmpContinueBtnFlag);
                final boolean _tmpUnclaimFlag;
                _tmpUnclaimFlag = _cursor.getInt(_cursorIndexOfUnclaimFlag) != 0;
                _result.setUnclaimFlag(_tmpUnclaimFlag);
                final boolean _tmpActionType;
                _tmpActionType = _cursor.getInt(_cursorIndexOfActionType) != 0;
                _result.setActionType(_tmpActionType);
                _result.setClusterId(_cursor.getInt(_cursorIndexOfClusterId));
                _result.setRowId(_cursor.getString(_cursorIndexOfRowId));
            } else {
                // null stands for no row with this tabCode and rowId pair.
                _result = null;
            }
            return _result;
        } finally {
            // Closing and releasing in finally stops the pooled query from leaking when mapping
            // throws part way through a row.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<WalkModel> getAllByTabCode(final String tabCode) {
        final String _sql = "SELECT * FROM walkModels WHERE walkModels.tabCode = ? ORDER BY walkModels.txnTime ASC";
        // One pooled query object, one argument. It is released in finally once the list is built.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (tabCode == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, tabCode);
        }
        __db.assertNotSuspendingTransaction();
        // The rows are read from the live cursor and not from a copy, so the cursor stays open
        // until the loop has copied every row.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column positions are looked up once, before the loop, and then reused for each row,
            // not looked up again per row.
            final int _cursorIndexOfFormTraceId = CursorUtil.getColumnIndexOrThrow(_cursor, "formTraceId");
            final int _cursorIndexOfModelId = CursorUtil.getColumnIndexOrThrow(_cursor, "modelId");
            final int _cursorIndexOfTabCode = CursorUtil.getColumnIndexOrThrow(_cursor, "tabCode");
            final int _cursorIndexOfTxnTime = CursorUtil.getColumnIndexOrThrow(_cursor, "txnTime");
            final int _cursorIndexOfDomainId = CursorUtil.getColumnIndexOrThrow(_cursor, "domainId");
            final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
            final int _cursorIndexOfCreationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "creationTime");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
            final int _cursorIndexOfLastUpdatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdatedTime");
            final int _cursorIndexOfCommentFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "commentFlag");
            final int _cursorIndexOfDiscardFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "discardFlag");
            final int _cursorIndexOfEditFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "editFlag");
            final int _cursorIndexOfViewFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "viewFlag");
            final int _cursorIndexOfWithdrawFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "withdrawFlag");
            final int _cursorIndexOfRecallFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "recallFlag");
            final int _cursorIndexOfApproveFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "approveFlag");
            final int _cursorIndexOfRejectFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "rejectFlag");
            final int _cursorIndexOfDetailsFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "detailsFlag");
            final int _cursorIndexOfEscalateFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "escalateFlag");
            final int _cursorIndexOfPreviewFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "previewFlag");
            final int _cursorIndexOfReScheduleFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "reScheduleFlag");
            final int _cursorIndexOfRecordResponse = CursorUtil.getColumnIndexOrThrow(_cursor, "recordResponse");
            final int _cursorIndexOfHistoryFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "historyFlag");
            final int _cursorIndexOfIsOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "isOwner");
            final int _cursorIndexOfIsProfileBasedWalk = CursorUtil.getColumnIndexOrThrow(_cursor, "isProfileBasedWalk");
            final int _cursorIndexOfOverdueFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "overdueFlag");
            final int _cursorIndexOfShowCommentBox = CursorUtil.getColumnIndexOrThrow(_cursor, "showCommentBox");
            final int _cursorIndexOfClusterChildId = CursorUtil.getColumnIndexOrThrow(_cursor, "clusterChildId");
            final int _cursorIndexOfOfflineFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "offlineFlag");
            final int _cursorIndexOfOfflineClaim = CursorUtil.getColumnIndexOrThrow(_cursor, "offlineClaim");
            final int _cursorIndexOfReassignFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "reassignFlag");
            final int _cursorIndexOfEnableAddComment = CursorUtil.getColumnIndexOrThrow(_cursor, "enableAddComment");
            final int _cursorIndexOfIsAdminEdit = CursorUtil.getColumnIndexOrThrow(_cursor, "isAdminEdit");
            final int _cursorIndexOfUnreadComments = CursorUtil.getColumnIndexOrThrow(_cursor, "unreadComments");
            final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
            final int _cursorIndexOfWalkImageKey = CursorUtil.getColumnIndexOrThrow(_cursor, "walkImageKey");
            final int _cursorIndexOfScheduleCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "scheduleCategory");
            final int _cursorIndexOfAnnouncedVisit = CursorUtil.getColumnIndexOrThrow(_cursor, "announcedVisit");
            final int _cursorIndexOfWalkStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "walkStartDate");
            final int _cursorIndexOfWalkName = CursorUtil.getColumnIndexOrThrow(_cursor, "walkName");
            final int _cursorIndexOfProfileId = CursorUtil.getColumnIndexOrThrow(_cursor, "profileId");
            final int _cursorIndexOfWalkDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "walkDescription");
            final int _cursorIndexOfClaimDate = CursorUtil.getColumnIndexOrThrow(_cursor, "claimDate");
            final int _cursorIndexOfDisplayDate = CursorUtil.getColumnIndexOrThrow(_cursor, "displayDate");
            final int _cursorIndexOfCutOffTime = CursorUtil.getColumnIndexOrThrow(_cursor, "cutOffTime");
            final int _cursorIndexOfCreatedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "createdBy");
            final int _cursorIndexOfClaimFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "claimFlag");
            final int _cursorIndexOfWalkParticipants = CursorUtil.getColumnIndexOrThrow(_cursor, "walkParticipants");
            final int _cursorIndexOfCreatorUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "creatorUnit");
            final int _cursorIndexOfVisitProfile = CursorUtil.getColumnIndexOrThrow(_cursor, "visitProfile");
            final int _cursorIndexOfWalkSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "walkSummary");
            final int _cursorIndexOfShowUnlockAll = CursorUtil.getColumnIndexOrThrow(_cursor, "showUnlockAll");
            final int _cursorIndexOfDepartmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "departmentId");
            final int _cursorIndexOfAssignUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "assignUnit");
            final int _cursorIndexOfAssignUnitName = CursorUtil.getColumnIndexOrThrow(_cursor, "assignUnitName");
            final int _cursorIndexOfDisplayApprovalDate = CursorUtil.getColumnIndexOrThrow(_cursor, "displayApprovalDate");
            final int _cursorIndexOfUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "unitId");
            final int _cursorIndexOfContinueBtnFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "continueBtnFlag");
            final int _cursorIndexOfUnclaimFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "unclaimFlag");
            final int _cursorIndexOfActionType = CursorUtil.getColumnIndexOrThrow(_cursor, "actionType");
            final int _cursorIndexOfClusterId = CursorUtil.getColumnIndexOrThrow(_cursor, "clusterId");
            final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "rowId");
            // The list is sized up front from getCount, so adding the rows does not grow it.
            // Calling getCount makes the cursor count the whole result before the first row is
            // read.
            final List<WalkModel> _result = new ArrayList<WalkModel>(_cursor.getCount());
            // A new cursor starts before the first row, so moveToNext visits each row once, in the
            // ORDER BY order, and returns false after the last.
            while (_cursor.moveToNext()) {
                final WalkModel _item;
                // A new WalkModel is made for every row, so the entities in the list never share
                // state.
                _item = new WalkModel();
                _item.setFormTraceId(_cursor.getString(_cursorIndexOfFormTraceId));
                _item.setModelId(_cursor.getString(_cursorIndexOfModelId));
                _item.setTabCode(_cursor.getString(_cursorIndexOfTabCode));
                _item.setTxnTime(_cursor.getLong(_cursorIndexOfTxnTime));
                _item.setDomainId(_cursor.getLong(_cursorIndexOfDomainId));
                _item.setStartTime(_cursor.getString(_cursorIndexOfStartTime));
                _item.setUserId(_cursor.getString(_cursorIndexOfUserId));
                _item.setCreationTime(_cursor.getString(_cursorIndexOfCreationTime));
                _item.setStatus(_cursor.getString(_cursorIndexOfStatus));
                _item.setCategoryId(_cursor.getString(_cursorIndexOfCategoryId));
                _item.setLastUpdatedTime(_cursor.getString(_cursorIndexOfLastUpdatedTime));
                final boolean _tmpCommentFlag;
                // Each flag column is decoded with != 0 for the current row, the reverse of the
                // 1/0 encoding in bind.
                _tmpCommentFlag = _cursor.getInt(_cursorIndexOfCommentFlag) != 0;
                _item.setCommentFlag(_tmpCommentFlag);
                final boolean _tmpDiscardFlag;
                _tmpDiscardFlag = _cursor.getInt(_cursorIndexOfDiscardFlag) != 0;
                _item.setDiscardFlag(_tmpDiscardFlag);
                final boolean _tmpEditFlag;
                _tmpEditFlag = _cursor.getInt(_cursorIndexOfEditFlag) != 0;
                _item.setEditFlag(_tmpEditFlag);
                final boolean _tmpViewFlag;
                _tmpViewFlag = _cursor.getInt(_cursorIndexOfViewFlag) != 0;
                _item.setViewFlag(_tmpViewFlag);
                final boolean _tmpWithdrawFlag;
                _tmpWithdrawFlag = _cursor.getInt(_cursorIndexOfWithdrawFlag) != 0;
                _item.setWithdrawFlag(_tmpWithdrawFlag);
                final boolean _tmpRecallFlag;
                _tmpRecallFlag = _cursor.getInt(_cursorIndexOfRecallFlag) != 0;
                _item.setRecallFlag(_tmpRecallFlag);
                final boolean _tmpApproveFlag;
                _tmpApproveFlag = _cursor.getInt(_cursorIndexOfApproveFlag) != 0;
                _item.setApproveFlag(_tmpApproveFlag);
                final boolean _tmpRejectFlag;
                _tmpRejectFlag = _cursor.getInt(_cursorIndexOfRejectFlag) != 0;
                _item.setRejectFlag(_tmpRejectFlag);
                final boolean _tmpDetailsFlag;
                _tmpDetailsFlag = _cursor.getInt(_cursorIndexOfDetailsFlag) != 0;
                _item.setDetailsFlag(_tmpDetailsFlag);
                final boolean _tmpEscalateFlag;
                _tmpEscalateFlag = _cursor.getInt(_cursorIndexOfEscalateFlag) != 0;
                _item.setEscalateFlag(_tmpEscalateFlag);
                final boolean _tmpPreviewFlag;
                _tmpPreviewFlag = _cursor.getInt(_cursorIndexOfPreviewFlag) != 0;
                _item.setPreviewFlag(_tmpPreviewFlag);
                final boolean _tmpReScheduleFlag;
                _tmpReScheduleFlag = _cursor.getInt(_cursorIndexOfReScheduleFlag) != 0;
                _item.setReScheduleFlag(_tmpReScheduleFlag);
                final boolean _tmpRecordResponse;
                _tmpRecordResponse = _cursor.getInt(_cursorIndexOfRecordResponse) != 0;
                _item.setRecordResponse(_tmpRecordResponse);
                final boolean _tmpHistoryFlag;
                _tmpHistoryFlag = _cursor.getInt(_cursorIndexOfHistoryFlag) != 0;
                _item.setHistoryFlag(_tmpHistoryFlag);
                final boolean _tmpIsOwner;
                _tmpIsOwner = _cursor.getInt(_cursorIndexOfIsOwner) != 0;
                _item.setOwner(_tmpIsOwner);
                final boolean _tmpIsProfileBasedWalk;
                _tmpIsProfileBasedWalk = _cursor.getInt(_cursorIndexOfIsProfileBasedWalk) != 0;
                _item.setProfileBasedWalk(_tmpIsProfileBasedWalk);
                _item.setOverdueFlag(_cursor.getString(_cursorIndexOfOverdueFlag));
                _item.setShowCommentBox(_cursor.getString(_cursorIndexOfShowCommentBox));
                _item.setClusterChildId(_cursor.getInt(_cursorIndexOfClusterChildId));
                _item.setOfflineFlag(_cursor.getString(_cursorIndexOfOfflineFlag));
                _item.setOfflineClaim(_cursor.getString(_cursorIndexOfOfflineClaim));
                final boolean _tmpReassignFlag;
                _tmpReassignFlag = _cursor.getInt(_cursorIndexOfReassignFlag) != 0;
                _item.setReassignFlag(_tmpReassignFlag);
                final boolean _tmpEnableAddComment;
                _tmpEnableAddComment = _cursor.getInt(_cursorIndexOfEnableAddComment) != 0;
                _item.setEnableAddComment(_tmpEnableAddComment);
                _item.setIsAdminEdit(_cursor.getString(_cursorIndexOfIsAdminEdit));
                final String _tmp;
                _tmp = _cursor.getString(_cursorIndexOfUnreadComments);
                // unreadComments is rebuilt per row through StringSetConverter.jsonToSet. A null
                // column is handed to the converter as null.
                _item.setUnreadComments(StringSetConverter.jsonToSet(_tmp));
                _item.setStartDate(_cursor.getString(_cursorIndexOfStartDate));
                _item.setWalkImageKey(_cursor.getString(_cursorIndexOfWalkImageKey));
                _item.setScheduleCategory(_cursor.getString(_cursorIndexOfScheduleCategory));
                _item.setAnnouncedVisit(_cursor.getString(_cursorIndexOfAnnouncedVisit));
                _item.setWalkStartDate(_cursor.getString(_cursorIndexOfWalkStartDate));
                _item.setWalkName(_cursor.getString(_cursorIndexOfWalkName));
                _item.setProfileId(_cursor.getString(_cursorIndexOfProfileId));
                _item.setWalkDescription(_cursor.getString(_cursorIndexOfWalkDescription));
                _item.setClaimDate(_cursor.getString(_cursorIndexOfClaimDate));
                _item.setDisplayDate(_cursor.getString(_cursorIndexOfDisplayDate));
                _item.setCutOffTime(_cursor.getLong(_cursorIndexOfCutOffTime));
                _item.setCreatedBy(_cursor.getString(_cursorIndexOfCreatedBy));
                _item.setClaimFlag(_cursor.getString(_cursorIndexOfClaimFlag));
                _item.setWalkParticipants(_cursor.getString(_cursorIndexOfWalkParticipants));
                _item.setCreatorUnit(_cursor.getString(_cursorIndexOfCreatorUnit));
                _item.setVisitProfile(_cursor.getString(_cursorIndexOfVisitProfile));
                final String _tmp_1;
                _tmp_1 = _cursor.getString(_cursorIndexOfWalkSummary);
                // walkSummary is rebuilt per row through SurveySummaryConverter.jsonToSummary.
                _item.setWalkSummary(SurveySummaryConverter.jsonToSummary(_tmp_1));
                final boolean _tmpShowUnlockAll;
                _tmpShowUnlockAll = _cursor.getInt(_cursorIndexOfShowUnlockAll) != 0;
                _item.setShowUnlockAll(_tmpShowUnlockAll);
                _item.setDepartmentId(_cursor.getString(_cursorIndexOfDepartmentId));
                _item.setAssignUnit(_cursor.getString(_cursorIndexOfAssignUnit));
                _item.setAssignUnitName(_cursor.getString(_cursorIndexOfAssignUnitName));
                _item.setDisplayApprovalDate(_cursor.getString(_cursorIndexOfDisplayApprovalDate));
                _item.setUnitId(_cursor.getString(_cursorIndexOfUnitId));
                final boolean _tmpContinueBtnFlag;
                _tmpContinueBtnFlag = _cursor.getInt(_cursorIndexOfContinueBtnFlag) != 0;
                _item.setContinueBtnFlag(_tmpContinueBtnFlag);
                final boolean _tmpUnclaimFlag;
                _tmpUnclaimFlag = _cursor.getInt(_cursorIndexOfUnclaimFlag) != 0;
                _item.setUnclaimFlag(_tmpUnclaimFlag);
                final boolean _tmpActionType;
                _tmpActionType = _cursor.getInt(_cursorIndexOfActionType) != 0;
                _item.setActionType(_tmpActionType);
                _item.setClusterId(_cursor.getInt(_cursorIndexOfClusterId));
                _item.setRowId(_cursor.getString(_cursorIndexOfRowId));
                // Rows are appended in cursor order, so the list keeps the ascending txnTime
                // order.
                _result.add(_item);
            }
            // With no matching rows the list is empty, never null.
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public LiveData<WalkModel> getModel(final String rowId) {
        final String _sql = "SELECT * FROM walkModels WHERE `rowId` = ?";
        // The pooled query is not released after each run, because the callable below reuses it
        // each time the data is refreshed.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (rowId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, rowId);
        }
        // Room re-runs the callable whenever the walkModels table changes while the LiveData is
        // active, including changes to other rows, and then publishes the new result. The false
        // argument means the callable is not wrapped in a transaction.
        return __db.getInvalidationTracker().createLiveData(new String[]{"walkModels"}, false, new Callable<WalkModel>() {
            @Override
            public WalkModel call() throws Exception {
                // Each run opens a new cursor on the same bound query, so it sees the table as it
                // is after the change that triggered the refresh.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Column positions are looked up again on every run, because each run has a
                    // new cursor.
                    final int _cursorIndexOfFormTraceId = CursorUtil.getColumnIndexOrThrow(_cursor, "formTraceId");
                    final int _cursorIndexOfModelId = CursorUtil.getColumnIndexOrThrow(_cursor, "modelId");
                    final int _cursorIndexOfTabCode = CursorUtil.getColumnIndexOrThrow(_cursor, "tabCode");
                    final int _cursorIndexOfTxnTime = CursorUtil.getColumnIndexOrThrow(_cursor, "txnTime");
                    final int _cursorIndexOfDomainId = CursorUtil.getColumnIndexOrThrow(_cursor, "domainId");
                    final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
                    final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
                    final int _cursorIndexOfCreationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "creationTime");
                    final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
                    final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
                    final int _cursorIndexOfLastUpdatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdatedTime");
                    final int _cursorIndexOfCommentFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "commentFlag");
                    final int _cursorIndexOfDiscardFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "discardFlag");
                    final int _cursorIndexOfEditFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "editFlag");
                    final int _cursorIndexOfViewFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "viewFlag");
                    final int _cursorIndexOfWithdrawFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "withdrawFlag");
                    final int _cursorIndexOfRecallFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "recallFlag");
                    final int _cursorIndexOfApproveFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "approveFlag");
                    final int _cursorIndexOfRejectFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "rejectFlag");
                    final int _cursorIndexOfDetailsFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "detailsFlag");
                    final int _cursorIndexOfEscalateFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "escalateFlag");
                    final int _cursorIndexOfPreviewFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "previewFlag");
                    final int _cursorIndexOfReScheduleFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "reScheduleFlag");
                    final int _cursorIndexOfRecordResponse = CursorUtil.getColumnIndexOrThrow(_cursor, "recordResponse");
                    final int _cursorIndexOfHistoryFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "historyFlag");
                    final int _cursorIndexOfIsOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "isOwner");
                    final int _cursorIndexOfIsProfileBasedWalk = CursorUtil.getColumnIndexOrThrow(_cursor, "isProfileBasedWalk");
                    final int _cursorIndexOfOverdueFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "overdueFlag");
                    final int _cursorIndexOfShowCommentBox = CursorUtil.getColumnIndexOrThrow(_cursor, "showCommentBox");
                    final int _cursorIndexOfClusterChildId = CursorUtil.getColumnIndexOrThrow(_cursor, "clusterChildId");
                    final int _cursorIndexOfOfflineFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "offlineFlag");
                    final int _cursorIndexOfOfflineClaim = CursorUtil.getColumnIndexOrThrow(_cursor, "offlineClaim");
                    final int _cursorIndexOfReassignFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "reassignFlag");
                    final int _cursorIndexOfEnableAddComment = CursorUtil.getColumnIndexOrThrow(_cursor, "enableAddComment");
                    final int _cursorIndexOfIsAdminEdit = CursorUtil.getColumnIndexOrThrow(_cursor, "isAdminEdit");
                    final int _cursorIndexOfUnreadComments = CursorUtil.getColumnIndexOrThrow(_cursor, "unreadComments");
                    final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
                    final int _cursorIndexOfWalkImageKey = CursorUtil.getColumnIndexOrThrow(_cursor, "walkImageKey");
                    final int _cursorIndexOfScheduleCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "scheduleCategory");
                    final int _cursorIndexOfAnnouncedVisit = CursorUtil.getColumnIndexOrThrow(_cursor, "announcedVisit");
                    final int _cursorIndexOfWalkStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "walkStartDate");
                    final int _cursorIndexOfWalkName = CursorUtil.getColumnIndexOrThrow(_cursor, "walkName");
                    final int _cursorIndexOfProfileId = CursorUtil.getColumnIndexOrThrow(_cursor, "profileId");
                    final int _cursorIndexOfWalkDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "walkDescription");
                    final int _cursorIndexOfClaimDate = CursorUtil.getColumnIndexOrThrow(_cursor, "claimDate");
                    final int _cursorIndexOfDisplayDate = CursorUtil.getColumnIndexOrThrow(_cursor, "displayDate");
                    final int _cursorIndexOfCutOffTime = CursorUtil.getColumnIndexOrThrow(_cursor, "cutOffTime");
                    final int _cursorIndexOfCreatedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "createdBy");
                    final int _cursorIndexOfClaimFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "claimFlag");
                    final int _cursorIndexOfWalkParticipants = CursorUtil.getColumnIndexOrThrow(_cursor, "walkParticipants");
                    final int _cursorIndexOfCreatorUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "creatorUnit");
                    final int _cursorIndexOfVisitProfile = CursorUtil.getColumnIndexOrThrow(_cursor, "visitProfile");
                    final int _cursorIndexOfWalkSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "walkSummary");
                    final int _cursorIndexOfShowUnlockAll = CursorUtil.getColumnIndexOrThrow(_cursor, "showUnlockAll");
                    final int _cursorIndexOfDepartmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "departmentId");
                    final int _cursorIndexOfAssignUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "assignUnit");
                    final int _cursorIndexOfAssignUnitName = CursorUtil.getColumnIndexOrThrow(_cursor, "assignUnitName");
                    final int _cursorIndexOfDisplayApprovalDate = CursorUtil.getColumnIndexOrThrow(_cursor, "displayApprovalDate");
                    final int _cursorIndexOfUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "unitId");
                    final int _cursorIndexOfContinueBtnFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "continueBtnFlag");
                    final int _cursorIndexOfUnclaimFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "unclaimFlag");
                    final int _cursorIndexOfActionType = CursorUtil.getColumnIndexOrThrow(_cursor, "actionType");
                    final int _cursorIndexOfClusterId = CursorUtil.getColumnIndexOrThrow(_cursor, "clusterId");
                    final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "rowId");
                    final WalkModel _result;
                    // When the row is absent, for example after it was deleted, the callable
                    // returns null and the LiveData publishes null.
                    if (_cursor.moveToFirst()) {
                        _result = new WalkModel();
                        _result.setFormTraceId(_cursor.getString(_cursorIndexOfFormTraceId));
                        _result.setModelId(_cursor.getString(_cursorIndexOfModelId));
                        _result.setTabCode(_cursor.getString(_cursorIndexOfTabCode));
                        _result.setTxnTime(_cursor.getLong(_cursorIndexOfTxnTime));
                        _result.setDomainId(_cursor.getLong(_cursorIndexOfDomainId));
                        _result.setStartTime(_cursor.getString(_cursorIndexOfStartTime));
                        _result.setUserId(_cursor.getString(_cursorIndexOfUserId));
                        _result.setCreationTime(_cursor.getString(_cursorIndexOfCreationTime));
                        _result.setStatus(_cursor.getString(_cursorIndexOfStatus));
                        _result.setCategoryId(_cursor.getString(_cursorIndexOfCategoryId));
                        _result.setLastUpdatedTime(_cursor.getString(_cursorIndexOfLastUpdatedTime));
                        final boolean _tmpCommentFlag;
                        // Flags are decoded with != 0, so each refresh gives back the same
                        // booleans that were written.
                        _tmpCommentFlag = _cursor.getInt(_cursorIndexOfCommentFlag) != 0;
                        _result.setCommentFlag(_tmpCommentFlag);
                        final boolean _tmpDiscardFlag;
                        _tmpDiscardFlag = _cursor.getInt(_cursorIndexOfDiscardFlag) != 0;
                        _result.setDiscardFlag(_tmpDiscardFlag);
                        final boolean _tmpEditFlag;
                        _tmpEditFlag = _cursor.getInt(_cursorIndexOfEditFlag) != 0;
                        _result.setEditFlag(_tmpEditFlag);
                        final boolean _tmpViewFlag;
                        _tmpViewFlag = _cursor.getInt(_cursorIndexOfViewFlag) != 0;
                        _result.setViewFlag(_tmpViewFlag);
                        final boolean _tmpWithdrawFlag;
                        _tmpWithdrawFlag = _cursor.getInt(_cursorIndexOfWithdrawFlag) != 0;
                        _result.setWithdrawFlag(_tmpWithdrawFlag);
                        final boolean _tmpRecallFlag;
                        _tmpRecallFlag = _cursor.getInt(_cursorIndexOfRecallFlag) != 0;
                        _result.setRecallFlag(_tmpRecallFlag);
                        final boolean _tmpApproveFlag;
                        _tmpApproveFlag = _cursor.getInt(_cursorIndexOfApproveFlag) != 0;
                        _result.setApproveFlag(_tmpApproveFlag);
                        final boolean _tmpRejectFlag;
                        _tmpRejectFlag = _cursor.getInt(_cursorIndexOfRejectFlag) != 0;
                        _result.setRejectFlag(_tmpRejectFlag);
                        final boolean _tmpDetailsFlag;
                        _tmpDetailsFlag = _cursor.getInt(_cursorIndexOfDetailsFlag) != 0;
                        _result.setDetailsFlag(_tmpDetailsFlag);
                        final boolean _tmpEscalateFlag;
                        _tmpEscalateFlag = _cursor.getInt(_cursorIndexOfEscalateFlag) != 0;
                        _result.setEscalateFlag(_tmpEscalateFlag);
                        final boolean _tmpPreviewFlag;
                        _tmpPreviewFlag = _cursor.getInt(_cursorIndexOfPreviewFlag) != 0;
                        _result.setPreviewFlag(_tmpPreviewFlag);
                        final boolean _tmpReScheduleFlag;
                        _tmpReScheduleFlag = _cursor.getInt(_cursorIndexOfReScheduleFlag) != 0;
                        _result.setReScheduleFlag(_tmpReScheduleFlag);
                        final boolean _tmpRecordResponse;
                        _tmpRecordResponse = _cursor.getInt(_cursorIndexOfRecordResponse) != 0;
                        _result.setRecordResponse(_tmpRecordResponse);
                        final boolean _tmpHistoryFlag;
                        _tmpHistoryFlag = _cursor.getInt(_cursorIndexOfHistoryFlag) != 0;
                        _result.setHistoryFlag(_tmpHistoryFlag);
                        final boolean _tmpIsOwner;
                        _tmpIsOwner = _cursor.getInt(_cursorIndexOfIsOwner) != 0;
                        _result.setOwner(_tmpIsOwner);
                        final boolean _tmpIsProfileBasedWalk;
                        _tmpIsProfileBasedWalk = _cursor.getInt(_cursorIndexOfIsProfileBasedWalk) != 0;
                        _result.setProfileBasedWalk(_tmpIsProfileBasedWalk);
                        _result.setOverdueFlag(_cursor.getString(_cursorIndexOfOverdueFlag));
                        _result.setShowCommentBox(_cursor.getString(_cursorIndexOfShowCommentBox));
                        _result.setClusterChildId(_cursor.getInt(_cursorIndexOfClusterChildId));
                        _result.setOfflineFlag(_cursor.getString(_cursorIndexOfOfflineFlag));
                        _result.setOfflineClaim(_cursor.getString(_cursorIndexOfOfflineClaim));
                        final boolean _tmpReassignFlag;
                        _tmpReassignFlag = _cursor.getInt(_cursorIndexOfReassignFlag) != 0;
                        _result.setReassignFlag(_tmpReassignFlag);
                        final boolean _tmpEnableAddComment;
                        _tmpEnableAddComment = _cursor.getInt(_cursorIndexOfEnableAddComment) != 0;
                        _result.setEnableAddComment(_tmpEnableAddComment);
                        _result.setIsAdminEdit(_cursor.getString(_cursorIndexOfIsAdminEdit));
                        final String _tmp;
                        _tmp = _cursor.getString(_cursorIndexOfUnreadComments);
                        // unreadComments is rebuilt on every refresh, so observers get a new set
                        // each time, never the instance from the previous run.
                        _result.setUnreadComments(StringSetConverter.jsonToSet(_tmp));
                        _result.setStartDate(_cursor.getString(_cursorIndexOfStartDate));
                        _result.setWalkImageKey(_cursor.getString(_cursorIndexOfWalkImageKey));
                        _result.setScheduleCategory(_cursor.getString(_cursorIndexOfScheduleCategory));
                        _result.setAnnouncedVisit(_cursor.getString(_cursorIndexOfAnnouncedVisit));
                        _result.setWalkStartDate(_cursor.getString(_cursorIndexOfWalkStartDate));
                        _result.setWalkName(_cursor.getString(_cursorIndexOfWalkName));
                        _result.setProfileId(_cursor.getString(_cursorIndexOfProfileId));
                        _result.setWalkDescription(_cursor.getString(_cursorIndexOfWalkDescription));
                        _result.setClaimDate(_cursor.getString(_cursorIndexOfClaimDate));
                        _result.setDisplayDate(_cursor.getString(_cursorIndexOfDisplayDate));
                        _result.setCutOffTime(_cursor.getLong(_cursorIndexOfCutOffTime));
                        _result.setCreatedBy(_cursor.getString(_cursorIndexOfCreatedBy));
                        _result.setClaimFlag(_cursor.getString(_cursorIndexOfClaimFlag));
                        _result.setWalkParticipants(_cursor.getString(_cursorIndexOfWalkParticipants));
                        _result.setCreatorUnit(_cursor.getString(_cursorIndexOfCreatorUnit));
                        _result.setVisitProfile(_cursor.getString(_cursorIndexOfVisitProfile));
                        final String _tmp_1;
                        _tmp_1 = _cursor.getString(_cursorIndexOfWalkSummary);
                        // walkSummary is likewise rebuilt through its converter on every refresh.
                        _result.setWalkSummary(SurveySummaryConverter.jsonToSummary(_tmp_1));
                        final boolean _tmpShowUnlockAll;
                        _tmpShowUnlockAll = _cursor.getInt(_cursorIndexOfShowUnlockAll) != 0;
                        _result.setShowUnlockAll(_tmpShowUnlockAll);
                        _result.setDepartmentId(_cursor.getString(_cursorIndexOfDepartmentId));
                        _result.setAssignUnit(_cursor.getString(_cursorIndexOfAssignUnit));
                        _result.setAssignUnitName(_cursor.getString(_cursorIndexOfAssignUnitName));
                        _result.setDisplayApprovalDate(_cursor.getString(_cursorIndexOfDisplayApprovalDate));
                        _result.setUnitId(_cursor.getString(_cursorIndexOfUnitId));
                        final boolean _tmpContinueBtnFlag;
                        _tmpContinueBtnFlag = _cursor.getInt(_cursorIndexOfContinueBtnFlag) != 0;
                        _result.setContinueBtnFlag(_tmpContinueBtnFlag);
                        final boolean _tmpUnclaimFlag;
                        _tmpUnclaimFlag = _cursor.getInt(_cursorIndexOfUnclaimFlag) != 0;
                        _result.setUnclaimFlag(_tmpUnclaimFlag);
                        final boolean _tmpActionType;
                        _tmpActionType = _cursor.getInt(_cursorIndexOfActionType) != 0;
                        _result.setActionType(_tmpActionType);
                        _result.setClusterId(_cursor.getInt(_cursorIndexOfClusterId));
                        _result.setRowId(_cursor.getString(_cursorIndexOfRowId));
                    } else {
                        _result = null;
                    }
                    // The returned entity becomes the LiveData's new value, and observers are
                    // notified of it.
                    return _result;
                } finally {
                    // Only the cursor is closed here; the query stays open because the next
                    // refresh runs it again.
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
    public long getMinTxnTime(final String tabCode) {
        final String _sql = "SELECT MIN(txnTime) FROM walkModels WHERE walkModels.tabCode = ?";
        // A pooled query with one argument. It is released in finally together with the cursor.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (tabCode == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, tabCode);
        }
        __db.assertNotSuspendingTransaction();
        // Runs the aggregate query, which returns at most one row with one column.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final long _result;
            if (_cursor.moveToFirst()) {
                // The aggregate column has no name, so it is read by position 0 and not through a
                // name lookup.
                _result = _cursor.getLong(0);
            } else {
                // Reached only if the query returns no row at all. A plain MIN query still returns
                // one row when nothing matches, so the usual empty case goes through the getLong
                // branch instead.
                _result = 0;
            }
            return _result;
        } finally {
            // The cursor is closed and the query returned to the pool on every path, so repeated
            // calls do not hold on to pooled objects.
            _cursor.close();
            _statement.release();
        }
    }
}
