/*
 * Creates the SQLite file dashboard.db with a single table of id and name, and rebuilds that table
 * from scratch on a version change.
 */
package com.brivotra.clubapp.contracts;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The local database with the "dashboard" table: one row per dashboard entry, its id and name.
 */
public class DashBoard extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "dashboard.db";
    private static final int DATABASE_VERSION = 1;

    public DashBoard(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // No key or uniqueness rule is declared, so inserting the same id twice keeps both rows.
        db.execSQL("CREATE TABLE dashboard (id INTEGER, name TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Raising DATABASE_VERSION therefore discards every stored entry.
        db.execSQL("DROP TABLE IF EXISTS dashboard");
        onCreate(db);
    }
}
