package com.ixleto.greenhorsecustomer.Gongjulei;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Search history database: one row per searched term in table records.
 * The constructor only stores the context, so it may run in an activity's field initialisers.
 */
public class RecordSQLiteOpenHelper extends SQLiteOpenHelper {
    private static final String name = "temp.db";
    /**
     * onCreate runs only for a new file and onUpgrade is empty, so raising version keeps the old
     * table as it is.
     */
    private static final int version = 1;

    public RecordSQLiteOpenHelper(Context context) {
        super(context, name, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // name allows duplicates and null; AUTOINCREMENT keeps ids rising, so id order is
        // insertion order.
        db.execSQL("create table records(id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
