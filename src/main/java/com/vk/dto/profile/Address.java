/*
 * Extends the plain address with a title, street address, extra note and metro station. It is
 * built either from an API JSON object or from a Serializer stream, and serializeTo writes it
 * back. The stream holds the parent's fields first, then the four fields here in a fixed order, so
 * the stream constructor and serializeTo must change together. CREATOR is how a Serializer
 * rebuilds an Address by class.
 */
package com.vk.dto.profile;

import com.vk.core.serialize.Serializer;

import org.json.JSONObject;

/**
 * A community's address: its place, title, street address, work hours note and nearest metro station.
 */
public class Address extends PlainAddress {

    public static final Serializer.Creator<Address> CREATOR = new AddressCreator();
    public String title;
    public String address;
    public String additionalAddress;
    public MetroStation metroStation;

    /** Reads the fields in the order serializeTo writes them. */
    public Address(Serializer serializer) {
        super(serializer);
        this.title = serializer.readString();
        this.address = serializer.readString();
        this.additionalAddress = serializer.readString();
        this.metroStation = serializer.readStreamParcelable(MetroStation.class.getClassLoader());
    }

    @Override
    public void serializeTo(Serializer dest) {
        super.serializeTo(dest);
        dest.writeString(this.title);
        dest.writeString(this.address);
        dest.writeString(this.additionalAddress);
        dest.writeStreamParcelable(this.metroStation);
    }

    public Address(JSONObject object) {
        super(object);
        this.title = object.optString("title");
        this.address = object.optString("address");
        // optString falls back to an empty string for a missing key, so after JSON parsing only
        // metroStation can be null.
        this.additionalAddress = object.optString("additional_address");
        JSONObject metro = object.optJSONObject("metro_station");
        // metroStation stays null when metro_station is absent or is not an object.
        this.metroStation = metro != null ? new MetroStation(metro) : null;
    }

    /**
     * Creator that rebuilds Address objects from a Serializer stream and sizes typed arrays.
     */
    static final class AddressCreator extends Serializer.Creator<Address> {

        public Address readAddress(Serializer serializer) {
            return new Address(serializer);
        }

        public Address[] createArray(int size) {
            return new Address[size];
        }

        @Override
        public Address createFromSerializer(Serializer serializer) {
            // Both Creator overrides delegate to the helpers above, which do the actual work.
            return readAddress(serializer);
        }

        @Override
        public Address[] newArray(int size) {
            return createArray(size);
        }
    }
}
