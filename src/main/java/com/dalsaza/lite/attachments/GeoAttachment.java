/*
 * A map point that can be written to and rebuilt from a Serializer stream. The place fields start
 * at their defaults and are filled after the point is made.
 */
package com.dalsaza.lite.attachments;

import com.vk.core.serialize.Serializer;

/**
 * A point on the map, and the place created there (id, title, address) once it has one.
 */
public class GeoAttachment extends Serializer.StreamParcelableAdapter {
    public static final Serializer.Creator<GeoAttachment> CREATOR = new Serializer.Creator<GeoAttachment>() {
        @Override
        public GeoAttachment createFromSerializer(Serializer s) {
            // Arguments are read left to right, so latitude comes before longitude, as serializeTo
            // writes them.
            GeoAttachment point = new GeoAttachment(s.readDouble(), s.readDouble());
            // The place fields are set after construction, in the order they were written; id
            // stays 0 for a point that was never given a place.
            point.id = s.readInt();
            point.title = s.readString();
            point.address = s.readString();
            return point;
        }

        @Override
        public GeoAttachment[] newArray(int size) {
            return new GeoAttachment[size];
        }
    };
    public double latitude;
    public double longitude;
    public int id;
    public String title;
    public String address;

    public GeoAttachment(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public void serializeTo(Serializer s) {
        s.writeDouble(latitude);
        s.writeDouble(longitude);
        s.writeInt(id);
        s.writeString(title);
        s.writeString(address);
    }
}
