/*
 * Reads a blob by column name; a missing column throws IllegalArgumentException.
 */
package com.vk.core.sqlite

import android.database.Cursor

fun Cursor.readBlob(column: String): ByteArray = getBlob(getColumnIndexOrThrow(column))
