package com.raizlabs.android.dbflow.config;

import android.database.sqlite.SQLiteDatabase;

/**
 * Stand-in for DBFlow, which is not served here: holds the app's SQLite database that the queries
 * of this package run on.
 */
public final class FlowManager {
    private static SQLiteDatabase sDatabase;

    public static void init(SQLiteDatabase database) {
        sDatabase = database;
    }

    public static SQLiteDatabase getDatabase() {
        return sDatabase;
    }
}
