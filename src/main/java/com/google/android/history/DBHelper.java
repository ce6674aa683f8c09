/*
 * Opens barcode_scanner_history.db at version 1 and builds the history table on first open. The
 * column name constants are package-visible so that HistoryManager can query with them. A version
 * change drops the table and creates it again.
 */
package com.google.android.history;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Owns the scan-history database: one table, history, a row per scanned code.
 */
public final class DBHelper extends SQLiteOpenHelper {

    /**
     * Raising this number runs onUpgrade, which deletes every stored scan.
     */
    private static final int DB_VERSION = 1;
    private static final String DB_NAME = "barcode_scanner_history.db";
    static final String TABLE_NAME = "history";
    static final String ID_COL = "id";
    static final String TEXT_COL = "text";
    static final String FORMAT_COL = "format";
    static final String DISPLAY_COL = "display";
    static final String TIMESTAMP_COL = "timestamp";
    static final String DETAILS_COL = "details";
    static final String TYPE_COL = "Type";
    static final String FEV_COL = "fev";
    static final String ISCAN_COL = "iscan";
    static final String IMAGE_COL = "image";

    public DBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id INTEGER PRIMARY KEY is an alias for SQLite's rowid, so insert returns the new id; fev
        // and iscan default to the text '0' when an insert leaves them out.
        db.execSQL("CREATE TABLE " + TABLE_NAME + " ("
                + ID_COL + " INTEGER PRIMARY KEY, "
                + TEXT_COL + " TEXT, "
                + FORMAT_COL + " TEXT, "
                + DISPLAY_COL + " TEXT, "
                + TIMESTAMP_COL + " INTEGER, "
                + DETAILS_COL + " TEXT, "
                + TYPE_COL + " TEXT, "
                + FEV_COL + " TEXT DEFAULT '0', "
                + ISCAN_COL + " TEXT DEFAULT '0', "
                + IMAGE_COL + " BLOB);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }
}
