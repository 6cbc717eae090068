/*
 * Wires the abstract database to Room. createOpenHelper wraps a schema delegate in a
 * RoomOpenHelper, whose callbacks create the table, drop it on destructive fallback and check the
 * live schema on each open. The helper itself comes from the factory in the configuration, which
 * is the cipher factory set in getInstance. createInvalidationTracker watches zenvaNiaProject for
 * observers, clearAllTables empties it in a transaction, and getZenvaNiaProjectDao hands out one
 * shared DAO.
 */
package com.valmeza.android.zenvania.data;

import app.zenvania.dao.ZenvaNiaProjectDao;
import app.zenvania.dao.ZenvaNiaProjectDaoImpl;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ZenvaNiaDataFactory_Impl extends ZenvaNiaDataFactory {
  // Volatile so that the unlocked null check in getZenvaNiaProjectDao cannot see a half-built
  // DAO.
  private volatile ZenvaNiaProjectDao _zenvaNiaProjectDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The version 10 here must equal the @Database version, and the first hash after the delegate
    // must match the one written into room_master_table, or the stored schema is treated as
    // different.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(10) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Columns here must agree in name, type and NOT NULL with onValidateSchema, or every open
        // fails validation. rowId is the only primary key, so at most one row exists per rowId.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `zenvaNiaProject` (`rowId` TEXT NOT NULL, `strWkType` TEXT, `strWkTypeDesc` TEXT, `strWkTypeIcon` TEXT, `priority` INTEGER NOT NULL, `priorityDesc` TEXT, `priorityImageIcon` TEXT, `title` TEXT, `assgnTo` TEXT, `dueBy` TEXT, `status` TEXT, `statusDesc` TEXT, `statusHtml` TEXT, `hasNotes` INTEGER NOT NULL, `hasAttach` INTEGER NOT NULL, `startDate` TEXT, `edited` INTEGER NOT NULL, `effort` TEXT, `zenvaNiaGraphList` TEXT, `favouriteFlag` TEXT, `multiAssign` INTEGER NOT NULL, `master` INTEGER NOT NULL, PRIMARY KEY(`rowId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps one row in the master table, so recreating the schema overwrites
        // the stored hash rather than adding another.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '9a560f1d8a293a9dba68dcecbb282243')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Used by the destructive fallback. Callbacks are told after the drop, and Room then
        // rebuilds the table through createAllTables, so all cached rows are gone.
        _db.execSQL("DROP TABLE IF EXISTS `zenvaNiaProject`");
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
        // mDatabase is stored before the tracker starts and before callbacks run, so anything they
        // do through this database finds the open connection.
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
        // This schema declares no FTS tables, and onPostMigrate has nothing to restore afterwards.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsZenvaNiaProject = new HashMap<String, TableInfo.Column>(22);
        // Arguments are name, type, NOT NULL, primary-key position and default. rowId alone has
        // position 1, and no column has a default.
        _columnsZenvaNiaProject.put("rowId", new TableInfo.Column("rowId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsZenvaNiaProject.put("strWkType", new TableInfo.Column("strWkType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsZenvaNiaProject.put("strWkTypeDesc", new TableInfo.Column("strWkTypeDesc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsZenvaNiaProject.put("strWkTypeIcon", new TableInfo.Column("strWkTypeIcon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Non-null, like hasNotes, hasAttach, edited, multiAssign and master, matching their
        // INTEGER NOT NULL declarations.
        _columnsZenvaNiaProject.put("priority", new TableInfo.Column("priority", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsZenvaNiaProject.put("priorityDesc", new TableInfo.Column("priorityDesc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsZenvaNiaProject.put("priorityImageIcon", new TableInfo.Column("priorityImageIcon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsZenvaNiaProject.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsZenvaNiaProject.put("assgnTo", new TableInfo.Column("assgnTo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsZenvaNiaProject.put("dueBy", new TableInfo.Column("dueBy", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsZenvaNiaProject.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsZenvaNiaProject.put("statusDesc", new TableInfo.Column("statusDesc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsZenvaNiaProject.put("statusHtml", new TableInfo.Column("statusHtml", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsZenvaNiaProject.put("hasNotes", new TableInfo.Column("hasNotes", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsZenvaNiaProject.put("hasAttach", new TableInfo.Column("hasAttach", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsZenvaNiaProject.put("startDate", new TableInfo.Column("startDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsZenvaNiaProject.put("edited", new TableInfo.Column("edited", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsZenvaNiaProject.put("effort", new TableInfo.Column("effort", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsZenvaNiaProject.put("zenvaNiaGraphList", new TableInfo.Column("zenvaNiaGraphList", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsZenvaNiaProject.put("favouriteFlag", new TableInfo.Column("favouriteFlag", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsZenvaNiaProject.put("multiAssign", new TableInfo.Column("multiAssign", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsZenvaNiaProject.put("master", new TableInfo.Column("master", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysZenvaNiaProject = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesZenvaNiaProject = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoZenvaNiaProject = new TableInfo("zenvaNiaProject", _columnsZenvaNiaProject, _foreignKeysZenvaNiaProject, _indicesZenvaNiaProject);
        final TableInfo _existingZenvaNiaProject = TableInfo.read(_db, "zenvaNiaProject");
        // Any difference, such as a missing column or a changed type, returns an invalid result
        // listing the expected and found schemas. RoomOpenHelper then refuses to open the
        // database.
        if (! _infoZenvaNiaProject.equals(_existingZenvaNiaProject)) {
          return new RoomOpenHelper.ValidationResult(false, "zenvaNiaProject(com.valmeza.android.zenvania.models.responses.ZenvaNiaProject).\n"
                  + " Expected:\n" + _infoZenvaNiaProject + "\n"
                  + " Found:\n" + _existingZenvaNiaProject);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "9a560f1d8a293a9dba68dcecbb282243", "1763886bc56a9de05cb989d4ca6ce465");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // This factory is the CipherHelperFactory given to the builder in getInstance, so the
    // encrypted helper opens the file under configuration.name.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only zenvaNiaProject is observed. There are no views or shadow tables to map.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "zenvaNiaProject");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The delete runs in a Room transaction, so observers are told of the change once it
      // commits.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `zenvaNiaProject`");
      super.setTransactionSuccessful();
    } finally {
      // The finally steps run even if the delete throws. Ending the transaction commits only when
      // setTransactionSuccessful was reached; otherwise it rolls back.
      super.endTransaction();
      // A FULL checkpoint moves write-ahead-log pages into the main file. The cursor is closed at
      // once because only the side effect is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite rejects VACUUM inside a transaction, so it runs only when no outer transaction is
      // still open on this connection. It then rebuilds the file to drop freed pages.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public ZenvaNiaProjectDao getZenvaNiaProjectDao() {
    // Lock-free fast path. Once set, the field is never replaced, so all callers share one DAO.
    if (_zenvaNiaProjectDao != null) {
      return _zenvaNiaProjectDao;
    } else {
      synchronized(this) {
        // Checked again under the lock in case another thread built the DAO between the first
        // check and entering the monitor.
        if(_zenvaNiaProjectDao == null) {
          _zenvaNiaProjectDao = new ZenvaNiaProjectDaoImpl(this);
        }
        return _zenvaNiaProjectDao;
      }
    }
  }
}
