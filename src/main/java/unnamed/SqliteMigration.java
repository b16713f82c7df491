/*
 * Two SQLite schema steps, chosen by version. Version 0 adds an extras column to
 * transport_contexts and replaces the backend-and-priority index with a unique one that also
 * covers extras. Any other value creates the log_event_dropped and global_log_event_state tables
 * and then runs the statement held in en1.n.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

public final class SqliteMigration implements en1.a {
  public static final SqliteMigration EXTRAS_MIGRATION =
    new SqliteMigration(0);
  public static final SqliteMigration CREATE_TABLES_MIGRATION =
    new SqliteMigration(1);

  public final int version;

  public SqliteMigration(int version) {
    this.version = version;
  }

  @Override
  public final void a(SQLiteDatabase db) {
    switch (version) {
      case 0:
        String n = en1.n;
        db.execSQL("ALTER TABLE transport_contexts ADD COLUMN extras BLOB");
        // The new index is created before the old one is dropped, so transport_contexts always has
        // an index on backend_name and priority during this step.
        db.execSQL(
          "CREATE UNIQUE INDEX contexts_backend_priority_extras "
            + "on transport_contexts(backend_name, priority, extras)");
        db.execSQL("DROP INDEX contexts_backend_priority");
        return;
      default:
        n = en1.n;
        // log_event_dropped keeps one row per log source and reason pair, because those two
        // columns together form the primary key.
        db.execSQL("CREATE TABLE log_event_dropped (log_source VARCHAR(45) NOT NULL,reason INTEGER NOT NULL,events_dropped_count BIGINT NOT NULL,PRIMARY KEY(log_source, reason))");
        db.execSQL("CREATE TABLE global_log_event_state (last_metrics_upload_ms BIGINT PRIMARY KEY)");
        // en1.n runs last, after both new tables exist.
        db.execSQL(en1.n);
        return;
    }
  }
}
