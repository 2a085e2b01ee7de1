/*
 * Search categories for people and communities, each pairing a title string resource with the name
 * returned by getServerName.
 */
package com.vk.fave.entities

import com.dalsaza.lite.R

enum class FaveSearchType(private val titleId: Int, private val serverName: String) : FaveServerType {

    FAVE_PEOPLE(R.string.user, "users"),
    FAVE_COMMUNITY(R.string.community, "groups");

    companion object {}

    override fun getServerName(): String = serverName
}
