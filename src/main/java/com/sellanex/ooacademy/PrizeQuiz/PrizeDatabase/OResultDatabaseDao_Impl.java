/*
 * Implements OResultDatabaseDao on top of one RoomDatabase by mapping each method to SQL on
 * result_table. Writes go through adapters and a shared statement built once in the constructor,
 * and each write runs in its own transaction that commits only if no exception escapes. Reads bind
 * the paper id, run a pooled query and copy each cursor row into a new OResultTask field by field,
 * then close the cursor and release the query in finally. Parameter positions in the bind methods
 * follow the column order in the SQL strings, so the two must change together.
 */
package com.sellanex.ooacademy.PrizeQuiz.PrizeDatabase;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * One instance is cached per database by OResultDatabase_Impl.oResultDatabaseDao, so the adapters
 * and the shared statement below are reused across calls.
 */
public final class OResultDatabaseDao_Impl implements OResultDatabaseDao {
  private final RoomDatabase __db;

  /**
   * Compiles the INSERT once and binds each entity's fields into it.
   */
  private final EntityInsertionAdapter<OResultTask> __insertionAdapterOfOResultTask;

  /**
   * Matches rows by primary key only; the entity's other fields play no part.
   */
  private final EntityDeletionOrUpdateAdapter<OResultTask> __deletionAdapterOfOResultTask;

  /**
   * Rewrites all twelve columns of the row whose id equals the entity's id.
   */
  private final EntityDeletionOrUpdateAdapter<OResultTask> __updateAdapterOfOResultTask;

  /**
   * Reusable DELETE by paper_id behind isDataDelete; every acquire must be paired with a release.
   */
  private final SharedSQLiteStatement __preparedStmtOfIsDataDelete;

  public OResultDatabaseDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfOResultTask = new EntityInsertionAdapter<OResultTask>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns the next AUTOINCREMENT key. A
        // nonzero id is stored as given, and if that id already exists, OR ABORT fails the
        // statement with a constraint error. Example: a new task with id 0, inserted when the
        // largest id ever used is 7, gets id 8.
        return "INSERT OR ABORT INTO `result_table` (`id`,`paper_id`,`paper_name`,`total_question`,`question_solved`,`rightQ`,`wrongQ`,`minus_mark`,`score`,`mark`,`totalmark`,`time`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OResultTask value) {
        // Indexes are 1-based and follow the column list: 1 is id, 2 is paper_id, and so on up to
        // 12 for time.
        stmt.bindLong(1, value.getId());
        // A null field binds SQL NULL rather than calling bindString with null. The columns are
        // nullable, so the row stores NULL and reads back as null.
        if (value.getPaper_id() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPaper_id());
        }
        if (value.getPaper_name() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPaper_name());
        }
        if (value.getTotal_question() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTotal_question());
        }
        if (value.getQuestion_solved() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getQuestion_solved());
        }
        if (value.getRightQ() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getRightQ());
        }
        if (value.getWrongQ() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getWrongQ());
        }
        if (value.getMinus_mark() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getMinus_mark());
        }
        if (value.getScore() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getScore());
        }
        if (value.getMark() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getMark());
        }
        if (value.getTotalmark() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getTotalmark());
        }
        if (value.getTime() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getTime());
        }
      }
    };
    this.__deletionAdapterOfOResultTask = new EntityDeletionOrUpdateAdapter<OResultTask>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `result_table` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OResultTask value) {
        // Only the id is bound, so the row with that id is removed even if its other fields
        // differ. An id that matches no row deletes nothing and raises no error.
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfOResultTask = new EntityDeletionOrUpdateAdapter<OResultTask>(__db) {
      @Override
      public String createQuery() {
        // SET id = ? rewrites the key with the same value that parameter 13 uses in the WHERE
        // clause, so the row keeps its key. OR ABORT makes a constraint failure throw instead of
        // partly applying.
        return "UPDATE OR ABORT `result_table` SET `id` = ?,`paper_id` = ?,`paper_name` = ?,`total_question` = ?,`question_solved` = ?,`rightQ` = ?,`wrongQ` = ?,`minus_mark` = ?,`score` = ?,`mark` = ?,`totalmark` = ?,`time` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OResultTask value) {
        stmt.bindLong(1, value.getId());
        if (value.getPaper_id() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPaper_id());
        }
        if (value.getPaper_name() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPaper_name());
        }
        if (value.getTotal_question() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTotal_question());
        }
        if (value.getQuestion_solved() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getQuestion_solved());
        }
        if (value.getRightQ() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getRightQ());
        }
        if (value.getWrongQ() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getWrongQ());
        }
        if (value.getMinus_mark() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getMinus_mark());
        }
        if (value.getScore() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getScore());
        }
        if (value.getMark() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getMark());
        }
        if (value.getTotalmark() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getTotalmark());
        }
        if (value.getTime() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getTime());
        }
        // Fills the WHERE id = ? placeholder; if no row has this id, the update changes nothing.
        stmt.bindLong(13, value.getId());
      }
    };
    // Callers bind parameter 1 to the paper id before each execution of this reused statement.
    this.__preparedStmtOfIsDataDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM result_table WHERE paper_id = ?";
        return _query;
      }
    };
  }

  /**
   * If the adapter throws, setTransactionSuccessful is skipped and endTransaction rolls back,
   * leaving the table unchanged.
   */
  @Override
  public void insert(final OResultTask oResultTask) {
    // Fails fast when a suspending transaction is in progress on this database.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfOResultTask.insert(oResultTask);
      __db.setTransactionSuccessful();
    } finally {
      // Runs on success and on failure, committing or rolling back the transaction opened above.
      __db.endTransaction();
    }
  }

  /**
   * Removes the row matching oResultTask's id in its own transaction. The row count from handle is
   * dropped, so the caller cannot tell whether a row existed.
   */
  @Override
  public void delete(final OResultTask oResultTask) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfOResultTask.handle(oResultTask);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Writes every field of the entity over its stored row in one transaction; handle's count of
   * changed rows is discarded.
   */
  @Override
  public void update(final OResultTask oResultTask) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfOResultTask.handle(oResultTask);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes every row with the given paper id and returns how many rows went. For example, three
   * rows for one paper return 3, and an unknown paper returns 0.
   */
  @Override
  public int isDataDelete(String paperId) {
    __db.assertNotSuspendingTransaction();
    // Reuses the compiled statement when it is free; the release in finally must follow every
    // acquire.
    final SupportSQLiteStatement _stmt = __preparedStmtOfIsDataDelete.acquire();
    int _argIndex = 1;
    // A null paperId binds NULL. In SQL, paper_id = NULL is never true, so nothing is deleted and
    // 0 is returned, even for rows whose paper_id is NULL.
    if (paperId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, paperId);
    }
    __db.beginTransaction();
    try {
      // executeUpdateDelete reports the number of rows the DELETE affected.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // Released after the transaction ends so the next call can acquire the shared statement.
      __preparedStmtOfIsDataDelete.release(_stmt);
    }
  }

  /**
   * Reads the whole table without ORDER BY, so row order is whatever SQLite returns. An empty
   * table gives an empty list, not null.
   */
  @Override
  public List<OResultTask> getAll() {
    final String _sql = "SELECT `result_table`.`id` AS `id`, `result_table`.`paper_id` AS `paper_id`, `result_table`.`paper_name` AS `paper_name`, `result_table`.`total_question` AS `total_question`, `result_table`.`question_solved` AS `question_solved`, `result_table`.`rightQ` AS `rightQ`, `result_table`.`wrongQ` AS `wrongQ`, `result_table`.`minus_mark` AS `minus_mark`, `result_table`.`score` AS `score`, `result_table`.`mark` AS `mark`, `result_table`.`totalmark` AS `totalmark`, `result_table`.`time` AS `time` FROM result_table";
    // Takes a query object with zero arguments from a shared pool; release in finally returns it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop. A missing column throws
      // IllegalArgumentException instead of letting the loop read wrong data.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfPaperId = CursorUtil.getColumnIndexOrThrow(_cursor, "paper_id");
      final int _cursorIndexOfPaperName = CursorUtil.getColumnIndexOrThrow(_cursor, "paper_name");
      final int _cursorIndexOfTotalQuestion = CursorUtil.getColumnIndexOrThrow(_cursor, "total_question");
      final int _cursorIndexOfQuestionSolved = CursorUtil.getColumnIndexOrThrow(_cursor, "question_solved");
      final int _cursorIndexOfRightQ = CursorUtil.getColumnIndexOrThrow(_cursor, "rightQ");
      final int _cursorIndexOfWrongQ = CursorUtil.getColumnIndexOrThrow(_cursor, "wrongQ");
      final int _cursorIndexOfMinusMark = CursorUtil.getColumnIndexOrThrow(_cursor, "minus_mark");
      final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
      final int _cursorIndexOfMark = CursorUtil.getColumnIndexOrThrow(_cursor, "mark");
      final int _cursorIndexOfTotalmark = CursorUtil.getColumnIndexOrThrow(_cursor, "totalmark");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final List<OResultTask> _result = new ArrayList<OResultTask>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final OResultTask _item;
        _item = new OResultTask();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpPaper_id;
        // getString returns null for a NULL column, so a field stored as null comes back null, not
        // as an empty string.
        _tmpPaper_id = _cursor.getString(_cursorIndexOfPaperId);
        _item.setPaper_id(_tmpPaper_id);
        final String _tmpPaper_name;
        _tmpPaper_name = _cursor.getString(_cursorIndexOfPaperName);
        _item.setPaper_name(_tmpPaper_name);
        final String _tmpTotal_question;
        _tmpTotal_question = _cursor.getString(_cursorIndexOfTotalQuestion);
        _item.setTotal_question(_tmpTotal_question);
        final String _tmpQuestion_solved;
        _tmpQuestion_solved = _cursor.getString(_cursorIndexOfQuestionSolved);
        _item.setQuestion_solved(_tmpQuestion_solved);
        final String _tmpRightQ;
        _tmpRightQ = _cursor.getString(_cursorIndexOfRightQ);
        _item.setRightQ(_tmpRightQ);
        final String _tmpWrongQ;
        _tmpWrongQ = _cursor.getString(_cursorIndexOfWrongQ);
        _item.setWrongQ(_tmpWrongQ);
        final String _tmpMinus_mark;
        _tmpMinus_mark = _cursor.getString(_cursorIndexOfMinusMark);
        _item.setMinus_mark(_tmpMinus_mark);
        final String _tmpScore;
        _tmpScore = _cursor.getString(_cursorIndexOfScore);
        _item.setScore(_tmpScore);
        final String _tmpMark;
        _tmpMark = _cursor.getString(_cursorIndexOfMark);
        _item.setMark(_tmpMark);
        final String _tmpTotalmark;
        _tmpTotalmark = _cursor.getString(_cursorIndexOfTotalmark);
        _item.setTotalmark(_tmpTotalmark);
        final String _tmpTime;
        _tmpTime = _cursor.getString(_cursorIndexOfTime);
        _item.setTime(_tmpTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query returned even when mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every row whose paper_id equals paperId exactly, mapped as in getAll; when nothing
   * matches, the list is empty.
   */
  @Override
  public List<OResultTask> getPapers(String paperId) {
    final String _sql = "SELECT `result_table`.`id` AS `id`, `result_table`.`paper_id` AS `paper_id`, `result_table`.`paper_name` AS `paper_name`, `result_table`.`total_question` AS `total_question`, `result_table`.`question_solved` AS `question_solved`, `result_table`.`rightQ` AS `rightQ`, `result_table`.`wrongQ` AS `wrongQ`, `result_table`.`minus_mark` AS `minus_mark`, `result_table`.`score` AS `score`, `result_table`.`mark` AS `mark`, `result_table`.`totalmark` AS `totalmark`, `result_table`.`time` AS `time` FROM result_table WHERE paper_id =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Binding NULL here matches no row in SQL, so a null paperId always yields an empty list.
    if (paperId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, paperId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfPaperId = CursorUtil.getColumnIndexOrThrow(_cursor, "paper_id");
      final int _cursorIndexOfPaperName = CursorUtil.getColumnIndexOrThrow(_cursor, "paper_name");
      final int _cursorIndexOfTotalQuestion = CursorUtil.getColumnIndexOrThrow(_cursor, "total_question");
      final int _cursorIndexOfQuestionSolved = CursorUtil.getColumnIndexOrThrow(_cursor, "question_solved");
      final int _cursorIndexOfRightQ = CursorUtil.getColumnIndexOrThrow(_cursor, "rightQ");
      final int _cursorIndexOfWrongQ = CursorUtil.getColumnIndexOrThrow(_cursor, "wrongQ");
      final int _cursorIndexOfMinusMark = CursorUtil.getColumnIndexOrThrow(_cursor, "minus_mark");
      final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
      final int _cursorIndexOfMark = CursorUtil.getColumnIndexOrThrow(_cursor, "mark");
      final int _cursorIndexOfTotalmark = CursorUtil.getColumnIndexOrThrow(_cursor, "totalmark");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final List<OResultTask> _result = new ArrayList<OResultTask>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final OResultTask _item;
        _item = new OResultTask();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpPaper_id;
        _tmpPaper_id = _cursor.getString(_cursorIndexOfPaperId);
        _item.setPaper_id(_tmpPaper_id);
        final String _tmpPaper_name;
        _tmpPaper_name = _cursor.getString(_cursorIndexOfPaperName);
        _item.setPaper_name(_tmpPaper_name);
        final String _tmpTotal_question;
        _tmpTotal_question = _cursor.getString(_cursorIndexOfTotalQuestion);
        _item.setTotal_question(_tmpTotal_question);
        final String _tmpQuestion_solved;
        _tmpQuestion_solved = _cursor.getString(_cursorIndexOfQuestionSolved);
        _item.setQuestion_solved(_tmpQuestion_solved);
        final String _tmpRightQ;
        _tmpRightQ = _cursor.getString(_cursorIndexOfRightQ);
        _item.setRightQ(_tmpRightQ);
        final String _tmpWrongQ;
        _tmpWrongQ = _cursor.getString(_cursorIndexOfWrongQ);
        _item.setWrongQ(_tmpWrongQ);
        final String _tmpMinus_mark;
        _tmpMinus_mark = _cursor.getString(_cursorIndexOfMinusMark);
        _item.setMinus_mark(_tmpMinus_mark);
        final String _tmpScore;
        _tmpScore = _cursor.getString(_cursorIndexOfScore);
        _item.setScore(_tmpScore);
        final String _tmpMark;
        _tmpMark = _cursor.getString(_cursorIndexOfMark);
        _item.setMark(_tmpMark);
        final String _tmpTotalmark;
        _tmpTotalmark = _cursor.getString(_cursorIndexOfTotalmark);
        _item.setTotalmark(_tmpTotalmark);
        final String _tmpTime;
        _tmpTime = _cursor.getString(_cursorIndexOfTime);
        _item.setTime(_tmpTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the id of the first row the cursor yields for this paper_id, or 0 when there is none.
   * SELECT * lists columns in table order, so column 0 is id. Example: if one row for the paper
   * has id 5, the result is 5.
   */
  @Override
  public int isDataExist(String paperId) {
    final String _sql = "SELECT * FROM result_table WHERE paper_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (paperId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, paperId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // moveToFirst is false for an empty result, which produces the 0 for no match; a null
      // paperId ends up here too.
      if(_cursor.moveToFirst()) {
        final int _result;
        // Only the first row's first column is read; any further matching rows are ignored.
        _result = _cursor.getInt(0);
        return _result;
      } else {
        return 0;
      }
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
