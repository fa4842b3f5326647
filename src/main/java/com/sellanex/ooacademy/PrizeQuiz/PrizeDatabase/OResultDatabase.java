/*
 * Declares the Room database, at schema version 1, that holds OResultTask rows and hands out their
 * DAO.
 */
package com.sellanex.ooacademy.PrizeQuiz.PrizeDatabase;

import androidx.room.Database;
import androidx.room.RoomDatabase;

@Database(entities = {OResultTask.class}, version = 1 ,exportSchema = false)
public abstract class OResultDatabase  extends RoomDatabase {

    public abstract OResultDatabaseDao oResultDatabaseDao();
}
