/*
 * An Rx Function that passes the location held in the Optional to the presenter's address source
 * and returns its observable list of addresses.
 */
package com.vk.profile.presenter.a

import android.location.Location
import com.vk.core.util.Optional
import com.vk.dto.profile.PlainAddress
import io.reactivex.Observable
import io.reactivex.functions.Function

class AddressLookup(private val presenter: CommunityAddressPresenter) : Function<Optional<Location>, Observable<List<PlainAddress>>> {

    override fun apply(location: Optional<Location>) = presenter.addressSource.findAddresses(location.get())
}
