/*
 * Saves, reads and deletes FormModel rows in the SQLite table formModels through Room, as the
 * FormModelDao implementation. Writes share one RoomDatabase. Inserts bind a FormModel's fields
 * into 73 positions in a fixed column order through an insertion adapter. Deletes reuse one of
 * three precompiled statements, which are acquired, bound, run inside a transaction and released.
 * Row reads take a pooled query, copy each cursor row into a new FormModel field by field, then
 * close the cursor and hand the query back. Booleans travel as 1/0 integers, and unreadComments
 * and formSummary pass through JSON converters in both directions, so insert bind positions and
 * read column lookups must stay in step with the table.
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

import app.db.converter.StringSetConverter;
import app.db.converter.SurveySummaryConverter;

import com.valmeza.android.selnevio.data.entities.FormModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no state beyond the database handle and the reusable statements built in the constructor,
 * so one instance can serve every call for the same RoomDatabase. Every method checks for a
 * suspending transaction before touching the database.
 */
public final class FormModelDaoImpl implements FormModelDao {
  /**
   * Database that owns every statement and query below; all transactions in this class are begun
   * and ended on it.
   */
  private final RoomDatabase __db;

  /**
   * Reusable INSERT OR REPLACE statement whose bind method maps one FormModel to 73 positions;
   * both insert and insertAll go through it.
   */
  private final EntityInsertionAdapter<FormModel> __insertionAdapterOfFormModel;

  /**
   * Reusable delete keyed on tabCode alone; deleteByTabCode acquires it, binds position 1 and must
   * release it afterwards.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByTabCode;

  /**
   * Reusable unconditional delete with no bind arguments, used by deleteAll to clear the table.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Reusable delete keyed on tabCode, modelId and formTraceId together, used by
   * deleteByTabCodeModelIdAndTraceId.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByKeys;

  /**
   * Builds the insertion adapter and the three delete statements over the given database. Each
   * supplies its SQL text through createQuery, and the bound values are applied per call rather
   * than here.
   */
  public FormModelDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFormModel = new EntityInsertionAdapter<FormModel>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a new row that clashes with an existing row on a uniqueness constraint
        // replaces that row instead of failing, so inserting a FormModel again overwrites the
        // stored copy. The column order here fixes the bind positions used in bind below:
        // formTraceId is 1, commentFlag is 12, modelUnitId is 73.
        return "INSERT OR REPLACE INTO `formModels` (`formTraceId`,`modelId`,`tabCode`,`txnTime`,`domainId`,`startTime`,`userId`,`creationTime`,`status`,`categoryId`,`lastUpdatedTime`,`commentFlag`,`discardFlag`,`editFlag`,`viewFlag`,`withdrawFlag`,`recallFlag`,`approveFlag`,`rejectFlag`,`detailsFlag`,`escalateFlag`,`previewFlag`,`reScheduleFlag`,`recordResponse`,`historyFlag`,`isOwner`,`isProfileBasedWalk`,`overdueFlag`,`showCommentBox`,`clusterChildId`,`offlineFlag`,`offlineClaim`,`reassignFlag`,`enableAddComment`,`isAdminEdit`,`unreadComments`,`modelName`,`modelDescription`,`modelCategory`,`modelResponseString`,`showSummaryPercentage`,`showSummaryPoint`,`showModelPoint`,`showGroupPoint`,`passPercentage`,`showProgress`,`showModelPercentage`,`showGroupPercentage`,`percentage`,`profileDept`,`endTime`,`executionLevel`,`langCode`,`allowPartial`,`txnCategory`,`fileKey`,`eventEndTime`,`eventStartTime`,`isVaild`,`modelLogo`,`lastFetchedTime`,`cycleNo`,`allowManualTask`,`formSummary`,`linkFlag`,`linkAddFlag`,`showCategorization`,`modelType`,`isCategorization`,`categorization`,`externalWalk`,`modelUnitName`,`modelUnitId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Fills the 73 placeholders from one FormModel in the same order as the column list.
      // Nullable text becomes SQL NULL, booleans become 1 or 0, numeric fields are bound as longs,
      // and two fields are turned into JSON text first. Adding or moving a column means changing
      // this method, the column list and the read code together.
      @Override
      public void bind(SupportSQLiteStatement stmt, FormModel value) {
        // Each text field follows this pattern: a null getter result binds SQL NULL so the column
        // reads back as null, otherwise the string is bound unchanged.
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
        // txnTime and domainId are bound straight as longs with no null branch; txnTime is the
        // value getByTabCode sorts on and getMinTxnTime aggregates.
        stmt.bindLong(4, value.getTxnTime());
        stmt.bindLong(5, value.getDomainId());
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
        // Boolean fields are stored as integers: true binds 1 and false binds 0, so a set
        // commentFlag puts 1 at position 12. The read side turns any nonzero value back into true.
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
        // overdueFlag is a text column, not a 1/0 flag: the string is stored as given, null
        // included, and read back with getString.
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
        // clusterChildId is bound with bindLong; the read side takes it back with getInt, so
        // values outside the int range would not survive the round trip.
        stmt.bindLong(30, value.getClusterChildId());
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
        final int _tmp_16;
        _tmp_16 = value.isReassignFlag() ? 1 : 0;
        stmt.bindLong(33, _tmp_16);
        final int _tmp_17;
        _tmp_17 = value.isEnableAddComment() ? 1 : 0;
        stmt.bindLong(34, _tmp_17);
        if (value.getIsAdminEdit() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindString(35, value.getIsAdminEdit());
        }
        final String _tmp_18;
        // The unreadComments set is serialised to one JSON string by StringSetConverter before
        // binding; a null converter result is stored as SQL NULL. The reads apply jsonToSet to
        // undo this.
        _tmp_18 = StringSetConverter.setToJson(value.getUnreadComments());
        if (_tmp_18 == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindString(36, _tmp_18);
        }
        if (value.getModelName() == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindString(37, value.getModelName());
        }
        if (value.getModelDescription() == null) {
          stmt.bindNull(38);
        } else {
          stmt.bindString(38, value.getModelDescription());
        }
        if (value.getModelCategory() == null) {
          stmt.bindNull(39);
        } else {
          stmt.bindString(39, value.getModelCategory());
        }
        if (value.getModelResponseString() == null) {
          stmt.bindNull(40);
        } else {
          stmt.bindString(40, value.getModelResponseString());
        }
        if (value.getShowSummaryPercentage() == null) {
          stmt.bindNull(41);
        } else {
          stmt.bindString(41, value.getShowSummaryPercentage());
        }
        if (value.getShowSummaryPoint() == null) {
          stmt.bindNull(42);
        } else {
          stmt.bindString(42, value.getShowSummaryPoint());
        }
        if (value.getShowModelPoint() == null) {
          stmt.bindNull(43);
        } else {
          stmt.bindString(43, value.getShowModelPoint());
        }
        if (value.getShowGroupPoint() == null) {
          stmt.bindNull(44);
        } else {
          stmt.bindString(44, value.getShowGroupPoint());
        }
        if (value.getPassPercentage() == null) {
          stmt.bindNull(45);
        } else {
          stmt.bindString(45, value.getPassPercentage());
        }
        if (value.getShowProgress() == null) {
          stmt.bindNull(46);
        } else {
          stmt.bindString(46, value.getShowProgress());
        }
        if (value.getShowModelPercentage() == null) {
          stmt.bindNull(47);
        } else {
          stmt.bindString(47, value.getShowModelPercentage());
        }
        if (value.getShowGroupPercentage() == null) {
          stmt.bindNull(48);
        } else {
          stmt.bindString(48, value.getShowGroupPercentage());
        }
        // percentage is bound as a long and read back with getInt, so it stays a whole number.
        stmt.bindLong(49, value.getPercentage());
        if (value.getProfileDept() == null) {
          stmt.bindNull(50);
        } else {
          stmt.bindString(50, value.getProfileDept());
        }
        if (value.getEndTime() == null) {
          stmt.bindNull(51);
        } else {
          stmt.bindString(51, value.getEndTime());
        }
        // executionLevel is written and read as a long on both sides of the round trip.
        stmt.bindLong(52, value.getExecutionLevel());
        if (value.getLangCode() == null) {
          stmt.bindNull(53);
        } else {
          stmt.bindString(53, value.getLangCode());
        }
        if (value.getAllowPartial() == null) {
          stmt.bindNull(54);
        } else {
          stmt.bindString(54, value.getAllowPartial());
        }
        if (value.getTxnCategory() == null) {
          stmt.bindNull(55);
        } else {
          stmt.bindString(55, value.getTxnCategory());
        }
        if (value.getFileKey() == null) {
          stmt.bindNull(56);
        } else {
          stmt.bindString(56, value.getFileKey());
        }
        if (value.getEventEndTime() == null) {
          stmt.bindNull(57);
        } else {
          stmt.bindString(57, value.getEventEndTime());
        }
        if (value.getEventStartTime() == null) {
          stmt.bindNull(58);
        } else {
          stmt.bindString(58, value.getEventStartTime());
        }
        if (value.getIsVaild() == null) {
          stmt.bindNull(59);
        } else {
          stmt.bindString(59, value.getIsVaild());
        }
        if (value.getModelLogo() == null) {
          stmt.bindNull(60);
        } else {
          stmt.bindString(60, value.getModelLogo());
        }
        // lastFetchedTime is bound as a long and read back with getLong. cycleNo on the next line
        // is bound as a long but read back with getInt.
        stmt.bindLong(61, value.getLastFetchedTime());
        stmt.bindLong(62, value.getCycleNo());
        if (value.getAllowManualTask() == null) {
          stmt.bindNull(63);
        } else {
          stmt.bindString(63, value.getAllowManualTask());
        }
        final String _tmp_19;
        // formSummary is flattened to JSON text by SurveySummaryConverter, and a null result is
        // bound as SQL NULL. The reads rebuild it with jsonToSummary, so both converter methods
        // must agree on the format.
        _tmp_19 = SurveySummaryConverter.summaryToJson(value.getFormSummary());
        if (_tmp_19 == null) {
          stmt.bindNull(64);
        } else {
          stmt.bindString(64, _tmp_19);
        }
        final int _tmp_20;
        // linkFlag and linkAddFlag use get-style getters but are still booleans mapped to 1 or 0,
        // like the is-style flags above.
        _tmp_20 = value.getLinkFlag() ? 1 : 0;
        stmt.bindLong(65, _tmp_20);
        final int _tmp_21;
        _tmp_21 = value.getLinkAddFlag() ? 1 : 0;
        stmt.bindLong(66, _tmp_21);
        if (value.getShowCategorization() == null) {
          stmt.bindNull(67);
        } else {
          stmt.bindString(67, value.getShowCategorization());
        }
        if (value.getModelType() == null) {
          stmt.bindNull(68);
        } else {
          stmt.bindString(68, value.getModelType());
        }
        if (value.getIsCategorization() == null) {
          stmt.bindNull(69);
        } else {
          stmt.bindString(69, value.getIsCategorization());
        }
        if (value.getCategorization() == null) {
          stmt.bindNull(70);
        } else {
          stmt.bindString(70, value.getCategorization());
        }
        if (value.getExternalWalk() == null) {
          stmt.bindNull(71);
        } else {
          stmt.bindString(71, value.getExternalWalk());
        }
        if (value.getModelUnitName() == null) {
          stmt.bindNull(72);
        } else {
          stmt.bindString(72, value.getModelUnitName());
        }
        // Position 73 is the last placeholder; the count of bound positions must equal the
        // placeholder count in createQuery or the statement cannot run as intended.
        if (value.getModelUnitId() == null) {
          stmt.bindNull(73);
        } else {
          stmt.bindString(73, value.getModelUnitId());
        }
      }
    };
    // Because the query uses equality, a NULL bound tabCode matches no rows, since NULL = NULL is
    // not true in SQL.
    this.__preparedStmtOfDeleteByTabCode = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM formModels WHERE formModels.tabCode = ?";
        return _query;
      }
    };
    // No WHERE clause, so executing it empties the whole table no matter what tabCode any row has.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM formModels";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByKeys = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes only rows where all three keys match, so it targets the same rows
        // findByTabCodeModelIdAndTraceId would read back.
        final String _query = "DELETE FROM formModels WHERE formModels.tabCode = ? AND modelId = ? AND formTraceId = ?";
        return _query;
      }
    };
  }

  /**
   * Writes or replaces one row inside its own transaction. If binding or executing throws,
   * setTransactionSuccessful is skipped and endTransaction rolls the insert back.
   */
  @Override
  public void insert(final FormModel formModel) {
    // Room's guard that this blocking call is not made from inside a suspending transaction. It
    // comes before any statement is acquired, so a failed check leaves nothing to release.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Binds formModel through the adapter's bind method and executes the INSERT OR REPLACE.
      __insertionAdapterOfFormModel.insert(formModel);
      __db.setTransactionSuccessful();
    } finally {
      // In finally so the transaction is always closed. It commits only when
      // setTransactionSuccessful was reached, otherwise it rolls back.
      __db.endTransaction();
    }
  }

  /**
   * Removes every row whose tabCode equals the argument in one transaction. For example, "A"
   * removes all rows of that tab and leaves others, while null removes nothing.
   */
  @Override
  public void deleteByTabCode(final String tabCode) {
    __db.assertNotSuspendingTransaction();
    // Takes the shared compiled delete statement. It must be handed back with release in the
    // finally block below or later calls cannot reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByTabCode.acquire();
    // A null argument binds SQL NULL, and tabCode = NULL is never true, so the delete then affects
    // zero rows instead of rows with a null tabCode.
    if (tabCode == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, tabCode);
    }
    // Binding happens before the transaction starts, but only the execute step runs inside it. A
    // failure there rolls back and the statement is still released.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction, on both the normal and the exception path, so the shared
      // statement is always returned.
      __preparedStmtOfDeleteByTabCode.release(_stmt);
    }
  }

  /**
   * Returns all rows for one tab as new FormModel objects, oldest txnTime first. No match, or a
   * null tabCode, yields an empty list, never null. The read runs outside any explicit
   * transaction.
   */
  @Override
  public List<FormModel> getByTabCode(final String tabCode) {
    // ORDER BY txnTime ASC fixes the list order: rows with txnTime 300, 100 and 200 come back as
    // 100, 200, 300. Rows with equal txnTime have no guaranteed relative order.
    final String _sql = "SELECT * FROM formModels WHERE formModels.tabCode = ? ORDER BY formModels.txnTime ASC";
    // Gets a pooled query sized for one bind argument; the count must match the single
    // placeholder, and the query goes back to the pool through release in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (tabCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, tabCode);
    }
    __db.assertNotSuspendingTransaction();
    // Runs the query on the database; false asks for the cursor to be returned as is rather than
    // copied, and null supplies no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once by name before the loop, so each row is read by index.
      // A column missing from the result throws here, before any object is built.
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
      final int _cursorIndexOfModelName = CursorUtil.getColumnIndexOrThrow(_cursor, "modelName");
      final int _cursorIndexOfModelDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "modelDescription");
      final int _cursorIndexOfModelCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "modelCategory");
      final int _cursorIndexOfModelResponseString = CursorUtil.getColumnIndexOrThrow(_cursor, "modelResponseString");
      final int _cursorIndexOfShowSummaryPercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "showSummaryPercentage");
      final int _cursorIndexOfShowSummaryPoint = CursorUtil.getColumnIndexOrThrow(_cursor, "showSummaryPoint");
      final int _cursorIndexOfShowModelPoint = CursorUtil.getColumnIndexOrThrow(_cursor, "showModelPoint");
      final int _cursorIndexOfShowGroupPoint = CursorUtil.getColumnIndexOrThrow(_cursor, "showGroupPoint");
      final int _cursorIndexOfPassPercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "passPercentage");
      final int _cursorIndexOfShowProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "showProgress");
      final int _cursorIndexOfShowModelPercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "showModelPercentage");
      final int _cursorIndexOfShowGroupPercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "showGroupPercentage");
      final int _cursorIndexOfPercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "percentage");
      final int _cursorIndexOfProfileDept = CursorUtil.getColumnIndexOrThrow(_cursor, "profileDept");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
      final int _cursorIndexOfExecutionLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "executionLevel");
      final int _cursorIndexOfLangCode = CursorUtil.getColumnIndexOrThrow(_cursor, "langCode");
      final int _cursorIndexOfAllowPartial = CursorUtil.getColumnIndexOrThrow(_cursor, "allowPartial");
      final int _cursorIndexOfTxnCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "txnCategory");
      final int _cursorIndexOfFileKey = CursorUtil.getColumnIndexOrThrow(_cursor, "fileKey");
      final int _cursorIndexOfEventEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "eventEndTime");
      final int _cursorIndexOfEventStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "eventStartTime");
      final int _cursorIndexOfIsVaild = CursorUtil.getColumnIndexOrThrow(_cursor, "isVaild");
      final int _cursorIndexOfModelLogo = CursorUtil.getColumnIndexOrThrow(_cursor, "modelLogo");
      final int _cursorIndexOfLastFetchedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastFetchedTime");
      final int _cursorIndexOfCycleNo = CursorUtil.getColumnIndexOrThrow(_cursor, "cycleNo");
      final int _cursorIndexOfAllowManualTask = CursorUtil.getColumnIndexOrThrow(_cursor, "allowManualTask");
      final int _cursorIndexOfFormSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "formSummary");
      final int _cursorIndexOfLinkFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "linkFlag");
      final int _cursorIndexOfLinkAddFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "linkAddFlag");
      final int _cursorIndexOfShowCategorization = CursorUtil.getColumnIndexOrThrow(_cursor, "showCategorization");
      final int _cursorIndexOfModelType = CursorUtil.getColumnIndexOrThrow(_cursor, "modelType");
      final int _cursorIndexOfIsCategorization = CursorUtil.getColumnIndexOrThrow(_cursor, "isCategorization");
      final int _cursorIndexOfCategorization = CursorUtil.getColumnIndexOrThrow(_cursor, "categorization");
      final int _cursorIndexOfExternalWalk = CursorUtil.getColumnIndexOrThrow(_cursor, "externalWalk");
      final int _cursorIndexOfModelUnitName = CursorUtil.getColumnIndexOrThrow(_cursor, "modelUnitName");
      final int _cursorIndexOfModelUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "modelUnitId");
      // Presizes the list to the row count; an empty cursor gives an empty list.
      final List<FormModel> _result = new ArrayList<FormModel>(_cursor.getCount());
      // One new FormModel per row, filled by setters in the same order the columns were bound on
      // insert.
      while(_cursor.moveToNext()) {
        final FormModel _item;
        _item = new FormModel();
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
        // Flags come back as integers and become true for any nonzero value: 1 reads as true, 0 as
        // false, and a stored 2 would also read as true.
        final boolean _tmpCommentFlag;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfCommentFlag);
        _tmpCommentFlag = _tmp != 0;
        _item.setCommentFlag(_tmpCommentFlag);
        final boolean _tmpDiscardFlag;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfDiscardFlag);
        _tmpDiscardFlag = _tmp_1 != 0;
        _item.setDiscardFlag(_tmpDiscardFlag);
        final boolean _tmpEditFlag;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfEditFlag);
        _tmpEditFlag = _tmp_2 != 0;
        _item.setEditFlag(_tmpEditFlag);
        final boolean _tmpViewFlag;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfViewFlag);
        _tmpViewFlag = _tmp_3 != 0;
        _item.setViewFlag(_tmpViewFlag);
        final boolean _tmpWithdrawFlag;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfWithdrawFlag);
        _tmpWithdrawFlag = _tmp_4 != 0;
        _item.setWithdrawFlag(_tmpWithdrawFlag);
        final boolean _tmpRecallFlag;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfRecallFlag);
        _tmpRecallFlag = _tmp_5 != 0;
        _item.setRecallFlag(_tmpRecallFlag);
        final boolean _tmpApproveFlag;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfApproveFlag);
        _tmpApproveFlag = _tmp_6 != 0;
        _item.setApproveFlag(_tmpApproveFlag);
        final boolean _tmpRejectFlag;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfRejectFlag);
        _tmpRejectFlag = _tmp_7 != 0;
        _item.setRejectFlag(_tmpRejectFlag);
        final boolean _tmpDetailsFlag;
        final int _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfDetailsFlag);
        _tmpDetailsFlag = _tmp_8 != 0;
        _item.setDetailsFlag(_tmpDetailsFlag);
        final boolean _tmpEscalateFlag;
        final int _tmp_9;
        _tmp_9 = _cursor.getInt(_cursorIndexOfEscalateFlag);
        _tmpEscalateFlag = _tmp_9 != 0;
        _item.setEscalateFlag(_tmpEscalateFlag);
        final boolean _tmpPreviewFlag;
        final int _tmp_10;
        _tmp_10 = _cursor.getInt(_cursorIndexOfPreviewFlag);
        _tmpPreviewFlag = _tmp_10 != 0;
        _item.setPreviewFlag(_tmpPreviewFlag);
        final boolean _tmpReScheduleFlag;
        final int _tmp_11;
        _tmp_11 = _cursor.getInt(_cursorIndexOfReScheduleFlag);
        _tmpReScheduleFlag = _tmp_11 != 0;
        _item.setReScheduleFlag(_tmpReScheduleFlag);
        final boolean _tmpRecordResponse;
        final int _tmp_12;
        _tmp_12 = _cursor.getInt(_cursorIndexOfRecordResponse);
        _tmpRecordResponse = _tmp_12 != 0;
        _item.setRecordResponse(_tmpRecordResponse);
        final boolean _tmpHistoryFlag;
        final int _tmp_13;
        _tmp_13 = _cursor.getInt(_cursorIndexOfHistoryFlag);
        _tmpHistoryFlag = _tmp_13 != 0;
        _item.setHistoryFlag(_tmpHistoryFlag);
        final boolean _tmpIsOwner;
        final int _tmp_14;
        _tmp_14 = _cursor.getInt(_cursorIndexOfIsOwner);
        _tmpIsOwner = _tmp_14 != 0;
        // The isOwner column is written back through setOwner, and isProfileBasedWalk on the
        // following lines through setProfileBasedWalk, matching the isOwner and isProfileBasedWalk
        // getters used in bind.
        _item.setOwner(_tmpIsOwner);
        final boolean _tmpIsProfileBasedWalk;
        final int _tmp_15;
        _tmp_15 = _cursor.getInt(_cursorIndexOfIsProfileBasedWalk);
        _tmpIsProfileBasedWalk = _tmp_15 != 0;
        _item.setProfileBasedWalk(_tmpIsProfileBasedWalk);
        _item.setOverdueFlag(_cursor.getString(_cursorIndexOfOverdueFlag));
        _item.setShowCommentBox(_cursor.getString(_cursorIndexOfShowCommentBox));
        // Read as an int, the counterpart of the bindLong used for clusterChildId on insert.
        _item.setClusterChildId(_cursor.getInt(_cursorIndexOfClusterChildId));
        _item.setOfflineFlag(_cursor.getString(_cursorIndexOfOfflineFlag));
        _item.setOfflineClaim(_cursor.getString(_cursorIndexOfOfflineClaim));
        final boolean _tmpReassignFlag;
        final int _tmp_16;
        _tmp_16 = _cursor.getInt(_cursorIndexOfReassignFlag);
        _tmpReassignFlag = _tmp_16 != 0;
        _item.setReassignFlag(_tmpReassignFlag);
        final boolean _tmpEnableAddComment;
        final int _tmp_17;
        _tmp_17 = _cursor.getInt(_cursorIndexOfEnableAddComment);
        _tmpEnableAddComment = _tmp_17 != 0;
        _item.setEnableAddComment(_tmpEnableAddComment);
        _item.setIsAdminEdit(_cursor.getString(_cursorIndexOfIsAdminEdit));
        final String _tmp_18;
        _tmp_18 = _cursor.getString(_cursorIndexOfUnreadComments);
        // The stored JSON text, or null, is handed to StringSetConverter.jsonToSet to rebuild the
        // unreadComments set; whatever that converter does with null or malformed text decides
        // what the field holds.
        _item.setUnreadComments(StringSetConverter.jsonToSet(_tmp_18));
        _item.setModelName(_cursor.getString(_cursorIndexOfModelName));
        _item.setModelDescription(_cursor.getString(_cursorIndexOfModelDescription));
        _item.setModelCategory(_cursor.getString(_cursorIndexOfModelCategory));
        _item.setModelResponseString(_cursor.getString(_cursorIndexOfModelResponseString));
        _item.setShowSummaryPercentage(_cursor.getString(_cursorIndexOfShowSummaryPercentage));
        _item.setShowSummaryPoint(_cursor.getString(_cursorIndexOfShowSummaryPoint));
        _item.setShowModelPoint(_cursor.getString(_cursorIndexOfShowModelPoint));
        _item.setShowGroupPoint(_cursor.getString(_cursorIndexOfShowGroupPoint));
        _item.setPassPercentage(_cursor.getString(_cursorIndexOfPassPercentage));
        _item.setShowProgress(_cursor.getString(_cursorIndexOfShowProgress));
        _item.setShowModelPercentage(_cursor.getString(_cursorIndexOfShowModelPercentage));
        _item.setShowGroupPercentage(_cursor.getString(_cursorIndexOfShowGroupPercentage));
        // percentage is read as an int to match its setter, although it was written with bindLong.
        _item.setPercentage(_cursor.getInt(_cursorIndexOfPercentage));
        _item.setProfileDept(_cursor.getString(_cursorIndexOfProfileDept));
        _item.setEndTime(_cursor.getString(_cursorIndexOfEndTime));
        // executionLevel is read as a long, matching how bind wrote it.
        final long _tmp_19;
        _tmp_19 = _cursor.getLong(_cursorIndexOfExecutionLevel);
        _item.setExecutionLevel(_tmp_19);
        _item.setLangCode(_cursor.getString(_cursorIndexOfLangCode));
        _item.setAllowPartial(_cursor.getString(_cursorIndexOfAllowPartial));
        _item.setTxnCategory(_cursor.getString(_cursorIndexOfTxnCategory));
        _item.setFileKey(_cursor.getString(_cursorIndexOfFileKey));
        _item.setEventEndTime(_cursor.getString(_cursorIndexOfEventEndTime));
        _item.setEventStartTime(_cursor.getString(_cursorIndexOfEventStartTime));
        _item.setIsVaild(_cursor.getString(_cursorIndexOfIsVaild));
        _item.setModelLogo(_cursor.getString(_cursorIndexOfModelLogo));
        // lastFetchedTime is read as a long, so the full value written by bindLong comes back.
        final long _tmp_20;
        _tmp_20 = _cursor.getLong(_cursorIndexOfLastFetchedTime);
        _item.setLastFetchedTime(_tmp_20);
        // cycleNo is narrowed to an int on read, although bind wrote it as a long.
        final int _tmp_21;
        _tmp_21 = _cursor.getInt(_cursorIndexOfCycleNo);
        _item.setCycleNo(_tmp_21);
        _item.setAllowManualTask(_cursor.getString(_cursorIndexOfAllowManualTask));
        final String _tmp_22;
        _tmp_22 = _cursor.getString(_cursorIndexOfFormSummary);
        // Rebuilds the summary from JSON text with SurveySummaryConverter.jsonToSummary, the
        // inverse of summaryToJson used when binding position 64.
        _item.setFormSummary(SurveySummaryConverter.jsonToSummary(_tmp_22));
        final boolean _tmpLinkFlag;
        final int _tmp_23;
        _tmp_23 = _cursor.getInt(_cursorIndexOfLinkFlag);
        _tmpLinkFlag = _tmp_23 != 0;
        _item.setLinkFlag(_tmpLinkFlag);
        final boolean _tmpLinkAddFlag;
        final int _tmp_24;
        _tmp_24 = _cursor.getInt(_cursorIndexOfLinkAddFlag);
        _tmpLinkAddFlag = _tmp_24 != 0;
        _item.setLinkAddFlag(_tmpLinkAddFlag);
        _item.setShowCategorization(_cursor.getString(_cursorIndexOfShowCategorization));
        _item.setModelType(_cursor.getString(_cursorIndexOfModelType));
        _item.setIsCategorization(_cursor.getString(_cursorIndexOfIsCategorization));
        _item.setCategorization(_cursor.getString(_cursorIndexOfCategorization));
        _item.setExternalWalk(_cursor.getString(_cursorIndexOfExternalWalk));
        _item.setModelUnitName(_cursor.getString(_cursorIndexOfModelUnitName));
        _item.setModelUnitId(_cursor.getString(_cursorIndexOfModelUnitId));
        _result.add(_item);
      }
      // The list is returned from inside try, and the finally block still runs afterwards.
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even if a column lookup or a converter
      // throws, so neither leaks on failure.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Looks up one row by tab and trace id and returns it, or null when nothing matches. modelId is
   * not part of this key, so rows that differ only by modelId all match.
   */
  @Override
  public FormModel findByTabCodeAndTraceId(final String tabCode, final String formTraceId) {
    // No ORDER BY and no LIMIT: if several rows match, only the first row the cursor yields is
    // returned, and which one that is has no guaranteed order.
    final String _sql = "SELECT * FROM formModels WHERE formModels.tabCode = ? AND formTraceId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (tabCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, tabCode);
    }
    // The second placeholder gets formTraceId; a null there binds SQL NULL, which, like a null
    // tabCode, makes the lookup return null.
    _argIndex = 2;
    if (formTraceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, formTraceId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Same name-to-index lookups as in getByTabCode, done once even though at most one row is
      // read.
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
      final int _cursorIndexOfModelName = CursorUtil.getColumnIndexOrThrow(_cursor, "modelName");
      final int _cursorIndexOfModelDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "modelDescription");
      final int _cursorIndexOfModelCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "modelCategory");
      final int _cursorIndexOfModelResponseString = CursorUtil.getColumnIndexOrThrow(_cursor, "modelResponseString");
      final int _cursorIndexOfShowSummaryPercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "showSummaryPercentage");
      final int _cursorIndexOfShowSummaryPoint = CursorUtil.getColumnIndexOrThrow(_cursor, "showSummaryPoint");
      final int _cursorIndexOfShowModelPoint = CursorUtil.getColumnIndexOrThrow(_cursor, "showModelPoint");
      final int _cursorIndexOfShowGroupPoint = CursorUtil.getColumnIndexOrThrow(_cursor, "showGroupPoint");
      final int _cursorIndexOfPassPercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "passPercentage");
      final int _cursorIndexOfShowProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "showProgress");
      final int _cursorIndexOfShowModelPercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "showModelPercentage");
      final int _cursorIndexOfShowGroupPercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "showGroupPercentage");
      final int _cursorIndexOfPercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "percentage");
      final int _cursorIndexOfProfileDept = CursorUtil.getColumnIndexOrThrow(_cursor, "profileDept");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
      final int _cursorIndexOfExecutionLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "executionLevel");
      final int _cursorIndexOfLangCode = CursorUtil.getColumnIndexOrThrow(_cursor, "langCode");
      final int _cursorIndexOfAllowPartial = CursorUtil.getColumnIndexOrThrow(_cursor, "allowPartial");
      final int _cursorIndexOfTxnCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "txnCategory");
      final int _cursorIndexOfFileKey = CursorUtil.getColumnIndexOrThrow(_cursor, "fileKey");
      final int _cursorIndexOfEventEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "eventEndTime");
      final int _cursorIndexOfEventStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "eventStartTime");
      final int _cursorIndexOfIsVaild = CursorUtil.getColumnIndexOrThrow(_cursor, "isVaild");
      final int _cursorIndexOfModelLogo = CursorUtil.getColumnIndexOrThrow(_cursor, "modelLogo");
      final int _cursorIndexOfLastFetchedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastFetchedTime");
      final int _cursorIndexOfCycleNo = CursorUtil.getColumnIndexOrThrow(_cursor, "cycleNo");
      final int _cursorIndexOfAllowManualTask = CursorUtil.getColumnIndexOrThrow(_cursor, "allowManualTask");
      final int _cursorIndexOfFormSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "formSummary");
      final int _cursorIndexOfLinkFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "linkFlag");
      final int _cursorIndexOfLinkAddFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "linkAddFlag");
      final int _cursorIndexOfShowCategorization = CursorUtil.getColumnIndexOrThrow(_cursor, "showCategorization");
      final int _cursorIndexOfModelType = CursorUtil.getColumnIndexOrThrow(_cursor, "modelType");
      final int _cursorIndexOfIsCategorization = CursorUtil.getColumnIndexOrThrow(_cursor, "isCategorization");
      final int _cursorIndexOfCategorization = CursorUtil.getColumnIndexOrThrow(_cursor, "categorization");
      final int _cursorIndexOfExternalWalk = CursorUtil.getColumnIndexOrThrow(_cursor, "externalWalk");
      final int _cursorIndexOfModelUnitName = CursorUtil.getColumnIndexOrThrow(_cursor, "modelUnitName");
      final int _cursorIndexOfModelUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "modelUnitId");
      final FormModel _result;
      // moveToFirst is false on an empty result, which routes to the null branch below; otherwise
      // only the first row is copied.
      if(_cursor.moveToFirst()) {
        _result = new FormModel();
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
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfCommentFlag);
        _tmpCommentFlag = _tmp != 0;
        _result.setCommentFlag(_tmpCommentFlag);
        final boolean _tmpDiscardFlag;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfDiscardFlag);
        _tmpDiscardFlag = _tmp_1 != 0;
        _result.setDiscardFlag(_tmpDiscardFlag);
        final boolean _tmpEditFlag;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfEditFlag);
        _tmpEditFlag = _tmp_2 != 0;
        _result.setEditFlag(_tmpEditFlag);
        final boolean _tmpViewFlag;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfViewFlag);
        _tmpViewFlag = _tmp_3 != 0;
        _result.setViewFlag(_tmpViewFlag);
        final boolean _tmpWithdrawFlag;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfWithdrawFlag);
        _tmpWithdrawFlag = _tmp_4 != 0;
        _result.setWithdrawFlag(_tmpWithdrawFlag);
        final boolean _tmpRecallFlag;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfRecallFlag);
        _tmpRecallFlag = _tmp_5 != 0;
        _result.setRecallFlag(_tmpRecallFlag);
        final boolean _tmpApproveFlag;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfApproveFlag);
        _tmpApproveFlag = _tmp_6 != 0;
        _result.setApproveFlag(_tmpApproveFlag);
        final boolean _tmpRejectFlag;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfRejectFlag);
        _tmpRejectFlag = _tmp_7 != 0;
        _result.setRejectFlag(_tmpRejectFlag);
        final boolean _tmpDetailsFlag;
        final int _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfDetailsFlag);
        _tmpDetailsFlag = _tmp_8 != 0;
        _result.setDetailsFlag(_tmpDetailsFlag);
        final boolean _tmpEscalateFlag;
        final int _tmp_9;
        _tmp_9 = _cursor.getInt(_cursorIndexOfEscalateFlag);
        _tmpEscalateFlag = _tmp_9 != 0;
        _result.setEscalateFlag(_tmpEscalateFlag);
        final boolean _tmpPreviewFlag;
        final int _tmp_10;
        _tmp_10 = _cursor.getInt(_cursorIndexOfPreviewFlag);
        _tmpPreviewFlag = _tmp_10 != 0;
        _result.setPreviewFlag(_tmpPreviewFlag);
        final boolean _tmpReScheduleFlag;
        final int _tmp_11;
        _tmp_11 = _cursor.getInt(_cursorIndexOfReScheduleFlag);
        _tmpReScheduleFlag = _tmp_11 != 0;
        _result.setReScheduleFlag(_tmpReScheduleFlag);
        final boolean _tmpRecordResponse;
        final int _tmp_12;
        _tmp_12 = _cursor.getInt(_cursorIndexOfRecordResponse);
        _tmpRecordResponse = _tmp_12 != 0;
        _result.setRecordResponse(_tmpRecordResponse);
        final boolean _tmpHistoryFlag;
        final int _tmp_13;
        _tmp_13 = _cursor.getInt(_cursorIndexOfHistoryFlag);
        _tmpHistoryFlag = _tmp_13 != 0;
        _result.setHistoryFlag(_tmpHistoryFlag);
        final boolean _tmpIsOwner;
        final int _tmp_14;
        _tmp_14 = _cursor.getInt(_cursorIndexOfIsOwner);
        _tmpIsOwner = _tmp_14 != 0;
        _result.setOwner(_tmpIsOwner);
        final boolean _tmpIsProfileBasedWalk;
        final int _tmp_15;
        _tmp_15 = _cursor.getInt(_cursorIndexOfIsProfileBasedWalk);
        _tmpIsProfileBasedWalk = _tmp_15 != 0;
        _result.setProfileBasedWalk(_tmpIsProfileBasedWalk);
        _result.setOverdueFlag(_cursor.getString(_cursorIndexOfOverdueFlag));
        _result.setShowCommentBox(_cursor.getString(_cursorIndexOfShowCommentBox));
        _result.setClusterChildId(_cursor.getInt(_cursorIndexOfClusterChildId));
        _result.setOfflineFlag(_cursor.getString(_cursorIndexOfOfflineFlag));
        _result.setOfflineClaim(_cursor.getString(_cursorIndexOfOfflineClaim));
        final boolean _tmpReassignFlag;
        final int _tmp_16;
        _tmp_16 = _cursor.getInt(_cursorIndexOfReassignFlag);
        _tmpReassignFlag = _tmp_16 != 0;
        _result.setReassignFlag(_tmpReassignFlag);
        final boolean _tmpEnableAddComment;
        final int _tmp_17;
        _tmp_17 = _cursor.getInt(_cursorIndexOfEnableAddComment);
        _tmpEnableAddComment = _tmp_17 != 0;
        _result.setEnableAddComment(_tmpEnableAddComment);
        _result.setIsAdminEdit(_cursor.getString(_cursorIndexOfIsAdminEdit));
        final String _tmp_18;
        _tmp_18 = _cursor.getString(_cursorIndexOfUnreadComments);
        _result.setUnreadComments(StringSetConverter.jsonToSet(_tmp_18));
        _result.setModelName(_cursor.getString(_cursorIndexOfModelName));
        _result.setModelDescription(_cursor.getString(_cursorIndexOfModelDescription));
        _result.setModelCategory(_cursor.getString(_cursorIndexOfModelCategory));
        _result.setModelResponseString(_cursor.getString(_cursorIndexOfModelResponseString));
        _result.setShowSummaryPercentage(_cursor.getString(_cursorIndexOfShowSummaryPercentage));
        _result.setShowSummaryPoint(_cursor.getString(_cursorIndexOfShowSummaryPoint));
        _result.setShowModelPoint(_cursor.getString(_cursorIndexOfShowModelPoint));
        _result.setShowGroupPoint(_cursor.getString(_cursorIndexOfShowGroupPoint));
        _result.setPassPercentage(_cursor.getString(_cursorIndexOfPassPercentage));
        _result.setShowProgress(_cursor.getString(_cursorIndexOfShowProgress));
        _result.setShowModelPercentage(_cursor.getString(_cursorIndexOfShowModelPercentage));
        _result.setShowGroupPercentage(_cursor.getString(_cursorIndexOfShowGroupPercentage));
        _result.setPercentage(_cursor.getInt(_cursorIndexOfPercentage));
        _result.setProfileDept(_cursor.getString(_cursorIndexOfProfileDept));
        _result.setEndTime(_cursor.getString(_cursorIndexOfEndTime));
        final long _tmp_19;
        _tmp_19 = _cursor.getLong(_cursorIndexOfExecutionLevel);
        _result.setExecutionLevel(_tmp_19);
        _result.setLangCode(_cursor.getString(_cursorIndexOfLangCode));
        _result.setAllowPartial(_cursor.getString(_cursorIndexOfAllowPartial));
        _result.setTxnCategory(_cursor.getString(_cursorIndexOfTxnCategory));
        _result.setFileKey(_cursor.getString(_cursorIndexOfFileKey));
        _result.setEventEndTime(_cursor.getString(_cursorIndexOfEventEndTime));
        _result.setEventStartTime(_cursor.getString(_cursorIndexOfEventStartTime));
        _result.setIsVaild(_cursor.getString(_cursorIndexOfIsVaild));
        _result.setModelLogo(_cursor.getString(_cursorIndexOfModelLogo));
        final long _tmp_20;
        _tmp_20 = _cursor.getLong(_cursorIndexOfLastFetchedTime);
        _result.setLastFetchedTime(_tmp_20);
        final int _tmp_21;
        _tmp_21 = _cursor.getInt(_cursorIndexOfCycleNo);
        _result.setCycleNo(_tmp_21);
        _result.setAllowManualTask(_cursor.getString(_cursorIndexOfAllowManualTask));
        final String _tmp_22;
        _tmp_22 = _cursor.getString(_cursorIndexOfFormSummary);
        _result.setFormSummary(SurveySummaryConverter.jsonToSummary(_tmp_22));
        final boolean _tmpLinkFlag;
        final int _tmp_23;
        _tmp_23 = _cursor.getInt(_cursorIndexOfLinkFlag);
        _tmpLinkFlag = _tmp_23 != 0;
        _result.setLinkFlag(_tmpLinkFlag);
        final boolean _tmpLinkAddFlag;
        final int _tmp_24;
        _tmp_24 = _cursor.getInt(_cursorIndexOfLinkAddFlag);
        _tmpLinkAddFlag = _tmp_24 != 0;
        _result.setLinkAddFlag(_tmpLinkAddFlag);
        _result.setShowCategorization(_cursor.getString(_cursorIndexOfShowCategorization));
        _result.setModelType(_cursor.getString(_cursorIndexOfModelType));
        _result.setIsCategorization(_cursor.getString(_cursorIndexOfIsCategorization));
        _result.setCategorization(_cursor.getString(_cursorIndexOfCategorization));
        _result.setExternalWalk(_cursor.getString(_cursorIndexOfExternalWalk));
        _result.setModelUnitName(_cursor.getString(_cursorIndexOfModelUnitName));
        _result.setModelUnitId(_cursor.getString(_cursorIndexOfModelUnitId));
      } else {
        // No matching row gives null rather than an empty FormModel, so callers must check for
        // null.
        _result = null;
      }
      return _result;
    } finally {
      // Cleanup runs on both the found and the not-found path.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Looks up one row matching all three keys, the same keys deleteByTabCodeModelIdAndTraceId uses,
   * and returns it or null. A null in any argument binds SQL NULL and makes the result null.
   */
  @Override
  public FormModel findByTabCodeModelIdAndTraceId(final String tabCode, final String modelId,
      final String formTraceId) {
    // The three placeholders are bound in order tabCode, modelId, formTraceId; the pooled query is
    // sized for exactly 3 arguments.
    final String _sql = "SELECT * FROM formModels WHERE formModels.tabCode = ? AND modelId = ? AND formTraceId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (tabCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, tabCode);
    }
    _argIndex = 2;
    if (modelId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, modelId);
    }
    _argIndex = 3;
    if (formTraceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, formTraceId);
    }
    // Checked after binding and before the query runs, so a failed check here leaves the acquired
    // query unreleased only because no finally block has started yet.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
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
      final int _cursorIndexOfModelName = CursorUtil.getColumnIndexOrThrow(_cursor, "modelName");
      final int _cursorIndexOfModelDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "modelDescription");
      final int _cursorIndexOfModelCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "modelCategory");
      final int _cursorIndexOfModelResponseString = CursorUtil.getColumnIndexOrThrow(_cursor, "modelResponseString");
      final int _cursorIndexOfShowSummaryPercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "showSummaryPercentage");
      final int _cursorIndexOfShowSummaryPoint = CursorUtil.getColumnIndexOrThrow(_cursor, "showSummaryPoint");
      final int _cursorIndexOfShowModelPoint = CursorUtil.getColumnIndexOrThrow(_cursor, "showModelPoint");
      final int _cursorIndexOfShowGroupPoint = CursorUtil.getColumnIndexOrThrow(_cursor, "showGroupPoint");
      final int _cursorIndexOfPassPercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "passPercentage");
      final int _cursorIndexOfShowProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "showProgress");
      final int _cursorIndexOfShowModelPercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "showModelPercentage");
      final int _cursorIndexOfShowGroupPercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "showGroupPercentage");
      final int _cursorIndexOfPercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "percentage");
      final int _cursorIndexOfProfileDept = CursorUtil.getColumnIndexOrThrow(_cursor, "profileDept");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
      final int _cursorIndexOfExecutionLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "executionLevel");
      final int _cursorIndexOfLangCode = CursorUtil.getColumnIndexOrThrow(_cursor, "langCode");
      final int _cursorIndexOfAllowPartial = CursorUtil.getColumnIndexOrThrow(_cursor, "allowPartial");
      final int _cursorIndexOfTxnCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "txnCategory");
      final int _cursorIndexOfFileKey = CursorUtil.getColumnIndexOrThrow(_cursor, "fileKey");
      final int _cursorIndexOfEventEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "eventEndTime");
      final int _cursorIndexOfEventStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "eventStartTime");
      final int _cursorIndexOfIsVaild = CursorUtil.getColumnIndexOrThrow(_cursor, "isVaild");
      final int _cursorIndexOfModelLogo = CursorUtil.getColumnIndexOrThrow(_cursor, "modelLogo");
      final int _cursorIndexOfLastFetchedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastFetchedTime");
      final int _cursorIndexOfCycleNo = CursorUtil.getColumnIndexOrThrow(_cursor, "cycleNo");
      final int _cursorIndexOfAllowManualTask = CursorUtil.getColumnIndexOrThrow(_cursor, "allowManualTask");
      final int _cursorIndexOfFormSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "formSummary");
      final int _cursorIndexOfLinkFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "linkFlag");
      final int _cursorIndexOfLinkAddFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "linkAddFlag");
      final int _cursorIndexOfShowCategorization = CursorUtil.getColumnIndexOrThrow(_cursor, "showCategorization");
      final int _cursorIndexOfModelType = CursorUtil.getColumnIndexOrThrow(_cursor, "modelType");
      final int _cursorIndexOfIsCategorization = CursorUtil.getColumnIndexOrThrow(_cursor, "isCategorization");
      final int _cursorIndexOfCategorization = CursorUtil.getColumnIndexOrThrow(_cursor, "categorization");
      final int _cursorIndexOfExternalWalk = CursorUtil.getColumnIndexOrThrow(_cursor, "externalWalk");
      final int _cursorIndexOfModelUnitName = CursorUtil.getColumnIndexOrThrow(_cursor, "modelUnitName");
      final int _cursorIndexOfModelUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "modelUnitId");
      final FormModel _result;
      // If the three keys match several rows, only the first cursor row is copied, since the query
      // has no ORDER BY.
      if(_cursor.moveToFirst()) {
        _result = new FormModel();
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
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfCommentFlag);
        _tmpCommentFlag = _tmp != 0;
        _result.setCommentFlag(_tmpCommentFlag);
        final boolean _tmpDiscardFlag;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfDiscardFlag);
        _tmpDiscardFlag = _tmp_1 != 0;
        _result.setDiscardFlag(_tmpDiscardFlag);
        final boolean _tmpEditFlag;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfEditFlag);
        _tmpEditFlag = _tmp_2 != 0;
        _result.setEditFlag(_tmpEditFlag);
        final boolean _tmpViewFlag;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfViewFlag);
        _tmpViewFlag = _tmp_3 != 0;
        _result.setViewFlag(_tmpViewFlag);
        final boolean _tmpWithdrawFlag;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfWithdrawFlag);
        _tmpWithdrawFlag = _tmp_4 != 0;
        _result.setWithdrawFlag(_tmpWithdrawFlag);
        final boolean _tmpRecallFlag;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfRecallFlag);
        _tmpRecallFlag = _tmp_5 != 0;
        _result.setRecallFlag(_tmpRecallFlag);
        final boolean _tmpApproveFlag;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfApproveFlag);
        _tmpApproveFlag = _tmp_6 != 0;
        _result.setApproveFlag(_tmpApproveFlag);
        final boolean _tmpRejectFlag;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfRejectFlag);
        _tmpRejectFlag = _tmp_7 != 0;
        _result.setRejectFlag(_tmpRejectFlag);
        final boolean _tmpDetailsFlag;
        final int _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfDetailsFlag);
        _tmpDetailsFlag = _tmp_8 != 0;
        _result.setDetailsFlag(_tmpDetailsFlag);
        final boolean _tmpEscalateFlag;
        final int _tmp_9;
        _tmp_9 = _cursor.getInt(_cursorIndexOfEscalateFlag);
        _tmpEscalateFlag = _tmp_9 != 0;
        _result.setEscalateFlag(_tmpEscalateFlag);
        final boolean _tmpPreviewFlag;
        final int _tmp_10;
        _tmp_10 = _cursor.getInt(_cursorIndexOfPreviewFlag);
        _tmpPreviewFlag = _tmp_10 != 0;
        _result.setPreviewFlag(_tmpPreviewFlag);
        final boolean _tmpReScheduleFlag;
        final int _tmp_11;
        _tmp_11 = _cursor.getInt(_cursorIndexOfReScheduleFlag);
        _tmpReScheduleFlag = _tmp_11 != 0;
        _result.setReScheduleFlag(_tmpReScheduleFlag);
        final boolean _tmpRecordResponse;
        final int _tmp_12;
        _tmp_12 = _cursor.getInt(_cursorIndexOfRecordResponse);
        _tmpRecordResponse = _tmp_12 != 0;
        _result.setRecordResponse(_tmpRecordResponse);
        final boolean _tmpHistoryFlag;
        final int _tmp_13;
        _tmp_13 = _cursor.getInt(_cursorIndexOfHistoryFlag);
        _tmpHistoryFlag = _tmp_13 != 0;
        _result.setHistoryFlag(_tmpHistoryFlag);
        final boolean _tmpIsOwner;
        final int _tmp_14;
        _tmp_14 = _cursor.getInt(_cursorIndexOfIsOwner);
        _tmpIsOwner = _tmp_14 != 0;
        _result.setOwner(_tmpIsOwner);
        final boolean _tmpIsProfileBasedWalk;
        final int _tmp_15;
        _tmp_15 = _cursor.getInt(_cursorIndexOfIsProfileBasedWalk);
        _tmpIsProfileBasedWalk = _tmp_15 != 0;
        _result.setProfileBasedWalk(_tmpIsProfileBasedWalk);
        _result.setOverdueFlag(_cursor.getString(_cursorIndexOfOverdueFlag));
        _result.setShowCommentBox(_cursor.getString(_cursorIndexOfShowCommentBox));
        _result.setClusterChildId(_cursor.getInt(_cursorIndexOfClusterChildId));
        _result.setOfflineFlag(_cursor.getString(_cursorIndexOfOfflineFlag));
        _result.setOfflineClaim(_cursor.getString(_cursorIndexOfOfflineClaim));
        final boolean _tmpReassignFlag;
        final int _tmp_16;
        _tmp_16 = _cursor.getInt(_cursorIndexOfReassignFlag);
        _tmpReassignFlag = _tmp_16 != 0;
        _result.setReassignFlag(_tmpReassignFlag);
        final boolean _tmpEnableAddComment;
        final int _tmp_17;
        _tmp_17 = _cursor.getInt(_cursorIndexOfEnableAddComment);
        _tmpEnableAddComment = _tmp_17 != 0;
        _result.setEnableAddComment(_tmpEnableAddComment);
        _result.setIsAdminEdit(_cursor.getString(_cursorIndexOfIsAdminEdit));
        final String _tmp_18;
        _tmp_18 = _cursor.getString(_cursorIndexOfUnreadComments);
        _result.setUnreadComments(StringSetConverter.jsonToSet(_tmp_18));
        _result.setModelName(_cursor.getString(_cursorIndexOfModelName));
        _result.setModelDescription(_cursor.getString(_cursorIndexOfModelDescription));
        _result.setModelCategory(_cursor.getString(_cursorIndexOfModelCategory));
        _result.setModelResponseString(_cursor.getString(_cursorIndexOfModelResponseString));
        _result.setShowSummaryPercentage(_cursor.getString(_cursorIndexOfShowSummaryPercentage));
        _result.setShowSummaryPoint(_cursor.getString(_cursorIndexOfShowSummaryPoint));
        _result.setShowModelPoint(_cursor.getString(_cursorIndexOfShowModelPoint));
        _result.setShowGroupPoint(_cursor.getString(_cursorIndexOfShowGroupPoint));
        _result.setPassPercentage(_cursor.getString(_cursorIndexOfPassPercentage));
        _result.setShowProgress(_cursor.getString(_cursorIndexOfShowProgress));
        _result.setShowModelPercentage(_cursor.getString(_cursorIndexOfShowModelPercentage));
        _result.setShowGroupPercentage(_cursor.getString(_cursorIndexOfShowGroupPercentage));
        _result.setPercentage(_cursor.getInt(_cursorIndexOfPercentage));
        _result.setProfileDept(_cursor.getString(_cursorIndexOfProfileDept));
        _result.setEndTime(_cursor.getString(_cursorIndexOfEndTime));
        final long _tmp_19;
        _tmp_19 = _cursor.getLong(_cursorIndexOfExecutionLevel);
        _result.setExecutionLevel(_tmp_19);
        _result.setLangCode(_cursor.getString(_cursorIndexOfLangCode));
        _result.setAllowPartial(_cursor.getString(_cursorIndexOfAllowPartial));
        _result.setTxnCategory(_cursor.getString(_cursorIndexOfTxnCategory));
        _result.setFileKey(_cursor.getString(_cursorIndexOfFileKey));
        _result.setEventEndTime(_cursor.getString(_cursorIndexOfEventEndTime));
        _result.setEventStartTime(_cursor.getString(_cursorIndexOfEventStartTime));
        _result.setIsVaild(_cursor.getString(_cursorIndexOfIsVaild));
        _result.setModelLogo(_cursor.getString(_cursorIndexOfModelLogo));
        final long _tmp_20;
        _tmp_20 = _cursor.getLong(_cursorIndexOfLastFetchedTime);
        _result.setLastFetchedTime(_tmp_20);
        final int _tmp_21;
        _tmp_21 = _cursor.getInt(_cursorIndexOfCycleNo);
        _result.setCycleNo(_tmp_21);
        _result.setAllowManualTask(_cursor.getString(_cursorIndexOfAllowManualTask));
        final String _tmp_22;
        _tmp_22 = _cursor.getString(_cursorIndexOfFormSummary);
        _result.setFormSummary(SurveySummaryConverter.jsonToSummary(_tmp_22));
        final boolean _tmpLinkFlag;
        final int _tmp_23;
        _tmp_23 = _cursor.getInt(_cursorIndexOfLinkFlag);
        _tmpLinkFlag = _tmp_23 != 0;
        _result.setLinkFlag(_tmpLinkFlag);
        final boolean _tmpLinkAddFlag;
        final int _tmp_24;
        _tmp_24 = _cursor.getInt(_cursorIndexOfLinkAddFlag);
        _tmpLinkAddFlag = _tmp_24 != 0;
        _result.setLinkAddFlag(_tmpLinkAddFlag);
        _result.setShowCategorization(_cursor.getString(_cursorIndexOfShowCategorization));
        _result.setModelType(_cursor.getString(_cursorIndexOfModelType));
        _result.setIsCategorization(_cursor.getString(_cursorIndexOfIsCategorization));
        _result.setCategorization(_cursor.getString(_cursorIndexOfCategorization));
        _result.setExternalWalk(_cursor.getString(_cursorIndexOfExternalWalk));
        _result.setModelUnitName(_cursor.getString(_cursorIndexOfModelUnitName));
        _result.setModelUnitId(_cursor.getString(_cursorIndexOfModelUnitId));
      } else {
        // Returns null when no row has all three keys.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Inserts or replaces every element in one transaction, so if any row fails the whole batch is
   * rolled back. An empty list inserts nothing and the transaction commits with no change.
   */
  @Override
  public void insertAll(final List<FormModel> formModels) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter's list overload binds and executes the same INSERT OR REPLACE once per
      // element, in list order; a later element replaces an earlier one that clashes with it on a
      // uniqueness constraint.
      __insertionAdapterOfFormModel.insert(formModels);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Empties the formModels table inside a transaction, using the shared statement that has nothing
   * to bind.
   */
  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction begins and released in finally, the same pattern as the
    // other deletes.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of rows removed, but the count is not passed back
      // to the caller.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  /**
   * Removes the rows matching tabCode, modelId and formTraceId together in one transaction. A null
   * in any argument binds SQL NULL and deletes nothing.
   */
  @Override
  public void deleteByTabCodeModelIdAndTraceId(final String tabCode, final String modelId,
      final String formTraceId) {
    __db.assertNotSuspendingTransaction();
    // Takes the shared three-argument delete; the positions bound below must follow the WHERE
    // clause order.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByKeys.acquire();
    int _argIndex = 1;
    if (tabCode == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, tabCode);
    }
    _argIndex = 2;
    if (modelId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, modelId);
    }
    _argIndex = 3;
    if (formTraceId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, formTraceId);
    }
    // Only the execute step is in the transaction, and a failure rolls it back while finally still
    // releases the statement.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByKeys.release(_stmt);
    }
  }

  /**
   * Returns the smallest txnTime among rows of the given tab, the same value as the txnTime of the
   * first element getByTabCode would return for that tab.
   */
  @Override
  public long getMinTxnTime(final String tabCode) {
    // MIN is an aggregate with no GROUP BY, so the result has exactly one row even when no rows
    // match; that row then holds SQL NULL, which is what getLong reads.
    final String _sql = "SELECT MIN(txnTime) FROM formModels WHERE formModels.tabCode = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (tabCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, tabCode);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final long _result;
      // The single result column is at index 0, so no name lookup is needed.
      if(_cursor.moveToFirst()) {
        final long _tmp;
        _tmp = _cursor.getLong(0);
        _result = _tmp;
      } else {
        // Reached only if the cursor holds no row at all; given the aggregate query, a tab with no
        // rows still takes the getLong branch above.
        _result = 0L;
      }
      return _result;
    } finally {
      // Closes the cursor and returns the pooled query whichever branch produced the result.
      _cursor.close();
      _statement.release();
    }
  }
}
