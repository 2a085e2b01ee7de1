/*
 * Wraps a poll so it can travel through Serializer and be named by its owner and id.
 */
package com.dalsaza.lite.attachments;

import com.vk.core.serialize.Serializer;
import com.vk.dto.polls.Poll;

/** A poll in a post or message. */
public class PollAttachment extends DefaultAttachment {
    public static final Serializer.Creator<PollAttachment> CREATOR = new Serializer.Creator<PollAttachment>() {
        @Override
        public PollAttachment createFromSerializer(Serializer s) {
            // Reads the poll with Poll's class loader, matching the single parcelable that
            // serializeTo writes.
            return new PollAttachment(s.<Poll>readStreamParcelable(Poll.class.getClassLoader()));
        }

        @Override
        public PollAttachment[] newArray(int size) {
            return new PollAttachment[size];
        }
    };
    public final Poll poll;

    public PollAttachment(Poll poll) {
        this.poll = poll;
    }

    @Override
    public void serializeTo(Serializer s) {
        s.writeStreamParcelable(poll);
    }

    /** The attachment's name in links: poll, owner, id. */
    @Override
    public String toString() {
        // For example, owner 12 and id 34 give poll12_34.
        return "poll" + poll.getOwnerId() + "_" + poll.getId();
    }
}
