/*
 * Keeps reporter events in an SQLite table so they outlive the process until uploaded. open must
 * run first, once the agent has a context, because every other method uses the shared db field it
 * sets. Writers insert rows. UploadTask reads the oldest batch by ascending _id and deletes
 * exactly those ids after a successful post, so rows added in the meantime are untouched.
 */
package com.cocos.analytics.report;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cocos.analytics.CAAgent;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Saved events (cmd, data) in the app's SQLite database, shared by the reporter's threads.
 */
public final class EventDatabase {

    private static final String TABLE = "events";
    /**
     * Volatile so that threads calling isOpen or the record methods see the handle that open
     * publishes.
     */
    private static volatile SQLiteDatabase db;

    // Stays closed while the agent has no context.
    public static synchronized void open() {
        Context context = CAAgent.sharedInstance().getContext();
        if (context == null) {
            return;
        }
        // Version 1 with an empty onUpgrade, so the table is created only when the database file
        // is first made.
        db = new SQLiteOpenHelper(context, "cocos_analytics.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase d) {
                d.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, cmd TEXT, data BLOB)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase d, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
    }

    static boolean isOpen() {
        return db != null && db.isOpen();
    }

    static void insert(String cmd, byte[] data) {
        ContentValues values = new ContentValues();
        values.put("cmd", cmd);
        values.put("data", data);
        db.insert(TABLE, null, values);
    }

    public static long getRecordCount() {
        return DatabaseUtils.queryNumEntries(db, TABLE);
    }

    // The oldest records, id -> data.
    static Map<Long, byte[]> readRecords(int limit) {
        Map<Long, byte[]> records = new LinkedHashMap<>();
        // Sorted by _id ascending, with limit as the SQL LIMIT: limit 100 over 250 rows yields ids
        // 1 to 100. The LinkedHashMap keeps that order.
        try (Cursor c = db.query(TABLE, new String[]{"_id", "data"}, null, null, null, null, "_id", String.valueOf(limit))) {
            while (c.moveToNext()) {
                records.put(c.getLong(0), c.getBlob(1));
            }
        }
        return records;
    }

    static void delete(Iterable<Long> ids) {
        for (Long id : ids) {
            // Runs one statement per id; an id that is already gone deletes nothing.
            db.delete(TABLE, "_id = ?", new String[]{String.valueOf(id)});
        }
    }
}
