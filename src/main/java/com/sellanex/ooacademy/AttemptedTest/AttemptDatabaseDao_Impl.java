/*
 * Carries out each DAO operation as SQL against attempt_table through the RoomDatabase it is
 * given. The constructor compiles three entity adapters and one shared delete statement once, and
 * every call reuses them. Writes run inside a transaction that commits only when
 * setTransactionSuccessful is reached before endTransaction. Reads bind their arguments to a
 * pooled query, copy each cursor row into a new AttemptTask by column name, and release the cursor
 * and the query in finally blocks. AttemptDatabase_Impl creates one instance lazily, and it shares
 * that database's connection.
 */
package com.sellanex.ooacademy.AttemptedTest;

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

@SuppressWarnings({"unchecked", "deprecation"})
public final class AttemptDatabaseDao_Impl implements AttemptDatabaseDao {
  // Database that every adapter and query runs against; its transaction calls wrap each write
  // below.
  private final RoomDatabase __db;

  // Builds and binds the INSERT used by insert(); its statement is compiled once and then reused.
  private final EntityInsertionAdapter<AttemptTask> __insertionAdapterOfAttemptTask;

  // Deletes by primary key only, so just the id of the AttemptTask passed in matters.
  private final EntityDeletionOrUpdateAdapter<AttemptTask> __deletionAdapterOfAttemptTask;

  // Rewrites every column of the row whose id matches the task's id.
  private final EntityDeletionOrUpdateAdapter<AttemptTask> __updateAdapterOfAttemptTask;

  // Shared compiled DELETE by paper_id, checked out and returned around each isDataDelete call.
  private final SharedSQLiteStatement __preparedStmtOfIsDataDelete;

  public AttemptDatabaseDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAttemptTask = new EntityInsertionAdapter<AttemptTask>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns the next autoincrement id;
        // for example, a new task with id 0 gets a fresh id, while id 5 is inserted as 5 and
        // aborts with a constraint error if row 5 exists.
        return "INSERT OR ABORT INTO `attempt_table` (`id`,`quiz_id`,`quiz_name`,`paper_id`,`paper_name`,`question_solved`,`score`,`time`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AttemptTask value) {
        // Positions 1 to 8 follow the column list in the INSERT text; reordering either one
        // without the other stores values in the wrong columns.
        stmt.bindLong(1, value.getId());
        // Each text field is null-checked because bindString cannot take null, so a null field is
        // stored as SQL NULL.
        if (value.getQuiz_id() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getQuiz_id());
        }
        if (value.getQuiz_name() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getQuiz_name());
        }
        if (value.getPaper_id() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPaper_id());
        }
        if (value.getPaper_name() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPaper_name());
        }
        if (value.getQuestion_solved() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getQuestion_solved());
        }
        if (value.getScore() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getScore());
        }
        if (value.getTime() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getTime());
        }
      }
    };
    this.__deletionAdapterOfAttemptTask = new EntityDeletionOrUpdateAdapter<AttemptTask>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `attempt_table` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AttemptTask value) {
        // The id is the only bound value, matching the single placeholder in the WHERE clause.
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfAttemptTask = new EntityDeletionOrUpdateAdapter<AttemptTask>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `attempt_table` SET `id` = ?,`quiz_id` = ?,`quiz_name` = ?,`paper_id` = ?,`paper_name` = ?,`question_solved` = ?,`score` = ?,`time` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AttemptTask value) {
        // Positions 1 to 8 set the new values, including id, which is rewritten with its own
        // value.
        stmt.bindLong(1, value.getId());
        if (value.getQuiz_id() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getQuiz_id());
        }
        if (value.getQuiz_name() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getQuiz_name());
        }
        if (value.getPaper_id() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPaper_id());
        }
        if (value.getPaper_name() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPaper_name());
        }
        if (value.getQuestion_solved() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getQuestion_solved());
        }
        if (value.getScore() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getScore());
        }
        if (value.getTime() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getTime());
        }
        // Position 9 is the WHERE id, so the row is found by the same id that position 1 writes
        // back.
        stmt.bindLong(9, value.getId());
      }
    };
    this.__preparedStmtOfIsDataDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The paper_id argument is bound per call, so one compiled statement serves all calls.
        final String _query = "DELETE FROM attempt_table WHERE paper_id = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final AttemptTask task) {
    // Room check that fails fast when this blocking call is made inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If the insert throws, setTransactionSuccessful is skipped and endTransaction in finally
      // rolls the row back.
      __insertionAdapterOfAttemptTask.insert(task);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final AttemptTask task) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // When no row has this id nothing is deleted, and the affected count from handle is not
      // returned.
      __deletionAdapterOfAttemptTask.handle(task);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final AttemptTask task) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // An id with no matching row changes nothing and raises no error.
      __updateAdapterOfAttemptTask.handle(task);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int isDataDelete(final String paper_id) {
    __db.assertNotSuspendingTransaction();
    // Takes the shared statement; release in finally must follow so the next call can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfIsDataDelete.acquire();
    int _argIndex = 1;
    // A null paper_id binds SQL NULL, and paper_id = NULL matches no row in SQL, so the result is
    // 0.
    if (paper_id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, paper_id);
    }
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of rows removed, for example 2 when two attempts
      // share a paper_id.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // Released after endTransaction so the shared statement goes back whether the delete
      // succeeded or threw.
      __preparedStmtOfIsDataDelete.release(_stmt);
    }
  }

  @Override
  public List<AttemptTask> getAll() {
    // Columns are aliased to their own names so the index lookups below can find them by name; id
    // DESC lists the highest, most recently assigned ids first.
    final String _sql = "SELECT `attempt_table`.`id` AS `id`, `attempt_table`.`quiz_id` AS `quiz_id`, `attempt_table`.`quiz_name` AS `quiz_name`, `attempt_table`.`paper_id` AS `paper_id`, `attempt_table`.`paper_name` AS `paper_name`, `attempt_table`.`question_solved` AS `question_solved`, `attempt_table`.`score` AS `score`, `attempt_table`.`time` AS `time` FROM attempt_table ORDER BY id DESC";
    // Pooled query object with zero arguments; release() in finally returns it to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once before the loop, and a missing column throws here
      // instead of reading wrong data.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfQuizId = CursorUtil.getColumnIndexOrThrow(_cursor, "quiz_id");
      final int _cursorIndexOfQuizName = CursorUtil.getColumnIndexOrThrow(_cursor, "quiz_name");
      final int _cursorIndexOfPaperId = CursorUtil.getColumnIndexOrThrow(_cursor, "paper_id");
      final int _cursorIndexOfPaperName = CursorUtil.getColumnIndexOrThrow(_cursor, "paper_name");
      final int _cursorIndexOfQuestionSolved = CursorUtil.getColumnIndexOrThrow(_cursor, "question_solved");
      final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      // Sized to the cursor's row count, so an empty table gives an empty list, not null.
      final List<AttemptTask> _result = new ArrayList<AttemptTask>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final AttemptTask _item;
        _item = new AttemptTask();
        final int _tmpId;
        // The id column is declared NOT NULL, so getInt always reads a real value here.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpQuiz_id;
        // getString returns null for a NULL column, so fields stored as NULL come back as null.
        _tmpQuiz_id = _cursor.getString(_cursorIndexOfQuizId);
        _item.setQuiz_id(_tmpQuiz_id);
        final String _tmpQuiz_name;
        _tmpQuiz_name = _cursor.getString(_cursorIndexOfQuizName);
        _item.setQuiz_name(_tmpQuiz_name);
        final String _tmpPaper_id;
        _tmpPaper_id = _cursor.getString(_cursorIndexOfPaperId);
        _item.setPaper_id(_tmpPaper_id);
        final String _tmpPaper_name;
        _tmpPaper_name = _cursor.getString(_cursorIndexOfPaperName);
        _item.setPaper_name(_tmpPaper_name);
        final String _tmpQuestion_solved;
        _tmpQuestion_solved = _cursor.getString(_cursorIndexOfQuestionSolved);
        _item.setQuestion_solved(_tmpQuestion_solved);
        final String _tmpScore;
        _tmpScore = _cursor.getString(_cursorIndexOfScore);
        _item.setScore(_tmpScore);
        final String _tmpTime;
        _tmpTime = _cursor.getString(_cursorIndexOfTime);
        _item.setTime(_tmpTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query released even when mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<AttemptTask> getPapers(final String quiz_id) {
    final String _sql = "SELECT `attempt_table`.`id` AS `id`, `attempt_table`.`quiz_id` AS `quiz_id`, `attempt_table`.`quiz_name` AS `quiz_name`, `attempt_table`.`paper_id` AS `paper_id`, `attempt_table`.`paper_name` AS `paper_name`, `attempt_table`.`question_solved` AS `question_solved`, `attempt_table`.`score` AS `score`, `attempt_table`.`time` AS `time` FROM attempt_table WHERE quiz_id =?";
    // One argument slot, for the quiz_id placeholder.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null quiz_id binds SQL NULL, and quiz_id = NULL matches nothing, so the result is an empty
    // list.
    if (quiz_id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, quiz_id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfQuizId = CursorUtil.getColumnIndexOrThrow(_cursor, "quiz_id");
      final int _cursorIndexOfQuizName = CursorUtil.getColumnIndexOrThrow(_cursor, "quiz_name");
      final int _cursorIndexOfPaperId = CursorUtil.getColumnIndexOrThrow(_cursor, "paper_id");
      final int _cursorIndexOfPaperName = CursorUtil.getColumnIndexOrThrow(_cursor, "paper_name");
      final int _cursorIndexOfQuestionSolved = CursorUtil.getColumnIndexOrThrow(_cursor, "question_solved");
      final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      // Rows come back in whatever order SQLite returns them, because this query has no ORDER BY.
      final List<AttemptTask> _result = new ArrayList<AttemptTask>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final AttemptTask _item;
        _item = new AttemptTask();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpQuiz_id;
        _tmpQuiz_id = _cursor.getString(_cursorIndexOfQuizId);
        _item.setQuiz_id(_tmpQuiz_id);
        final String _tmpQuiz_name;
        _tmpQuiz_name = _cursor.getString(_cursorIndexOfQuizName);
        _item.setQuiz_name(_tmpQuiz_name);
        final String _tmpPaper_id;
        _tmpPaper_id = _cursor.getString(_cursorIndexOfPaperId);
        _item.setPaper_id(_tmpPaper_id);
        final String _tmpPaper_name;
        _tmpPaper_name = _cursor.getString(_cursorIndexOfPaperName);
        _item.setPaper_name(_tmpPaper_name);
        final String _tmpQuestion_solved;
        _tmpQuestion_solved = _cursor.getString(_cursorIndexOfQuestionSolved);
        _item.setQuestion_solved(_tmpQuestion_solved);
        final String _tmpScore;
        _tmpScore = _cursor.getString(_cursorIndexOfScore);
        _item.setScore(_tmpScore);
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

  @Override
  public int isDataExist(final String paper_id) {
    // SELECT * returns columns in table order, so column 0 is id, the first column in CREATE
    // TABLE.
    final String _sql = "SELECT * FROM attempt_table WHERE paper_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (paper_id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, paper_id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // Only the first matching row is read; any further matches are ignored.
      if (_cursor.moveToFirst()) {
        // Ids are assigned from 1 upward, so a row that gets its id from autoincrement yields a
        // non-zero value here; for example, a paper stored with id 3 returns 3.
        _result = _cursor.getInt(0);
      } else {
        // No matching row yields 0, which callers can tell apart from a found row.
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
