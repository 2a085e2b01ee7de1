/*
 * Holds a story's display state and moves it through a Serializer stream. The stream constructor
 * reads the fields in exactly the order serializeTo writes them, state first and promoInfo last,
 * so a field added to one must be added at the same place in the other. The public no-argument
 * constructor leaves every field at its default; GetStoriesResponse builds entries that way and
 * then sets seen.
 */
package com.vk.dto.stories.model;

import com.vk.core.serialize.Serializer;
import com.vk.dto.common.ImageSize;
import com.vk.dto.photo.Photo;
import com.vk.dto.stories.entities.PromoInfo;

/**
 * One story: its state ("live_active", "live_finished", ...), view flags, photo or video preview, text and promo.
 */
public class StoryEntry extends Serializer.StreamParcelableAdapter {
    public static final Serializer.Creator<StoryEntry> CREATOR = new Serializer.Creator<StoryEntry>() {
        @Override
        public StoryEntry createFromSerializer(Serializer s) {
            return new StoryEntry(s);
        }

        @Override
        public StoryEntry[] newArray(int size) {
            return new StoryEntry[size];
        }
    };
    public String state;
    public int count;
    public boolean seen;
    public boolean available;
    public boolean flagged;
    public Photo photo;
    public String previewUrl;
    public String text;
    public PromoInfo promoInfo;

    public StoryEntry() {
    }

    StoryEntry(Serializer s) {
        state = s.readString();
        count = s.readInt();
        seen = s.readBoolean();
        available = s.readBoolean();
        flagged = s.readBoolean();
        photo = s.readSerializable();
        previewUrl = s.readString();
        text = s.readString();
        promoInfo = s.readStreamParcelable(PromoInfo.class.getClassLoader());
    }

    @Override
    public void serializeTo(Serializer s) {
        s.writeString(state);
        s.writeInt(count);
        s.writeBoolean(seen);
        s.writeBoolean(available);
        s.writeBoolean(flagged);
        s.writeSerializable(photo);
        s.writeString(previewUrl);
        s.writeString(text);
        s.writeStreamParcelable(promoInfo);
    }

    public boolean isLiveFinished() {
        // Comparing from the literal side returns false for a null state rather than throwing.
        return "live_finished".equals(state);
    }

    public boolean isFlagged() {
        return flagged;
    }

    /** The photo's url at 604 px (big) or 130 px wide, else the video's preview. */
    public String getPreviewUrl(boolean big) {
        // Example: big true asks the photo for width 604, false for 130.
        ImageSize size = photo != null ? photo.getImageByWidth(big ? 604 : 130) : null;
        // Without a photo, or when getImageByWidth gives null, the stored previewUrl is returned
        // instead, so the result can still be null.
        return size != null ? size.getUrl() : previewUrl;
    }

    public String getText(int screenH) {
        return text;
    }
}
