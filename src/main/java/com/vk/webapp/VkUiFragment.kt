/*
 * Hosts a page in a JavaScript-enabled web view that can call the Bridge object.
 * VKWebAppGetGeodata moves to the main thread and runs a VkUiGetGeoCommand, which answers through
 * presenter by dispatching a VKWebAppEvent into the page. The fragment creates one permissions
 * handler and passes it to every command, so whatever it records is seen by later requests from
 * this fragment.
 */
package com.vk.webapp

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.vk.common.view.NestedWebView
import com.vk.core.fragments.FragmentImpl
import com.vk.navigation.Navigator
import com.vk.webapp.commands.VkUiGetGeoCommand
import com.vk.webapp.commands.VkUiPermissionsHandler
import com.vk.webapp.helpers.VkAppsAnalytics
import org.json.JSONObject

/**
 * One of the site's web screens, by its type (and the web app's "app_id"), in a web view whose page asks the app
 * through the AndroidBridge object.
 */
class VkUiFragment : FragmentImpl() {
    /**
     * This is set in onCreateView. Until then it is null, and postEvent and the bridge do nothing.
     */
    private var webView: WebView? = null
    private val permissionsHandler = VkUiPermissionsHandler()

    /** Where the app's answers and events reach the web app. */
    interface Presenter {
        fun postEvent(event: JSONObject)
    }

    /** Hands events to the page as a VKWebAppEvent. */
    val presenter = object : Presenter {
        override fun postEvent(event: JSONObject) {
            // The JSON's string form is spliced into the script as the object literal for detail.
            // No result callback is used.
            webView?.evaluateJavascript("window.dispatchEvent(new CustomEvent('VKWebAppEvent', {detail: $event}))", null)
        }
    }

    /** The page's requests; they come on the web view's own thread and are answered on the main thread. */
    inner class Bridge {
        @JavascriptInterface
        fun VKWebAppGetGeodata(data: String) {
            // An empty payload is parsed as an empty object, so requestId becomes an empty string
            // when the page sends nothing or leaves out request_id.
            val requestId = JSONObject(data.ifEmpty { "{}" }).optString("request_id")
            webView?.post {
                val analytics = VkAppsAnalytics(arguments!!.getInt("app_id"))
                // If the fragment has no activity by the time the post runs, the request is
                // dropped and the page gets no answer.
                VkUiGetGeoCommand(activity ?: return@post, presenter, permissionsHandler, analytics, requestId).execute()
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled", "AddJavascriptInterface")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        NestedWebView(requireContext()).also { webView = it }.apply {
            settings.javaScriptEnabled = true
            addJavascriptInterface(Bridge(), "AndroidBridge")
            loadUrl("https://vk.com/" + arguments!!.getString("type"))
        }

    class Builder(type: String) : Navigator(VkUiFragment::class.java) {
        init {
            args.putString("type", type)
        }

        fun setInternal() = apply { args.putBoolean("internal", true) }
    }
}
