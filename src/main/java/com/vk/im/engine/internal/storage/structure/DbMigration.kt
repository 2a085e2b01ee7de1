/*
 * Creates and upgrades the SQLite schema from a list of version-keyed steps. create makes the
 * dialogs table, then runs every step from version zero. migrate runs, in list order, the steps
 * whose version is above the old one and at or below the new one.
 */
package com.vk.im.engine.internal.storage.structure

import android.database.sqlite.SQLiteDatabase

/**
 * Builds and upgrades the engine's database: the first tables, then each migration up to [VERSION].
 */
class DbMigration {
    class Args(val db: SQLiteDatabase)

    /**
     * Steps run in list order, so the keys are kept rising; VERSION equals the last key.
     */
    private val steps = listOf(155 to Migration1(this), 162 to Migration8(this), 169 to Migration15(this), 175 to Migration21(this), 176 to { a: Args -> to176(a) })

    fun create(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE dialogs (id INTEGER PRIMARY KEY, sort_id INTEGER, unread_count INTEGER, json TEXT)")
        migrate(db, 0, VERSION)
    }

    /** Runs the migrations after [from] up to [to]; one that fails stops the upgrade. */
    fun migrate(db: SQLiteDatabase, from: Int, to: Int) {
        // Example: upgrading from 169 to 176 runs the steps keyed 175 and 176.
        steps.filter { it.first in (from + 1)..to }.forEach { (version, step) ->
            try {
                step(Args(db))
            } catch (e: Exception) {
                // The wrapped error names the version whose step threw, with the original as its
                // cause.
                throw DbMigrationException("Migration to $version failed", e)
            }
        }
    }

    fun to155(args: Args): Boolean {
        args.db.execSQL("CREATE TABLE users (id INTEGER PRIMARY KEY, json TEXT)")
        return true
    }

    fun to162(args: Args): Boolean {
        args.db.execSQL("CREATE TABLE dialogs_count (filter TEXT PRIMARY KEY, count INTEGER)")
        return true
    }

    fun to169(args: Args): Boolean {
        args.db.execSQL("CREATE TABLE account_info (id INTEGER PRIMARY KEY, json TEXT)")
        return true
    }

    fun to175(args: Args): Boolean {
        // Dialog rows written before this step have no msg_request value.
        args.db.execSQL("ALTER TABLE dialogs ADD COLUMN msg_request TEXT")
        args.db.execSQL("CREATE TABLE meta (key TEXT PRIMARY KEY, value TEXT)")
        return true
    }

    fun to176(args: Args): Boolean {
        args.db.execSQL("CREATE TABLE messages (id INTEGER PRIMARY KEY, peer_id INTEGER, json TEXT)")
        return true
    }

    companion object {
        const val VERSION = 176
    }
}
