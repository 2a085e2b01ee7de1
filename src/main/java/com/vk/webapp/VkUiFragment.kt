package com.vk.webapp

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.vk.core.fragments.FragmentImpl
import com.vk.navigation.Navigator
import org.json.JSONObject

/**
 * One of the site's web screens, by its type, in a web view.
 */
class VkUiFragment : FragmentImpl() {
    private var webView: WebView? = null

    /** Where the app's answers and events reach the web app. */
    interface Presenter {
        fun postEvent(event: JSONObject)
    }

    /** Hands events to the page as a VKWebAppEvent. */
    val presenter = object : Presenter {
        override fun postEvent(event: JSONObject) {
            webView?.evaluateJavascript("window.dispatchEvent(new CustomEvent('VKWebAppEvent', {detail: $event}))", null)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        WebView(requireContext()).also { webView = it }.apply { loadUrl("https://vk.com/" + arguments!!.getString("type")) }

    class Builder(type: String) : Navigator(VkUiFragment::class.java) {
        init {
            args.putString("type", type)
        }

        fun setInternal() = apply { args.putBoolean("internal", true) }
    }
}
