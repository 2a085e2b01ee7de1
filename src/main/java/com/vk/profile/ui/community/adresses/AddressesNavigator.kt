/*
 * Opens CommunityAddressesFragment for one community address, passing the address id, logo URL and
 * main address as arguments. The two builder methods add optional flags and return the same
 * navigator for chaining.
 */
package com.vk.profile.ui.community.adresses

import com.vk.dto.profile.Address
import com.vk.navigation.Navigator

class AddressesNavigator(addressId: Int, logoUrl: String, mainAddress: Address) : Navigator(CommunityAddressesFragment::class.java) {
    init {
        requestProfileFragment(false)
        args.putInt("address_id", addressId)
        args.putString("url", logoUrl)
        args.putParcelable("main_address", mainAddress)
    }

    fun setOldAddress(oldAddress: Boolean): AddressesNavigator {
        args.putBoolean("old_address", oldAddress)
        return this
    }

    fun showMainAddress(): AddressesNavigator {
        args.putBoolean("show_main_address", true)
        return this
    }
}
