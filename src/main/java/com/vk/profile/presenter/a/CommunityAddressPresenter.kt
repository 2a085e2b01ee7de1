/*
 * Fetches a community's addresses on a background observable and delivers them on the main thread
 * through onLoaded. On failure it logs the error and calls onError. load reads the last passive
 * location fix: with a fix, the request goes through AddressLookup; without one, findAddresses
 * runs without coordinates. destroy disposes the running request.
 */
package com.vk.profile.presenter.a

import android.content.Context
import android.location.Location
import android.location.LocationManager
import com.dalsaza.lite.utils.L
import com.vk.api.base.ApiRequest
import com.vk.core.util.Optional
import com.vk.dto.profile.Address
import com.vk.dto.profile.PlainAddress
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import org.json.JSONObject

/**
 * Loads a community's addresses (groups.getAddresses), nearest first when the device knows where it is.
 */
class CommunityAddressPresenter(private val context: Context, private val groupId: Int, private val onLoaded: (List<Address>) -> Unit,
                                private val onError: () -> Unit) {
    val addressSource = AddressSource()
    private var loading: Disposable? = null

    /** The addresses, with the distance to the given place when there is one. */
    inner class AddressSource {
        fun findAddresses(location: Location?): Observable<List<PlainAddress>> {
            val request = ApiRequest<JSONObject>("groups.getAddresses").param("group_id", groupId)
            if (location != null) {
                // Coordinates are sent as decimal strings, for example "59.93" and "30.31".
                request.param("latitude", location.latitude.toString()).param("longitude", location.longitude.toString())
            }
            // Each entry of response.items becomes an Address. toObservable leaves the thread to
            // the caller, which is why load observes on the main thread.
            return request.toObservable().map { json ->
                val items = json.getJSONObject("response").getJSONArray("items")
                (0 until items.length()).map { Address(items.getJSONObject(it)) }
            }
        }
    }

    fun load() {
        val location = Optional.ofNullable(lastLocation())
        val addresses = if (location.isPresent()) Observable.just(location).flatMap(AddressLookup(this)) else addressSource.findAddresses(null)
        loading = addresses.observeOn(AndroidSchedulers.mainThread())
                .subscribe({ list -> onLoaded(list.filterIsInstance<Address>()) }, { L.e(it); onError() })
    }

    /**
     * Without location permission the system call throws SecurityException. That case, like having
     * no fix at all, yields null and a request without coordinates.
     */
    private fun lastLocation(): Location? = try {
        (context.getSystemService(Context.LOCATION_SERVICE) as LocationManager).getLastKnownLocation(LocationManager.PASSIVE_PROVIDER)
    } catch (e: SecurityException) {
        null
    }

    fun destroy() {
        loading?.dispose()
    }
}
