/*
 * A user model built either from an API JSON object or from a Serializer stream. serializeTo and
 * CREATOR have to write and read the same fields in the same order, and PARSER adapts the JSON
 * constructor to JsonParser.
 */
package com.dalsaza.lite;

import com.dalsaza.lite.data.JsonParser;
import com.vk.core.serialize.Serializer;
import com.vk.dto.newsfeed.OwnerPermissions;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A user as the API describes it.
 */
public class UserProfile extends Serializer.StreamParcelableAdapter {
    public static final JsonParser<UserProfile> PARSER = new JsonParser<UserProfile>() {
        @Override
        public UserProfile parse(JSONObject json) throws JSONException {
            return new UserProfile(json);
        }
    };

    public static final Serializer.Creator<UserProfile> CREATOR = new Serializer.Creator<UserProfile>() {
        @Override
        public UserProfile createFromSerializer(Serializer s) {
            UserProfile p = new UserProfile();
            // The reads must follow serializeTo's write order exactly. A new field has to go in at
            // the same position in both.
            p.uid = s.readInt();
            p.firstName = s.readString();
            p.lastName = s.readString();
            p.fullName = s.readString();
            p.photo = s.readString();
            p.verified = s.readBoolean();
            p.friendStatus = s.readInt();
            p.status = s.readString();
            // The nested parcelable is created with OwnerPermissions' class loader.
            p.permissions = s.readStreamParcelable(OwnerPermissions.class.getClassLoader());
            return p;
        }

        @Override
        public UserProfile[] newArray(int size) {
            return new UserProfile[size];
        }
    };

    public int uid;
    public String firstName;
    public String lastName;
    public String fullName;
    public String photo;
    public boolean verified;
    public int friendStatus;
    private String status;
    /** What the current user may do with this user's stories. */
    public OwnerPermissions permissions;

    public UserProfile() {
    }

    public UserProfile(JSONObject json) throws JSONException {
        // "id" is the only required key, and getInt throws JSONException when it is missing. The
        // name keys default to empty strings.
        uid = json.getInt("id");
        firstName = json.optString("first_name");
        lastName = json.optString("last_name");
        // trim drops the space when a name part is empty. For example, first name "Ann" with no
        // last name gives "Ann".
        fullName = (firstName + " " + lastName).trim();
        // photo_100 is preferred, then photo_50, and otherwise null.
        photo = json.optString("photo_100", json.optString("photo_50", null));
        // Only the value 1 counts as verified.
        verified = json.optInt("verified") == 1;
        friendStatus = json.optInt("friend_status");
        status = json.optString("status", null);
        // The permissions are read from the whole user object.
        permissions = new OwnerPermissions(json);
    }

    @Override
    public void serializeTo(Serializer s) {
        s.writeInt(uid);
        s.writeString(firstName);
        s.writeString(lastName);
        s.writeString(fullName);
        s.writeString(photo);
        s.writeBoolean(verified);
        s.writeInt(friendStatus);
        s.writeString(status);
        s.writeStreamParcelable(permissions);
    }

    public String status() {
        return status;
    }
}
