/*
 * Implements QuestionResponseDao directly on the Room runtime against one RoomDatabase. The
 * constructor builds a reusable insert adapter and a shared delete-all statement. Each write runs
 * in a transaction that commits only once setTransactionSuccessful is reached, so a thrown
 * exception rolls it back. Each read binds its arguments into a pooled RoomSQLiteQuery and copies
 * the cursor column by column into QuestionResponse objects. The cursor is always closed and the
 * query released in a finally block.
 */
package app.pulse.feed.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.valmeza.android.selnevio.data.entities.QuestionResponse;

import java.util.ArrayList;
import java.util.List;

public final class QuestionResponseDaoImpl implements QuestionResponseDao {
    /**
     * Database that every statement, adapter and transaction in this class runs against.
     */
    private final RoomDatabase __db;

    /**
     * Reused for every insert, so the INSERT OR REPLACE statement is compiled once rather than on
     * each call.
     */
    private final EntityInsertionAdapter<QuestionResponse> __insertionAdapterOfQuestionResponse;

    /**
     * Compiled once and lent out through acquire and release, so deleteAll does not prepare its
     * SQL again on each call.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public QuestionResponseDaoImpl(@NonNull final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfQuestionResponse = new EntityInsertionAdapter<QuestionResponse>(__db) {
            @Override
            @NonNull
            public String createQuery() {
                // The column order here fixes bind indexes 1 to 6 in bind below, so adding a
                // column means changing both together. OR REPLACE makes a row whose key clashes
                // with an existing one overwrite it.
                return "INSERT OR REPLACE INTO `questionResponse` (`qnId`,`answer`,`hasAnnotation`,`questionType`,`questionSubType`,`attachments`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            public void bind(@NonNull final SupportSQLiteStatement stmt,
                    @NonNull final QuestionResponse value) {
                // qnId is a primitive int, so it is always bound. Each string field below may be
                // null and gets an explicit SQL NULL, because bindString rejects a null value.
                stmt.bindLong(1, value.getQnId());
                if (value.getAnswer() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getAnswer());
                }
                if (value.getHasAnnotation() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getHasAnnotation());
                }
                if (value.getQuestionType() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getQuestionType());
                }
                if (value.getQuestionSubType() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getQuestionSubType());
                }
                if (value.getAttachments() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getAttachments());
                }
            }
        };
        // Deletion adapter is built but never kept
        new EntityDeletionOrUpdateAdapter<QuestionResponse>(__db) {
            @Override
            @NonNull
            public String createQuery() {
                return "DELETE FROM `questionResponse` WHERE `qnId` = ?";
            }

            @Override
            public void bind(@NonNull final SupportSQLiteStatement stmt,
                    @NonNull final QuestionResponse value) {
                stmt.bindLong(1, value.getQnId());
            }
        };
        // acquire returns the cached compiled statement when no other caller holds it; release
        // must be called after use.
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                final String _query = "DELETE FROM questionResponse";
                return _query;
            }
        };
    }

    @Override
    public QuestionResponse findByQnId(final int qnId) {
        final String _sql = "SELECT * FROM questionResponse WHERE questionResponse.qnId = ?";
        // The second argument is the number of bind slots, one here for qnId. The query comes from
        // a pool, so it is released in the finally block.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, qnId);
        // Rejects this blocking call while a coroutine-based transaction is running on the
        // database.
        __db.assertNotSuspendingTransaction();
        // The cursor is read in place rather than copied, and no cancellation signal is passed.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column indexes are looked up by name once, before any row is read. A missing column
            // throws here, so a schema change surfaces as an exception rather than as values read
            // from the wrong column.
            final int _cursorIndexOfQnId = CursorUtil.getColumnIndexOrThrow(_cursor, "qnId");
            final int _cursorIndexOfAnswer = CursorUtil.getColumnIndexOrThrow(_cursor, "answer");
            final int _cursorIndexOfHasAnnotation = CursorUtil.getColumnIndexOrThrow(_cursor, "hasAnnotation");
            final int _cursorIndexOfQuestionType = CursorUtil.getColumnIndexOrThrow(_cursor, "questionType");
            final int _cursorIndexOfQuestionSubType = CursorUtil.getColumnIndexOrThrow(_cursor, "questionSubType");
            final int _cursorIndexOfAttachments = CursorUtil.getColumnIndexOrThrow(_cursor, "attachments");
            final QuestionResponse _result;
            // Only the first row is read; when qnId matches nothing the method returns null rather
            // than throwing.
            if (_cursor.moveToFirst()) {
                _result = new QuestionResponse();
                final int _tmpQnId;
                _tmpQnId = _cursor.getInt(_cursorIndexOfQnId);
                _result.setQnId(_tmpQnId);
                final String _tmpAnswer;
                // getString returns null for a NULL column, so a field stored as NULL comes back
                // null.
                _tmpAnswer = _cursor.getString(_cursorIndexOfAnswer);
                _result.setAnswer(_tmpAnswer);
                final String _tmpHasAnnotation;
                _tmpHasAnnotation = _cursor.getString(_cursorIndexOfHasAnnotation);
                _result.setHasAnnotation(_tmpHasAnnotation);
                final String _tmpQuestionType;
                _tmpQuestionType = _cursor.getString(_cursorIndexOfQuestionType);
                _result.setQuestionType(_tmpQuestionType);
                final String _tmpQuestionSubType;
                _tmpQuestionSubType = _cursor.getString(_cursorIndexOfQuestionSubType);
                _result.setQuestionSubType(_tmpQuestionSubType);
                final String _tmpAttachments;
                _tmpAttachments = _cursor.getString(_cursorIndexOfAttachments);
                _result.setAttachments(_tmpAttachments);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // Runs on both return and exception: the cursor is closed before the pooled query is
            // released for reuse.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void deleteAll() {
        // The delete runs in its own transaction, and the shared statement goes back for reuse
        // whether or not it succeeds.
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            // Skipped if executeUpdateDelete throws, and then endTransaction rolls the delete
            // back.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    @Override
    public void insert(final QuestionResponse questionResponses) {
        __db.assertNotSuspendingTransaction();
        // The adapter binds and executes inside this transaction. An exception from insert skips
        // setTransactionSuccessful, so endTransaction rolls the write back.
        __db.beginTransaction();
        try {
            __insertionAdapterOfQuestionResponse.insert(questionResponses);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<QuestionResponse> getAll() {
        final String _sql = "SELECT * FROM questionResponse";
        // No arguments, so the query is acquired with zero bind slots.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfQnId = CursorUtil.getColumnIndexOrThrow(_cursor, "qnId");
            final int _cursorIndexOfAnswer = CursorUtil.getColumnIndexOrThrow(_cursor, "answer");
            final int _cursorIndexOfHasAnnotation = CursorUtil.getColumnIndexOrThrow(_cursor, "hasAnnotation");
            final int _cursorIndexOfQuestionType = CursorUtil.getColumnIndexOrThrow(_cursor, "questionType");
            final int _cursorIndexOfQuestionSubType = CursorUtil.getColumnIndexOrThrow(_cursor, "questionSubType");
            final int _cursorIndexOfAttachments = CursorUtil.getColumnIndexOrThrow(_cursor, "attachments");
            // Presized to the row count; an empty table yields an empty list, never null.
            final List<QuestionResponse> _result = new ArrayList<QuestionResponse>(_cursor.getCount());
            // The cursor starts before the first row, so moveToNext visits every row, including
            // the first.
            while (_cursor.moveToNext()) {
                final QuestionResponse _item;
                _item = new QuestionResponse();
                final int _tmpQnId;
                _tmpQnId = _cursor.getInt(_cursorIndexOfQnId);
                _item.setQnId(_tmpQnId);
                final String _tmpAnswer;
                _tmpAnswer = _cursor.getString(_cursorIndexOfAnswer);
                _item.setAnswer(_tmpAnswer);
                final String _tmpHasAnnotation;
                _tmpHasAnnotation = _cursor.getString(_cursorIndexOfHasAnnotation);
                _item.setHasAnnotation(_tmpHasAnnotation);
                final String _tmpQuestionType;
                _tmpQuestionType = _cursor.getString(_cursorIndexOfQuestionType);
                _item.setQuestionType(_tmpQuestionType);
                final String _tmpQuestionSubType;
                _tmpQuestionSubType = _cursor.getString(_cursorIndexOfQuestionSubType);
                _item.setQuestionSubType(_tmpQuestionSubType);
                final String _tmpAttachments;
                _tmpAttachments = _cursor.getString(_cursorIndexOfAttachments);
                _item.setAttachments(_tmpAttachments);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
