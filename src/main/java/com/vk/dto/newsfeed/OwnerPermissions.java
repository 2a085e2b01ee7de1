/*
 * Holds two immutable permission flags, parsed from JSON where only the value 1 counts as true.
 * They move through the Serializer as two booleans.
 */
package com.vk.dto.newsfeed;

import com.vk.core.serialize.Serializer;

import org.json.JSONObject;

/**
 * Whether the current user may reply to an owner's stories and share them ("can_reply", "can_share" of its JSON).
 */
public class OwnerPermissions extends Serializer.StreamParcelableAdapter {
    public static final Serializer.Creator<OwnerPermissions> CREATOR = new Serializer.Creator<OwnerPermissions>() {
        @Override
        public OwnerPermissions createFromSerializer(Serializer s) {
            // Java evaluates the reads left to right, so the first boolean is canReply and the
            // second is canShare, the order serializeTo writes.
            return new OwnerPermissions(s.readBoolean(), s.readBoolean());
        }

        @Override
        public OwnerPermissions[] newArray(int size) {
            return new OwnerPermissions[size];
        }
    };
    private final boolean canReply;
    private final boolean canShare;

    public OwnerPermissions(boolean canReply, boolean canShare) {
        this.canReply = canReply;
        this.canShare = canShare;
    }

    public OwnerPermissions(JSONObject json) {
        // A missing key gives false, because optInt falls back to 0.
        this(json.optInt("can_reply") == 1, json.optInt("can_share") == 1);
    }

    public boolean canReply() {
        return canReply;
    }

    public boolean canShare() {
        return canShare;
    }

    @Override
    public void serializeTo(Serializer s) {
        s.writeBoolean(canReply);
        s.writeBoolean(canShare);
    }
}
