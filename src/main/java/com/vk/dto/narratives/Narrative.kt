/*
 * Holds one narrative, a titled set of stories with an optional cover story and owner, and carries
 * it through the app's stream serializer. The secondary constructor reads the fields in the same
 * order that serializeTo writes them, and CREATOR hands that constructor to the serializer
 * framework, so the two must change together. Equality and hashing rest only on narrativeId and
 * ownerId, and isFavorite is the one mutable field.
 */
package com.vk.dto.narratives

import com.vk.core.serialize.Serializer.StreamParcelableAdapter
import com.vk.dto.favorites.Favable
import com.vk.dto.newsfeed.Owner
import com.vk.dto.stories.model.StoryEntry
import java.util.Objects

class Narrative(
    val narrativeId: Int,
    val ownerId: Int,
    val title: String,
    val views: Int,
    val coverStory: StoryEntry?,
    val owner: Owner?,
    val stories: List<StoryEntry>,
    val isDeleted: Boolean,
    val canSee: Boolean,
    val canDelete: Boolean,
    isFavorite: Boolean,
    val accessKey: String?,
) : StreamParcelableAdapter(), Favable {
    /**
     * True only when the narrative is not deleted and the viewer may see it, so a deleted
     * narrative with canSee true is still hidden.
     */
    val isVisible: Boolean
        get() = !isDeleted && canSee

    /**
     * This is the only var field and overrides Favable; changing it leaves equals and hashCode
     * unaffected because they ignore it.
     */
    override var isFavorite: Boolean = isFavorite

    /**
     * A null title or stories list fails the !! check with a NullPointerException. A null
     * accessKey is stored as an empty string, so a null key does not come back as null after a
     * round trip.
     */
    constructor(s: com.vk.core.serialize.Serializer) : this(
        narrativeId = s.readInt(),
        ownerId = s.readInt(),
        title = s.readString()!!,
        views = s.readInt(),
        coverStory = s.readStreamParcelable(StoryEntry::class.java.classLoader),
        owner = s.readStreamParcelable(Owner::class.java.classLoader),
        stories = s.readStreamParcelableArrayList(StoryEntry::class.java.classLoader)!!,
        isDeleted = s.readBoolean(),
        canSee = s.readBoolean(),
        canDelete = s.readBoolean(),
        isFavorite = s.readBoolean(),
        accessKey = s.readString() ?: ""
    )

    // Picks the first photo size that is really at least 130, 505 or 604 px wide;
    // otherwise the 75 px size, if the photo has any sizes at all.
    fun getCoverUrl(): String? {
        coverStory?.photo?.let { imageList ->
            val size130 = imageList.getImageByWidth(130)
            if (size130.width >= 130) return size130.url
            val size505 = imageList.getImageByWidth(505)
            if (size505.width >= 505) return size505.url
            val size604 = imageList.getImageByWidth(604)
            if (size604.width >= 604) return size604.url
            return if (imageList.sizes.isEmpty()) null else imageList.getImageByWidth(75).url
        }
        // Reached when coverStory is null or has no photo: with no coverStory the result is null,
        // otherwise it is the story's preview URL.
        return coverStory?.getPreviewUrl(true)
    }

    /**
     * Passes the screen height through to the cover story; the result is null when there is no
     * cover story.
     */
    fun getCoverStoryText(screenH: Int): String? {
        return coverStory?.getText(screenH)
    }

    override fun serializeTo(s: com.vk.core.serialize.Serializer) {
        s.writeInt(narrativeId)
        s.writeInt(ownerId)
        s.writeString(title)
        s.writeInt(views)
        s.writeStreamParcelable(coverStory)
        s.writeStreamParcelable(owner)
        s.writeStreamParcelableList(stories)
        s.writeBoolean(isDeleted)
        s.writeBoolean(canSee)
        s.writeBoolean(canDelete)
        s.writeBoolean(isFavorite)
        s.writeString(accessKey)
    }

    /**
     * Builds through the primary constructor with the current values as defaults. The stories list
     * and nested objects are passed by reference, not cloned, and the copy equals the original
     * whenever narrativeId and ownerId are unchanged.
     */
    fun copy(
        narrativeId: Int = this.narrativeId,
        ownerId: Int = this.ownerId,
        title: String = this.title,
        views: Int = this.views,
        coverStory: StoryEntry? = this.coverStory,
        owner: Owner? = this.owner,
        stories: List<StoryEntry> = this.stories,
        isDeleted: Boolean = this.isDeleted,
        canSee: Boolean = this.canSee,
        canDelete: Boolean = this.canDelete,
        isFavorite: Boolean = this.isFavorite,
        accessKey: String? = this.accessKey,
    ): Narrative {
        return Narrative(
            narrativeId, ownerId, title, views, coverStory,
            owner, stories, isDeleted, canSee, canDelete,
            isFavorite, accessKey
        )
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as Narrative
        return narrativeId == other.narrativeId && ownerId == other.ownerId
    }

    override fun hashCode(): Int = Objects.hash(narrativeId, ownerId)

    override fun toString(): String =
        "Narrative(id=$narrativeId, ownerId=$ownerId, title=$title, views=$views, coverStory=$coverStory, owner=$owner, stories=$stories, isDeleted=$isDeleted, canSee=$canSee, canDelete=$canDelete, isFavorite=$isFavorite, accessKey=$accessKey)"

    /**
     * Gives the serializer its way to rebuild a Narrative by delegating to the constructor that
     * reads from a Serializer.
     */
    companion object {
        @JvmField
        val CREATOR: com.vk.core.serialize.Serializer.Creator<Narrative> =
            object : com.vk.core.serialize.Serializer.Creator<Narrative>() {
                override fun createFromSerializer(s: com.vk.core.serialize.Serializer) = Narrative(s)

                override fun newArray(size: Int) = arrayOfNulls<Narrative>(size)
            }
    }
}
