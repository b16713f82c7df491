/*
 * Room implementation of FreshcallerDb with a single LocalLog table. createOpenHelper builds a
 * RoomOpenHelper whose delegate creates, drops, validates and opens the schema at version 1, then
 * hands it to the configured SQLite open helper factory. The invalidation tracker watches
 * LocalLog, and clearAllTables empties that table. getDao lazily builds one shared LocalLogDao
 * behind double-checked locking on a volatile field.
 */
package com.dorvalin.freshcaller.db;

import android.content.Context;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import unnamed.CallDataSource2;
import androidx.room.util.DBUtil;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import unnamed.LocalLogDao;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.room.util.TableInfo;

/**
 * Generated Room implementation of {@link FreshcallerDb}
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class FreshcallerDb_Impl extends FreshcallerDb {
  /**
   * {@link CallDataSource2} instance
   */
  public volatile CallDataSource2 localLogDao;

  /**
   * This function creates the {@link InvalidationTracker} observing the LocalLog table
   * @return {@link InvalidationTracker}
   */
  @Override
  public InvalidationTracker createInvalidationTracker() {
    // No shadow tables or views are declared, so both maps are empty and LocalLog is the only
    // tracked table.
    HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "LocalLog");
  }

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // The 1 passed to Delegate is the schema version. The two strings after the delegate are the
    // identity hash and the legacy hash that the helper compares against the stored value.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Column types and NOT NULL flags here must match the TableInfo built in onValidateSchema,
        // or validation fails on the next open.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `LocalLog` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `priority` TEXT NOT NULL, `timeStamp` TEXT NOT NULL, `isBackground` INTEGER NOT NULL, `logContent` TEXT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The identity hash stored here is what later opens compare with the expected hash to
        // decide whether the on-disk schema matches.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '2fbeecdb7ef82b4697a42429e5436c96')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `LocalLog`");
        // Registered callbacks are only null-checked here; none of their methods is invoked on
        // drop or on create.
        if (FreshcallerDb_Impl.this.mCallbacks != null) {
          int _size = FreshcallerDb_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            Objects.requireNonNull(FreshcallerDb_Impl.this.mCallbacks.get(_i));
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (FreshcallerDb_Impl.this.mCallbacks != null) {
          int _size = FreshcallerDb_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            Objects.requireNonNull(FreshcallerDb_Impl.this.mCallbacks.get(_i));
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database handle is stored first, so that tracker initialisation and each callback's
        // onOpen work on the opened database.
        FreshcallerDb_Impl.this.mDatabase = _db;
        FreshcallerDb_Impl.this.internalInitInvalidationTracker(_db);
        if (FreshcallerDb_Impl.this.mCallbacks != null) {
          int _size = FreshcallerDb_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            FreshcallerDb_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
        // Removes FTS content-sync triggers that remain after a migration.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsLocalLog = new HashMap<String, TableInfo.Column>(5);
        // The arguments are name, type, notNull, primary-key position (1 for id, 0 for every other
        // column), default value and an origin flag.
        _columnsLocalLog.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsLocalLog.put("priority", new TableInfo.Column("priority", "TEXT", true, 0, null, 1));
        _columnsLocalLog.put("timeStamp", new TableInfo.Column("timeStamp", "TEXT", true, 0, null, 1));
        _columnsLocalLog.put("isBackground", new TableInfo.Column("isBackground", "INTEGER", true, 0, null, 1));
        _columnsLocalLog.put("logContent", new TableInfo.Column("logContent", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLocalLog = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLocalLog = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLocalLog = new TableInfo("LocalLog", _columnsLocalLog, _foreignKeysLocalLog, _indicesLocalLog);
        // The live table is read back from the database. Any difference in columns, foreign keys
        // or indices yields an invalid result that carries both the expected and the found
        // descriptions.
        final TableInfo _existingLocalLog = TableInfo.read(_db, "LocalLog");
        if (!_infoLocalLog.equals(_existingLocalLog)) {
          return new RoomOpenHelper.ValidationResult(false, "LocalLog(com.dorvalin.freshcaller.db.LocalLog).\n"
                  + " Expected:\n" + _infoLocalLog + "\n"
                  + " Found:\n" + _existingLocalLog);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "2fbeecdb7ef82b4697a42429e5436c96", "0c6613bfc1fa796a319e24789ed931b8");
    final Context _context = config.context;
    final String _name = config.name;
    // A null context is rejected here. A null name is passed through unchanged.
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(_context)
        .name(_name)
        .callback(_openCallback)
        .build();
    return config.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // No auto migrations are declared, so this list is empty and the set of required specs below
    // is empty too.
    return Arrays.asList();
  }

  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecs = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecs;
  }

  @Override
  public void clearAllTables() {
    // This throws if called on the main thread, because the deletion works on the writable
    // database synchronously.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `LocalLog`");
      super.setTransactionSuccessful();
    } finally {
      // endTransaction commits or rolls back the delete. A full WAL checkpoint follows, and VACUUM
      // runs only when no outer transaction is still open, since SQLite cannot vacuum inside one.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // CallDataSource2 needs no type converters, which is recorded as an empty list.
    _typeConvertersMap.put(CallDataSource2.class, Collections.emptyList());
    return _typeConvertersMap;
  }

  /**
   * This function return {@link CallDataSource2} instance
   * @return CallDataSource2
   */
  @Override
  public CallDataSource2 getDao() {
    // The unlocked first read skips synchronisation once the DAO exists. The second check inside
    // the lock ensures that racing threads create only one LocalLogDao. The volatile field makes
    // the published instance visible to every thread.
    if (localLogDao != null) {
      return localLogDao;
    } else {
      synchronized(this) {
        if(localLogDao == null) {
          localLogDao = new LocalLogDao(this);
        }
        return localLogDao;
      }
    }
  }
}
