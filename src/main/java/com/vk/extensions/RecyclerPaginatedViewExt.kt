/*
 * Centres a paginated list on wide screens by padding its inner RecyclerView on both sides.
 */
package com.vk.extensions

import com.vk.core.util.Screen
import com.vk.lists.RecyclerPaginatedView

object RecyclerPaginatedViewExt {
    /** On a screen wider than [MAX_WIDTH_DP] the list keeps that width, centred. */
    @JvmStatic
    fun applyConfiguration(view: RecyclerPaginatedView) {
        val widthDp = view.resources.configuration.screenWidthDp
        // Example: at 1000 dp wide each side gets (1000 − 720) / 2 = 140 dp, converted to pixels;
        // at 720 dp or less the padding is 0.
        val side = if (widthDp > MAX_WIDTH_DP) Screen.dp((widthDp - MAX_WIDTH_DP) / 2) else 0
        view.recyclerView.setPadding(side, 0, side, 0)
    }

    private const val MAX_WIDTH_DP = 720
}
