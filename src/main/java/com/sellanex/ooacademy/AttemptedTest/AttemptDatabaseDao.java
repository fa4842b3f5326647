/*
 * Declares the operations on attempt_table: insert, delete and update of a whole row, two lookups
 * by paper_id and two list queries.
 */
package com.sellanex.ooacademy.AttemptedTest;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface AttemptDatabaseDao {
    @Insert
    void insert(AttemptTask task);

    @Delete
    void delete(AttemptTask task);

    @Update
    void update(AttemptTask task);

    /**
     * Returns how many rows were deleted, so 0 means no row had that paper_id.
     */
    @Query("DELETE FROM attempt_table WHERE paper_id = :paper_id")
    int isDataDelete(String paper_id);

    /**
     * Returns the first column of the first matching row, which is id, or 0 when nothing matches.
     */
    @Query("SELECT * FROM attempt_table WHERE paper_id = :paper_id")
    int isDataExist(String paper_id);

    @Query("SELECT * FROM attempt_table WHERE quiz_id =:quiz_id")
    List<AttemptTask> getPapers(String quiz_id);

    @Query("SELECT * FROM attempt_table ORDER BY id DESC")
    List<AttemptTask> getAll();

}
