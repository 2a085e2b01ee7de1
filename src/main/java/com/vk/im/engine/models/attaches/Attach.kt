/*
 * Marker interface for message attachments, plus the attach kinds shown here: documents, voice
 * messages, money requests, podcast episodes and articles. Each holds just the fields needed to
 * show or open it.
 */
package com.vk.im.engine.models.attaches

import com.vk.im.engine.models.content.MoneyRequest

/** Something attached to a message. */
interface Attach

/** A document attached to a message, opened at its address. */
class AttachDoc(val url: String) : Attach

/** A voice message attached to a message, played at its address. */
class AttachAudioMsg(val url: String) : Attach

/** A money request attached to a message. */
class AttachMoneyRequest(val moneyRequest: MoneyRequest) : Attach

/** An attach shown by its preview image. */
interface WithPreview {
    /**
     * This Image is the com.vk.dto.common type, not the engine's model Image.
     */
    val preview: List<com.vk.dto.common.Image>
}

/** A podcast episode attached to a message, played at its address. */
class AttachPodcastEpisode(val title: String, val url: String) : Attach

/** An article attached to a message; a deleted one shows only its title. */
class AttachArticle(val title: String, val url: String, val deleted: Boolean) : Attach
