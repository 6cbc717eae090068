/*
 * Supplies the schema handling behind UtilsDataFactory. createOpenHelper wires a RoomOpenHelper
 * callback that creates, drops and checks the two tables, and then hands the configured factory a
 * helper config. createInvalidationTracker lists the same two tables so observers learn of writes.
 * clearAllTables empties both tables, and the DAO getters each create one DAO per database on
 * first use.
 */
package com.valmeza.android.utils.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.valmeza.android.utils.database.daos.DownloadModelDao;
import com.valmeza.android.utils.database.daos.DownloadModelDao_Impl;
import com.valmeza.android.utils.database.daos.ResourceStringDao;
import com.valmeza.android.utils.database.daos.ResourceStringDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class UtilsDataFactory_Impl extends UtilsDataFactory {
  /**
   * Volatile so the lock-free first read in the getters sees a fully built DAO written by another
   * thread.
   */
  private volatile ResourceStringDao _resourceStringDao;

  private volatile DownloadModelDao _downloadModelDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 2 must match the @Database version. The two hash strings passed after this delegate
    // are compared with the hash stored in room_master_table, which is how Room spots a schema
    // that differs from the one on disk.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // resourceKey is the primary key, so each key has at most one row; resourceValue may be
        // null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `resourceStringData` (`resourceKey` TEXT NOT NULL, `resourceValue` TEXT, PRIMARY KEY(`resourceKey`))");
        // Column list, types and NOT NULL flags must stay in step with the validation map below,
        // or opening fails validation.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `downloadModel` (`entityId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `txnTime` INTEGER NOT NULL, `downloadTime` INTEGER NOT NULL, `sourceUrl` TEXT, `filepath` TEXT, `filename` TEXT, `requestType` INTEGER NOT NULL, `progress` INTEGER NOT NULL, `status` INTEGER NOT NULL, `statusDesc` TEXT, `viewType` TEXT, `postAction` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed row id makes INSERT OR REPLACE keep a single row that holds the current
        // identity hash.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'cb1188c206b33c56015c4e3b924b19e6')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Dropping both tables is the destructive path; registered callbacks are told afterward so
        // they can react to the lost data.
        _db.execSQL("DROP TABLE IF EXISTS `resourceStringData`");
        _db.execSQL("DROP TABLE IF EXISTS `downloadModel`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database is stored before the tracker is set up, so invalidation tracking and
        // callbacks see an open database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Room's FTS sync triggers are removed before any migration step runs.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Builds the expected TableInfo for each table and compares it with what TableInfo.read
      // finds in the file. The first table that differs returns a failed result carrying both
      // descriptions, and success is returned only when both match.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsResourceStringData = new HashMap<String, TableInfo.Column>(2);
        // Column arguments are name, affinity, not-null flag, primary-key position and default;
        // position 1 marks the sole key column, and 0 means not part of the key.
        _columnsResourceStringData.put("resourceKey", new TableInfo.Column("resourceKey", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResourceStringData.put("resourceValue", new TableInfo.Column("resourceValue", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysResourceStringData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesResourceStringData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoResourceStringData = new TableInfo("resourceStringData", _columnsResourceStringData, _foreignKeysResourceStringData, _indicesResourceStringData);
        final TableInfo _existingResourceStringData = TableInfo.read(_db, "resourceStringData");
        // For example, a file whose resourceValue column were NOT NULL would differ here and fail,
        // so downloadModel is never checked.
        if (! _infoResourceStringData.equals(_existingResourceStringData)) {
          return new RoomOpenHelper.ValidationResult(false, "resourceStringData(com.valmeza.android.utils.stringcache.data.ResourceStringData).\n"
                  + " Expected:\n" + _infoResourceStringData + "\n"
                  + " Found:\n" + _existingResourceStringData);
        }
        // Twelve entries, matching the twelve columns in the CREATE TABLE for downloadModel.
        final HashMap<String, TableInfo.Column> _columnsDownloadModel = new HashMap<String, TableInfo.Column>(12);
        _columnsDownloadModel.put("entityId", new TableInfo.Column("entityId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadModel.put("txnTime", new TableInfo.Column("txnTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadModel.put("downloadTime", new TableInfo.Column("downloadTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadModel.put("sourceUrl", new TableInfo.Column("sourceUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadModel.put("filepath", new TableInfo.Column("filepath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadModel.put("filename", new TableInfo.Column("filename", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadModel.put("requestType", new TableInfo.Column("requestType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadModel.put("progress", new TableInfo.Column("progress", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadModel.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadModel.put("statusDesc", new TableInfo.Column("statusDesc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadModel.put("viewType", new TableInfo.Column("viewType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadModel.put("postAction", new TableInfo.Column("postAction", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDownloadModel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDownloadModel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDownloadModel = new TableInfo("downloadModel", _columnsDownloadModel, _foreignKeysDownloadModel, _indicesDownloadModel);
        final TableInfo _existingDownloadModel = TableInfo.read(_db, "downloadModel");
        if (! _infoDownloadModel.equals(_existingDownloadModel)) {
          return new RoomOpenHelper.ValidationResult(false, "downloadModel(com.valmeza.android.utils.filemanager.download.DownloadModel).\n"
                  + " Expected:\n" + _infoDownloadModel + "\n"
                  + " Found:\n" + _existingDownloadModel);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "cb1188c206b33c56015c4e3b924b19e6", "effdc4ca1370fccdfaf86aedae74b980");
    // configuration.sqliteOpenHelperFactory is the factory set through openHelperFactory in the
    // builder, so the file is opened through the cipher-backed helper under the configured name.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // No shadow or view tables exist, so both maps are empty and only the two real tables are
    // watched.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "resourceStringData","downloadModel");
  }

  /**
   * Deletes run in one transaction, so both tables are emptied together or not at all.
   */
  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `resourceStringData`");
      _db.execSQL("DELETE FROM `downloadModel`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs in finally, so the checkpoint happens even when a delete throws. It folds
      // write-ahead-log pages back into the main file before the file is compacted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so it runs only when no outer transaction is
      // still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public ResourceStringDao getResourceStringDao() {
    // Double-checked locking: the fast path skips the lock once the DAO exists, and the second
    // check inside the lock stops two threads from each building one.
    if (_resourceStringDao != null) {
      return _resourceStringDao;
    } else {
      synchronized(this) {
        if(_resourceStringDao == null) {
          _resourceStringDao = new ResourceStringDao_Impl(this);
        }
        return _resourceStringDao;
      }
    }
  }

  @Override
  public DownloadModelDao getDownloadModelDao() {
    // Same double-checked pattern as the resource string DAO, giving one DownloadModelDao per
    // database.
    if (_downloadModelDao != null) {
      return _downloadModelDao;
    } else {
      synchronized(this) {
        if(_downloadModelDao == null) {
          _downloadModelDao = new DownloadModelDao_Impl(this);
        }
        return _downloadModelDao;
      }
    }
  }
}
