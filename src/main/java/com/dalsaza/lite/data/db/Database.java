/*
 * Opens the SQLite file vk.db at version 1, with one table, fave_cache, keyed by a text id.
 * getInst keeps one helper per application context and compares contexts by reference.
 */
package com.dalsaza.lite.data.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's cache database: {@code fave_cache} keeps the bookmarks, each a serialized item with its type and time.
 */
public class Database extends SQLiteOpenHelper {
    private static Database instance;
    private final Context context;

    private Database(Context context) {
        super(context, "vk.db", null, 1);
        this.context = context;
    }

    /** The database of this application (a new one for a new application, as in tests). */
    public static synchronized Database getInst(Context context) {
        Context app = context.getApplicationContext();
        // Every context is reduced to its application context first. An Activity and its
        // Application therefore share one instance, and only a different application object
        // replaces it.
        if (instance == null || instance.context != app) instance = new Database(app);
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id is the PRIMARY KEY, so a second row with the same id fails unless the insert replaces
        // on conflict.
        db.execSQL("CREATE TABLE fave_cache (id TEXT PRIMARY KEY, type_content TEXT, content BLOB, timestamp INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
