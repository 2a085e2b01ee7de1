/*
 * Process-wide map of list type to applications; each access holds the object's lock, and an
 * unknown type gives null.
 */
package com.vk.menu

import com.dalsaza.lite.data.ApiApplication

/**
 * The applications of the menu's lists as last loaded, by list type.
 */
object MenuCache {
    private val apps = HashMap<String, List<ApiApplication>>()

    @Synchronized
    fun get(type: String): List<ApiApplication>? = apps[type]

    @Synchronized
    fun put(type: String, list: List<ApiApplication>) {
        apps[type] = list
    }

    @Synchronized
    fun clear() = apps.clear()
}
