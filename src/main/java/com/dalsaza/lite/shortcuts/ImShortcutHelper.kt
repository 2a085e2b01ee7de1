/*
 * Builds and pins home-screen shortcuts for chat dialogs. createDialogWidgetArgs reads the dialog
 * and its profiles from the engine cache on the calling thread, formats a display name and renders
 * an avatar bitmap sized for the running platform. pinShortcut then turns those args into a view
 * intent aimed at this app and asks the launcher to pin it.
 */
package com.dalsaza.lite.shortcuts

import android.annotation.TargetApi
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutManager
import android.net.Uri
import android.os.Build
import android.support.v4.content.pm.ShortcutInfoCompat
import android.support.v4.content.pm.ShortcutManagerCompat
import android.support.v4.graphics.drawable.IconCompat
import com.vk.core.util.AppContextHolder
import com.vk.im.engine.ImEngine
import com.vk.im.engine.commands.dialogs.DialogsGetByIdArgs
import com.vk.im.engine.commands.dialogs.DialogsGetByIdExtCmd
import com.vk.im.engine.models.Source
import com.vk.im.engine.models.dialogs.DialogsExt
import com.vk.im.ui.formatters.DisplayNameFormatter
import com.vk.im.ui.views.avatars.AvatarBitmapFactory

object ImShortcutHelper {

    /**
     * On API 25 and up the shortcut service's icon limit is used; older launchers get the large
     * launcher icon size.
     */
    private val iconSize: Int
        get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            shortcutIconSize
        } else {
            launcherIconSize
        }

    private val launcherIconSize: Int
        get() {
            val am = AppContextHolder.context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            return am.launcherLargeIconSize
        }

    /**
     * Reached only through iconSize's version check, because ShortcutManager exists only from API
     * 25.
     */
    @get:TargetApi(25)
    private val shortcutIconSize: Int
        get() {
            val manager = AppContextHolder.context.getSystemService(Context.SHORTCUT_SERVICE) as ShortcutManager
            // Taking the larger side lets one square bitmap fill the allowed icon in both
            // directions.
            return Math.max(manager.iconMaxWidth, manager.iconMaxHeight)
        }

    fun createDialogWidgetArgs(imEngine: ImEngine, dialogId: Int): ImDialogShortcutArgs {
        // Blocks the caller until the command returns, so this must not run where blocking is
        // forbidden.
        val dialogsExt = imEngine.submitBlocking(this, DialogsGetByIdExtCmd(DialogsGetByIdArgs(
                dialogId, Source.CACHE
        ))) as DialogsExt

        val dialog = dialogsExt.dialogs().findCached(dialogId)
        val profilesInfo = dialogsExt.profiles().toSimpleInfo()

        // Throws IllegalStateException when the dialog is not in the cache; no shortcut args are
        // built.
        checkNotNull(dialog) { "Dialog is null and not exists in cache" }

        val displayNameFormatter = DisplayNameFormatter()
        val dialogName = displayNameFormatter.format(dialog, profilesInfo)

        val size = this.iconSize
        val icon = AvatarBitmapFactory.createBitmap(size) { avatarView -> avatarView.bind(dialog, profilesInfo) }

        return ImDialogShortcutArgs(dialogId, dialogName, icon)
    }

    fun pinShortcut(context: Context, args: ImDialogShortcutArgs) {
        // The id depends only on the dialog, so pinning dialog 42 twice reuses "im-dialog-42".
        val id = "im-dialog-${args.dialogId}"
        val action = "https://vk.com/write${args.dialogId}"

        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(action))
        // Limiting the package makes the link open inside this app rather than a browser.
        intent.setPackage(context.getPackageName())
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        val info = ShortcutInfoCompat.Builder(context, id)
                .setShortLabel(args.label)
                .setLongLabel(args.label)
                .setIcon(IconCompat.createWithBitmap(args.icon))
                .setIntent(intent)
                .build()

        // Passing null means no callback is sent once the pin request is accepted.
        ShortcutManagerCompat.requestPinShortcut(context, info, null)
    }
}
