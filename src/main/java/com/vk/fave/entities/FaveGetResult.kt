/*
 * Holds a list of favorite items plus an optional count.
 */
package com.vk.fave.entities

class FaveGetResult(val items: List<FaveItem>, val count: Int?) {

    companion object
}
