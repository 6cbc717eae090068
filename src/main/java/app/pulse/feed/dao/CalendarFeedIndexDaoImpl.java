/*
 * Implements CalendarFeedIndexDao on a RoomDatabase. An insertion adapter and two shared delete
 * statements are built once in the constructor. Each write acquires what it needs, runs inside its
 * own transaction, and releases the shared statement in finally. Every write first asserts that no
 * suspending transaction is open.
 */
package app.pulse.feed.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.valmeza.android.selnevio.data.entities.CalendarFeedIndex;

@SuppressWarnings( {"unchecked", "deprecation"} )
public final class CalendarFeedIndexDaoImpl implements CalendarFeedIndexDao {
	private final RoomDatabase database;
	
	// Binds date, feedTabSource and feedKey, in that order, to a single INSERT OR REPLACE
	// statement.
	private final EntityInsertionAdapter<CalendarFeedIndex> insertionAdapter;
	
	private final SharedSQLiteStatement deleteAllStatement;
	
	// A reusable DELETE with one feedKey placeholder, bound again on each call.
	private final SharedSQLiteStatement deleteByFeedKeyStatement;
	
	public CalendarFeedIndexDaoImpl(RoomDatabase database) {
		this.database = database;
		this.insertionAdapter = new EntityInsertionAdapter<CalendarFeedIndex>(database) {
			@Override
			public void bind(SupportSQLiteStatement statement, CalendarFeedIndex calendarFeedIndex) {
				// A null date or feedKey is stored as SQL NULL instead of being passed to
				// bindString.
				if(calendarFeedIndex.getDate() == null) {
					statement.bindNull(1);
				} else {
					statement.bindString(1, calendarFeedIndex.getDate());
				}
				statement.bindLong(2, calendarFeedIndex.getFeedTabSource());
				if(calendarFeedIndex.getFeedKey() == null) {
					statement.bindNull(3);
				} else {
					statement.bindString(3, calendarFeedIndex.getFeedKey());
				}
			}
			
			@Override
			public String createQuery() {
				return "INSERT OR REPLACE INTO `calendarFeedIndices` (`date`,`feedTabSource`,`feedKey`) VALUES (?,?,?)";
			}
		};
		this.deleteAllStatement = new SharedSQLiteStatement(database) {
			@Override
			public String createQuery() {
				final String _query = "DELETE FROM calendarFeedIndices";
				return _query;
			}
		};
		this.deleteByFeedKeyStatement = new SharedSQLiteStatement(database) {
			@Override
			public String createQuery() {
				final String _query = "DELETE FROM calendarFeedIndices WHERE calendarFeedIndices.feedKey = ?";
				return _query;
			}
		};
	}
	
	@Override
	public void insert(final CalendarFeedIndex calendarFeedIndex) {
		database.assertNotSuspendingTransaction();
		database.beginTransaction();
		try {
			// The single insert runs in its own transaction and rolls back if it throws.
			insertionAdapter.insert(calendarFeedIndex);
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
	}
	
	@Override
	public void deleteByFeedKey(String feedKey) {
		database.assertNotSuspendingTransaction();
		final SupportSQLiteStatement _stmt = deleteByFeedKeyStatement.acquire();
		int _argIndex = 1;
		// A null feedKey is bound as NULL; because = never matches NULL in SQL, such a call
		// deletes nothing.
		if(feedKey == null) {
			_stmt.bindNull(_argIndex);
		} else {
			_stmt.bindString(_argIndex, feedKey);
		}
		database.beginTransaction();
		try {
			_stmt.executeUpdateDelete();
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
			// Releasing the statement after the transaction lets the next deleteByFeedKey call
			// reuse it.
			deleteByFeedKeyStatement.release(_stmt);
		}
	}
	
	@Override
	public void deleteAll() {
		database.assertNotSuspendingTransaction();
		// Removes every row with one statement inside a transaction.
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
}
