/*
 * A privacy rule holding an ordered list of integer ids, where ids from 2000000000 up stand for
 * lists and smaller ones for users. It serializes as a count followed by each id, and the
 * Serializer constructor reads that same layout back in order, so the two must change together.
 */
package com.dalsaza.lite.data;

import com.vk.core.serialize.Serializer;
import com.vk.core.util.AppContextHolder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Include extends PrivacyRules.UserListPrivacyRule {
    public static final Serializer.Creator<Include> CREATOR = new SerializerCreator();
    private ArrayList<Integer> ids = new ArrayList();

    public Include() {
    }

    /**
     * Reads the count first, then exactly that many ints, matching serializeTo.
     */
    Include(Serializer serializer) {
        int count = serializer.readInt();
        for (int i = 0; i < count; i++) {
            this.ids.add(Integer.valueOf(serializer.readInt()));
        }
    }

    public void serializeTo(Serializer dest) {
        dest.writeInt(this.ids.size());
        Iterator it = this.ids.iterator();
        while (it.hasNext()) {
            dest.writeInt(((Integer) it.next()).intValue());
        }
    }

    public String getTitle() {
        return AppContextHolder.context.getString(2131822951);
    }

    public String getDescription() {
        // Ids from 2000000000 upwards are friend lists rather than users
        boolean all = true;
        // An empty list leaves all true and so picks the same string as an all-lists rule.
        Iterator it = this.ids.iterator();
        while (it.hasNext()) {
            if (((Integer) it.next()).intValue() < 2000000000) {
                all = false;
            }
        }
        return AppContextHolder.context.getString(all ? 2131822960 : 2131822959);
    }

    public List<String> getApiValues() {
        List<String> result = new ArrayList();
        Iterator it = this.ids.iterator();
        while (it.hasNext()) {
            int id = ((Integer) it.next()).intValue();
            if (id < 2000000000) {
                result.add(id + "");
            } else {
                // Ids from 2000000000 up lose that offset and gain a "list" prefix: 2000000005
                // becomes "list5", while 42 stays "42".
                result.add("list" + (id - 2000000000));
            }
        }
        return result;
    }

    public int size() {
        return this.ids.size();
    }

    public int get(int pos) {
        // Throws IndexOutOfBoundsException when pos is outside 0 to size() - 1.
        return this.ids.get(pos);
    }

    public void add(int id) {
        this.ids.add(Integer.valueOf(id));
    }

    /**
     * Rebuilds an {@link Include} rule.
     */
    static final class SerializerCreator extends Serializer.Creator<Include> {
        @Override
        public Include createFromSerializer(Serializer s) {
            return new Include(s);
        }

        @Override
        public Include[] newArray(int size) {
            return new Include[size];
        }
    }
}
