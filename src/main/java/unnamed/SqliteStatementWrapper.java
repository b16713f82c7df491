/*
 * Adapts an Android SQLiteStatement to DbStatement. It hands the statement to StatementProgram and
 * forwards executeUpdateDelete and executeInsert straight to that same statement.
 */
package unnamed;

import android.database.sqlite.SQLiteStatement;

public class SqliteStatementWrapper extends StatementProgram implements DbStatement {
    public final SQLiteStatement statement;

    public SqliteStatementWrapper(SQLiteStatement statement) {
        super(statement);
        this.statement = statement;
    }

    @Override
    public int executeUpdateDelete() {
        return statement.executeUpdateDelete();
    }

    @Override
    public long executeInsert() {
        return statement.executeInsert();
    }
}
