/*
 * Implements SearchDataDao on a RoomDatabase for the searchData table: a batch insert that
 * replaces conflicting rows, a delete of every row, and a read of all rows ordered by
 * insertionTime. The insert binds each SearchData field to a numbered placeholder and the read
 * maps each column back by name, so the column list, bind indexes and cursor lookups must stay in
 * step with the SearchData fields. childList is kept as JSON text through SearchDataConverter in
 * both directions, and isExpanded as the integer 1 or 0. Writes run inside a transaction that
 * rolls back unless setTransactionSuccessful is reached.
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

import app.db.converter.SearchDataConverter;

import com.valmeza.android.selnevio.project.smartserach.models.SearchData;

import java.util.ArrayList;
import java.util.List;

public final class SearchDataDaoImpl implements SearchDataDao {
  /**
   * Database that owns the transactions and statements used by every method.
   */
  private final RoomDatabase __db;

  /**
   * Prepared once in the constructor and reused by insertAll for every row.
   */
  private final EntityInsertionAdapter<SearchData> __insertionAdapterOfSearchData;

  /**
   * Shared DELETE statement; deleteAll acquires it and must release it after each use.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public SearchDataDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSearchData = new EntityInsertionAdapter<SearchData>(__db) {
      @Override
      public String createQuery() {
        // Twenty-one columns and twenty-one placeholders; bind index n in bind must match the nth
        // column here. OR REPLACE replaces a row that conflicts on a unique key instead of failing
        // the insert.
        return "INSERT OR REPLACE INTO `searchData` (`modelId`,`formStatus`,`txnCategory`,`modelType`,`frmCategory`,`traceId`,`searchParam`,`executionLevel`,`entityDescription`,`entityName`,`feedTitle`,`clusterChildId`,`feedDescription`,`tagList`,`clusterId`,`txnKey`,`feedKey`,`type`,`childList`,`isExpanded`,`insertionTime`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SearchData value) {
        // Each nullable string binds NULL rather than a value; modelId and txnCategory are read as
        // fields, the rest through getters.
        if (value.modelId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.modelId);
        }
        if (value.getFormStatus() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getFormStatus());
        }
        if (value.txnCategory == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.txnCategory);
        }
        if (value.getModelType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getModelType());
        }
        if (value.getFrmCategory() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getFrmCategory());
        }
        if (value.getTraceId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getTraceId());
        }
        if (value.getSearchParam() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getSearchParam());
        }
        if (value.getExecutionLevel() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getExecutionLevel());
        }
        if (value.getEntityDescription() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getEntityDescription());
        }
        if (value.getEntityName() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getEntityName());
        }
        if (value.getFeedTitle() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getFeedTitle());
        }
        if (value.getClusterChildId() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getClusterChildId());
        }
        if (value.getFeedDescription() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getFeedDescription());
        }
        if (value.getTagList() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getTagList());
        }
        if (value.getClusterId() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getClusterId());
        }
        if (value.getTxnKey() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getTxnKey());
        }
        // feedKey and type are primitives, bound as long without a null check.
        stmt.bindLong(17, value.getFeedKey());
        stmt.bindLong(18, value.getType());
        // childList is turned into JSON text; a null result from the converter is stored as NULL.
        final String _tmp = SearchDataConverter.searchDataToJson(value.getChildList());
        if (_tmp == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, _tmp);
        }
        // SQLite has no boolean type, so isExpanded is stored as 1 or 0.
        final int _tmp_1 = value.getExpanded() ? 1 : 0;
        stmt.bindLong(20, _tmp_1);
        // insertionTime is the sort key of getAllSearchData.
        stmt.bindLong(21, value.getInsertionTime());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every row is removed.
        final String _query = "DELETE FROM searchData";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final List<SearchData> data) {
    // Fails fast if called while a suspending transaction is open on this thread.
    __db.assertNotSuspendingTransaction();
    // The whole list is written in one transaction: if any row throws, setTransactionSuccessful is
    // skipped and endTransaction rolls back, so none of the list is kept. An empty list commits
    // nothing.
    __db.beginTransaction();
    try {
      __insertionAdapterOfSearchData.insert(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released in finally, so the shared statement is returned
    // even when the delete throws.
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
  public List<SearchData> getAllSearchData() {
    // Oldest insertions first; rows with equal insertionTime come in no guaranteed order.
    final String _sql = "SELECT * FROM searchData ORDER BY searchData.insertionTime ASC";
    // The query has no arguments, hence zero bind slots.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indices are looked up once by name before the loop; a missing column throws
      // IllegalArgumentException instead of reading the wrong field.
      final int _cursorIndexOfModelId = CursorUtil.getColumnIndexOrThrow(_cursor, "modelId");
      final int _cursorIndexOfFormStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "formStatus");
      final int _cursorIndexOfTxnCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "txnCategory");
      final int _cursorIndexOfModelType = CursorUtil.getColumnIndexOrThrow(_cursor, "modelType");
      final int _cursorIndexOfFrmCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "frmCategory");
      final int _cursorIndexOfTraceId = CursorUtil.getColumnIndexOrThrow(_cursor, "traceId");
      final int _cursorIndexOfSearchParam = CursorUtil.getColumnIndexOrThrow(_cursor, "searchParam");
      final int _cursorIndexOfExecutionLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "executionLevel");
      final int _cursorIndexOfEntityDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "entityDescription");
      final int _cursorIndexOfEntityName = CursorUtil.getColumnIndexOrThrow(_cursor, "entityName");
      final int _cursorIndexOfFeedTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "feedTitle");
      final int _cursorIndexOfClusterChildId = CursorUtil.getColumnIndexOrThrow(_cursor, "clusterChildId");
      final int _cursorIndexOfFeedDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "feedDescription");
      final int _cursorIndexOfTagList = CursorUtil.getColumnIndexOrThrow(_cursor, "tagList");
      final int _cursorIndexOfClusterId = CursorUtil.getColumnIndexOrThrow(_cursor, "clusterId");
      final int _cursorIndexOfTxnKey = CursorUtil.getColumnIndexOrThrow(_cursor, "txnKey");
      final int _cursorIndexOfFeedKey = CursorUtil.getColumnIndexOrThrow(_cursor, "feedKey");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfChildList = CursorUtil.getColumnIndexOrThrow(_cursor, "childList");
      final int _cursorIndexOfExpanded = CursorUtil.getColumnIndexOrThrow(_cursor, "isExpanded");
      final int _cursorIndexOfInsertionTime = CursorUtil.getColumnIndexOrThrow(_cursor, "insertionTime");
      // Sized to the row count so the list does not grow while filling.
      final List<SearchData> _result = new ArrayList<SearchData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SearchData _item;
        // Each row becomes a new SearchData filled field by field; NULL string columns come back
        // as null.
        _item = new SearchData();
        _item.modelId = _cursor.getString(_cursorIndexOfModelId);
        final String _tmpFormStatus;
        _tmpFormStatus = _cursor.getString(_cursorIndexOfFormStatus);
        _item.setFormStatus(_tmpFormStatus);
        _item.txnCategory = _cursor.getString(_cursorIndexOfTxnCategory);
        final String _tmpModelType;
        _tmpModelType = _cursor.getString(_cursorIndexOfModelType);
        _item.setModelType(_tmpModelType);
        final String _tmpFrmCategory;
        _tmpFrmCategory = _cursor.getString(_cursorIndexOfFrmCategory);
        _item.setFrmCategory(_tmpFrmCategory);
        final String _tmpTraceId;
        _tmpTraceId = _cursor.getString(_cursorIndexOfTraceId);
        _item.setTraceId(_tmpTraceId);
        final String _tmpSearchParam;
        _tmpSearchParam = _cursor.getString(_cursorIndexOfSearchParam);
        _item.setSearchParam(_tmpSearchParam);
        final String _tmpExecutionLevel;
        _tmpExecutionLevel = _cursor.getString(_cursorIndexOfExecutionLevel);
        _item.setExecutionLevel(_tmpExecutionLevel);
        final String _tmpEntityDescription;
        _tmpEntityDescription = _cursor.getString(_cursorIndexOfEntityDescription);
        _item.setEntityDescription(_tmpEntityDescription);
        final String _tmpEntityName;
        _tmpEntityName = _cursor.getString(_cursorIndexOfEntityName);
        _item.setEntityName(_tmpEntityName);
        final String _tmpFeedTitle;
        _tmpFeedTitle = _cursor.getString(_cursorIndexOfFeedTitle);
        _item.setFeedTitle(_tmpFeedTitle);
        final String _tmpClusterChildId;
        _tmpClusterChildId = _cursor.getString(_cursorIndexOfClusterChildId);
        _item.setClusterChildId(_tmpClusterChildId);
        final String _tmpFeedDescription;
        _tmpFeedDescription = _cursor.getString(_cursorIndexOfFeedDescription);
        _item.setFeedDescription(_tmpFeedDescription);
        final String _tmpTagList;
        _tmpTagList = _cursor.getString(_cursorIndexOfTagList);
        _item.setTagList(_tmpTagList);
        final String _tmpClusterId;
        _tmpClusterId = _cursor.getString(_cursorIndexOfClusterId);
        _item.setClusterId(_tmpClusterId);
        final String _tmpTxnKey;
        _tmpTxnKey = _cursor.getString(_cursorIndexOfTxnKey);
        _item.setTxnKey(_tmpTxnKey);
        final int _tmpFeedKey;
        _tmpFeedKey = _cursor.getInt(_cursorIndexOfFeedKey);
        _item.setFeedKey(_tmpFeedKey);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item.setType(_tmpType);
        final ArrayList<SearchData> _tmpChildList;
        // The childList JSON is parsed back into a list by the same converter used in bind.
        _tmpChildList = SearchDataConverter.jsonToSearchData(_cursor.getString(_cursorIndexOfChildList));
        _item.setChildList(_tmpChildList);
        final boolean _tmpExpanded;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfExpanded);
        // Any nonzero value means expanded, mirroring the 1 or 0 written in bind.
        _tmpExpanded = _tmp != 0;
        _item.setExpanded(_tmpExpanded);
        final long _tmpInsertionTime;
        _tmpInsertionTime = _cursor.getLong(_cursorIndexOfInsertionTime);
        _item.setInsertionTime(_tmpInsertionTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cursor and statement are released in finally, so an error while mapping a row still frees
      // them.
      _cursor.close();
      _statement.release();
    }
  }
}
