/*
 * Holds a list of integer message ids as an attachment and moves it to and from a Serializer
 * stream. The stream layout is an int count followed by one int per id. CREATOR rebuilds an
 * instance through the Serializer constructor.
 */
package com.dalsaza.lite.attachments;

import com.vk.core.serialize.Serializer;
import com.vk.core.serialize.Serializer.Creator;

import java.util.ArrayList;
import java.util.List;

public class FwdMessagesAttachment extends DefaultAttachment {
    public static final Creator<FwdMessagesAttachment> CREATOR = new Creator<FwdMessagesAttachment>() {
        @Override
        public FwdMessagesAttachment createFromSerializer(Serializer serializer) {
            return new FwdMessagesAttachment(serializer);
        }

        @Override
        public FwdMessagesAttachment[] newArray(int size) {
            return new FwdMessagesAttachment[size];
        }
    };
    /**
     * This is a final reference that the constructors fill. Callers can still add or remove ids,
     * and serializeTo writes whatever the list holds at that moment.
     */
    public final ArrayList<Integer> messageIds = new ArrayList<>();

    /**
     * Reads a count followed by that many ints, the same layout serializeTo produces. A zero or
     * negative count leaves the list empty.
     */
    public FwdMessagesAttachment(Serializer in) {
        int len = in.readInt();
        for (int i = 0; i < len; i++) {
            this.messageIds.add(Integer.valueOf(in.readInt()));
        }
    }

    /**
     * Copies the given ids into the owned list, so later changes to the caller's list do not show
     * here. A null argument throws from addAll.
     */
    public FwdMessagesAttachment(List<Integer> messageIds) {
        this.messageIds.addAll(messageIds);
    }

    @Override
    public void serializeTo(Serializer out) {
        // The size goes first so the reading constructor knows how many ints follow. For example,
        // three ids write four ints in all.
        out.writeInt(this.messageIds.size());
        for (int i = 0; i < this.messageIds.size(); i++) {
            out.writeInt(this.messageIds.get(i).intValue());
        }
    }
}
