/*
 * Holds an app's id, title, installed flag and the photo URL taken from "photo_100". It is filled
 * from API JSON and passed between components as a Parcelable.
 */
package com.dalsaza.lite.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * An application of the platform as the API describes it.
 */
public class ApiApplication implements Parcelable {
    public static final Parcelable.Creator<ApiApplication> CREATOR = new Parcelable.Creator<ApiApplication>() {
        @Override
        public ApiApplication createFromParcel(Parcel in) {
            // Starts from empty JSON so every field gets its default, then reads in
            // writeToParcel's order: id, title, installed, photo.
            ApiApplication app = new ApiApplication(new JSONObject());
            app.id = in.readInt();
            app.title = in.readString();
            // The boolean travels as int 1 or 0, because writeToParcel writes it that way.
            app.installed = in.readInt() == 1;
            app.photo = in.readString();
            return app;
        }

        @Override
        public ApiApplication[] newArray(int size) {
            return new ApiApplication[size];
        }
    };
    public int id;
    public String title;
    /** Whether the user has installed it. */
    public boolean installed;
    public String photo;

    public ApiApplication(JSONObject json) {
        id = json.optInt("id");
        // optString gives "" for a missing title, while a missing photo becomes null through the
        // explicit fallback.
        title = json.optString("title");
        installed = json.optBoolean("installed");
        photo = json.optString("photo_100", null);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeInt(installed ? 1 : 0);
        dest.writeString(photo);
    }
}
