/*
 * Three rows, each a bare TextView showing one line, with its click listener set once in init. The
 * first two listeners read a lateinit field that bind fills, so a tap before the first bind throws
 * UninitializedPropertyAccessException. For a user's game, install state picks the action: an
 * uninstalled game opens the add-game sheet, and an installed one a one-item menu whose clicks go
 * to MyGameMenuClickListener with the holder.
 */
package com.dalsaza.lite.ui.holder.d

import android.support.v4.app.FragmentActivity
import android.support.v7.app.AlertDialog
import android.view.ViewGroup
import android.widget.TextView
import com.dalsaza.lite.R
import com.dalsaza.lite.data.ApiApplication
import com.dalsaza.lite.ui.holder.RecyclerHolder
import com.vk.common.view.tips.AddGameBottomSheetDialog
import io.reactivex.disposables.CompositeDisposable

/**
 * A row of the user's games: its title; a click offers to remove it, or to add a game that is not installed.
 */
class MyGameWithMenuHolder(parent: ViewGroup, private val disposables: CompositeDisposable) :
    RecyclerHolder<ApiApplication>(TextView(parent.context)) {
    lateinit var app: ApiApplication

    init {
        itemView.setOnClickListener {
            if (!app.installed) {
                // A null photo is sent as an empty string, and the row's context must be a
                // FragmentActivity or the cast throws.
                AddGameBottomSheetDialog.newInstance(app.title, app.photo ?: "").show((itemView.context as FragmentActivity).supportFragmentManager, "add_game")
                return@setOnClickListener
            }
            AlertDialog.Builder(itemView.context).setItems(arrayOf(itemView.context.getString(R.string.games_remove)), MyGameMenuClickListener(this)).show()
        }
    }

    /**
     * Gives the CompositeDisposable passed in at construction to whoever holds the holder.
     */
    fun disposables() = disposables

    override fun bind(item: ApiApplication) {
        app = item
        (itemView as TextView).text = item.title
    }
}

/**
 * A catalog of games (its title and type) that opens its list.
 */
class GamesCatalogHolder(parent: ViewGroup, val source: String) : RecyclerHolder<GamesCatalogHolder.Catalog>(TextView(parent.context)) {
    class Catalog(private val title: String, private val type: String) {
        fun getTitle() = title

        fun getType() = type
    }

    lateinit var catalog: Catalog

    init {
        itemView.setOnClickListener(GamesCatalogClickListener(this))
    }

    override fun bind(item: Catalog) {
        catalog = item
        (itemView as TextView).text = item.getTitle()
    }
}

/**
 * A game achievement shared as a sticker; a click opens the user's games.
 */
class GameStickerAchievementHolder(parent: ViewGroup) : RecyclerHolder<String>(TextView(parent.context)) {
    init {
        itemView.setOnClickListener(GameStickerClickListener(this))
    }

    override fun bind(item: String) {
        (itemView as TextView).text = item
    }
}
