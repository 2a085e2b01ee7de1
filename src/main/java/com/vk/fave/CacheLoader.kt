/*
 * Reads one page of cached favorites from the fave_cache table, newest timestamp first, optionally
 * filtered by type, and unmarshalls each stored content blob into a FaveItem. call only delegates
 * to load, so the query runs synchronously on whichever thread invokes either method.
 */
package com.vk.fave

import com.vk.core.serialize.Serializer
import com.vk.core.sqlite.readBlob
import com.vk.core.util.AppContextHolder
import com.vk.fave.entities.FaveGetResult
import com.vk.fave.entities.FaveItem
import com.vk.fave.entities.FaveType
import com.dalsaza.lite.data.db.Database
import java.util.ArrayList
import java.util.concurrent.Callable

/**
 * Loads favorites from the database cache.
 */
internal class CacheLoader(private val type: FaveType?, private val offset: Int, private val count: Int) : Callable<FaveGetResult> {

    fun load(): FaveGetResult {
        val sqliteHelper = Database.getInst(AppContextHolder.context).readableDatabase

        var whereClause: String? = null
        var whereArgs: Array<String>? = null

        // A null type leaves the WHERE clause and its args null, so cached items of all types are
        // returned.
        if (type != null) {
            whereClause = "type_content=?"
            whereArgs = arrayOf(type.getServerName())
        }

        // SQLite accepts "offset,count" as LIMIT: offset 20 and count 10 give "20,10", which skips
        // 20 rows and returns at most 10.
        val limit = "$offset,$count"

        val cursor = sqliteHelper.query("fave_cache", arrayOf("content"), whereClause, whereArgs, null, null, "timestamp DESC", limit)
        val items = ArrayList<FaveItem>(cursor.count)

        try {
            if (cursor.moveToFirst()) {
                while (cursor.isAfterLast.not()) {
                    // Rows whose blob unmarshalls to null are skipped, so the list can end up
                    // shorter than cursor.count.
                    Serializer.unmarshall<FaveItem>(cursor.readBlob("content"), FaveItem::class.java.classLoader)?.let {
                        items.add(it)
                    }
                    cursor.moveToNext()
                }
            }
        } finally {
            cursor.close()
        }
        // The count passed here is 0 no matter how many items were read.
        return FaveGetResult(items, 0)
    }

    override fun call(): FaveGetResult {
        return load()
    }
}
