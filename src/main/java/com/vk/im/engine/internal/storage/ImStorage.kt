/*
 * Stores dialogs, messages, users, dialog counts, account info and boolean flags as JSON rows in a
 * SQLite database opened on first use. Dialogs also keep their sort weight, unread count and
 * request status in their own columns. The puts of dialogs, counts and account info are
 * synchronized: each reads the stored value, writes the new one with replace-on-conflict, then
 * passes old-and-new pairs through notify. Messages, users and flags are written without triggers.
 */
package com.vk.im.engine.internal.storage

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.vk.im.engine.internal.storage.models.DialogStorageModel
import com.vk.im.engine.internal.storage.models.DialogsCountStorageModel
import com.vk.im.engine.internal.storage.models.StorageModelReplacement
import com.vk.im.engine.internal.storage.structure.DbMigration
import com.vk.im.engine.models.EntityIntMap
import com.vk.im.engine.models.ProfilesInfo
import com.vk.im.engine.models.Weight
import com.vk.im.engine.models.account.AccountInfo
import com.vk.im.engine.models.dialogs.Dialog
import com.vk.im.engine.models.dialogs.DialogsFilter
import com.vk.im.engine.models.messages.Msg
import com.vk.im.engine.models.users.User
import org.json.JSONObject

/**
 * The engine's SQLite cache: dialogs, profiles, dialog counts, account info and flags. Writes that change a row
 * tell the trigger of its model.
 */
class ImStorage(context: Context, private val triggers: StorageTriggerFactory) {
    /**
     * The helper builds the schema on first open and runs DbMigration's steps when the stored
     * version is below DbMigration.VERSION.
     */
    private val helper = object : SQLiteOpenHelper(context, "im.db", null, DbMigration.VERSION) {
        override fun onCreate(db: SQLiteDatabase) = DbMigration().create(db)

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) = DbMigration().migrate(db, oldVersion, newVersion)
    }
    /**
     * Every access asks the helper, which opens the database once and returns the same handle
     * afterwards.
     */
    private val db get() = helper.writableDatabase

    private fun <T> notify(clazz: Class<T>, replacements: List<StorageModelReplacement<T>>) {
        // Equal pairs are dropped, so a rewrite with unchanged values reaches no trigger. A new
        // row has a null old value and always counts as changed. With no trigger registered for
        // the class, nothing is called.
        val changed = replacements.filter { it.old != it.new }
        if (changed.isNotEmpty()) triggers.getTrigger(clazz)?.onReplacements(changed)
    }

    /**
     * Rows come back heaviest first, the order the dialog pages rely on.
     */
    private fun dialogs(where: String?, args: Array<String>?, limit: String? = null): List<Dialog> =
        db.query("dialogs", arrayOf("json"), where, args, null, null, "sort_id DESC", limit).use { c ->
            generateSequence { if (c.moveToNext()) Dialog(JSONObject(c.getString(0))) else null }.toList()
        }

    @Synchronized
    fun putDialogs(list: Collection<Dialog>) {
        // Previous values are read before writing so each replacement can pair them with the new
        // ones.
        val old = getDialogs(list.map { it.id })
        // All dialogs are written in one transaction, marked successful only once the loop
        // finishes.
        db.beginTransaction()
        try {
            list.forEach { d ->
                db.insertWithOnConflict("dialogs", null, ContentValues().apply {
                    put("id", d.id)
                    // sort_id is the weight: the latest message id, or 0 for a dialog without
                    // history.
                    put("sort_id", d.weight.value)
                    put("unread_count", d.unreadCount)
                    put("msg_request", d.msgRequestStatus.name)
                    put("json", d.json.toString())
                }, SQLiteDatabase.CONFLICT_REPLACE)
            }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
        // A dialog not stored before gets a null old model.
        notify(DialogStorageModel::class.java, list.map { StorageModelReplacement(old.findCached(it.id)?.let(::DialogStorageModel), DialogStorageModel(it)) })
    }

    fun deleteDialog(id: Int) = db.delete("dialogs", "id = ?", arrayOf(id.toString()))

    fun getDialogs(ids: Collection<Int>): EntityIntMap<Dialog> = EntityIntMap<Dialog>().apply {
        // Builds one placeholder per id, so ids 3 and 7 give "id IN (?, ?)". An empty list returns
        // an empty map without querying.
        if (ids.isNotEmpty()) dialogs("id IN (${ids.joinToString { "?" }})", ids.map { it.toString() }.toTypedArray()).forEach { map.put(it.id, it) }
    }

    /** Up to [limit] dialogs of [filter] lighter than [before], newest first. */
    fun getDialogsPage(before: Weight, limit: Int, filter: DialogsFilter): List<Dialog> =
        dialogs("sort_id < ?", arrayOf(before.value.toString())).filter(filter::matches).take(limit)

    /**
     * Counts in memory over all rows; dialogs without history never match a filter, so they are
     * never counted.
     */
    fun countDialogs(filter: DialogsFilter) = dialogs(null, null).count(filter::matches)

    /** The dialogs of [filter] as heavy as [weight] or heavier: those listed down to it. */
    fun countDialogsFrom(weight: Weight, filter: DialogsFilter) = dialogs("sort_id >= ?", arrayOf(weight.value.toString())).count(filter::matches)

    @Synchronized
    fun putDialogsCount(filter: DialogsFilter, count: Int) {
        // A filter never stored reads as null, so its first count is always reported as a change.
        val old = getDialogsCount(filter)
        db.insertWithOnConflict("dialogs_count", null, ContentValues().apply {
            put("filter", filter.name)
            put("count", count)
        }, SQLiteDatabase.CONFLICT_REPLACE)
        notify(DialogsCountStorageModel::class.java, listOf(StorageModelReplacement(old?.let { DialogsCountStorageModel(filter, it) }, DialogsCountStorageModel(filter, count))))
    }

    /**
     * Null when no count has been stored for the filter.
     */
    fun getDialogsCount(filter: DialogsFilter): Int? =
        db.rawQuery("SELECT count FROM dialogs_count WHERE filter = ?", arrayOf(filter.name)).use { if (it.moveToFirst()) it.getInt(0) else null }

    /**
     * Rows replace earlier ones with the same message id; no trigger is told.
     */
    fun putMsgs(list: Collection<Msg>) = list.forEach {
        db.insertWithOnConflict("messages", null, ContentValues().apply {
            put("id", it.id)
            put("peer_id", it.peerId)
            put("json", it.json.toString())
        }, SQLiteDatabase.CONFLICT_REPLACE)
    }

    /** The latest [limit] messages of a dialog, oldest first. */
    fun getHistory(dialogId: Int, limit: Int): List<Msg> =
        db.query("messages", arrayOf("json"), "peer_id = ?", arrayOf(dialogId.toString()), null, null, "id DESC", limit.toString()).use { c ->
            generateSequence { if (c.moveToNext()) Msg(JSONObject(c.getString(0))) else null }.toList().reversed()
        }

    /**
     * Same replace-by-id rule as putMsgs, also without triggers.
     */
    fun putUsers(users: Collection<User>) = users.forEach {
        db.insertWithOnConflict("users", null, ContentValues().apply {
            put("id", it.id)
            put("json", it.json.toString())
        }, SQLiteDatabase.CONFLICT_REPLACE)
    }

    /**
     * An empty id list returns an empty ProfilesInfo without a query; ids with no row are simply
     * missing from the result.
     */
    fun getUsers(ids: Collection<Int>): ProfilesInfo = if (ids.isEmpty()) ProfilesInfo() else
        db.query("users", arrayOf("json"), "id IN (${ids.joinToString { "?" }})", ids.map { it.toString() }.toTypedArray(), null, null, null).use { c ->
            ProfilesInfo(generateSequence { if (c.moveToNext()) User(JSONObject(c.getString(0))) else null }.toList())
        }

    @Synchronized
    fun putAccountInfo(info: AccountInfo) {
        // Account info lives in a single row with id 0, which each put replaces.
        val old = getAccountInfo()
        db.insertWithOnConflict("account_info", null, ContentValues().apply {
            put("id", 0)
            put("json", info.toJson().toString())
        }, SQLiteDatabase.CONFLICT_REPLACE)
        // A first put has a null old value; AccountInfo's data-class equality hides rewrites with
        // the same fields.
        notify(AccountInfo::class.java, listOf(StorageModelReplacement(old, info)))
    }

    fun getAccountInfo(): AccountInfo? =
        db.rawQuery("SELECT json FROM account_info WHERE id = 0", null).use { if (it.moveToFirst()) AccountInfo(JSONObject(it.getString(0))) else null }

    /**
     * Stored as the text "true" or "false".
     */
    fun putFlag(key: String, value: Boolean) = db.insertWithOnConflict("meta", null, ContentValues().apply {
        put("key", key)
        put("value", value.toString())
    }, SQLiteDatabase.CONFLICT_REPLACE)

    /**
     * A missing key reads as false, as does any stored value other than "true".
     */
    fun getFlag(key: String) = db.rawQuery("SELECT value FROM meta WHERE key = ?", arrayOf(key)).use { it.moveToFirst() && it.getString(0) == "true" }
}
