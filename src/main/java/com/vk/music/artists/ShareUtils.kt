/*
 * Sends a plain-text share intent through the system chooser, titled with the artist's name; the
 * text is the name followed by the artist's page address.
 */
package com.vk.music.artists

import android.content.Context
import android.content.Intent
import com.vk.dto.music.Artist

internal object ShareUtils {
    /** Offers the artist's name and page to the apps that share text. */
    fun share(context: Context, artist: Artist) {
        val text = "${artist.name} https://vk.com/artist/${artist.id}"
        val intent = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
        context.startActivity(Intent.createChooser(intent, artist.name))
    }
}
