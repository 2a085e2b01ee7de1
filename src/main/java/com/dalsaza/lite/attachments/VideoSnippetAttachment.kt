/*
 * Models a video attachment shown as a snippet, adding link, text and button fields to the
 * VideoAttachment data it extends. Instances come from the full constructor, from parse through
 * VideoSnippetParser, or from CREATOR reading a Serializer. serializeTo writes the superclass data
 * and then the extra fields, in the order the Serializer constructor reads them back.
 */
package com.dalsaza.lite.attachments

import android.util.SparseArray
import com.vk.common.links.AwayLink
import com.vk.core.serialize.Serializer
import com.vk.dto.common.VideoFile
import com.vk.dto.newsfeed.Owner
import com.dalsaza.lite.api.ButtonAction
import org.json.JSONObject

class VideoSnippetAttachment : VideoAttachment {
    val link: AwayLink?
    val title: String?
    val subtitle: String?
    val caption: String?
    val domain: String?
    val buttonText: String?
    val button: ButtonAction?
    private val description: String?

    init {
        // This runs in both constructors after the superclass constructor and before their bodies
        // assign fields, so every instance is marked as a snippet and given a null
        // setShitAttachment value.
        setShitAttachment(null)
        setSnippet(true)
    }

    /**
     * getType returns this fixed 15 for every instance.
     */
    private val type = 15

    override fun getType() = type

    constructor(file: VideoFile, link: AwayLink?, title: String?, desc: String?, subtitle: String?, caption: String?, domain: String?, buttonText: String?, button: ButtonAction?) :
            super(file) {
        this.link = link
        this.title = title
        this.description = desc
        this.subtitle = subtitle
        this.caption = caption
        this.domain = domain
        this.buttonText = buttonText
        this.button = button
    }

    /**
     * The read order must match serializeTo exactly, after the superclass data: link, title,
     * description, subtitle, caption, domain, buttonText, button. Any reorder shifts every later
     * field on restore.
     */
    constructor(s: Serializer) : super(s) {
        this.link = s.readStreamParcelable(AwayLink::class.java.classLoader) as AwayLink?
        this.title = s.readString()
        this.description = s.readString()
        this.subtitle = s.readString()
        this.caption = s.readString()
        this.domain = s.readString()
        this.buttonText = s.readString()
        this.button = s.readStreamParcelable(ButtonAction::class.java.classLoader) as ButtonAction?
    }

    /**
     * Superclass data goes first because the Serializer constructor calls super(s) before its own
     * reads.
     */
    override fun serializeTo(s: Serializer) {
        super.serializeTo(s)
        s.apply {
            writeStreamParcelable(link)
            writeString(title)
            writeString(description)
            writeString(subtitle)
            writeString(caption)
            writeString(domain)
            writeString(buttonText)
            writeStreamParcelable(button)
        }
    }

    companion object VideoSnippetCompanion {
        @JvmField
        val CREATOR: Serializer.Creator<VideoSnippetAttachment> = object : Serializer.Creator<VideoSnippetAttachment>() {
            // Restores an instance by running the Serializer constructor.
            override fun createFromSerializer(s: Serializer) = VideoSnippetAttachment(s)

            override fun newArray(size: Int): Array<VideoSnippetAttachment?> = arrayOfNulls(size)
        }

        /**
         * The parsing lives in VideoSnippetParser, and JvmStatic exposes it to Java as a static
         * method.
         */
        @JvmStatic
        fun parse(json: JSONObject, array: SparseArray<Owner>): VideoSnippetAttachment = VideoSnippetParser.parse(json, array)
    }


}
