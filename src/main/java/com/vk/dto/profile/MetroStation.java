/*
 * Holds a metro station's name and display color, read either from a JSON object or from a
 * Serializer stream and written back by serializeTo; CREATOR rebuilds instances through the stream
 * constructor.
 */
package com.vk.dto.profile;

import android.graphics.Color;
import android.text.TextUtils;

import com.vk.core.serialize.Serializer;

import org.json.JSONObject;

public class MetroStation extends Serializer.StreamParcelableAdapter {

    public static final Serializer.Creator<MetroStation> CREATOR = new MetroStationCreator();
    public int color;
    public String name;

    /**
     * Reads fields in the order serializeTo writes them, name then color; the two must stay in step.
     */
    protected MetroStation(Serializer serializer) {
        this.name = serializer.readString();
        this.color = serializer.readInt();
    }

    @Override
    public void serializeTo(Serializer dest) {
        dest.writeString(this.name);
        dest.writeInt(this.color);
    }

    public MetroStation(JSONObject object) {
        String hex = object.optString("color");
        if (!TextUtils.isEmpty(hex)) {
            // The JSON holds the color as hex digits without the leading #, so one is prepended
            // before parsing; Color.parseColor throws IllegalArgumentException for text it cannot
            // parse.
            this.color = Color.parseColor("#" + hex);
        } else {
            // Fallback color when the key is absent or empty.
            this.color = -16777216;
        }
        this.name = object.optString("name");
    }

    /**
     * Rebuilds a MetroStation from a Serializer.
     */
    static final class MetroStationCreator extends Serializer.Creator<MetroStation> {
        @Override
        public MetroStation createFromSerializer(Serializer s) {
            return new MetroStation(s);
        }

        @Override
        public MetroStation[] newArray(int size) {
            return new MetroStation[size];
        }
    }
}
