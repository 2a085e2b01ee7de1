/*
 * Dialog button handler for a game's menu, ignoring which button was pressed. An installed app is
 * queued for uninstall first, then removal always follows. Both disposables are added to the
 * holder's disposables.
 */
package com.dalsaza.lite.ui.holder.d

import android.content.DialogInterface
import com.dalsaza.lite.data.Games

internal class MyGameMenuClickListener(private val holder: MyGameWithMenuHolder) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        if (holder.app.installed) {
            holder.disposables().add(Games.uninstall(holder.app.id))
        }
        val disposable = holder.disposables()
        disposable.add(Games.remove(holder.itemView.context, holder.app.id))
    }
}
