/*
 * Parses an artist from its API object and keeps that object whole. Serializing writes the JSON as
 * one string, and reading back parses it again through the constructor. The genres and the image
 * are therefore rebuilt on every read rather than stored field by field.
 */
package com.vk.dto.music;

import com.vk.core.serialize.Serializer;
import com.vk.dto.common.Image;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A music artist: name, genres and picture, read from the API's artist object (kept whole for the Serializer).
 */
public class Artist extends Serializer.StreamParcelableAdapter {
    public static final Serializer.Creator<Artist> CREATOR = new Serializer.Creator<Artist>() {
        @Override
        public Artist createFromSerializer(Serializer s) {
            try {
                // A stored string that is not valid JSON surfaces as an IllegalStateException
                // wrapping the JSONException.
                return new Artist(new JSONObject(s.readString()));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public Artist[] newArray(int size) {
            return new Artist[size];
        }
    };
    private final JSONObject json;
    public final String id;
    public final String name;
    public final List<Genre> genres = new ArrayList<>();
    public final Image image;

    public Artist(JSONObject json) {
        this.json = json;
        id = json.optString("id");
        name = json.optString("name");
        JSONArray list = json.optJSONArray("genres");
        for (int i = 0; list != null && i < list.length(); i++) {
            // Only each genre's name is kept; a missing genres array leaves the list empty.
            genres.add(new Genre(list.optJSONObject(i).optString("name")));
        }
        JSONArray photo = json.optJSONArray("photo");
        // An empty array stands in for a missing photo list, so image is always an instance and
        // callers need no null check.
        image = new Image(photo != null ? photo : new JSONArray());
    }

    public boolean hasImage() {
        return image.getImageByWidth(0) != null;
    }


    @Override
    public void serializeTo(Serializer s) {
        s.writeString(json.toString());
    }

    /** A genre, by name. */
    public static class Genre {
        public final String name;

        public Genre(String name) {
            this.name = name;
        }
    }
}
