/*
 * Room access interface for result_table rows mapped to OResultTask. It inserts, updates and
 * deletes whole rows by id, and reads, deletes or probes rows by paper_id. Each call runs
 * synchronously and returns when its SQL has finished.
 */
package com.sellanex.ooacademy.PrizeQuiz.PrizeDatabase;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface OResultDatabaseDao {

    @Insert
    void insert(OResultTask oResultTask);

    @Delete
    void delete(OResultTask oResultTask);

    @Update
    void update(OResultTask oResultTask);

    @Query("SELECT * FROM result_table")
    List<OResultTask> getAll();

    @Query("DELETE FROM result_table WHERE paper_id = :paperId")
    int isDataDelete(String paperId);

    @Query("SELECT * FROM result_table WHERE paper_id =:paperId")
    List<OResultTask> getPapers(String paperId);

    /**
     * Returns column 0 of the first matching row, which is the id, or 0 when no row matches.
     */
    @Query("SELECT * FROM result_table WHERE paper_id = :paperId")
    int isDataExist(String paperId);



}
