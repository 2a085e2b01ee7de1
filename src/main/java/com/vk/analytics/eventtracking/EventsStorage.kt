/*
 * Persists tracked events to a local SQLite table, one row per add(). Each row holds the event
 * name, its parameter map as JSON text, and the wall-clock time of the write. The helper owns the
 * schema, and the companion hands the helper to other code in the module.
 */
package com.vk.analytics.eventtracking

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import org.json.JSONObject

/**
 * Keeps the tracked events in SQLite (table "events" of "vk_events.db"), parameters as a JSON object.
 */
class EventsStorage(context: Context) {
    internal val helper = object : SQLiteOpenHelper(context, "vk_events.db", null, 1) {
        override fun onCreate(db: SQLiteDatabase) {
            // Ids are AUTOINCREMENT, so rows keep their write order and ids of deleted rows are
            // not reused.
            db.execSQL("CREATE TABLE events (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL, params TEXT NOT NULL, time INTEGER NOT NULL)")
        }

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
    }
    private val database = EventsStorageDatabase(this)

    fun add(event: Event) {
        val values = ContentValues()
        values.put("name", event.name)
        values.put("params", JSONObject(event.params).toString())
        // This is the time of the insert, not of the logEvent call, because VkTracker writes from
        // its own queue.
        values.put("time", System.currentTimeMillis())
        database().insert("events", null, values)
    }

    companion object {
        internal fun getHelper(storage: EventsStorage) = storage.helper
    }
}
