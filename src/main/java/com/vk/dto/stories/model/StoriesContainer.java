/*
 * Groups the story entries of one owner or one narrative with that owner and optional extended
 * data, and answers queries about them. Every constructor except the stream one scans the entries
 * through updateFlags to set the live and finished flags; the stream constructor leaves both
 * false, as serializeTo does not write them. getStateKey turns those flags, the owner id and the
 * narrative into a string key, and the seen-state queries walk entries in list order.
 */
package com.vk.dto.stories.model;

import com.vk.core.serialize.Serializer;
import com.vk.dto.narratives.Narrative;
import com.dalsaza.lite.UserProfile;
import com.dalsaza.lite.api.models.Group;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class StoriesContainer extends Serializer.StreamParcelableAdapter {
    public static final Serializer.Creator<StoriesContainer> CREATOR = new StoriesContainerCreator();
    /**
     * Constructors given a list keep that very list, so changes the caller makes afterwards show
     * up here, and the reverse.
     */
    public final ArrayList<StoryEntry> entries;
    public StoryEntryExtended extended;
    private final Narrative narrative;
    private final StoryOwner owner;
    private boolean finished;
    private boolean live;

    /**
     * Reads owner, entries, extended and narrative in the order serializeTo writes them; live and
     * finished are not restored.
     */
    protected StoriesContainer(Serializer serializer) {
        this.owner = serializer.readStreamParcelable(StoryOwner.class.getClassLoader());
        this.entries = serializer.readArrayList(StoryEntry.class.getClassLoader());
        this.extended = serializer.readStreamParcelable(StoryEntryExtended.class.getClassLoader());
        this.narrative = serializer.readStreamParcelable(Narrative.class.getClassLoader());
    }

    public StoriesContainer(StoryOwner owner, ArrayList<StoryEntry> entries) {
        this.owner = owner;
        this.entries = entries;
        this.narrative = null;
        updateFlags();
    }

    /**
     * Wraps the single entry in a new one-element list.
     */
    public StoriesContainer(StoryOwner owner, StoryEntry story) {
        ArrayList stories = new ArrayList();
        stories.add(story);
        this.owner = owner;
        this.entries = stories;
        this.narrative = null;
        updateFlags();
    }

    public StoriesContainer(UserProfile user, ArrayList<StoryEntry> entries) {
        this.entries = entries;
        // Promo info for the owner comes from the first entry when the list is non-empty;
        // otherwise the owner gets none.
        this.owner = new StoryOwner(user, isNonEmpty(entries) ? ((StoryEntry) entries.get(0)).promoInfo : null);
        this.narrative = null;
        updateFlags();
    }

    public StoriesContainer(Group group, ArrayList<StoryEntry> entries) {
        this.entries = entries;
        this.owner = new StoryOwner(group, isNonEmpty(entries) ? ((StoryEntry) entries.get(0)).promoInfo : null);
        this.narrative = null;
        updateFlags();
    }

    public StoriesContainer(Narrative narrative) {
        // Copies the narrative's stories into a new list, so entries is not the narrative's own
        // collection.
        this.entries = new ArrayList(narrative.getStories());
        this.owner = new StoryOwner(narrative.getOwner());
        this.narrative = narrative;
        updateFlags();
    }

    // Marks the container as live or as a finished live from its entries.
    private void updateFlags() {
        Iterator iterator = this.entries.iterator();
        while (iterator.hasNext()) {
            StoryEntry entry = (StoryEntry) iterator.next();
            // Flags are only ever set here, never cleared, and both can be set at once; for
            // entries [seen, live_active] the container becomes live.
            if (entry.state != null && entry.state.equals("live_active")) {
                setLive(true);
            }
            if (entry.isLiveFinished()) {
                setFinished(true);
            }
        }
    }

    public static String storyKey(int ownerId) {
        return "story" + ownerId;
    }

    /**
     * A null container gives "live_finished"; one owned by group 5 gives "live_finished-5".
     */
    public static String liveFinishedKey(StoriesContainer sc) {
        String prefix = "live_finished";
        StringBuilder builder = new StringBuilder().append(prefix);
        Object ownerId = sc == null ? "" : sc.getOwnerId();
        return builder.append(ownerId).toString();
    }

    private boolean isNonEmpty(Collection collection) {
        return collection != null && !collection.isEmpty();
    }

    public static String narrativeKey(int narrativeId) {
        return "narrative" + narrativeId;
    }

    /**
     * Same pattern as liveFinishedKey: "live" alone for null, "live42" for owner 42.
     */
    public static String liveKey(StoriesContainer sc) {
        String prefix = "live";
        StringBuilder builder = new StringBuilder().append(prefix);
        Object ownerId = sc == null ? "" : sc.getOwnerId();
        return builder.append(ownerId).toString();
    }

    public static String storyKeyFor(StoriesContainer sc) {
        return sc == null ? "story" : storyKey(sc.getOwnerId());
    }

    public static String narrativeKeyFor(StoriesContainer sc) {
        // Expects a narrative; getStateKey calls it only when one is set.
        return sc == null ? "narrative" : narrativeKey(sc.getNarrative().getNarrativeId());
    }

    @Override
    public void serializeTo(Serializer dest) {
        dest.writeStreamParcelable(this.owner);
        dest.writeList((List) this.entries);
        dest.writeStreamParcelable(this.extended);
        dest.writeStreamParcelable(this.narrative);
    }

    public void setLive(boolean value) {
        this.live = value;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public StoryOwner getOwner() {
        return this.owner;
    }

    /**
     * Sums each entry's count field, 0 for an empty list.
     */
    public int getTotalCount() {
        int result = 0;
        Iterator iterator = this.entries.iterator();
        while (iterator.hasNext()) {
            result += ((StoryEntry) iterator.next()).count;
        }
        return result;
    }

    /**
     * False for an empty list; only the first entry's flag is checked.
     */
    public boolean hasFirstEntryFlag() {
        return hasEntries() && ((StoryEntry) this.entries.get(0)).isFlagged();
    }

    /**
     * Returns 0 when there is no owner.
     */
    public int getOwnerId() {
        return this.owner != null ? this.owner.getOwnerId() : 0;
    }

    /**
     * Checks in order: no owner gives null, then live, then finished, then narrative versus plain
     * story key, so a live container that also has a finished entry still gets the live key.
     */
    public String getStateKey() {
        if (this.owner == null) {
            return null;
        }
        if (isLive()) {
            return liveKey(this);
        }
        if (isFinished()) {
            return liveFinishedKey(this);
        }
        // For owner 42 without a narrative this gives "story42".
        return this.narrative == null ? storyKeyFor(this) : narrativeKeyFor(this);
    }

    public String getName() {
        return this.owner != null ? this.owner.getName() : null;
    }

    public String getFirstName() {
        return this.owner != null ? this.owner.getFirstName() : null;
    }

    public String getPhotoUrl() {
        return this.owner != null ? this.owner.getPhotoUrl() : null;
    }

    public String getAvatarUrl() {
        return this.owner != null ? this.owner.getAvatarUrl() : null;
    }

    public boolean hasEntries() {
        return this.entries.size() > 0;
    }

    public boolean isViewable() {
        return true;
    }

    public boolean canReply() {
        return this.owner != null && this.owner.canReply();
    }

    public boolean canShare() {
        return this.owner != null && this.owner.canShare();
    }

    public boolean isOwnerOfStory() {
        return this.owner != null && this.owner.isCurrentUser();
    }

    public boolean isOwnedOrCommunity() {
        return isOwnerOfStory() || isCommunityMember();
    }

    public boolean isCommunityMember() {
        // Community type means the owner has no profile and a non-null group, so group can be read
        // here.
        return this.owner != null && this.owner.getOwnerType() == StoryOwner.OwnerType.Community && this.owner.group.admin;
    }

    /**
     * The first unseen entry, or the first entry when all are seen; an empty list throws
     * IndexOutOfBoundsException.
     */
    public StoryEntry getCurrentEntry() {
        return (StoryEntry) this.entries.get(getFirstUnseenIndex());
    }

    /**
     * Returns 0 both when entry 0 is unseen and when all are seen, so the index alone does not
     * tell these apart.
     */
    public int getFirstUnseenIndex() {
        for (int i = 0; i < this.entries.size(); i++) {
            if (!((StoryEntry) this.entries.get(i)).seen) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Needs a non-empty list, unlike getLastEntry which returns null.
     */
    public StoryEntry getFirstEntry() {
        return (StoryEntry) this.entries.get(0);
    }

    public StoryEntry getLastEntry() {
        ArrayList<StoryEntry> entries = this.entries;
        return entries.isEmpty() ? null : (StoryEntry) entries.get(entries.size() - 1);
    }

    public boolean hasUnseen() {
        // A live container counts as unseen even when every entry is seen.
        if (isLive()) {
            return true;
        }
        for (int entryIndex = 0; entryIndex < this.entries.size(); entryIndex++) {
            if (!((StoryEntry) this.entries.get(entryIndex)).seen) {
                return true;
            }
        }
        return false;
    }

    public int getUnseenCount() {
        int count = 0;
        Iterator iterator = this.entries.iterator();
        while (iterator.hasNext()) {
            if (!((StoryEntry) iterator.next()).seen) {
                count++;
            }
        }
        return count;
    }

    public StoryEntry getLastAvailableEntry() {
        // Scans from the end, returning the last available entry by list position, or null when
        // none is available.
        for (int i = this.entries.size() - 1; i >= 0; i--) {
            if (((StoryEntry) this.entries.get(i)).available) {
                return (StoryEntry) this.entries.get(i);
            }
        }
        return null;
    }

    public Narrative getNarrative() {
        return this.narrative;
    }

    public boolean isLive() {
        return this.live;
    }

    public boolean isFinished() {
        return this.finished;
    }

    /**
     * Rebuilds a StoriesContainer from a Serializer.
     */
    static final class StoriesContainerCreator extends Serializer.Creator<StoriesContainer> {
        @Override
        public StoriesContainer createFromSerializer(Serializer s) {
            return new StoriesContainer(s);
        }

        @Override
        public StoriesContainer[] newArray(int size) {
            return new StoriesContainer[size];
        }
    }
}
