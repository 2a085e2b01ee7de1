package com.vk.apps

import android.location.Location
import io.reactivex.functions.Consumer

/**
 * Stores the received location in the fragment and updates the current place.
 */
internal class LocationUpdater(private val fragment: AppsFragment) : Consumer<Location> {

    override fun accept(location: Location) {
        fragment.latitude = location.latitude
        fragment.longitude = location.longitude
        // Coordinates are stored first, so updateCurrentPlace sees the new location.
        fragment.updateCurrentPlace()
    }
}
