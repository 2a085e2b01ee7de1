/*
 * Holds an address id with its latitude and longitude, read from JSON or from a Serializer stream
 * and written back by serializeTo in the order int, double, double; CREATOR rebuilds instances
 * through the stream constructor.
 */
package com.vk.dto.profile;

import com.vk.core.serialize.Serializer;

import org.json.JSONObject;

public class PlainAddress extends Serializer.StreamParcelableAdapter {

    public static final Serializer.Creator<PlainAddress> CREATOR = new PlainAddressCreator();
    public int id;
    public double latitude;
    public double longitude;

    /**
     * Leaves id and both coordinates at zero for the caller to fill.
     */
    public PlainAddress() {
    }

    /**
     * Reads the id, latitude and longitude in the same order serializeTo writes them.
     */
    public PlainAddress(Serializer serializer) {
        this.id = serializer.readInt();
        this.latitude = serializer.readDouble();
        this.longitude = serializer.readDouble();
    }

    @Override
    public void serializeTo(Serializer dest) {
        dest.writeInt(this.id);
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
    }

    public PlainAddress(JSONObject object) {
        // Missing keys do not throw: optInt gives 0 and optDouble gives NaN, so a coordinate
        // absent from the JSON is NaN, not zero.
        this.id = object.optInt("id");
        this.latitude = object.optDouble("latitude");
        this.longitude = object.optDouble("longitude");
    }

    /**
     * Rebuilds a PlainAddress from a Serializer.
     */
    static final class PlainAddressCreator extends Serializer.Creator<PlainAddress> {
        @Override
        public PlainAddress createFromSerializer(Serializer s) {
            return new PlainAddress(s);
        }

        @Override
        public PlainAddress[] newArray(int size) {
            return new PlainAddress[size];
        }
    }
}
