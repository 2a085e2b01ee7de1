/*
 * Stateless entry points for notification taps, called with the item, its action and the view that
 * was tapped.
 */
package com.vk.notifications

import android.content.Context
import android.view.View
import com.vk.api.base.ApiRequest
import com.vk.common.links.LinkProcessor
import com.vk.dto.newsfeed.Owner
import com.vk.dto.notifications.NotificationAction
import com.vk.dto.notifications.NotificationItem
import com.vk.profile.ui.BaseProfileFragment
import org.json.JSONObject

/**
 * Runs a notification's actions: "open_url" opens the address, "api_method" calls the method named in its data with
 * the data's other values, and on success the item shows its done state; an error shows a toast.
 */
object NotificationClickHandler {
    fun openEntity(context: Context, entity: Owner?) {
        // A null owner opens nothing.
        entity?.let { BaseProfileFragment.ProfileBuilder(it.uid).open(context) }
    }

    fun handleAction(context: Context, item: NotificationItem?, action: NotificationAction?, ref: String?, view: View?) {
        // A null action or any other type does nothing.
        when (action?.getType()) {
            "open_url" -> action.getUrl()?.let { LinkProcessor.openLink(context, it) }
            "api_method" -> {
                // Without data no request is made.
                val data = action.getData() ?: return
                val request = ApiRequest<JSONObject>(data.optString("method")).param("ref", ref)
                // Every data key except "method" becomes a request parameter with its string
                // value, added after ref.
                data.keys().forEach { if (it != "method") request.param(it, data.getString(it)) }
                // The view stays disabled while the request runs, so repeat taps send nothing, and
                // it is enabled again on both outcomes.
                view?.isEnabled = false
                request.toUiObservable().subscribe({
                    view?.isEnabled = true
                    // When no presenter is current, the done state is not applied.
                    if (item != null) NotificationsPresenter.current?.onActionDone(item, true)
                }, {
                    view?.isEnabled = true
                    ShowErrorToastConsumer.instance.accept(it)
                })
            }
        }
    }
}
