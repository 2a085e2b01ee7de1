/*
 * Checks where the five-to-ten-item flex strategies place each item in a 300 by 200 area: items
 * fill rows from the top, each row splitting the width evenly among its items, with edges rounded
 * to whole pixels. The factories passed to places are themselves FlexLayoutStrategyFor5To10
 * instances.
 */
package com.vk.common.view.flex.strategy

import android.graphics.Rect
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FlexStrategiesTest {
    /** The bounds of each item in a 300 by 200 layout, as "left,top,right,bottom". */
    private fun places(strategy: FlexLayoutStrategyFor5To10) = (0 until strategy.size).map {
        Rect().apply { strategy.layout(it, 300, 200, this) }.let { r -> "${r.left},${r.top},${r.right},${r.bottom}" }
    }

    @Test
    fun fiveNineAndTenItemsFillTheLayoutInRows() {
        assertEquals(listOf("0,0,150,100", "150,0,300,100", "0,100,100,200", "100,100,200,200", "200,100,300,200"), places(Strategy5Factory()))
        // Three rows split the height 200 into thirds, giving row edges at 67 and 133.
        assertEquals(listOf("0,0,100,67", "100,0,200,67", "200,0,300,67", "0,67,100,133", "100,67,200,133", "200,67,300,133",
                "0,133,100,200", "100,133,200,200", "200,133,300,200"), places(Strategy9Factory()))
        val ten = places(Strategy10Factory())
        assertEquals(listOf("0,133,75,200", "75,133,150,200", "150,133,225,200", "225,133,300,200"), ten.subList(6, 10))
        // Seven items put three in the top row and four in the bottom one, so item 3 opens the
        // bottom row, 75 wide and 100 high.
        assertEquals(listOf("0,100,75,200"), places(FlexLayoutStrategyFor5To10(7)).subList(3, 4))
    }

    @Test(expected = IllegalArgumentException::class)
    fun fewerThanFiveItemsAreNotItsToPlace() {
        FlexLayoutStrategyFor5To10(4)
    }
}
