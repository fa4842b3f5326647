/*
 * Builds the concrete Room database for attempt_table. createOpenHelper supplies the callbacks
 * that create, drop, open and validate the schema, and the open helper factory from the
 * configuration builds the SQLite helper from them. createInvalidationTracker registers the one
 * table so Room can follow changes to it. clearAllTables empties the table and compacts the file.
 * The DAO is built on first request and then cached.
 */
package com.sellanex.ooacademy.AttemptedTest;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AttemptDatabase_Impl extends AttemptDatabase {
  // volatile makes a DAO set by one thread visible to others that take the lock-free path in
  // attemptDatabaseDao.
  private volatile AttemptDatabaseDao _attemptDatabaseDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate version 1 matches the @Database version. The hash passed after the delegate is the
    // same one createAllTables writes to room_master_table, and RoomOpenHelper compares them on
    // open to detect a changed schema.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Column set and constraints here must match onValidateSchema below, or opening a database
        // created here fails validation.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `attempt_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `quiz_id` TEXT, `quiz_name` TEXT, `paper_id` TEXT, `paper_name` TEXT, `question_solved` TEXT, `score` TEXT, `time` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps exactly one identity row at id 42, however often tables are
        // created.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '052594d25cc60c0382b3679b5b92c107')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // After the drop, each registered callback is told a destructive migration happened, so it
        // can react to the lost data.
        _db.execSQL("DROP TABLE IF EXISTS `attempt_table`");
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
        // The open database is stored before the invalidation tracker is set up and before user
        // callbacks run, so they can use it.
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
        // Runs before any migration so stale FTS sync triggers cannot fire during schema changes;
        // this schema declares no FTS tables.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsAttemptTable = new HashMap<String, TableInfo.Column>(8);
        // id is INTEGER, not null and primary key position 1; every other column is nullable TEXT
        // outside the key.
        _columnsAttemptTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttemptTable.put("quiz_id", new TableInfo.Column("quiz_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttemptTable.put("quiz_name", new TableInfo.Column("quiz_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttemptTable.put("paper_id", new TableInfo.Column("paper_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttemptTable.put("paper_name", new TableInfo.Column("paper_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttemptTable.put("question_solved", new TableInfo.Column("question_solved", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttemptTable.put("score", new TableInfo.Column("score", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttemptTable.put("time", new TableInfo.Column("time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Empty foreign key and index sets: a table found with either one fails the comparison.
        final HashSet<TableInfo.ForeignKey> _foreignKeysAttemptTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAttemptTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAttemptTable = new TableInfo("attempt_table", _columnsAttemptTable, _foreignKeysAttemptTable, _indicesAttemptTable);
        // Reads the table's actual shape from the open database to compare with the expected one.
        final TableInfo _existingAttemptTable = TableInfo.read(_db, "attempt_table");
        if (! _infoAttemptTable.equals(_existingAttemptTable)) {
          // The message shows the expected and the found table shapes side by side, so a mismatch
          // can be seen directly.
          return new RoomOpenHelper.ValidationResult(false, "attempt_table(com.sellanex.ooacademy.AttemptedTest.AttemptTask).\n"
                  + " Expected:\n" + _infoAttemptTable + "\n"
                  + " Found:\n" + _existingAttemptTable);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "052594d25cc60c0382b3679b5b92c107", "2aa0ffdf9983caa628e3f1db042eb6fd");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The helper comes from the factory in the configuration, so a different SQLite implementation
    // can be plugged in there.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // attempt_table is the only table watched; there are no FTS shadow tables and no views to map.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "attempt_table");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, because emptying and vacuuming the file blocks.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // Deletes every row but keeps the table and, with AUTOINCREMENT, its id counter.
      _db.execSQL("DELETE FROM `attempt_table`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // A full WAL checkpoint moves pending pages into the main file before VACUUM rewrites it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM fails inside an open transaction, so it runs only when no outer transaction is
      // still active.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public AttemptDatabaseDao attemptDatabaseDao() {
    // Fast path without locking once the DAO exists.
    if (_attemptDatabaseDao != null) {
      return _attemptDatabaseDao;
    } else {
      synchronized(this) {
        // Checked again under the lock so two threads racing past the first check do not build two
        // DAOs.
        if(_attemptDatabaseDao == null) {
          _attemptDatabaseDao = new AttemptDatabaseDao_Impl(this);
        }
        return _attemptDatabaseDao;
      }
    }
  }
}
