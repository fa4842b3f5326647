/*
 * Provides the concrete Room database behind OResultDatabase. It opens the SQLite file through a
 * helper whose callback creates, drops, opens and validates result_table, and it sets up change
 * tracking for that table. It also hands out a single, lazily built DAO. Room calls
 * createOpenHelper and createInvalidationTracker while setting up the database. Schema version 1
 * and the table layout here must match the entity; onValidateSchema reports any difference found
 * in an existing file.
 */
package com.sellanex.ooacademy.PrizeQuiz.PrizeDatabase;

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

public final class OResultDatabase_Impl extends OResultDatabase {
  /**
   * volatile so the double-checked lock in oResultDatabaseDao publishes a fully built DAO to other
   * threads.
   */
  private volatile OResultDatabaseDao _oResultDatabaseDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(1) carries the schema version. The hash strings passed at the end let
    // RoomOpenHelper compare the stored schema identity with this one when the file opens.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Every column except id is nullable TEXT. id is the AUTOINCREMENT primary key that the
        // DAO's nullif(?, 0) insert relies on.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `result_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `paper_id` TEXT, `paper_name` TEXT, `total_question` TEXT, `question_solved` TEXT, `rightQ` TEXT, `wrongQ` TEXT, `minus_mark` TEXT, `score` TEXT, `mark` TEXT, `totalmark` TEXT, `time` TEXT)");
        // room_master_table stores the identity hash that later opens check.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0c14967fd11ef5b4a4dd4cff5371d952')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops result_table with all its rows, then tells each registered callback that a
        // destructive migration happened.
        _db.execSQL("DROP TABLE IF EXISTS `result_table`");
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
        // Stores the opened handle first so that the tracker and the callbacks that follow work on
        // this database.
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
        // Removes full-text-search sync triggers before a migration runs.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Expected layout of result_table: name, type, not-null flag and primary-key position for
        // each of the 12 columns, with no foreign keys or indices.
        final HashMap<String, TableInfo.Column> _columnsResultTable = new HashMap<String, TableInfo.Column>(12);
        // id is the only NOT NULL column and holds primary-key position 1; position 0 on the other
        // columns means they are not part of the key.
        _columnsResultTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResultTable.put("paper_id", new TableInfo.Column("paper_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResultTable.put("paper_name", new TableInfo.Column("paper_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResultTable.put("total_question", new TableInfo.Column("total_question", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResultTable.put("question_solved", new TableInfo.Column("question_solved", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResultTable.put("rightQ", new TableInfo.Column("rightQ", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResultTable.put("wrongQ", new TableInfo.Column("wrongQ", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResultTable.put("minus_mark", new TableInfo.Column("minus_mark", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResultTable.put("score", new TableInfo.Column("score", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResultTable.put("mark", new TableInfo.Column("mark", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResultTable.put("totalmark", new TableInfo.Column("totalmark", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResultTable.put("time", new TableInfo.Column("time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysResultTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesResultTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoResultTable = new TableInfo("result_table", _columnsResultTable, _foreignKeysResultTable, _indicesResultTable);
        // Reads the actual table layout from the opened file for the comparison.
        final TableInfo _existingResultTable = TableInfo.read(_db, "result_table");
        // Any difference, such as a missing column or a changed type, returns a failed result
        // whose message holds the expected and found layouts.
        if (! _infoResultTable.equals(_existingResultTable)) {
          return new RoomOpenHelper.ValidationResult(false, "result_table(com.sellanex.ooacademy.PrizeQuiz.PrizeDatabase.OResultTask).\n"
                  + " Expected:\n" + _infoResultTable + "\n"
                  + " Found:\n" + _existingResultTable);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "0c14967fd11ef5b4a4dd4cff5371d952", "9052f10a629162d4eb1bff1546336a1b");
    // Bundles the file name and the callback into the configuration the factory uses to build the
    // helper.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no FTS shadow tables or views, so change tracking watches result_table alone.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "result_table");
  }

  @Override
  public void clearAllTables() {
    // Refuses to run on the main thread, because the delete and VACUUM below block on disk.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // Removes every row but keeps the table itself.
      _db.execSQL("DELETE FROM `result_table`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Checkpoints the write-ahead log after the transaction ends, so the deletions reach the
      // main database file.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped while an outer transaction is
      // still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public OResultDatabaseDao oResultDatabaseDao() {
    // Returns without locking once the DAO exists. The synchronized recheck makes sure only one
    // DAO is built when threads race here.
    if (_oResultDatabaseDao != null) {
      return _oResultDatabaseDao;
    } else {
      synchronized(this) {
        if(_oResultDatabaseDao == null) {
          _oResultDatabaseDao = new OResultDatabaseDao_Impl(this);
        }
        return _oResultDatabaseDao;
      }
    }
  }
}
