/*
 * Maps DownloadModel objects to and from rows of the downloadModel table through Room,
 * implementing DownloadModelDao. The constructor prepares insert, delete and update adapters plus
 * three shared statements, all tied to the one RoomDatabase in __db. Each write checks it is not
 * inside a suspending transaction, then opens a transaction, runs its statement and marks success
 * before ending it, so a thrown error rolls the write back. Reads bind their argument into a
 * pooled RoomSQLiteQuery, copy the twelve columns of each row into a new DownloadModel, and
 * release the cursor and query in finally. getAllDownloadModel instead returns LiveData that
 * reruns its query whenever the table changes.
 */
package com.valmeza.android.utils.database.daos;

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

import com.valmeza.android.utils.filemanager.download.DownloadModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class DownloadModelDao_Impl implements DownloadModelDao {
  /**
   * Database that every adapter and statement below is bound to; it also supplies the transactions
   * and the invalidation tracker used by getAllDownloadModel.
   */
  private final RoomDatabase __db;

  /**
   * Writes a full DownloadModel row with INSERT OR REPLACE; used only by insert.
   */
  private final EntityInsertionAdapter<DownloadModel> __insertionAdapterOfDownloadModel;

  /**
   * Deletes by the model's entityId alone; the model's other fields play no part.
   */
  private final EntityDeletionOrUpdateAdapter<DownloadModel> __deletionAdapterOfDownloadModel;

  /**
   * Rewrites all twelve columns of the row whose entityId matches the model's.
   */
  private final EntityDeletionOrUpdateAdapter<DownloadModel> __updateAdapterOfDownloadModel;

  /**
   * Compiled statement reused across calls to delete(int); each use must acquire it and then
   * release it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  /**
   * Has no WHERE clause, so it rewrites postAction in every row of the table.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdatePostActionToDefault;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Builds every adapter and statement up front; their SQL text is only compiled when each is
   * first acquired.
   */
  public DownloadModelDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDownloadModel = new EntityInsertionAdapter<DownloadModel>(__db) {
      @Override
      public String createQuery() {
        // Columns are bound in this order, 1 to 12. nullif(?, 0) turns an entityId of 0 into NULL,
        // so a model whose id was never set is stored with a NULL key, while entityId 7 is written
        // as 7. A row that clashes with an existing key or unique value is replaced rather than
        // causing a failure.
        return "INSERT OR REPLACE INTO `downloadModel` (`entityId`,`txnTime`,`downloadTime`,`sourceUrl`,`filepath`,`filename`,`requestType`,`progress`,`status`,`statusDesc`,`viewType`,`postAction`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DownloadModel value) {
        // Index 1 feeds the nullif in the VALUES list, so a 0 bound here reaches the table as
        // NULL.
        stmt.bindLong(1, value.getEntityId());
        stmt.bindLong(2, value.getTxnTime());
        stmt.bindLong(3, value.getDownloadTime());
        // A null String goes through bindNull instead of bindString; the same pattern repeats for
        // filepath, filename, statusDesc, viewType and postAction.
        if (value.getSourceUrl() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSourceUrl());
        }
        if (value.getFilepath() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getFilepath());
        }
        if (value.getFilename() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getFilename());
        }
        // Primitive int and long fields need no null check and are bound directly with bindLong.
        stmt.bindLong(7, value.getRequestType());
        stmt.bindLong(8, value.getProgress());
        stmt.bindLong(9, value.getStatus());
        if (value.getStatusDesc() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getStatusDesc());
        }
        if (value.getViewType() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getViewType());
        }
        if (value.getPostAction() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getPostAction());
        }
      }
    };
    this.__deletionAdapterOfDownloadModel = new EntityDeletionOrUpdateAdapter<DownloadModel>(__db) {
      @Override
      public String createQuery() {
        // Only the key is bound; a model whose id is not in the table deletes nothing and raises
        // no error.
        return "DELETE FROM `downloadModel` WHERE `entityId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DownloadModel value) {
        stmt.bindLong(1, value.getEntityId());
      }
    };
    this.__updateAdapterOfDownloadModel = new EntityDeletionOrUpdateAdapter<DownloadModel>(__db) {
      @Override
      public String createQuery() {
        // Parameter 13 is the WHERE key and takes the same entityId as parameter 1, so the key
        // itself is left unchanged. OR REPLACE lets the update overwrite another row it would
        // clash with on a unique constraint instead of failing.
        return "UPDATE OR REPLACE `downloadModel` SET `entityId` = ?,`txnTime` = ?,`downloadTime` = ?,`sourceUrl` = ?,`filepath` = ?,`filename` = ?,`requestType` = ?,`progress` = ?,`status` = ?,`statusDesc` = ?,`viewType` = ?,`postAction` = ? WHERE `entityId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DownloadModel value) {
        stmt.bindLong(1, value.getEntityId());
        stmt.bindLong(2, value.getTxnTime());
        stmt.bindLong(3, value.getDownloadTime());
        if (value.getSourceUrl() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSourceUrl());
        }
        if (value.getFilepath() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getFilepath());
        }
        if (value.getFilename() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getFilename());
        }
        stmt.bindLong(7, value.getRequestType());
        stmt.bindLong(8, value.getProgress());
        stmt.bindLong(9, value.getStatus());
        if (value.getStatusDesc() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getStatusDesc());
        }
        if (value.getViewType() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getViewType());
        }
        if (value.getPostAction() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getPostAction());
        }
        // Matches the row by the model's current entityId; if no row has it, nothing changes.
        stmt.bindLong(13, value.getEntityId());
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Same effect as the deletion adapter, but it takes a bare id, so callers need no model
        // object.
        final String _query = "DELETE FROM downloadModel WHERE entityId=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdatePostActionToDefault = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE downloadModel SET postAction = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Empties the table in one statement; shared and reused like the other two statements.
        final String _query = "DELETE FROM downloadModel";
        return _query;
      }
    };
  }

  @Override
  public void insert(DownloadModel model) {
    // Blocking write, rejected when called from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // The adapter runs inside its own transaction; if it throws, setTransactionSuccessful is
    // skipped and endTransaction rolls the insert back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfDownloadModel.insert(model);
      __db.setTransactionSuccessful();
    } finally {
      // Always ends the transaction, committing only when success was marked.
      __db.endTransaction();
    }
  }

  @Override
  public void delete(DownloadModel model) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the entityId and executes the DELETE; the row count it returns is dropped
      // because this method returns void.
      __deletionAdapterOfDownloadModel.handle(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(DownloadModel model) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Same transaction pattern as insert; the count of changed rows that handle returns is
      // discarded.
      __updateAdapterOfDownloadModel.handle(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final int entityId) {
    __db.assertNotSuspendingTransaction();
    // The argument is bound before the transaction begins; the statement is handed back in
    // finally, after endTransaction, even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, entityId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public void updatePostActionToDefault(final String defPostAction) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePostActionToDefault.acquire();
    int _argIndex = 1;
    // A null argument sets postAction to NULL in every row.
    if (defPostAction == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, defPostAction);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdatePostActionToDefault.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // No parameters to bind; the whole table is cleared inside one transaction.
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
  public LiveData<List<DownloadModel>> getAllDownloadModel(String status) {
    // The argument named status is compared to the viewType column. SQL's = is never true against
    // NULL, so a null argument yields an empty list.
    final String _sql = "SELECT * FROM downloadModel WHERE downloadModel.viewType=?";
    // Pooled query with one argument slot; it stays bound for as long as the LiveData exists and
    // is released only in finalize below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (status == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, status);
    }
    // Room watches the downloadModel table and reruns call() after each change, pushing the new
    // list to active observers; false means the query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"downloadModel"}, false, new Callable<List<DownloadModel>>() {
      @Override
      public List<DownloadModel> call() throws Exception {
        // Each run opens a fresh cursor on the same bound statement; finally closes the cursor
        // even if mapping fails.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once per run; a missing column throws instead
          // of letting a field be read from the wrong column.
          final int _cursorIndexOfEntityId = CursorUtil.getColumnIndexOrThrow(_cursor, "entityId");
          final int _cursorIndexOfTxnTime = CursorUtil.getColumnIndexOrThrow(_cursor, "txnTime");
          final int _cursorIndexOfDownloadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadTime");
          final int _cursorIndexOfSourceUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceUrl");
          final int _cursorIndexOfFilepath = CursorUtil.getColumnIndexOrThrow(_cursor, "filepath");
          final int _cursorIndexOfFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "filename");
          final int _cursorIndexOfRequestType = CursorUtil.getColumnIndexOrThrow(_cursor, "requestType");
          final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfStatusDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "statusDesc");
          final int _cursorIndexOfViewType = CursorUtil.getColumnIndexOrThrow(_cursor, "viewType");
          final int _cursorIndexOfPostAction = CursorUtil.getColumnIndexOrThrow(_cursor, "postAction");
          // Sized to the row count; no matching row gives an empty list, never null.
          final List<DownloadModel> _result = new ArrayList<DownloadModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final DownloadModel _item;
            _item = new DownloadModel();
            final int _tmpEntityId;
            // entityId is read as int, while the two time columns are read as long.
            _tmpEntityId = _cursor.getInt(_cursorIndexOfEntityId);
            _item.setEntityId(_tmpEntityId);
            final long _tmpTxnTime;
            _tmpTxnTime = _cursor.getLong(_cursorIndexOfTxnTime);
            _item.setTxnTime(_tmpTxnTime);
            final long _tmpDownloadTime;
            _tmpDownloadTime = _cursor.getLong(_cursorIndexOfDownloadTime);
            _item.setDownloadTime(_tmpDownloadTime);
            final String _tmpSourceUrl;
            _tmpSourceUrl = _cursor.getString(_cursorIndexOfSourceUrl);
            _item.setSourceUrl(_tmpSourceUrl);
            final String _tmpFilepath;
            _tmpFilepath = _cursor.getString(_cursorIndexOfFilepath);
            _item.setFilepath(_tmpFilepath);
            final String _tmpFilename;
            _tmpFilename = _cursor.getString(_cursorIndexOfFilename);
            _item.setFilename(_tmpFilename);
            final int _tmpRequestType;
            _tmpRequestType = _cursor.getInt(_cursorIndexOfRequestType);
            _item.setRequestType(_tmpRequestType);
            final int _tmpProgress;
            _tmpProgress = _cursor.getInt(_cursorIndexOfProgress);
            _item.setProgress(_tmpProgress);
            final int _tmpStatus;
            _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            _item.setStatus(_tmpStatus);
            final String _tmpStatusDesc;
            _tmpStatusDesc = _cursor.getString(_cursorIndexOfStatusDesc);
            _item.setStatusDesc(_tmpStatusDesc);
            final String _tmpViewType;
            _tmpViewType = _cursor.getString(_cursorIndexOfViewType);
            _item.setViewType(_tmpViewType);
            final String _tmpPostAction;
            _tmpPostAction = _cursor.getString(_cursorIndexOfPostAction);
            _item.setPostAction(_tmpPostAction);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the pooled query only once this callable is garbage collected, because the
        // LiveData may rerun it at any time before that.
        _statement.release();
      }
    });
  }

  @Override
  public DownloadModel getModel(String fileURL) {
    // Several rows can share one sourceUrl; only the first row the cursor yields is returned, with
    // no ORDER BY fixing which one. A null fileURL matches nothing.
    final String _sql = "SELECT * FROM downloadModel WHERE downloadModel.sourceUrl=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (fileURL == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, fileURL);
    }
    // Runs the query on the caller's thread; every read here blocks except getAllDownloadModel.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfEntityId = CursorUtil.getColumnIndexOrThrow(_cursor, "entityId");
      final int _cursorIndexOfTxnTime = CursorUtil.getColumnIndexOrThrow(_cursor, "txnTime");
      final int _cursorIndexOfDownloadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadTime");
      final int _cursorIndexOfSourceUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceUrl");
      final int _cursorIndexOfFilepath = CursorUtil.getColumnIndexOrThrow(_cursor, "filepath");
      final int _cursorIndexOfFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "filename");
      final int _cursorIndexOfRequestType = CursorUtil.getColumnIndexOrThrow(_cursor, "requestType");
      final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfStatusDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "statusDesc");
      final int _cursorIndexOfViewType = CursorUtil.getColumnIndexOrThrow(_cursor, "viewType");
      final int _cursorIndexOfPostAction = CursorUtil.getColumnIndexOrThrow(_cursor, "postAction");
      final DownloadModel _result;
      // When no row is found, _result stays null, so callers must check for null.
      if(_cursor.moveToFirst()) {
        _result = new DownloadModel();
        final int _tmpEntityId;
        _tmpEntityId = _cursor.getInt(_cursorIndexOfEntityId);
        _result.setEntityId(_tmpEntityId);
        final long _tmpTxnTime;
        _tmpTxnTime = _cursor.getLong(_cursorIndexOfTxnTime);
        _result.setTxnTime(_tmpTxnTime);
        final long _tmpDownloadTime;
        _tmpDownloadTime = _cursor.getLong(_cursorIndexOfDownloadTime);
        _result.setDownloadTime(_tmpDownloadTime);
        final String _tmpSourceUrl;
        _tmpSourceUrl = _cursor.getString(_cursorIndexOfSourceUrl);
        _result.setSourceUrl(_tmpSourceUrl);
        final String _tmpFilepath;
        _tmpFilepath = _cursor.getString(_cursorIndexOfFilepath);
        _result.setFilepath(_tmpFilepath);
        final String _tmpFilename;
        _tmpFilename = _cursor.getString(_cursorIndexOfFilename);
        _result.setFilename(_tmpFilename);
        final int _tmpRequestType;
        _tmpRequestType = _cursor.getInt(_cursorIndexOfRequestType);
        _result.setRequestType(_tmpRequestType);
        final int _tmpProgress;
        _tmpProgress = _cursor.getInt(_cursorIndexOfProgress);
        _result.setProgress(_tmpProgress);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        _result.setStatus(_tmpStatus);
        final String _tmpStatusDesc;
        _tmpStatusDesc = _cursor.getString(_cursorIndexOfStatusDesc);
        _result.setStatusDesc(_tmpStatusDesc);
        final String _tmpViewType;
        _tmpViewType = _cursor.getString(_cursorIndexOfViewType);
        _result.setViewType(_tmpViewType);
        final String _tmpPostAction;
        _tmpPostAction = _cursor.getString(_cursorIndexOfPostAction);
        _result.setPostAction(_tmpPostAction);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the query goes back to Room's pool; both steps run even if
      // mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public DownloadModel getModelForDownload(int status) {
    // Picks the row with the given status and the smallest txnTime. For example, rows in that
    // status with txnTime 50 and 20 yield the one with 20. Returns null when no row has that
    // status.
    final String _sql = "SELECT * FROM downloadModel WHERE downloadModel.status=? ORDER BY downloadModel.txnTime ASC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, status);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfEntityId = CursorUtil.getColumnIndexOrThrow(_cursor, "entityId");
      final int _cursorIndexOfTxnTime = CursorUtil.getColumnIndexOrThrow(_cursor, "txnTime");
      final int _cursorIndexOfDownloadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadTime");
      final int _cursorIndexOfSourceUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceUrl");
      final int _cursorIndexOfFilepath = CursorUtil.getColumnIndexOrThrow(_cursor, "filepath");
      final int _cursorIndexOfFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "filename");
      final int _cursorIndexOfRequestType = CursorUtil.getColumnIndexOrThrow(_cursor, "requestType");
      final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfStatusDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "statusDesc");
      final int _cursorIndexOfViewType = CursorUtil.getColumnIndexOrThrow(_cursor, "viewType");
      final int _cursorIndexOfPostAction = CursorUtil.getColumnIndexOrThrow(_cursor, "postAction");
      final DownloadModel _result;
      if(_cursor.moveToFirst()) {
        _result = new DownloadModel();
        final int _tmpEntityId;
        _tmpEntityId = _cursor.getInt(_cursorIndexOfEntityId);
        _result.setEntityId(_tmpEntityId);
        final long _tmpTxnTime;
        _tmpTxnTime = _cursor.getLong(_cursorIndexOfTxnTime);
        _result.setTxnTime(_tmpTxnTime);
        final long _tmpDownloadTime;
        _tmpDownloadTime = _cursor.getLong(_cursorIndexOfDownloadTime);
        _result.setDownloadTime(_tmpDownloadTime);
        final String _tmpSourceUrl;
        _tmpSourceUrl = _cursor.getString(_cursorIndexOfSourceUrl);
        _result.setSourceUrl(_tmpSourceUrl);
        final String _tmpFilepath;
        _tmpFilepath = _cursor.getString(_cursorIndexOfFilepath);
        _result.setFilepath(_tmpFilepath);
        final String _tmpFilename;
        _tmpFilename = _cursor.getString(_cursorIndexOfFilename);
        _result.setFilename(_tmpFilename);
        final int _tmpRequestType;
        _tmpRequestType = _cursor.getInt(_cursorIndexOfRequestType);
        _result.setRequestType(_tmpRequestType);
        final int _tmpProgress;
        _tmpProgress = _cursor.getInt(_cursorIndexOfProgress);
        _result.setProgress(_tmpProgress);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        _result.setStatus(_tmpStatus);
        final String _tmpStatusDesc;
        _tmpStatusDesc = _cursor.getString(_cursorIndexOfStatusDesc);
        _result.setStatusDesc(_tmpStatusDesc);
        final String _tmpViewType;
        _tmpViewType = _cursor.getString(_cursorIndexOfViewType);
        _result.setViewType(_tmpViewType);
        final String _tmpPostAction;
        _tmpPostAction = _cursor.getString(_cursorIndexOfPostAction);
        _result.setPostAction(_tmpPostAction);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public DownloadModel getFile(int id) {
    // Looks up one row by key; returns null if the id is absent.
    final String _sql = "SELECT * FROM downloadModel WHERE downloadModel.entityId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfEntityId = CursorUtil.getColumnIndexOrThrow(_cursor, "entityId");
      final int _cursorIndexOfTxnTime = CursorUtil.getColumnIndexOrThrow(_cursor, "txnTime");
      final int _cursorIndexOfDownloadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadTime");
      final int _cursorIndexOfSourceUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceUrl");
      final int _cursorIndexOfFilepath = CursorUtil.getColumnIndexOrThrow(_cursor, "filepath");
      final int _cursorIndexOfFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "filename");
      final int _cursorIndexOfRequestType = CursorUtil.getColumnIndexOrThrow(_cursor, "requestType");
      final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfStatusDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "statusDesc");
      final int _cursorIndexOfViewType = CursorUtil.getColumnIndexOrThrow(_cursor, "viewType");
      final int _cursorIndexOfPostAction = CursorUtil.getColumnIndexOrThrow(_cursor, "postAction");
      final DownloadModel _result;
      // Same twelve-column mapping as getModel, written out inline.
      if(_cursor.moveToFirst()) {
        _result = new DownloadModel();
        final int _tmpEntityId;
        _tmpEntityId = _cursor.getInt(_cursorIndexOfEntityId);
        _result.setEntityId(_tmpEntityId);
        final long _tmpTxnTime;
        _tmpTxnTime = _cursor.getLong(_cursorIndexOfTxnTime);
        _result.setTxnTime(_tmpTxnTime);
        final long _tmpDownloadTime;
        _tmpDownloadTime = _cursor.getLong(_cursorIndexOfDownloadTime);
        _result.setDownloadTime(_tmpDownloadTime);
        final String _tmpSourceUrl;
        _tmpSourceUrl = _cursor.getString(_cursorIndexOfSourceUrl);
        _result.setSourceUrl(_tmpSourceUrl);
        final String _tmpFilepath;
        _tmpFilepath = _cursor.getString(_cursorIndexOfFilepath);
        _result.setFilepath(_tmpFilepath);
        final String _tmpFilename;
        _tmpFilename = _cursor.getString(_cursorIndexOfFilename);
        _result.setFilename(_tmpFilename);
        final int _tmpRequestType;
        _tmpRequestType = _cursor.getInt(_cursorIndexOfRequestType);
        _result.setRequestType(_tmpRequestType);
        final int _tmpProgress;
        _tmpProgress = _cursor.getInt(_cursorIndexOfProgress);
        _result.setProgress(_tmpProgress);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        _result.setStatus(_tmpStatus);
        final String _tmpStatusDesc;
        _tmpStatusDesc = _cursor.getString(_cursorIndexOfStatusDesc);
        _result.setStatusDesc(_tmpStatusDesc);
        final String _tmpViewType;
        _tmpViewType = _cursor.getString(_cursorIndexOfViewType);
        _result.setViewType(_tmpViewType);
        final String _tmpPostAction;
        _tmpPostAction = _cursor.getString(_cursorIndexOfPostAction);
        _result.setPostAction(_tmpPostAction);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getDownloadCount(int status) {
    // COUNT(*) always yields exactly one row, so an unknown status gives 0 from the query itself
    // and the 0 fallback below is only a guard.
    final String _sql = "SELECT COUNT(*) FROM downloadModel WHERE downloadModel.status = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, status);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        // Column 0 is the only column the query selects.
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
  public int getStatus(int id) {
    // Selects only the status of the row with this entityId.
    final String _sql = "SELECT downloadModel.status FROM downloadModel WHERE downloadModel.entityId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        // An absent id returns 0, the same value as a row whose status is 0, so callers cannot
        // tell the two cases apart from this result.
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
