/*
 * Supplies a writable SQLite database on demand by asking the storage's helper each time it is
 * invoked.
 */
package com.vk.analytics.eventtracking

import android.database.sqlite.SQLiteDatabase

internal class EventsStorageDatabase(private val storage: EventsStorage) : () -> SQLiteDatabase {

    override fun invoke(): SQLiteDatabase {
        return EventsStorage.getHelper(storage).writableDatabase
    }
}
