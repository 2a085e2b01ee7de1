package com.vk.webapp

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.vk.core.fragments.FragmentImpl
import com.vk.navigation.Navigator

/**
 * One of the site's web screens, by its type, in a web view.
 */
class VkUiFragment : FragmentImpl() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        WebView(requireContext()).apply { loadUrl("https://vk.com/" + arguments!!.getString("type")) }

    class Builder(type: String) : Navigator(VkUiFragment::class.java) {
        init {
            args.putString("type", type)
        }

        fun setInternal() = apply { args.putBoolean("internal", true) }
    }
}
