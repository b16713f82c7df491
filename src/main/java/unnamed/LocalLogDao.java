/*
 * Stores, deletes and reads log entries in the LocalLog table through Room. Writes return RxJava
 * Completables that run a transaction on whichever thread subscribes. Reads return Singles that
 * turn cursor rows back into LogEntry objects. The two adapters built in the constructor hold the
 * SQL and the binding, so the placeholder order in each query must match the indexes their bind
 * methods use.
 */
package unnamed;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class LocalLogDao implements CallDataSource2 {

    public final RoomDatabase database;

    public final EntityInsertionAdapter<LogEntry> insertionAdapter;

    /**
     * Besides deleting single entries, it supplies the reusable delete statement that saveCalls
     * acquires directly.
     */
    public final EntityDeletionOrUpdateAdapter<LogEntry> deletionAdapter;

    public LocalLogDao(RoomDatabase database) {

        this.database = database;

        this.insertionAdapter = new EntityInsertionAdapter<LogEntry>(database) {

            @Override
            public String createQuery() {

                // nullif sends an id of 0 as NULL instead of 0. Under OR ABORT, a row that breaks
                // a constraint aborts the statement and the insert throws.
                return "INSERT OR ABORT INTO `LocalLog` (`id`,`priority`,`timeStamp`,`isBackground`,`logContent`) VALUES (nullif(?, 0),?,?,?,?)";

            }

            @Override
            public void bind(SupportSQLiteStatement statement,
                                                   LogEntry value) {

                // Indexes follow the column list in createQuery: 1 id, 2 priority, 3 timeStamp, 4
                // isBackground, 5 logContent.
                statement.bindLong(1, value.getId());

                // Each nullable text column is bound as SQL NULL when its value is null, and as
                // text otherwise.
                if (value.getPriority() == null) {

                    statement.bindNull(2);

                } else {

                    statement.bindString(2, value.getPriority());

                }

                if (value.getTimeStamp() == null) {

                    statement.bindNull(3);

                } else {

                    statement.bindString(3, value.getTimeStamp());

                }

                final int _tmp;

                // The flag is stored as an integer, 1 for true and 0 for false. The read path in
                // getCallsPage treats any nonzero value as true.
                _tmp = value.getFlag() ? 1 : 0;

                statement.bindLong(4, _tmp);

                if (value.getLogContent() == null) {

                    statement.bindNull(5);

                } else {

                    statement.bindString(5, value.getLogContent());

                }
            }
        };

        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<LogEntry>(database) {

            @Override
            public void bind(SupportSQLiteStatement statement, LogEntry value) {
                // Only the id is bound, so the entry's other fields play no part in choosing the
                // row.
                statement.bindLong(1, value.getId());
            }

            @Override
            public String createQuery() {

                return "DELETE FROM `LocalLog` WHERE `id` = ?";

            }
        };
    }

    @Override
    public Completable saveCall(LogEntry log) {

        // Nothing runs until the Completable is subscribed, and the insert then runs on the
        // subscribing thread.
        return Completable.fromCallable(new Callable()  {
            @Override
            public Object call() {

                // Room raises an error here when this runs on the main thread, unless main-thread
                // queries were allowed when the database was built.
                database.assertNotMainThread();

                database.beginTransaction();

                try {

                    insertionAdapter.insert(log);

                    // Reached only if insert returns. If it throws, this step is skipped and
                    // endTransaction in finally rolls the insert back.
                    database.setTransactionSuccessful();

                } finally {

                    database.endTransaction();

                }

                // Completable.fromCallable discards the returned value; returning null only
                // signals completion.
                return null;
            }
        });
    }

    @Override
    public Completable saveCalls(List<LogEntry> logEntries) {

        // All deletes share one transaction. They commit together, or none of them do if any one
        // throws.
        return Completable.fromCallable(new Callable()  {
            @Override
            public Object call() {

                database.assertNotMainThread();

                database.beginTransaction();

                try {

                    // Deletes every entry by id through one reused statement.
                    SupportSQLiteStatement statement = deletionAdapter.acquire();

                    try {

                        for (LogEntry entry : logEntries) {

                            // Rebinding index 1 replaces the previous id on each pass. An id with
                            // no matching row deletes nothing and raises no error. An empty list
                            // commits an empty transaction.
                            statement.bindLong(1, entry.getId());

                            statement.executeUpdateDelete();

                        }

                    } finally {

                        // Hands the statement back to the adapter for reuse, even when a delete
                        // throws.
                        deletionAdapter.release(statement);

                    }

                    database.setTransactionSuccessful();

                } finally {

                    database.endTransaction();

                }

                return null;
            }
        });
    }

    @Override
    public Single<List<LogEntry>> getCallsPage(int limit) {

        // The query has no ORDER BY, so which rows fall inside the limit is whatever order SQLite
        // returns.
        final String _sql = "SELECT * FROM LocalLog LIMIT ?";

        // Created and bound once per getCallsPage call, not once per subscription. It is released
        // only when the callable is garbage-collected and finalize runs.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);

        int _argIndex = 1;

        // SQLite reads a negative LIMIT as no limit, so for example -1 returns every row.
        _statement.bindLong(_argIndex, limit);

        Single<List<LogEntry>> source = Single.fromCallable(
                new Callable<List<LogEntry>>()  {

                    @Override
                    public List<LogEntry> call() {

                        // Runs on the subscribing thread. The cursor is closed in finally even if
                        // reading a row throws.
                        final Cursor _cursor = DBUtil.query(database, _statement, false, null);

                        try {

                            // Column indexes are looked up by name once, before the loop. A
                            // missing column throws before any row is read.
                            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");

                            final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "priority");

                            final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timeStamp");

                            final int _cursorIndexOfFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "isBackground");

                            final int _cursorIndexOfLogContent = CursorUtil.getColumnIndexOrThrow(_cursor, "logContent");

                            // Presized to the cursor's row count, which is at most the limit.
                            final List<LogEntry> _result = new ArrayList<LogEntry>(_cursor.getCount());

                            while(_cursor.moveToNext()) {

                                final LogEntry _item;

                                final int _tmpId;

                                _tmpId = _cursor.getInt(_cursorIndexOfId);

                                final String _tmpPriority;

                                if (_cursor.isNull(_cursorIndexOfPriority)) {

                                    _tmpPriority = null;

                                } else {

                                    _tmpPriority = _cursor.getString(_cursorIndexOfPriority);

                                }

                                final String _tmpTimestamp;

                                if (_cursor.isNull(_cursorIndexOfTimestamp)) {

                                    _tmpTimestamp = null;

                                } else {

                                    _tmpTimestamp = _cursor.getString(_cursorIndexOfTimestamp);

                                }

                                final boolean _tmpFlag;

                                final int _tmp;

                                _tmp = _cursor.getInt(_cursorIndexOfFlag);

                                // Any nonzero stored value reads back as true, matching the 1 or 0
                                // written on insert.
                                _tmpFlag = _tmp != 0;

                                final String _tmpLogContent;

                                if (_cursor.isNull(_cursorIndexOfLogContent)) {

                                    _tmpLogContent = null;

                                } else {

                                    _tmpLogContent = _cursor.getString(_cursorIndexOfLogContent);

                                }

                                _item = new LogEntry(_tmpId, _tmpPriority, _tmpTimestamp, _tmpFlag, _tmpLogContent);

                                _result.add(_item);

                            }

                            return _result;

                        } finally {

                            _cursor.close();

                        }
                    }

                    @Override
                    public void finalize() {

                        _statement.release();

                    }

                });

        // defer hands every subscriber the same prebuilt Single. Each subscription reruns the
        // query with the same bound limit.
        return Single.defer(() -> source);

    }

    @Override
    public Single<Integer> observeCallCount() {

        // COUNT() with no argument counts every row, so an empty table yields 0, not an empty
        // result.
        final String _sql = "SELECT COUNT() FROM LocalLog";

        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);

        Single<Integer> source = Single.fromCallable(
                new Callable<Integer>()  {

                    @Override
                    public Integer call() {

                        final Cursor _cursor = DBUtil.query(database, _statement, false, null);

                        try {

                            final Integer _result;

                            // An aggregate without GROUP BY returns exactly one row. If no row or
                            // a NULL came back, _result stays null and the check below fails the
                            // Single with EmptyResultSetException.
                            if (_cursor.moveToFirst()) {

                                final Integer _tmp;

                                if (_cursor.isNull(0)) {

                                    _tmp = null;

                                } else {

                                    _tmp = _cursor.getInt(0);

                                }

                                _result = _tmp;

                            } else {

                                _result = null;

                            }

                            if(_result == null) {

                                throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());

                            }

                            return _result;

                        } finally {

                            _cursor.close();

                        }
                    }

                    @Override
                    public void finalize() {

                        _statement.release();

                    }

                });

        // As in getCallsPage, each subscription reruns the count once and emits a single value;
        // later changes to the table are not tracked.
        return Single.defer(() -> source);

    }
}
