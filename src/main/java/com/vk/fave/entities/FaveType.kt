/*
 * Maps each bookmark kind to the string the server uses for it, which getServerName returns; for
 * example, PAGE gives "page".
 */
package com.vk.fave.entities

/** A kind of bookmark known to the server by a name. */
interface FaveServerType {
    fun getServerName(): String
}

enum class FaveType(private val serverName: String) : FaveServerType {
    POST("post"),
    VIDEO("video"),
    ARTICLE("article"),
    LINK("link"),
    PRODUCT("product"),
    PAGE("page");

    override fun getServerName() = serverName

    companion object
}
