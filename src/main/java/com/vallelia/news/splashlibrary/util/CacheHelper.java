/*
 * Caches one JSON reply in a single-row SQLite table whose row id is fixed, so setJson overwrites
 * the row that getJson reads back. getInstance keeps one helper per application context.
 * SQLiteOpenHelper opens the database on the first read or write, and dbClose closes it. A new
 * schema version runs onUpgrade, which drops the table and with it any cached reply.
 */
package com.vallelia.news.splashlibrary.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Keeps the last good splash reply as JSON in one row of a SQLite table.
 */
public class CacheHelper extends SQLiteOpenHelper {
    public static final String DBNAME = "splash_cache.db";
    public static final int SQLVERSION = 1;
    private static final String TABLE = "splash_cache";
    private static final String ROW_ID = "1";
    private static CacheHelper instance;
    private final Context appContext;

    private CacheHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        appContext = context;
    }

    /**
     * One helper for the application; a new application context gets a new helper.
     */
    public static synchronized CacheHelper getInstance(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        Context appContext = context.getApplicationContext();
        // Name, factory and version are used only when a helper is created. A later call with the
        // same application context returns the existing helper even if they differ.
        if (instance == null || instance.appContext != appContext) {
            instance = new CacheHelper(appContext, name, factory, version);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY, json TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrading keeps no data: the table is dropped and rebuilt empty, so getJson returns null
        // until the next setJson.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    /**
     * The cached JSON, or null when nothing is cached.
     */
    public String getJson() {
        // try-with-resources closes the cursor whether or not a row is found. An empty table makes
        // moveToFirst false, so the result is null.
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT json FROM " + TABLE + " WHERE id = ?", new String[]{ROW_ID})) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    /**
     * Replaces the cached JSON.
     */
    public void setJson(String json) {
        ContentValues values = new ContentValues();
        values.put("id", ROW_ID);
        values.put("json", json);
        // replace inserts the row, or swaps it when the fixed id already exists, so setJson never
        // adds a second row.
        getWritableDatabase().replace(TABLE, null, values);
    }

    public void dbClose() {
        close();
    }
}
