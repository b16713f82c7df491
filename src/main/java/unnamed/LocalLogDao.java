package unnamed;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Writes run inside a transaction and must not run on the main thread; reads hand back a callable
 * wrapped in DeferredResult.
 */
public final class LocalLogDao implements CallDataSource2 {

    public final LocalDatabase database;

    public final InsertAdapter<LogEntry> insertionAdapter;

    public final DeleteAdapter<LogEntry> deletionAdapter;

    public LocalLogDao(LocalDatabase database) {

        this.database = database;

        this.insertionAdapter = new InsertAdapter<LogEntry>(database) {

            @Override
            public String getSql() {

                // nullif(?, 0) turns an id of 0 into NULL so the database can pick the key; any
                // other id is inserted as given, and a conflicting one aborts the insert.
                return "INSERT OR ABORT INTO `LocalLog` (`id`,`priority`,`timeStamp`,`isBackground`,`logContent`) VALUES (nullif(?, 0),?,?,?,?)";

            }

            @Override
            public void bindValues(SqlStatement statement,
                                                   LogEntry value) {

                // The id is always bound, even when 0, because the SQL maps 0 to NULL.
                statement.bindInteger(1, value.id);

                if (value.priority == null) {

                    statement.bindNullValue(2);

                } else {

                    statement.bindText(2, value.priority);

                }

                if (value.timestamp == null) {

                    statement.bindNullValue(3);

                } else {

                    statement.bindText(3, value.timestamp);

                }

                // The flag is stored as 1 or 0; reads treat any non-zero value as true.
                final int _tmp;

                _tmp = value.flag ? 1 : 0;

                statement.bindInteger(4, _tmp);

                if (value.logContent == null) {

                    statement.bindNullValue(5);

                } else {

                    statement.bindText(5, value.logContent);

                }
            }
        };

        this.deletionAdapter = new DeleteAdapter<LogEntry>(database) {

            @Override
            public String getSql() {

                return "DELETE FROM `LocalLog` WHERE `id` = ?";

            }
        };
    }

    @Override
    public AsyncAction saveCall(LogEntry log) {

        return new CallableAction(new Callable()  {
            @Override
            public Object call() {

                // Throws if run on the main thread, so the action has to run on a background
                // scheduler.
                database.checkNotMainThread();

                // Without markTransactionSuccessful the finish call rolls back, so a failed insert
                // leaves nothing written.
                database.startTransaction();

                try {

                    insertionAdapter.insertEntity(log);

                    database.markTransactionSuccessful();

                } finally {

                    database.finishTransaction();

                }

                return null;
            }
        });
    }

    @Override
    public AsyncAction saveCalls(List<LogEntry> logEntries) {

        return new CallableAction(new Callable()  {
            @Override
            public Object call() {

                database.checkNotMainThread();

                database.startTransaction();

                try {

                    // Deletes every entry by id through one reused statement.
                    SqlStatement statement = deletionAdapter.acquireStatement();

                    try {

                        // An empty list runs no updates and still commits an empty transaction.
                        for (LogEntry entry : logEntries) {

                            // An id not present in the table changes zero rows and raises no
                            // error.
                            statement.bindInteger(1, entry.id);

                            statement.runUpdate();

                        }

                    } finally {

                        // Released even when an update throws, so the statement can be reused.
                        deletionAdapter.releaseStatement(statement);

                    }

                    database.markTransactionSuccessful();

                } finally {

                    database.finishTransaction();

                }

                return null;
            }
        });
    }

    @Override
    public Observable3<List<LogEntry>> getCallsPage(int limit) {

        // There is no ORDER BY, so which rows make up a page is up to the database; in SQLite a
        // negative limit means no limit.
        final String _sql = "SELECT * FROM LocalLog LIMIT ?";

        // The bound query is recycled in finalize, not after each run, so the same binding serves
        // every run of the callable.
        final BoundQuery _statement = BoundQuery.obtain(_sql, 1);

        int _argIndex = 1;

        _statement.bindInteger(_argIndex, limit);

        CallableResult source = new CallableResult(
                new Callable<List<LogEntry>>()  {

                    @Override
                    public List<LogEntry> call() {

                        final Cursor _cursor = DbQueries.runQuery(database, _statement, false, null);

                        try {

                            // Column indexes are looked up by name once per run, not once per row.
                            final int _cursorIndexOfId = CursorColumns.columnIndex(_cursor, "id");

                            final int _cursorIndexOfPriority = CursorColumns.columnIndex(_cursor, "priority");

                            final int _cursorIndexOfTimestamp = CursorColumns.columnIndex(_cursor, "timeStamp");

                            final int _cursorIndexOfFlag = CursorColumns.columnIndex(_cursor, "isBackground");

                            final int _cursorIndexOfLogContent = CursorColumns.columnIndex(_cursor, "logContent");

                            final List<LogEntry> _result = new ArrayList<LogEntry>(_cursor.getCount());

                            while(_cursor.moveToNext()) {

                                final LogEntry _item;

                                final int _tmpId;

                                // getInt reads a NULL id as 0.
                                _tmpId = _cursor.getInt(_cursorIndexOfId);

                                final String _tmpPriority;

                                // Nullable text columns map SQL NULL to null instead of an empty
                                // string.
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

                            // Closed even when mapping a row throws.
                            _cursor.close();

                        }
                    }

                    @Override
                    public void finalize() {

                        _statement.recycle();

                    }

                });

        return new DeferredResult<>(source);

    }

    @Override
    public Observable3<Integer> observeCallCount() {

        // COUNT() always returns exactly one row, so the null checks below only guard the cursor
        // contract.
        final String _sql = "SELECT COUNT() FROM LocalLog";

        final BoundQuery _statement = BoundQuery.obtain(_sql, 0);

        CallableResult source = new CallableResult(
                new Callable<Integer>()  {

                    @Override
                    public Integer call() {

                        final Cursor _cursor = DbQueries.runQuery(database, _statement, false, null);

                        try {

                            final Integer _result;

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

                            // No row or a NULL value is reported as EmptyResultSetException
                            // instead of being returned.
                            if(_result == null) {

                                throw new EmptyResultSetException("Query returned empty result set: " + _statement.sql);

                            }

                            return _result;

                        } finally {

                            _cursor.close();

                        }
                    }

                    @Override
                    public void finalize() {

                        _statement.recycle();

                    }

                });

        return new DeferredResult<>(source);

    }
}
