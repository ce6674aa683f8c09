/*
 * Each method opens its own DBHelper and database and closes them, with any cursor, at the end of
 * its try block, so no connection is kept between calls. buildHistoryItems reads every row in
 * NEWEST_FIRST order into HistoryItem objects. deleteHistoryItem walks the same order to find an
 * id by position, and trimHistory uses that order to choose which rows survive. fev_update changes
 * one row by its id.
 */
package com.google.android.history;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Reads and changes the scan history kept by DBHelper. Lists are newest first, and a position
 * always means a place in that order.
 */
public final class HistoryManager {

    /**
     * The upper bound on kept rows, applied only when trimHistory is called.
     */
    private static final int MAX_ITEMS = 2000;
    /**
     * Ties in timestamp are broken by id, so two scans made in the same millisecond keep a fixed
     * order and a position means the same row both in the list and in deleteHistoryItem.
     */
    private static final String NEWEST_FIRST = DBHelper.TIMESTAMP_COL + " DESC, " + DBHelper.ID_COL + " DESC";

    private final Context activity;

    public HistoryManager(Context activity) {
        this.activity = activity;
    }

    public List<HistoryItem> buildHistoryItems() {
        // The date text shows day-month-year only, so the time of day is dropped.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        List<HistoryItem> items = new ArrayList<>();
        try (DBHelper helper = new DBHelper(this.activity);
             SQLiteDatabase db = helper.getReadableDatabase();
             Cursor cursor = db.query(DBHelper.TABLE_NAME, null, null, null, null, null, NEWEST_FIRST)) {
            while (cursor.moveToNext()) {
                String text = cursor.getString(cursor.getColumnIndexOrThrow(DBHelper.TEXT_COL));
                String format = cursor.getString(cursor.getColumnIndexOrThrow(DBHelper.FORMAT_COL));
                long timestamp = cursor.getLong(cursor.getColumnIndexOrThrow(DBHelper.TIMESTAMP_COL));
                // The Result carries no raw bytes or result points, only the text, the format and
                // the stored timestamp.
                Result result = new Result(text, null, null, barcodeFormat(format), timestamp);
                items.add(new HistoryItem(result, format,
                        cursor.getString(cursor.getColumnIndexOrThrow(DBHelper.ID_COL)),
                        cursor.getString(cursor.getColumnIndexOrThrow(DBHelper.TYPE_COL)),
                        cursor.getString(cursor.getColumnIndexOrThrow(DBHelper.DISPLAY_COL)),
                        cursor.getString(cursor.getColumnIndexOrThrow(DBHelper.FEV_COL)),
                        cursor.getString(cursor.getColumnIndexOrThrow(DBHelper.DETAILS_COL)),
                        cursor.getBlob(cursor.getColumnIndexOrThrow(DBHelper.IMAGE_COL)),
                        dateFormat.format(timestamp), false));
            }
        }
        return items;
    }

    /**
     * An unknown name, or a null column, makes valueOf throw and is read as QR_CODE instead, so
     * one bad row does not stop the list.
     */
    private static BarcodeFormat barcodeFormat(String format) {
        try {
            return BarcodeFormat.valueOf(format);
        } catch (RuntimeException e) {
            return BarcodeFormat.QR_CODE;
        }
    }

    /**
     * Deletes the row at position in newest-first order; a position past the end does nothing.
     */
    public void deleteHistoryItem(int position) {
        try (DBHelper helper = new DBHelper(this.activity);
             SQLiteDatabase db = helper.getWritableDatabase();
             Cursor cursor = db.query(DBHelper.TABLE_NAME, new String[]{DBHelper.ID_COL},
                     null, null, null, null, NEWEST_FIRST)) {
            // moveToPosition also returns false for a negative position, so that deletes nothing
            // too.
            if (cursor.moveToPosition(position)) {
                db.delete(DBHelper.TABLE_NAME, DBHelper.ID_COL + "=?", new String[]{cursor.getString(0)});
            }
        }
    }

    /**
     * Keeps the newest MAX_ITEMS rows and deletes the older ones.
     */
    public void trimHistory() {
        try (DBHelper helper = new DBHelper(this.activity);
             SQLiteDatabase db = helper.getWritableDatabase()) {
            // With 2,005 rows, the subquery keeps the 2,000 newest ids and the 5 oldest rows are
            // deleted; with 2,000 or fewer rows nothing is removed.
            db.delete(DBHelper.TABLE_NAME, DBHelper.ID_COL + " NOT IN (SELECT " + DBHelper.ID_COL
                    + " FROM " + DBHelper.TABLE_NAME + " ORDER BY " + NEWEST_FIRST + " LIMIT ?)",
                    new String[]{String.valueOf(MAX_ITEMS)});
        }
    }

    public void fev_update(String id, String fev) {
        ContentValues values = new ContentValues();
        values.put(DBHelper.FEV_COL, fev);
        try (DBHelper helper = new DBHelper(this.activity);
             SQLiteDatabase db = helper.getWritableDatabase()) {
            // An id that matches no row updates nothing and raises no error.
            db.update(DBHelper.TABLE_NAME, values, DBHelper.ID_COL + "=?", new String[]{id});
        }
    }
}
