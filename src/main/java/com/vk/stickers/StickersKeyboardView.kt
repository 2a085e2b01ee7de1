/*
 * Builds a vertical layout of a search field, a horizontal tab row and the sticker grid, and keeps
 * them in step. Tab clicks scroll the grid to the pack's header, grid scrolling selects a tab, and
 * every text change, favourites change or store reply rebuilds the pack list through show. The
 * view is its own grid's keyboard listener and forwards only sticker selection and sending to the
 * outer listener. Its subscriptions are collected and disposed when it leaves the window.
 */
package com.vk.stickers

import android.content.Context
import android.graphics.Color
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.LinearLayout
import com.dalsaza.lite.R
import com.vk.api.base.ApiRequest
import com.vk.dto.stickers.StickerItem
import com.vk.dto.stickers.StickerStockItem
import com.vk.stickers.a.CommonStickersPurchase
import com.vk.stickers.d.StickerKeyboardListener
import com.vk.stickers.storage.FavoritesStickersStorage
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import org.json.JSONObject

/**
 * The stickers keyboard: the packs' tabs over the grid of the owned stickers suggested for the typed word, the
 * favourites and the store's packs; a long press previews a sticker. A sent sticker goes to the [listener]; a paid pack's stickers stay unpaid until the store says so.
 */
class StickersKeyboardView(context: Context, private val listener: StickerKeyboardListener, private val ref: String) :
    LinearLayout(context), StickerKeyboardListener, TextWatcher {
    val search = EditText(context)
    val navigation = StickersKeyboardNavigationAdapter()
    val list = StickersRecyclerView(context)
    val adapter = StickersKeyboardAdapter(this)
    val preview = StickerLongtapWindow(list)
    val favorites = FavoritesStickersStorage()
    private val disposables = CompositeDisposable()
    private var packs: List<StickerStockItem> = emptyList()
    private var shown: List<StickerStockItem> = emptyList()

    init {
        orientation = VERTICAL
        setBackgroundColor(Color.WHITE)
        search.setHint(R.string.search)
        search.addTextChangedListener(this)
        addView(search)
        // An offset of 0 puts the pack's header at the top edge of the grid.
        navigation.onTabClick = { id -> (list.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(adapter.getHeaderPosition(id), 0) }
        addView(RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context, HORIZONTAL, false)
            adapter = navigation
        })
        list.keyboardListener = this
        list.setup(adapter, preview)
        addView(list, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
        disposables.add(Stickers.getInstance().loadKeywords())
        // This subscription is made before the favourites are restored and loaded, so whatever
        // they publish through the stream reaches show on the main thread.
        disposables.add(favorites.observeFavorites().observeOn(AndroidSchedulers.mainThread()).subscribe { show() })
        favorites.restoreFavorites()
        favorites.loadFavorites {}
        disposables.add(object : ApiRequest<List<StickerStockItem>>("store.getProducts") {
            override fun parse(json: JSONObject): List<StickerStockItem> {
                // Each element of response.items becomes one StickerStockItem, in the server's
                // order.
                val items = json.getJSONObject("response").getJSONArray("items")
                return (0 until items.length()).map { StickerStockItem(items.getJSONObject(it)) }
            }
        }.param("type", "stickers").param("extended", 1).toUiObservable().subscribe({
            CommonStickersPurchase.handleStickers(it)
            packs = it
            show()
        }, {}))
    }

    /**
     * Builds a local pack from JSON shaped like a store item, then fills in its stickers. show
     * gives it id -2 for suggestions and -1 for favourites, so tabs and headers can find it by id.
     */
    private fun pack(id: Int, title: Int, stickers: List<StickerItem>) =
        StickerStockItem(JSONObject().put("id", id).put("title", context.getString(title)).put("free", 1)).also { it.stickers.addAll(stickers) }

    private fun show() {
        val all = ArrayList<StickerStockItem>()
        StickersAutoSuggestDictionary.getInstance().findItem(search.text.toString())?.let { item ->
            val owned = packs.filter { it.purchased }.flatMap { it.stickers }.filter { it in item.stickers }
            if (owned.isNotEmpty()) all.add(pack(-2, R.string.stickers_suggested, owned))
        }
        if (favorites.getFavorites().isNotEmpty()) all.add(pack(-1, R.string.stickers_favorites, favorites.getFavorites()))
        all.addAll(packs)
        // Kept in the same order as the adapter's packs so onPositionChanged can index into it.
        shown = all
        adapter.setPacks(all, ref)
        navigation.setPacks(all.map { it.id })
    }

    override fun afterTextChanged(s: Editable?) = show()

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

    /**
     * position is taken as an index into shown, one entry per pack.
     */
    override fun onPositionChanged(position: Int) = navigation.select(shown[position].id)

    override fun onStickerPackClicked(position: Int, pack: StickerStockItem, source: String) = Unit

    override fun onStickerSelected(sticker: StickerItem) = listener.onStickerSelected(sticker)

    override fun onStickerSent(stickerId: Int, pack: StickerStockItem, ref: String) = listener.onStickerSent(stickerId, pack, ref)

    override fun onStickerPackSelected(pack: StickerStockItem) = Unit

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        disposables.dispose()
        favorites.dispose()
    }
}
