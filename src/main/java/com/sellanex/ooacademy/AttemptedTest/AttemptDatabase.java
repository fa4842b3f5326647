/*
 * Declares the Room database, schema version 1, whose one table comes from AttemptTask; it hands
 * out the DAO for that table.
 */
package com.sellanex.ooacademy.AttemptedTest;

import androidx.room.Database;
import androidx.room.RoomDatabase;

@Database(entities = {AttemptTask.class}, version = 1, exportSchema = false)
public abstract class AttemptDatabase extends RoomDatabase {
    public abstract AttemptDatabaseDao attemptDatabaseDao();
}
