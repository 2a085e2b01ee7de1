/*
 * Drives the chat settings screen. It inflates a layout with a progress view, a list and an error
 * block, and shows exactly one of them through showProgress, showError or showDialog. Row events
 * from the adapter come back through ChatSettingsVcAdapterCallback: title edits, the notifications
 * switch and avatar clicks pass through this class first, and other events go straight to the
 * ChatSettingsVcCallback set by setCallback. Confirmation and progress popups open on a lazily
 * built PopupVc, whose lambdas report the user's choices to that same callback. The custom title
 * is kept here so it can be saved, restored and reapplied after each data update.
 */
package com.vk.im.ui.components.chat_settings.vc

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.vk.core.util.Screen
import com.vk.im.engine.models.ProfilesInfo
import com.vk.im.engine.models.dialogs.Dialog
import com.vk.im.engine.models.dialogs.DialogMember
import com.vk.im.engine.models.dialogs.DialogMembersList
import com.vk.im.ui.R
import com.vk.im.ui.components.common.AvatarAction
import com.vk.im.ui.components.common.NotifyId
import com.vk.im.ui.components.common.NotifyIdUtils
import com.vk.im.ui.components.viewcontrollers.popup.PopupCallback
import com.vk.im.ui.components.viewcontrollers.popup.PopupVc
import com.vk.im.ui.utils.recycler.GrowingRecycledViewPool

class ChatSettingsVc(inflater: LayoutInflater, parent: ViewGroup) {
    private val context: Context = inflater.context!!
    private val adapter = Adapter(context)

    private val rootView = inflater.inflate(R.layout.vkim_chat_settings, parent, false)!! as ViewGroup
    private val progressView: View = rootView.findViewById(R.id.progress)!!
    private val recyclerView: RecyclerView = rootView.findViewById(R.id.list)!!
    private val errorContainerView: View = rootView.findViewById(R.id.error_container)!!
    private val errorTextView: TextView = rootView.findViewById(R.id.error_text)!!
    private val errorRetryButton: Button = rootView.findViewById(R.id.error_retry)!!

    /**
     * Built on first access, so dismissPopups also creates it if no popup has been shown yet.
     */
    private val popupVc by lazy { PopupVc(context) }

    /**
     * Title the user entered, kept apart from the adapter so saveState can store it and showDialog
     * can reapply it after new data; null means none was set.
     */
    private var customTitle: String? = null
    private var callback: ChatSettingsVcCallback? = null

    val ctx: Context
        get() = context

    /**
     * The screen starts in the progress state, and the list stays hidden until showDialog is
     * called or showError switches to the error block.
     */
    init {
        adapter.setCallback(ChatSettingsVcAdapterCallback(this))
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        recyclerView.setRecycledViewPool(GrowingRecycledViewPool())
        recyclerView.itemAnimator = null
        recyclerView.adapter = adapter
        showProgress()
    }

    fun applyConfiguration(newConfig: Configuration) {
        var hPadding = 0
        // Only a tablet in landscape counts as landscape here; every other case, including a phone
        // held sideways, takes the else branch.
        val isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE && Screen.isTablet(context)
        if (isLandscape) {
            // in a wide window the list is centered by side padding
            val isInWideWindow = newConfig.screenWidthDp >= 924
            if (isInWideWindow) {
                // The space left beside an 840 dp list plus 84 dp is split between both sides. At
                // 1024 dp wide, (1024 - 840 - 84) / 2 = 50 dp per side; at exactly 924 dp the
                // spare is 0, so the 16 dp floor applies. Below 924 dp the padding stays 0.
                val sparePadding = newConfig.screenWidthDp - 840 - 84
                hPadding = Math.max(16, sparePadding / 2)
                hPadding = Screen.dp(hPadding)
            }
        } else {
            // Phones and portrait tablets get -2 dp on each side.
            hPadding = Screen.dp(-2)
        }
        recyclerView.setPadding(hPadding, 0, hPadding, 0)
        // The adapter gets the same flag, so a narrow landscape tablet is still flagged as
        // landscape even though its padding stays 0.
        adapter.setLandscape(isLandscape)
    }

    fun saveState(bundle: Bundle) {
        // Only the custom title is saved, and a null title is stored as null under this key.
        bundle.putString("CUSTOM_TITLE", customTitle)
    }

    fun restoreState(bundle: Bundle?) {
        // A null bundle clears the title. The result goes to the adapter at once, so a list
        // already on screen picks it up.
        customTitle = bundle?.getString("CUSTOM_TITLE")
        adapter.setCustomTitle(customTitle)
    }

    fun dismissPopups() {
        popupVc.dismiss()
    }

    fun setCallback(callback: ChatSettingsVcCallback?) {
        this.callback = callback
    }

    /** Hears the choices of the popups this screen shows; set before the first popup. */
    fun setPopupCallback(callback: PopupCallback?) {
        popupVc.callback = callback
    }

    fun getCallback(): ChatSettingsVcCallback? {
        return callback
    }

    fun getRootView(): ViewGroup {
        return rootView
    }

    /**
     * Called for edits made in a row. It stores the title and reports it, but does not push it
     * back to the adapter.
     */
    private fun setCustomTitle(newCustomTitle: String?) {
        customTitle = newCustomTitle
        callback?.onCustomTitleChange(newCustomTitle)
    }

    /**
     * Turning notifications on is reported at once with -1L as the period. Turning them off is not
     * reported yet: the period popup opens instead, and only a chosen period reaches the callback.
     */
    private fun onNotificationsToggle(enabled: Boolean) {
        when (enabled) {
            true -> callback?.onNotificationsChange(true, -1L)
            false -> showDndPeriodSelection()
        }
    }

    fun showChangeTitleProgress() {
        popupVc.delegateDialogs.showChangeTitleProgress({ callback?.onChangeTitleCancel() })
    }

    fun showChangeAvatarProgress(action: AvatarAction) {
        val removeAvatarProgressAction: () -> Unit = { getCallback()?.onAvatarActionCancel(action) }
        // Only removal progress can be cancelled by the user; for every other action the dialog is
        // not cancelable.
        popupVc.delegateDialogs.showChangeAvatarProgress(action, removeAvatarProgressAction,
                cancelable = action == AvatarAction.REMOVE)
    }

    fun showAvatarActions(actions: List<AvatarAction>) {
        // REMOVE goes through a confirmation popup first, and every other action is reported
        // straight away.
        val handler: (AvatarAction) -> Unit = {
            when (it) {
                AvatarAction.REMOVE -> {
                    showAvatarRemoveSubmit()
                }
                else -> {
                    callback?.onAvatarAction(it)
                }
            }
        }
        popupVc.delegateDialogs.showAvatarActions(actions, handler)
    }

    private fun showAvatarRemoveSubmit() {
        // The callback hears REMOVE only if the user confirms in this popup.
        popupVc.delegateDialogs.showAvatarRemoveSubmit({ callback?.onAvatarAction(AvatarAction.REMOVE) })
    }

    fun showInviteSelection() {
        popupVc.delegateDialogs.showInviteSelection()
    }

    fun showInviteProgress() {
        popupVc.delegateDialogs.showInviteProgress({ callback?.onInviteCancel() }, true)
    }

    fun showDndPeriodSelection() {
        // The chosen period goes to the callback; the second lambda passes true to
        // setNotificationsEnabled.
        popupVc.delegateDialogs.showDndPeriodSelection({ callback?.onNotificationsChange(false, it) }, {
            setNotificationsEnabled(true)
        })
    }

    fun showLeaveSubmit() {
        popupVc.delegateDialogs.showLeaveSubmit(showProgress = false, showTwoButtons = false,
                submitPositive = { callback?.onLeaveSubmit() })
    }

    fun showLeaveProgress() {
        popupVc.delegateDialogs.showLeaveProgress(false, onCancel = { callback?.onLeaveCancel() }, cancelable = true)
    }

    fun showReturnSubmit() {
        popupVc.delegateDialogs.showReturnSubmit()
    }

    fun showReturnSelection() {
        popupVc.delegateDialogs.showReturnSelection()
    }

    fun showReturnProgress() {
        popupVc.delegateDialogs.showReturnProgress(false, onCancel = { callback?.onReturnCancel() }, cancelable = true)
    }

    fun showKickProgress() {
        popupVc.delegateDialogs.showKickProgress({ callback?.onKickCancel() }, true)
    }

    fun showMemberActions() {
        popupVc.delegateDialogs.showMemberActions()
    }

    fun clearDialogs() {
        popupVc.delegateDialogs.clear()
    }

    fun cancelDialog() {
        popupVc.delegateDialogs.cancel()
    }

    /**
     * After each of showProgress, showError and showDialog, exactly one of the progress view, the
     * list and the error block is visible.
     */
    fun showProgress() {
        progressView.visibility = View.VISIBLE
        recyclerView.visibility = View.GONE
        errorContainerView.visibility = View.GONE
    }

    fun showError(th: Throwable) {
        progressView.visibility = View.GONE
        recyclerView.visibility = View.GONE
        errorContainerView.visibility = View.VISIBLE

        // The message shown is derived from the throwable itself.
        errorTextView.text = NotifyIdUtils.getErrorText(th)
    }

    fun handleError(t: Throwable) {
        // Unlike showError, this leaves the current views as they are and only reports the error
        // through NotifyIdUtils.
        NotifyIdUtils.showError(t)
    }

    fun handleNotify(notifyId: NotifyId) {
        NotifyIdUtils.show(notifyId)
    }

    fun showDialog(dialog: Dialog, membersList: DialogMembersList, profilesInfo: ProfilesInfo) {
        progressView.visibility = View.GONE
        errorContainerView.visibility = View.GONE
        recyclerView.visibility = View.VISIBLE
        adapter.setData(dialog, membersList, profilesInfo)
        // Reapplied after every data update, so the adapter always receives the title held here
        // together with the fresh data.
        adapter.setCustomTitle(customTitle)
    }

    fun setNotificationsEnabled(enabled: Boolean) {
        // The DND popup's second lambda uses this to put the switch back on. The period passed is
        // -1L, the same value used when enabling in onNotificationsToggle.
        adapter.setNotificationsEnabled(enabled, -1L)
    }

    private fun notifyAvatarClick() {
        callback?.onAvatarClick()
    }

    /** Passes the rows' events on: title, switch and photo through the vc, the rest to its callback. */
    private class ChatSettingsVcAdapterCallback(private val vc: ChatSettingsVc) : AdapterCallback {
        override fun onTitleChange(title: String) = vc.setCustomTitle(title)

        override fun onAvatarClick() = vc.notifyAvatarClick()

        override fun onNotificationsToggle(enabled: Boolean) = vc.onNotificationsToggle(enabled)

        /**
         * The remaining events read vc.callback at the moment each event happens, so a callback
         * set or cleared later takes effect at once, and a null callback drops them.
         */
        override fun onAttachesClick() {
            vc.callback?.onAttachesClick()
        }

        override fun onInviteClick() {
            vc.callback?.onInviteClick()
        }

        override fun onMemberClick(member: DialogMember) {
            vc.callback?.onMemberClick(member)
        }

        override fun onKickClick(member: DialogMember) {
            vc.callback?.onKickClick(member)
        }

        override fun onLeaveClick() {
            vc.callback?.onLeaveClick()
        }

        override fun onReturnClick() {
            vc.callback?.onReturnClick()
        }
    }
}
