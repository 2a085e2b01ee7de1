/*
 * Shows one tappable label. A tap sends a reports.add request built from the three arguments that
 * ReportBuilder stored. Success finishes the host activity and failure shows an error toast.
 */
package com.vk.webapp

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dalsaza.lite.R
import com.vk.api.base.ApiRequest
import com.vk.core.fragments.FragmentImpl
import com.vk.core.util.Screen
import com.vk.core.util.ToastUtils
import com.vk.navigation.Navigator
import org.json.JSONObject

/**
 * Reports an item (its type, owner and id) to the moderators; the screen closes once sent.
 */
class ReportFragment : FragmentImpl() {
    /**
     * Each setter writes under the key that the click handler reads back, and returns the builder
     * so calls can be chained.
     */
    class ReportBuilder : Navigator(ReportFragment::class.java) {
        fun setType(type: String) = apply { args.putString("type", type) }

        fun setOwnerId(ownerId: Int) = apply { args.putInt("owner_id", ownerId) }

        fun setItemId(itemId: Int) = apply { args.putInt("item_id", itemId) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = TextView(inflater.context).apply {
        setText(R.string.report)
        setPadding(Screen.dp(16), Screen.dp(16), Screen.dp(16), Screen.dp(16))
        setOnClickListener {
            // The !! requires an argument bundle at click time. A key missing from it reads as 0
            // for the two ints and as null for type.
            val args = arguments!!
            ApiRequest<JSONObject>("reports.add").param("type", args.getString("type")).param("owner_id", args.getInt("owner_id"))
                    .param("item_id", args.getInt("item_id")).toUiObservable()
                    .subscribe({ activity?.finish() }, { ToastUtils.show(R.string.error) })
        }
    }
}
