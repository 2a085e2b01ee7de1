/*
 * Pins a home-screen shortcut for one dialog. loadDialog runs DialogsGetByIdExtCmd with
 * Source.ACTUAL through the engine, builds the widget args and pins them inside map, then switches
 * to the main thread for the callbacks. Every subscription goes into one CompositeDisposable,
 * which release clears.
 */
package com.dalsaza.lite.fragments.messages.dialogs

import android.content.Context
import com.dalsaza.lite.shortcuts.ImShortcutHelper
import com.vk.im.engine.ImEngine
import com.vk.im.engine.commands.dialogs.DialogsGetByIdArgs
import com.vk.im.engine.commands.dialogs.DialogsGetByIdExtCmd
import com.vk.im.engine.models.Source
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/** Puts a dialog on the home screen: loads it, pins its shortcut, then tells the caller. */
class WidgetDelegate(private val context: Context, private val engine: ImEngine) {
    private val disposables = CompositeDisposable()

    fun loadDialog(dialogId: Int, onSuccess: () -> Unit, onError: (Throwable) -> Unit) {
        // The pin runs in map, on the thread where the engine delivers its result, because it
        // comes before observeOn. The loaded dialog itself is discarded, and only onSuccess and
        // onError run on the main thread.
        disposables.add(engine.submitWithResult(DialogsGetByIdExtCmd(DialogsGetByIdArgs(dialogId, Source.ACTUAL)))
            .map { ImShortcutHelper.pinShortcut(context, ImShortcutHelper.createDialogWidgetArgs(engine, dialogId)) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onSuccess() }, { onError(it) }))
    }

    /**
     * clear disposes pending loads but keeps the container usable, so loadDialog still works after
     * release.
     */
    fun release() = disposables.clear()
}
