/*
 * Describes whom a story belongs to through four optional sources: a user profile, a community
 * group, promo info and a generic Owner. Getters check the sources in a fixed priority and answer
 * from the first that is set, mostly profile, then group, then owner, with a non-empty promo name
 * taking over the names. Identity checks compare against the current user id from
 * ModelConfig.provider. serializeTo writes the four sources in order and the stream constructor
 * reads them back in the same order.
 */
package com.vk.dto.stories.model;

import android.text.TextUtils;

import com.vk.core.serialize.Serializer;
import com.vk.dto.ModelConfig;
import com.vk.dto.newsfeed.Owner;
import com.vk.dto.stories.entities.PromoInfo;
import com.dalsaza.lite.UserProfile;
import com.dalsaza.lite.api.models.Group;

public class StoryOwner extends Serializer.StreamParcelableAdapter {

    /**
     * Delegates to readOwner and createArray, which rebuild through the stream constructor and
     * allocate the array.
     */
    public static final Serializer.Creator<StoryOwner> CREATOR = new Serializer.Creator<StoryOwner>() {
        public StoryOwner readOwner(Serializer serializer) {
            return new StoryOwner(serializer);
        }

        public StoryOwner[] createArray(int size) {
            return new StoryOwner[size];
        }

        @Override
        public StoryOwner createFromSerializer(Serializer serializer) {
            return readOwner(serializer);
        }

        @Override
        public StoryOwner[] newArray(int size) {
            return createArray(size);
        }
    };
    /**
     * Not written by serializeTo, so it is false again after a stream round trip.
     */
    public boolean isHidden = false;
    public final Owner owner;
    public final PromoInfo promo;
    public Group group;
    public UserProfile profile;

    protected StoryOwner(Serializer serializer) {
        this.profile = serializer.readStreamParcelable(UserProfile.class.getClassLoader());
        this.group = serializer.readStreamParcelable(Group.class.getClassLoader());
        this.promo = serializer.readStreamParcelable(PromoInfo.class.getClassLoader());
        this.owner = serializer.readStreamParcelable(Owner.class.getClassLoader());
    }

    public StoryOwner(UserProfile profile) {
        this(profile, null, null, null);
    }

    public StoryOwner(UserProfile profile, PromoInfo promo) {
        this(profile, null, promo, null);
    }

    public StoryOwner(Group group) {
        this(null, group, null, null);
    }

    public StoryOwner(Group group, PromoInfo promo) {
        this(null, group, promo, null);
    }

    public StoryOwner(Owner owner) {
        this(null, null, null, owner);
    }

    /**
     * Any mix may be non-null; the shorter constructors set just one source plus, for users and
     * groups, optional promo.
     */
    public StoryOwner(UserProfile profile, Group group, PromoInfo promo, Owner owner) {
        this.profile = profile;
        this.group = group;
        this.promo = promo;
        this.owner = owner;
    }

    /**
     * The first set source wins, so a profile with promo info is User, not Promo; null only when
     * all four are null.
     */
    public OwnerType getOwnerType() {
        if (this.profile != null) {
            return OwnerType.User;
        }
        if (this.group != null) {
            return OwnerType.Community;
        }
        if (this.promo != null) {
            return OwnerType.Promo;
        }
        if (this.owner != null) {
            return OwnerType.Owner;
        }
        return null;
    }

    @Override
    public void serializeTo(Serializer dest) {
        dest.writeStreamParcelable(this.profile);
        dest.writeStreamParcelable(this.group);
        dest.writeStreamParcelable(this.promo);
        dest.writeStreamParcelable(this.owner);
    }

    /**
     * Groups get negative ids, so group 15 gives -15; promo alone or no source gives 0.
     */
    public int getOwnerId() {
        if (this.profile != null) {
            return this.profile.uid;
        }
        if (this.group != null) {
            return -this.group.id;
        }
        if (this.owner != null) {
            return this.owner.getId();
        }
        return 0;
    }

    /**
     * Only profile and owner ids are compared, so an owner backed only by a group never matches.
     */
    public boolean isOwnerId(int id) {
        return (this.profile != null && id == this.profile.uid) || (this.owner != null && id == this.owner.getId());
    }

    public boolean isVerified() {
        if (this.profile != null) {
            return this.profile.verified;
        }
        return this.owner != null && this.owner.isVerified();
    }

    public String getName() {
        // A non-empty promo name overrides every other source.
        if (this.promo != null && !TextUtils.isEmpty(this.promo.getName())) {
            return this.promo.getName();
        }
        if (this.profile != null) {
            return this.profile.fullName;
        }
        if (this.group != null) {
            return this.group.name;
        }
        return this.owner != null ? this.owner.getName() : null;
    }

    public String getFirstName() {
        if (this.promo != null && !TextUtils.isEmpty(this.promo.getName())) {
            return this.promo.getName();
        }
        if (this.profile != null) {
            return this.profile.firstName;
        }
        if (this.group != null) {
            return this.group.name;
        }
        return this.owner != null ? this.owner.getName() : null;
    }

    public String getPhotoUrl() {
        // Only a profile supplies a photo, and any non-empty promo name makes the result null.
        return (this.promo == null || TextUtils.isEmpty(this.promo.getName()))
                ? this.profile != null ? this.profile.photo : null
                : null;
    }

    /**
     * Unlike the name getters, promo info is ignored here.
     */
    public String getAvatarUrl() {
        if (this.profile != null) {
            return this.profile.photo;
        }
        if (this.group != null) {
            return this.group.photo;
        }
        return this.owner != null ? this.owner.getAvatarUrl() : null;
    }

    /**
     * True for the current user's own stories or for a group the user administers.
     */
    public boolean isOwnerOrAdmin() {
        return isCurrentUser() || isAdmin();
    }

    public boolean isCurrentUser() {
        // Through isOwnerId this is never true for a group-only owner; isAdmin covers groups
        // instead.
        return isOwnerId(ModelConfig.provider.getCurrentUserId());
    }

    public boolean isAdmin() {
        return this.group != null && this.group.admin;
    }

    /**
     * Profile, then group, then owner; a missing owner or missing owner permissions give false.
     */
    public boolean canReply() {
        if (this.profile != null) {
            return this.profile.permissions.canReply();
        }
        if (this.group != null) {
            return this.group.permissions.canReply();
        }
        return (this.owner == null || this.owner.getPermissions() == null) ? false : this.owner.getPermissions().canReply();
    }

    /**
     * Same source order and fallback as canReply.
     */
    public boolean canShare() {
        if (this.profile != null) {
            return this.profile.permissions.canShare();
        }
        if (this.group != null) {
            return this.group.permissions.canShare();
        }
        return (this.owner == null || this.owner.getPermissions() == null) ? false : this.owner.getPermissions().canShare();
    }

    /**
     * Which of its sources a StoryOwner speaks for.
     */
    public enum OwnerType {
        User, Community, Promo, Owner
    }
}
