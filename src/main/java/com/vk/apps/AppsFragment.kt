/*
 * Shows the apps catalogue in a two-column grid under a full-width header that says where the user
 * is. When the view is created, it starts two streams: the apps.getCatalog list, delivered on the
 * main thread, and the last passive location. Each result rebuilds the whole item list through
 * updateItems, and both streams are disposed in onDestroy.
 */
package com.vk.apps

import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dalsaza.lite.R
import com.dalsaza.lite.api.ListAPIRequest
import com.dalsaza.lite.data.ApiApplication
import com.dalsaza.lite.data.JsonParser
import com.vk.core.fragments.FragmentImpl
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import org.json.JSONObject

/**
 * The apps of the catalogue, two to a row, under a header with the place the user is at.
 */
class AppsFragment : FragmentImpl() {
    /**
     * View type of the header. HeaderItem reads it, and AppItem uses 2.
     */
    val headerViewType = 1
    var latitude = 0.0
    var longitude = 0.0
    /**
     * Stays false until updateCurrentPlace is called, so the header shows the unknown-place text
     * until then.
     */
    private var located = false
    private var apps: List<ApiApplication> = emptyList()
    private val adapter = AppsAdapter(this)
    private val disposables = CompositeDisposable()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val grid = GridLayoutManager(inflater.context, 2)
        grid.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // Lets the header span both columns while each app takes one.
            override fun getSpanSize(position: Int) = adapter.getSpanSize(position)
        }
        return RecyclerView(inflater.context).apply {
            id = android.R.id.list
            layoutManager = grid
            adapter = this@AppsFragment.adapter
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val parser = object : JsonParser<ApiApplication>() {
            override fun parse(json: JSONObject) = ApiApplication(json)
        }
        disposables.add(ListAPIRequest<ApiApplication>("apps.getCatalog", parser).param("filter", "catalog").toUiObservable()
                .subscribe({
                    apps = it
                    updateItems()
                }, ThrowableLogger))
        val locations = context!!.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // fromCallable has no scheduler, so the location is read on the subscribing thread. A null
        // last location signals an error to ThrowableLogger instead of reaching LocationUpdater.
        disposables.add(Observable.fromCallable<Location> { locations.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER) }
                .subscribe(LocationUpdater(this), ThrowableLogger))
    }

    override fun onDestroy() {
        disposables.dispose()
        super.onDestroy()
    }

    fun updateCurrentPlace() {
        located = true
        updateItems()
    }

    private fun updateItems() {
        // apps_near is formatted with the latitude first, then the longitude.
        val place = if (located) getString(R.string.apps_near, latitude, longitude) else getString(R.string.apps_place_unknown)
        // The header always comes first, so apps start at position 1; for example, 3 apps give 4
        // items.
        adapter.updateItems(listOf(HeaderItem(this, place)) + apps.map { AppItem(this, it) })
    }
}
