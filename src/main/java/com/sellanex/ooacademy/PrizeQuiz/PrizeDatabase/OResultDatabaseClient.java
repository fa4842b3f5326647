package com.sellanex.ooacademy.PrizeQuiz.PrizeDatabase;

import android.content.Context;

import androidx.room.Room;

/**
 * Holds the single Room database used for quiz results, so every caller shares one connection pool
 * and one invalidation tracker.
 */
public class OResultDatabaseClient {

    private Context mCtx;
    private static OResultDatabaseClient mInstance;


    //our app database object
    private OResultDatabase oResultDatabase;


    /**
     * Private so that getInstance is the only way to create a client.
     */
    private OResultDatabaseClient(Context mCtx) {
        this.mCtx = mCtx;


        //creating the app database with Room database builder
        //MyDailyQuiz is the name of the database
        oResultDatabase = Room.databaseBuilder(mCtx, OResultDatabase.class, "MyDailyQuiz").build();

    }
    /**
     * Synchronized so two threads calling at once still build only one database. Only the Context
     * passed on the first call is kept; later arguments are ignored.
     */
    public static synchronized OResultDatabaseClient getInstance(Context mCtx) {
        if (mInstance == null) {
            mInstance = new OResultDatabaseClient(mCtx);
        }
        return mInstance;
    }
    /**
     * The builder sets no main-thread allowance, so DAO calls on this database must run off the
     * main thread.
     */
    public OResultDatabase getAppDatabase() {
        return oResultDatabase;
    }

}
