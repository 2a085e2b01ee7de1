/*
 * Shows a community's addresses in a RecyclerView driven by a BottomSheetBehavior inside a
 * CoordinatorLayout, optionally under a text block with the main address from the arguments. When
 * the presenter delivers the addresses, the adapter measures its first screen. That height becomes
 * the sheet's peek height, and an ExpandSheetRunnable is posted. Tapping an address builds a geo
 * intent and lists every app that can handle it. SheetHelper closes the screen once the sheet is
 * hidden.
 */
package com.vk.profile.ui.community.adresses

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.design.widget.BottomSheetBehavior
import android.support.design.widget.CoordinatorLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import com.dalsaza.lite.R
import com.vk.core.fragments.FragmentImpl
import com.vk.core.util.Screen
import com.vk.dto.profile.Address
import com.vk.profile.presenter.a.CommunityAddressPresenter
import com.vk.profile.ui.b.AppPickerDialog

/**
 * A community's addresses in a bottom sheet, below its main address; a tap on one offers the map apps that show it.
 */
class CommunityAddressesFragment : FragmentImpl() {
    /**
     * Both are lateinit and read-only from outside, and reading them before onCreateView throws.
     */
    lateinit var bottomSheetBehavior: BottomSheetBehavior<View>
        private set
    lateinit var adapter: AddressesAdapter
        private set
    private lateinit var presenter: CommunityAddressPresenter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val args = arguments!!
        val root = CoordinatorLayout(context)
        if (args.getBoolean("show_main_address")) {
            // When the flag is set, the parcelable must be present, or !! throws.
            val main = args.getParcelable<Address>("main_address")!!
            root.addView(TextView(context).apply {
                text = "${main.title}\n${main.address}"
                setPadding(Screen.dp(16), Screen.dp(16), Screen.dp(16), Screen.dp(16))
            })
        }
        adapter = AddressesAdapter { showApps(it) }
        val list = RecyclerView(context)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
        list.setBackgroundColor(0xFFFFFFFF.toInt())
        bottomSheetBehavior = BottomSheetBehavior()
        // Setting the behavior in the layout params lets the CoordinatorLayout move the list as a
        // sheet.
        root.addView(list, CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT).apply { behavior = bottomSheetBehavior })
        val helper = SheetHelper(this)
        presenter = CommunityAddressPresenter(context, args.getInt("address_id"), { addresses ->
            adapter.setAddresses(addresses)
            adapter.measureFirstScreen(list) { viewHeight, _ ->
                bottomSheetBehavior.peekHeight = viewHeight
                // Posting defers the runnable to a later turn of the main thread's queue, after
                // the peek height has been set.
                list.post(ExpandSheetRunnable(helper))
            }
        }, { Toast.makeText(context, R.string.error, Toast.LENGTH_SHORT).show() })
        presenter.load()
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.destroy()
    }

    /** The apps that can show the address on a map. */
    private fun showApps(address: Address) {
        val context = context ?: return
        // For example, 59.93, 30.31 and "Main st 1" give geo:59.93,30.31?q=Main%20st%201.
        // Uri.encode keeps spaces and symbols in the address from breaking the query.
        val geo = Intent(Intent.ACTION_VIEW, Uri.parse("geo:${address.latitude},${address.longitude}?q=${Uri.encode(address.address)}"))
        val apps = context.packageManager.queryIntentActivities(geo, 0).map {
            // Each app gets its own copy of the intent pinned to its package, so picking an app
            // opens exactly that app. With no matching app the list is empty.
            AppPickerDialog.PickerItem(it.loadLabel(context.packageManager), Intent(geo).setPackage(it.activityInfo.packageName), it.activityInfo.packageName)
        }
        AppPickerDialog.show(context, apps, AddressPickTracker)
    }
}

/**
 * Hears the address sheet: once it is hidden, the screen closes.
 */
class SheetHelper(val fragment: CommunityAddressesFragment) : BottomSheetBehavior.BottomSheetCallback() {
    override fun onStateChanged(bottomSheet: View, newState: Int) {
        // Reaching STATE_HIDDEN triggers a back press, which leaves the screen. Without an
        // activity, nothing happens.
        if (newState == BottomSheetBehavior.STATE_HIDDEN) fragment.activity?.onBackPressed()
    }

    override fun onSlide(bottomSheet: View, slideOffset: Float) {}
}
