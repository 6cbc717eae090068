/*
 * Implements the user DAO against a Room database by binding each DelegateUserInfoObject field to
 * a SQL parameter and reading each result row back into a new object. Writes use two helpers built
 * once in the constructor, an insertion adapter for INSERT OR REPLACE and a shared DELETE
 * statement, and each write runs inside a transaction that commits only if the statement finishes.
 * Reads acquire a pooled RoomSQLiteQuery, map columns by name, and close the cursor and release
 * the query in a finally block. The nullable isSelected Boolean is stored as 1, 0 or NULL and read
 * back the same way.
 */
package app.delegateuser.db;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.valmeza.android.selnevio.project.delegateuser.models.DelegateUserInfoObject;

import java.util.ArrayList;
import java.util.List;

public final class DelegateUserInfoDaoImpl implements DelegateUserInfoDao {
    /**
     * Database that every method runs against; it owns the transactions and is passed to both
     * helpers built in the constructor.
     */
    private final RoomDatabase __db;

    /**
     * Built once and reused for every insertAll call; it compiles the INSERT OR REPLACE text and
     * calls bind once per object in the list.
     */
    private final EntityInsertionAdapter<DelegateUserInfoObject> __insertionAdapterOfDelegateUserInfoObject;

    /**
     * Reusable DELETE statement; each deleteAll acquires it and must release it afterward so the
     * pooled statement can be handed out again.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public DelegateUserInfoDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfDelegateUserInfoObject = new EntityInsertionAdapter<DelegateUserInfoObject>(__db) {
            @Override
            public String createQuery() {
                // The column order here fixes parameter indexes 1 to 10 used in bind below, so
                // adding or reordering a column means changing both places together.
                return "INSERT OR REPLACE INTO `delegateUserInfoData` (`userId`,`userName`,`unitID`,`email`,`phone`,`carrier`,`userLang`,`timeZoneShort`,`timeZoneLong`,`isSelected`) VALUES (?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt,
                             DelegateUserInfoObject value) {
                // Each String field becomes a text parameter, or SQL NULL when the getter returns
                // null, so bindString is never given a null value.
                if (value.getUserId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getUserId());
                }
                if (value.getUserName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getUserName());
                }
                if (value.getUnitID() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getUnitID());
                }
                if (value.getEmail() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getEmail());
                }
                if (value.getPhone() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getPhone());
                }
                if (value.getCarrier() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getCarrier());
                }
                if (value.getUserLang() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getUserLang());
                }
                if (value.getTimeZoneShort() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getTimeZoneShort());
                }
                if (value.getTimeZoneLong() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getTimeZoneLong());
                }
                // isSelected passes through an Integer so that a null Boolean stays NULL in the
                // table: true binds 1, false binds 0.
                final Integer _tmp;
                if (value.getSelected() == null) {
                    _tmp = null;
                } else {
                    _tmp = value.getSelected() ? 1 : 0;
                }
                if (_tmp == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindLong(10, _tmp);
                }
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM delegateUserInfoData";
                return _query;
            }
        };
    }

    @Override
    public void insertAll(List<DelegateUserInfoObject> users) {
        // Throws if called from inside a suspending Room transaction, because this blocking call
        // cannot take part in it.
        __db.assertNotSuspendingTransaction();
        // One transaction covers the whole list, so if any row throws, endTransaction runs without
        // setTransactionSuccessful and every row inserted so far is rolled back.
        __db.beginTransaction();
        try {
            __insertionAdapterOfDelegateUserInfoObject.insert(users);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        __db.assertNotSuspendingTransaction();
        // The statement is acquired before the transaction and released in finally after
        // endTransaction, so it returns to the pool even when the delete throws.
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
    public List<DelegateUserInfoObject> searchUsersByName(String userInfoName) {
        // SQLite LIKE ignores ASCII case by default, so 'Ann' also matches 'joanna'; % or _ inside
        // the argument are not escaped and still act as wildcards.
        final String _sql = "SELECT * FROM delegateUserInfoData WHERE userName LIKE '%' || ? || '%'";
        // Pooled query with one argument slot; it must be released in the finally block below so
        // the pool gets it back.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null argument binds NULL, which makes the concatenated pattern NULL, so no row matches
        // and an empty list is returned.
        if (userInfoName == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userInfoName);
        }
        __db.assertNotSuspendingTransaction();
        // The false flag asks DBUtil not to copy the cursor, which is why it must be closed here
        // once mapping is done.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Columns are looked up by name once before the loop; a missing column throws rather
            // than reading from a wrong index.
            final int _cursorIndexOfHUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
            final int _cursorIndexOfHUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "userName");
            final int _cursorIndexOfUnitID = CursorUtil.getColumnIndexOrThrow(_cursor, "unitID");
            final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
            final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
            final int _cursorIndexOfCarrier = CursorUtil.getColumnIndexOrThrow(_cursor, "carrier");
            final int _cursorIndexOfHUserLang = CursorUtil.getColumnIndexOrThrow(_cursor, "userLang");
            final int _cursorIndexOfTimeZoneShort = CursorUtil.getColumnIndexOrThrow(_cursor, "timeZoneShort");
            final int _cursorIndexOfTimeZoneLong = CursorUtil.getColumnIndexOrThrow(_cursor, "timeZoneLong");
            final int _cursorIndexOfHisSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
            // Presized to the row count; an empty table or no match gives an empty list, never
            // null.
            final List<DelegateUserInfoObject> _result = new ArrayList<DelegateUserInfoObject>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final DelegateUserInfoObject _item;
                _item = new DelegateUserInfoObject();
                final String _tmpHUserId;
                // getString yields null for a NULL column, so absent values stay null on the built
                // object.
                _tmpHUserId = _cursor.getString(_cursorIndexOfHUserId);
                _item.setUserId(_tmpHUserId);
                final String _tmpHUserName;
                _tmpHUserName = _cursor.getString(_cursorIndexOfHUserName);
                _item.setUserName(_tmpHUserName);
                final String _tmpUnitID;
                _tmpUnitID = _cursor.getString(_cursorIndexOfUnitID);
                _item.setUnitID(_tmpUnitID);
                final String _tmpEmail;
                _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
                _item.setEmail(_tmpEmail);
                final String _tmpPhone;
                _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
                _item.setPhone(_tmpPhone);
                final String _tmpCarrier;
                _tmpCarrier = _cursor.getString(_cursorIndexOfCarrier);
                _item.setCarrier(_tmpCarrier);
                final String _tmpHUserLang;
                _tmpHUserLang = _cursor.getString(_cursorIndexOfHUserLang);
                _item.setUserLang(_tmpHUserLang);
                final String _tmpTimeZoneShort;
                _tmpTimeZoneShort = _cursor.getString(_cursorIndexOfTimeZoneShort);
                _item.setTimeZoneShort(_tmpTimeZoneShort);
                final String _tmpTimeZoneLong;
                _tmpTimeZoneLong = _cursor.getString(_cursorIndexOfTimeZoneLong);
                _item.setTimeZoneLong(_tmpTimeZoneLong);
                final Boolean _tmpHisSelected;
                final Integer _tmp;
                // isNull is checked first because reading a NULL column with getInt can give 0,
                // which would turn a missing flag into false.
                if (_cursor.isNull(_cursorIndexOfHisSelected)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getInt(_cursorIndexOfHisSelected);
                }
                // Any nonzero stored value reads as true: 1 or 2 gives true, 0 gives false, NULL
                // gives null.
                _tmpHisSelected = _tmp == null ? null : _tmp != 0;
                _item.setSelected(_tmpHisSelected);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed before the query is released, on both the normal return and an
            // exception.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Same row mapping as searchUsersByName with no argument slots; with no ORDER BY, rows come
     * back in whatever order SQLite returns them.
     */
    @Override
    public List<DelegateUserInfoObject> getAllUsers() {
        final String _sql = "SELECT * FROM delegateUserInfoData";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfHUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
            final int _cursorIndexOfHUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "userName");
            final int _cursorIndexOfUnitID = CursorUtil.getColumnIndexOrThrow(_cursor, "unitID");
            final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
            final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
            final int _cursorIndexOfCarrier = CursorUtil.getColumnIndexOrThrow(_cursor, "carrier");
            final int _cursorIndexOfHUserLang = CursorUtil.getColumnIndexOrThrow(_cursor, "userLang");
            final int _cursorIndexOfTimeZoneShort = CursorUtil.getColumnIndexOrThrow(_cursor, "timeZoneShort");
            final int _cursorIndexOfTimeZoneLong = CursorUtil.getColumnIndexOrThrow(_cursor, "timeZoneLong");
            final int _cursorIndexOfHisSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
            final List<DelegateUserInfoObject> _result = new ArrayList<DelegateUserInfoObject>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final DelegateUserInfoObject _item;
                _item = new DelegateUserInfoObject();
                final String _tmpHUserId;
                _tmpHUserId = _cursor.getString(_cursorIndexOfHUserId);
                _item.setUserId(_tmpHUserId);
                final String _tmpHUserName;
                _tmpHUserName = _cursor.getString(_cursorIndexOfHUserName);
                _item.setUserName(_tmpHUserName);
                final String _tmpUnitID;
                _tmpUnitID = _cursor.getString(_cursorIndexOfUnitID);
                _item.setUnitID(_tmpUnitID);
                final String _tmpEmail;
                _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
                _item.setEmail(_tmpEmail);
                final String _tmpPhone;
                _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
                _item.setPhone(_tmpPhone);
                final String _tmpCarrier;
                _tmpCarrier = _cursor.getString(_cursorIndexOfCarrier);
                _item.setCarrier(_tmpCarrier);
                final String _tmpHUserLang;
                _tmpHUserLang = _cursor.getString(_cursorIndexOfHUserLang);
                _item.setUserLang(_tmpHUserLang);
                final String _tmpTimeZoneShort;
                _tmpTimeZoneShort = _cursor.getString(_cursorIndexOfTimeZoneShort);
                _item.setTimeZoneShort(_tmpTimeZoneShort);
                final String _tmpTimeZoneLong;
                _tmpTimeZoneLong = _cursor.getString(_cursorIndexOfTimeZoneLong);
                _item.setTimeZoneLong(_tmpTimeZoneLong);
                final Boolean _tmpHisSelected;
                final Integer _tmp;
                if (_cursor.isNull(_cursorIndexOfHisSelected)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getInt(_cursorIndexOfHisSelected);
                }
                _tmpHisSelected = _tmp == null ? null : _tmp != 0;
                _item.setSelected(_tmpHisSelected);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
