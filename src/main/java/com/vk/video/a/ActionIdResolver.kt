/*
 * Widens each action's Int id to the Long that resolve returns.
 */
package com.vk.video.a

import com.vk.music.fragment.menu.Action
import com.vk.music.view.adapter.ItemAdapter

/**
 * An action's id is its stable id in the sheet's list.
 */
internal object ActionIdResolver : ItemAdapter.IdResolver<Action> {
    override fun resolve(item: Action) = item.id.toLong()
}
