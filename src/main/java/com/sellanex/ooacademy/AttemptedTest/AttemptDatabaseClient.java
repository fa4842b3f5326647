package com.sellanex.ooacademy.AttemptedTest;

import android.content.Context;

import androidx.room.Room;

public class AttemptDatabaseClient {

    private Context mCtx;
    private static AttemptDatabaseClient mInstance;

    //our app database object
    private AttemptDatabase attemptDatabase;

    private AttemptDatabaseClient(Context mCtx) {
        this.mCtx = mCtx;

        //creating the app database with Room database builder
        //MyAttempt is the name of the database
        attemptDatabase = Room.databaseBuilder(mCtx, AttemptDatabase.class, "MyAttempt").build();
    }

    /**
     * Synchronized so that concurrent first calls build only one database. Later calls ignore
     * their Context and return the first instance.
     */
    public static synchronized AttemptDatabaseClient getInstance(Context mCtx) {
        if (mInstance == null) {
            mInstance = new AttemptDatabaseClient(mCtx);
        }
        return mInstance;
    }

    public AttemptDatabase getAppDatabase() {
        return attemptDatabase;
    }
}
