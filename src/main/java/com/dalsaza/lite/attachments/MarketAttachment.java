/*
 * Wraps a market item; serializeTo writes it as one serializable, and SerializerCreator reads it
 * back with Good's class loader.
 */
package com.dalsaza.lite.attachments;

import com.vk.core.serialize.Serializer;
import com.vk.core.serialize.Serializer.Creator;
import com.vk.dto.common.Good;

/**
 * A market item attachment.
 */
public class MarketAttachment extends DefaultAttachment {
    /**
     * A single shared instance of the named creator class below serves every read.
     */
    public static final Serializer.Creator<MarketAttachment> CREATOR = new SerializerCreator();
    public final Good good;

    public MarketAttachment(Good good) {
        this.good = good;
    }

    @Override
    public void serializeTo(Serializer s) {
        s.writeSerializable(this.good);
    }

    /**
     * Package-private, so code outside this package reaches it only through CREATOR.
     */
    static final class SerializerCreator extends Creator<MarketAttachment> {
        SerializerCreator() {
        }

        @Override
        public MarketAttachment createFromSerializer(Serializer s) {
            Good good = (Good) s.readSerializable(Good.class.getClassLoader());
            // A missing Good yields a null attachment instead of throwing, so callers of createFromSerializer
            // must handle null.
            return good == null ? null : new MarketAttachment(good);
        }

        @Override
        public MarketAttachment[] newArray(int size) {
            return new MarketAttachment[size];
        }
    }
}
