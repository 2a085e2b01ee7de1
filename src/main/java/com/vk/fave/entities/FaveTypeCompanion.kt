/*
 * Returns the first FaveType whose server name matches exactly, or null when none does.
 */
package com.vk.fave.entities

fun FaveType.Companion.fromServerName(serverName: String): FaveType? {
    return FaveType.values().firstOrNull { it.getServerName() == serverName }
}
