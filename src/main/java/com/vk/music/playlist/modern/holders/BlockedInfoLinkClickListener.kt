/*
 * Opens the restriction's button URL through LinkProcessor, using the context of the clicked view.
 * A null URL makes the click do nothing.
 */
package com.vk.music.playlist.modern.holders

import android.view.View
import com.vk.common.links.LinkProcessor
import com.vk.dto.music.MusicDynamicRestriction

internal class BlockedInfoLinkClickListener(private val restriction: MusicDynamicRestriction) : View.OnClickListener {

    override fun onClick(v: View?) {
        restriction.buttonUrl
            ?.let { LinkProcessor.process(v!!.context, it) }
    }
}
