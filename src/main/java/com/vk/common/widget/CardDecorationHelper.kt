/*
 * Derives edge flags for a list position from whether that position and the one before it are
 * cards.
 */
package com.vk.common.widget

import com.dalsaza.lite.ui.recyclerview.Provider

class CardDecorationHelper(private val simpleCardProvider: SimpleCardProvider) : Provider {

    interface SimpleCardProvider {
        fun isCardAt(position: Int): Boolean
        val count: Int
    }

    override fun getEdgeFlags(position: Int): Int {
        val count = simpleCardProvider.count
        // A position outside 0 until count gets 1, the same as a non-card with no card before it.
        if (position < 0 || position >= count) return 1

        val inCardPrev = position > 0 && simpleCardProvider.isCardAt(position - 1)
        val inCardCurrent = simpleCardProvider.isCardAt(position)
        val inCardNext = position < count - 1 && simpleCardProvider.isCardAt(position + 1)

        // Example with cards at 3 and 4: position 3 gives 4, position 4 gives 6, and position 5
        // gives 2, because only its previous item is a card.
        return when {
            inCardPrev && inCardCurrent -> 6
            inCardPrev -> 2
            inCardCurrent -> 4
            else -> 1
        }
    }
}
