/*
 * Holds a community read from an API object and lets it travel through Serializer. The JSON
 * constructor fills every field and tolerates every missing key except id. The Serializer
 * constructor and serializeTo must read and write the same fields in the same order, because the
 * stream carries no field names.
 */
package com.dalsaza.lite.api.models;

import com.vk.core.serialize.Serializer;
import com.vk.dto.newsfeed.OwnerPermissions;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A community as the API describes it.
 */
public class Group implements Serializer.StreamParcelable {
    /**
     * Rebuilds a Group through the private Serializer constructor.
     */
    public static final Serializer.Creator<Group> CREATOR = new Serializer.Creator<Group>() {
        @Override
        public Group createFromSerializer(Serializer s) {
            return new Group(s);
        }

        @Override
        public Group[] newArray(int size) {
            return new Group[size];
        }
    };

    public int id;
    public String name;
    public String photo;
    public boolean verified;
    public int memberStatus;
    public int membersCount;
    /** Whether the current user manages the community. */
    public boolean admin;
    /** What the current user may do with the community's stories. */
    public OwnerPermissions permissions;
    /** The community's place in the user's own ordering of the list. */
    public int order;

    public Group(JSONObject json) throws JSONException {
        // id is the only required key: getInt throws when it is absent, while every other field
        // falls back to a default.
        id = json.getInt("id");
        name = json.optString("name");
        // Prefers photo_100, then photo_50, and is null when neither is present.
        photo = json.optString("photo_100", json.optString("photo_50", null));
        // Only the value 1 counts as verified; a missing key gives false.
        verified = json.optInt("verified") == 1;
        // Falls back to is_member when member_status is missing, and to 0 when both are missing.
        memberStatus = json.optInt("member_status", json.optInt("is_member"));
        admin = json.optInt("is_admin") == 1;
        membersCount = json.optInt("members_count");
        // The permissions are read from the same community object, not from a nested one.
        permissions = new OwnerPermissions(json);
        order = json.optInt("order");
    }

    /**
     * Reads in exactly the order serializeTo writes, so a change to one needs the same change to
     * the other.
     */
    private Group(Serializer s) {
        id = s.readInt();
        name = s.readString();
        photo = s.readString();
        verified = s.readBoolean();
        memberStatus = s.readInt();
        admin = s.readBoolean();
        permissions = s.readStreamParcelable(OwnerPermissions.class.getClassLoader());
        order = s.readInt();
    }

    @Override
    public void serializeTo(Serializer s) {
        s.writeInt(id);
        s.writeString(name);
        s.writeString(photo);
        s.writeBoolean(verified);
        s.writeInt(memberStatus);
        s.writeBoolean(admin);
        s.writeStreamParcelable(permissions);
        s.writeInt(order);
    }
}
