/*
 * Implements BroadcastMessageDao on a RoomDatabase by binding parameters by hand and mapping
 * cursor rows to BroadcastMessage objects. The insertion adapter and the delete statement are
 * built once and reused. Writes run inside transactions, and reads assert that no suspending
 * transaction is open before they query. Every method releases its cursor or statement in finally,
 * so the pooled objects are returned even when a query throws.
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

import com.valmeza.android.selnevio.data.entities.BroadcastMessage;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings( {"unchecked", "deprecation"} )
public final class BroadcastMessageDaoImpl implements BroadcastMessageDao {
	// The database used for every query and transaction in this class.
	private final RoomDatabase database;
	
	// Binds all four message columns to a single INSERT OR REPLACE statement.
	private final EntityInsertionAdapter<BroadcastMessage> insertionAdapter;
	
	// The shared DELETE statement, acquired and released around each deleteAll call.
	private final SharedSQLiteStatement deleteAllStatement;
	public BroadcastMessageDaoImpl(final RoomDatabase db) {
		this.database = db;
		this.insertionAdapter = new EntityInsertionAdapter<BroadcastMessage>(db) {
			@Override
			public String createQuery() {
				// nullif stores a seqNo of 0 as NULL, which SQLite replaces with a new rowid when
				// seqNo is an INTEGER PRIMARY KEY column; any other seqNo is written as given and
				// replaces a conflicting row.
				return "INSERT OR REPLACE INTO `broadcastMessage` (`seqNo`,`broadcastId`,`broadcastMsgTitle`,`broadcastMsgDesc`) VALUES (nullif(?, 0),?,?,?)";
			}
			
			@Override
			public void bind(SupportSQLiteStatement stmt, BroadcastMessage value) {
				// Index order must match the column list in createQuery: seqNo, broadcastId,
				// title, then description.
				stmt.bindLong(1, value.getSeqNo());
				stmt.bindLong(2, value.getBroadcastId());
				// A null title or description is stored as SQL NULL via bindNull instead of being
				// passed to bindString.
				if (value.getBroadcastMsgTitle() == null) {
					stmt.bindNull(3);
				} else {
					stmt.bindString(3, value.getBroadcastMsgTitle());
				}
				if (value.getBroadcastMsgDesc() == null) {
					stmt.bindNull(4);
				} else {
					stmt.bindString(4, value.getBroadcastMsgDesc());
				}
			}
		};
		this.deleteAllStatement = new SharedSQLiteStatement(db) {
			@Override
			public String createQuery() {
				final String _query = "DELETE FROM broadcastMessage";
				return _query;
			}
		};
	}
	
	@Override
	public void insertAll(final ArrayList<BroadcastMessage> broadcastMessages) {
		database.assertNotSuspendingTransaction();
		database.beginTransaction();
		try {
			// The whole list goes in one transaction; an exception on any element rolls back the
			// ones before it.
			insertionAdapter.insert(broadcastMessages);
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
	}
	
	@Override
	public int countByIds(List<Integer> list) {
		// The placeholder count follows the list size: for ids [4, 4, 9] the query ends in IN
		// (?,?,?), and a row with broadcastId 4 is still counted once.
		final StringBuilder builder = StringUtil.newStringBuilder();
		builder.append("SELECT Count(1) FROM broadcastMessage WHERE broadcastId IN (");
		final int inputSize = list.size();
		StringUtil.appendPlaceholders(builder, inputSize);
		builder.append(")");
		final String _sql = builder.toString();
		final int _argCount = 0 + inputSize;
		final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
		int _argIndex = 1;
		for (Integer _item : list) {
			// A null id is bound as NULL and matches no row.
			if(_item == null) {
				_statement.bindNull(_argIndex);
			} else {
				_statement.bindLong(_argIndex, _item);
			}
			_argIndex ++;
		}
		database.assertNotSuspendingTransaction();
		final Cursor _cursor = DBUtil.query(database, _statement, false, null);
		try {
			final int _result;
			// COUNT yields one row, so the fallback to 0 applies only if the cursor is empty.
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
	public void deleteAll() {
		database.assertNotSuspendingTransaction();
		// Clears the table with the shared statement, which is released in finally so it can be
		// reused.
		final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
		database.beginTransaction();
		try {
			_stmt.executeUpdateDelete();
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
			deleteAllStatement.release(_stmt);
		}
	}
	
	@Override
	public List<BroadcastMessage> getAll() {
		// There is no ORDER BY, so callers should not rely on the order of the returned list.
		final String _sql = "Select * FROM broadcastMessage";
		final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
		database.assertNotSuspendingTransaction();
		final Cursor _cursor = DBUtil.query(database, _statement, false, null);
		try {
			final int _cursorIndexOfSeqNo = CursorUtil.getColumnIndexOrThrow(_cursor, "seqNo");
			final int _cursorIndexOfBroadcastId = CursorUtil.getColumnIndexOrThrow(_cursor, "broadcastId");
			final int _cursorIndexOfBroadcastMsgTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "broadcastMsgTitle");
			final int _cursorIndexOfBroadcastMsgDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "broadcastMsgDesc");
			final List<BroadcastMessage> _result = new ArrayList<BroadcastMessage>(_cursor.getCount());
			while(_cursor.moveToNext()) {
				final BroadcastMessage _item;
				_item = new BroadcastMessage();
				final int _tmpSeqNo;
				_tmpSeqNo = _cursor.getInt(_cursorIndexOfSeqNo);
				_item.setSeqNo(_tmpSeqNo);
				final int _tmpBroadcastId;
				_tmpBroadcastId = _cursor.getInt(_cursorIndexOfBroadcastId);
				_item.setBroadcastId(_tmpBroadcastId);
				final String _tmpBroadcastMsgTitle;
				// A NULL title or description column comes back as a null string from getString.
				_tmpBroadcastMsgTitle = _cursor.getString(_cursorIndexOfBroadcastMsgTitle);
				_item.setBroadcastMsgTitle(_tmpBroadcastMsgTitle);
				final String _tmpBroadcastMsgDesc;
				_tmpBroadcastMsgDesc = _cursor.getString(_cursorIndexOfBroadcastMsgDesc);
				_item.setBroadcastMsgDesc(_tmpBroadcastMsgDesc);
				_result.add(_item);
			}
			return _result;
		} finally {
			_cursor.close();
			_statement.release();
		}
	}
	
	@Override
	public int count() {
		// Counts every row; an empty table gives 0.
		final String _sql = "SELECT Count(1) FROM broadcastMessage";
		final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
		database.assertNotSuspendingTransaction();
		final Cursor _cursor = DBUtil.query(database, _statement, false, null);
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
}
