/*
 * Stores, reads, counts and deletes comment rows in the rspComment table of a RoomDatabase that
 * the caller passes in. Inserts go through one shared insertion adapter whose INSERT OR REPLACE
 * overwrites any row that clashes on a key or unique constraint. Updates and deletes use four
 * SharedSQLiteStatements built in the constructor, each acquired before a call and released in its
 * finally block. Queries bind their arguments into a pooled RoomSQLiteQuery and map rows with one
 * shared converter; the two LiveData methods rerun their query whenever rspComment changes, the
 * rest run once on the calling thread. Each non-LiveData method first checks that it is not inside
 * a suspending transaction, and each write runs in its own transaction.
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

import com.valmeza.android.selnevio.model.pulse.messaging.RSPComment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room implementation of RSPCommentDao over the rspComment table, written in the form that Room's
 * annotation processor generates (the processor does not run in this build). Every read maps all
 * 33 columns by name through __entityCursorConverter_RSPComment.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class RSPCommentDaoImpl implements RSPCommentDao {
  // Source of every statement, query and transaction here, and of the invalidation tracker that
  // the LiveData reads rely on.
  private final RoomDatabase __db;

  // Writes one comment or a list of them; insert, insertComment and insertAll all share it.
  private final EntityInsertionAdapter<RSPComment> __insertionAdapterOfRSPComment;

  // Compiled once and reused: acquire hands out the statement, and release must follow every
  // acquire, even on failure, so later calls can get it again.
  private final SharedSQLiteStatement __preparedStmtOfDeleteByFormTraceId;

  // The only update statement; it changes one flag and leaves every other column of the row as it
  // was.
  private final SharedSQLiteStatement __preparedStmtOfUpdateShowUnread;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByClusterId;

  // Builds the insertion adapter and the four shared statements; none of them touches the database
  // until a method runs.
  public RSPCommentDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRSPComment = new EntityInsertionAdapter<RSPComment>(__db) {
      @Override
      public String createQuery() {
        // The 33 column names and 33 placeholders pair up by position with the bind indexes below,
        // and must change together with bind and the cursor converter.
        return "INSERT OR REPLACE INTO `rspComment` (`msgId`,`msgMainId`,`msgParentId`,`feedKey`,`clusterId`,`lastUpdateTime`,`link`,`reasonCode`,`assignUser`,`profileId`,`userId`,`domainId`,`assignProfile`,`creationTime`,`reasonText`,`messageStatus`,`internal`,`displayDate`,`messageType`,`assignDept`,`plainComment`,`attachmentNames`,`assignStore`,`keyDescription`,`comment`,`deptId`,`storeId`,`showUnread`,`showReply`,`enableComment`,`creatorId`,`formTraceId`,`insertionTime`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Called by the adapter once per entity, filling placeholders 1 to 33.
      @Override
      public void bind(SupportSQLiteStatement stmt, RSPComment value) {
        // int getters widen to long for bindLong; bind indexes are 1-based.
        stmt.bindLong(1, value.getMsgId());
        stmt.bindLong(2, value.getMsgMainId());
        stmt.bindLong(3, value.getMsgParentId());
        stmt.bindLong(4, value.getFeedKey());
        // Each String column binds SQL NULL explicitly when its getter returns null, rather than
        // passing null to bindString.
        if (value.getClusterId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getClusterId());
        }
        stmt.bindLong(6, value.getLastUpdateTime());
        if (value.getLink() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getLink());
        }
        if (value.getReasonCode() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getReasonCode());
        }
        if (value.getAssignUser() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getAssignUser());
        }
        if (value.getProfileId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getProfileId());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getUserId());
        }
        stmt.bindLong(12, value.getDomainId());
        if (value.getAssignProfile() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getAssignProfile());
        }
        stmt.bindLong(14, value.getCreationTime());
        if (value.getReasonText() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getReasonText());
        }
        if (value.getMessageStatus() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getMessageStatus());
        }
        if (value.getInternal() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getInternal());
        }
        if (value.getDisplayDate() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getDisplayDate());
        }
        if (value.getMessageType() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getMessageType());
        }
        if (value.getAssignDept() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getAssignDept());
        }
        if (value.getPlainComment() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getPlainComment());
        }
        if (value.getAttachmentNames() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getAttachmentNames());
        }
        if (value.getAssignStore() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getAssignStore());
        }
        if (value.getKeyDescription() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getKeyDescription());
        }
        if (value.getComment() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getComment());
        }
        if (value.getDeptId() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getDeptId());
        }
        if (value.getStoreId() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getStoreId());
        }
        // Booleans are stored as 1 or 0, e.g. isShowUnread true binds 1; the converter turns any
        // non-zero value back into true.
        stmt.bindLong(28, value.isShowUnread() ? 1 : 0);
        stmt.bindLong(29, value.isShowReply() ? 1 : 0);
        stmt.bindLong(30, value.isEnableComment() ? 1 : 0);
        if (value.getCreatorId() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.getCreatorId());
        }
        stmt.bindLong(32, value.getFormTraceId());
        stmt.bindLong(33, value.getInsertionTime());
      }
    };
    this.__preparedStmtOfDeleteByFormTraceId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every comment of one form trace, roots and replies alike.
        final String _query = "DELETE FROM rspComment WHERE rspComment.formTraceId =?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateShowUnread = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Argument 1 is the new flag as 0 or 1 and argument 2 the msgId; updateShowUnread binds
        // them in that order.
        final String _query = "UPDATE rspComment SET showUnread= ? WHERE rspComment.msgId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so running it empties the table.
        final String _query = "DELETE FROM rspComment";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByClusterId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row of one cluster, whatever its parent.
        final String _query = "DELETE FROM rspComment WHERE rspComment.clusterId =? ";
        return _query;
      }
    };
  }

  @Override
  public void insert(final RSPComment comment) {
    // Throws when the thread is inside a Room suspending transaction, since this blocking call
    // would not take part in it.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A thrown exception skips setTransactionSuccessful, so endTransaction rolls the insert
      // back.
      __insertionAdapterOfRSPComment.insert(comment);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<RSPComment>> getLiveByFormTraceId(final long formTraceId) {
    // Root comments only (msgParentId 0) of one form trace, highest msgMainId first.
    final String _sql = "SELECT * FROM rspComment WHERE rspComment.formTraceId =?  AND rspComment.msgParentId = 0  ORDER BY rspComment.msgMainId DESC, rspComment.msgParentId ASC";
    // Not released inside call() but in finalize, because the LiveData may rerun the same bound
    // query many times over its life.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, formTraceId);
    // Tracks only the rspComment table, and false runs the query outside a transaction; any write
    // to rspComment recomputes the whole list.
    return __db.getInvalidationTracker().createLiveData(new String[]{"rspComment"}, false, new Callable<List<RSPComment>>() {
      @Override
      public List<RSPComment> call() throws Exception {
        // Runs inside call(), which the LiveData invokes while it is active and again after each
        // rspComment change.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // No matching rows give an empty list, never null.
          final List<RSPComment> _result = new ArrayList<RSPComment>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            _result.add(__entityCursorConverter_RSPComment(_cursor));
          }
          return _result;
        } finally {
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
  public LiveData<List<RSPComment>> getLiveRootsByClusterId(final String clusterId) {
    final String _sql = "SELECT * FROM rspComment WHERE rspComment.clusterId =?  AND rspComment.msgParentId = 0  ORDER BY rspComment.msgMainId DESC, rspComment.msgParentId ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null clusterId binds NULL, and clusterId = NULL is never true in SQL, so the LiveData then
    // always holds an empty list.
    if (clusterId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, clusterId);
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"rspComment"}, false, new Callable<List<RSPComment>>() {
      @Override
      public List<RSPComment> call() throws Exception {
        // Same mapping loop as the form-trace LiveData above, rerun on each rspComment change.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<RSPComment> _result = new ArrayList<RSPComment>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            _result.add(__entityCursorConverter_RSPComment(_cursor));
          }
          return _result;
        } finally {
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
  public List<RSPComment> getByFormTraceId(final long formTraceId) {
    // Same rows as the form-trace LiveData query, but ordered by insertionTime, oldest first.
    final String _sql = "SELECT * FROM rspComment WHERE rspComment.formTraceId =? AND rspComment.msgParentId = 0 ORDER BY rspComment.insertionTime ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, formTraceId);
    __db.assertNotSuspendingTransaction();
    // Runs synchronously on the caller's thread, so calling it on the main thread throws unless
    // the database was built to allow main-thread queries.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<RSPComment> _result = new ArrayList<RSPComment>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_RSPComment(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<RSPComment> getShownRepliesByClusterId(final String clusterId) {
    // Any row of the cluster with showReply set, roots and replies alike, oldest insertion first.
    final String _sql = "SELECT * FROM rspComment WHERE rspComment.clusterId =? AND rspComment.showReply = 1 ORDER BY rspComment.insertionTime ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (clusterId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, clusterId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<RSPComment> _result = new ArrayList<RSPComment>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_RSPComment(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<RSPComment> getByFormTraceAndParent(final String formTraceId, final int parentId) {
    // Children of one parent in a form trace, oldest first; parentId 0 picks the root comments.
    final String _sql = "SELECT * FROM rspComment WHERE rspComment.formTraceId =? AND rspComment.msgParentId = ? ORDER BY rspComment.insertionTime ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null formTraceId binds NULL and so returns an empty list.
    if (formTraceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, formTraceId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, parentId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<RSPComment> _result = new ArrayList<RSPComment>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_RSPComment(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insertComment(final RSPComment comment) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Same steps as insert: one INSERT OR REPLACE in its own transaction, rolled back if it
      // throws.
      __insertionAdapterOfRSPComment.insert(comment);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int countByClusterId(final String key) {
    // COUNT(*) yields exactly one row, so the 0 fallback below only covers an empty cursor; a null
    // key binds NULL and counts 0.
    final String _sql = "SELECT COUNT(*) FROM rspComment WHERE rspComment.clusterId =? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (key == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, key);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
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
  public void deleteByFormTraceId(final long formTraceId) {
    __db.assertNotSuspendingTransaction();
    // Binds the id into the shared statement before beginTransaction; its release sits after
    // endTransaction in the same finally.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByFormTraceId.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, formTraceId);
    // The delete runs in its own transaction; if it throws, endTransaction rolls it back.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByFormTraceId.release(_stmt);
    }
  }

  @Override
  public void insertAll(final List<RSPComment> messages) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All items go in one transaction: one failing row rolls back every row of the list, and an
      // empty list writes nothing.
      __insertionAdapterOfRSPComment.insert(messages);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int countUnreadByCluster(final String userId, final String key, final String status) {
    // Both userId and creatorId are compared with the same userId argument, so rows the user wrote
    // or created are not counted; a NULL in either column also drops the row, since <> NULL is
    // never true.
    final String _sql = "SELECT COUNT(*) FROM rspComment WHERE rspComment.userId <> ?  AND rspComment.creatorId <> ?  AND rspComment.clusterId = ? AND rspComment.messageStatus = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    // Argument 2 is userId again, for the creatorId check.
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 3;
    if (key == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, key);
    }
    _argIndex = 4;
    // Status must match exactly; a null status binds NULL and makes the count 0.
    if (status == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, status);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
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
  public void updateShowUnread(final int msgId, final boolean unread) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateShowUnread.acquire();
    int _argIndex = 1;
    // true binds 1 and false 0, matching how insert stores the flag.
    final int _tmp = unread ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, msgId);
    __db.beginTransaction();
    try {
      // The changed-row count is ignored, so an unknown msgId changes nothing and reports no
      // error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateShowUnread.release(_stmt);
    }
  }

  @Override
  public RSPComment getByClusterMsgAndFeed(final String clusterId, final int msgId, final int feedKey) {
    // Returns the first matching row, or null when none matches.
    final String _sql = "SELECT * FROM rspComment WHERE rspComment.clusterId =? AND rspComment.msgId =? AND rspComment.feedKey =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // A null clusterId binds NULL, so no row matches and the method returns null.
    if (clusterId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, clusterId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, msgId);
    _argIndex = 3;
    _statement.bindLong(_argIndex, feedKey);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final RSPComment _result;
      // moveToFirst reads only the first row; any later match is skipped.
      if(_cursor.moveToFirst()) {
        _result = __entityCursorConverter_RSPComment(_cursor);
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
  public List<RSPComment> getRootsByClusterId(final String clusterId) {
    // Root comments of a cluster, oldest insertion first, read once rather than observed.
    final String _sql = "SELECT * FROM rspComment WHERE rspComment.clusterId =? AND rspComment.msgParentId = 0 ORDER BY rspComment.insertionTime ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (clusterId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, clusterId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<RSPComment> _result = new ArrayList<RSPComment>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_RSPComment(_cursor));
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
    // Nothing to bind; the statement has no placeholders.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Deletes all rows in one transaction; the LiveData queries then recompute against an empty
      // table.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void deleteByClusterId(final String clusterId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByClusterId.acquire();
    int _argIndex = 1;
    // A null clusterId binds NULL, which matches no row, so nothing is deleted.
    if (clusterId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, clusterId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByClusterId.release(_stmt);
    }
  }

  @Override
  public List<RSPComment> getByClusterAndParent(final String clusterId, final int parentId) {
    // Children of one parent in a cluster, oldest first; the cluster counterpart of
    // getByFormTraceAndParent.
    final String _sql = "SELECT * FROM rspComment WHERE rspComment.clusterId =? AND rspComment.msgParentId = ? ORDER BY rspComment.insertionTime ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (clusterId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, clusterId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, parentId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<RSPComment> _result = new ArrayList<RSPComment>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_RSPComment(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Looks each column up by name on every row, so it does not rely on the column order of SELECT
  // *, but throws IllegalArgumentException if a column is missing.
  private RSPComment __entityCursorConverter_RSPComment(Cursor _cursor) {
    final RSPComment _entity = new RSPComment();
    _entity.setMsgId(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "msgId")));
    _entity.setMsgMainId(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "msgMainId")));
    _entity.setMsgParentId(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "msgParentId")));
    _entity.setFeedKey(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "feedKey")));
    // getString returns null for SQL NULL, so null String fields survive a round trip.
    _entity.setClusterId(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "clusterId")));
    // lastUpdateTime, creationTime, formTraceId and insertionTime are read as long; the other
    // numeric columns are read with getInt.
    _entity.setLastUpdateTime(_cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdateTime")));
    _entity.setLink(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "link")));
    _entity.setReasonCode(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "reasonCode")));
    _entity.setAssignUser(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "assignUser")));
    _entity.setProfileId(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "profileId")));
    _entity.setUserId(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "userId")));
    _entity.setDomainId(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "domainId")));
    _entity.setAssignProfile(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "assignProfile")));
    _entity.setCreationTime(_cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "creationTime")));
    _entity.setReasonText(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "reasonText")));
    _entity.setMessageStatus(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "messageStatus")));
    _entity.setInternal(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "internal")));
    _entity.setDisplayDate(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "displayDate")));
    _entity.setMessageType(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "messageType")));
    _entity.setAssignDept(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "assignDept")));
    _entity.setPlainComment(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "plainComment")));
    _entity.setAttachmentNames(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "attachmentNames")));
    _entity.setAssignStore(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "assignStore")));
    _entity.setKeyDescription(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "keyDescription")));
    _entity.setComment(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "comment")));
    _entity.setDeptId(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "deptId")));
    _entity.setStoreId(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "storeId")));
    // Any non-zero stored value reads as true, e.g. 1 or 2; 0 reads as false.
    _entity.setShowUnread(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "showUnread")) != 0);
    _entity.setShowReply(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "showReply")) != 0);
    _entity.setEnableComment(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "enableComment")) != 0);
    _entity.setCreatorId(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "creatorId")));
    _entity.setFormTraceId(_cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "formTraceId")));
    _entity.setInsertionTime(_cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "insertionTime")));
    return _entity;
  }
}
