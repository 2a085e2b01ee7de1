/*
 * On click, builds GamesListFragment arguments from the holder's catalog title, type and source,
 * then navigates there from the holder's view context. The values are read at click time, so a
 * rebound holder supplies its current catalog.
 */
package com.dalsaza.lite.ui.holder.d

import android.view.View
import com.vk.navigation.Navigator
import com.dalsaza.lite.fragments.GamesListFragment

internal class GamesCatalogClickListener(private val holder: GamesCatalogHolder) : View.OnClickListener {

    override fun onClick(view: View) {
        val arguments = GamesListFragment.createArgs(holder.catalog.getTitle(), holder.catalog.getType(), holder.source)
        val navigator = Navigator(GamesListFragment::class.java, arguments)
        navigator.go(holder.itemView.context)
    }

}
