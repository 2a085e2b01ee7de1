/*
 * Round-trips models through a Parcel and through the Serializer marshall and unmarshall pair. It
 * checks that plain values, nested models and list order survive, and that null is accepted.
 */
package com.vk.core.serialize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.os.Parcel;

import com.vk.core.common.VkPaginationList;
import com.vk.core.fragments.stack.FStack;
import com.vk.core.fragments.stack.FStackGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;

@RunWith(RobolectricTestRunner.class)
public class SerializerTest {
    @SuppressWarnings("unchecked")
    private static <T> T throughParcel(Serializer.StreamParcelableAdapter value, Serializer.Creator<?> creator) {
        // Writing and reading share one Parcel. Rewinding to position 0 is required, because
        // reading from where the write left off would find no data.
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        return (T) creator.createFromParcel(parcel);
    }

    @Test
    public void paginationListRoundTripsWithMixedItems() {
        // One list mixes boxed numbers, a string, null, a boolean and a nested FStack. Every value
        // must come back with its own type; for example, 3L stays a Long.
        ArrayList<Object> items = new ArrayList<>(Arrays.asList(1, "two", null, 3L, true, new FStack(new ArrayList<>(Arrays.asList("a")))));
        VkPaginationList<Object> back = throughParcel(new VkPaginationList<>(items, 40, true), VkPaginationList.CREATOR);
        assertEquals(Arrays.asList(1, "two", null, 3L, true), back.getList().subList(0, 5));
        assertEquals(Arrays.asList("a"), ((FStack) back.getList().get(5)).getTags());
        assertEquals(40, back.getTotal());
        assertEquals(true, back.getHasMore());
    }

    @Test
    public void fragmentStacksRoundTripInOrder() {
        // The second stack is empty, to check that an empty tag list comes back empty rather than
        // dropping the stack or shifting the order.
        FStackGroup group = new FStackGroup(new LinkedList<>(Arrays.asList(new FStack(new ArrayList<>(Arrays.asList("x", "y"))), new FStack(new ArrayList<>()))));
        FStackGroup back = Serializer.unmarshall(Serializer.marshall(group), FStackGroup.class.getClassLoader());
        assertEquals(2, back.getStacks().size());
        assertEquals(Arrays.asList("x", "y"), back.getStacks().get(0).getTags());
        assertFalse(back.getStacks().get(1).getTags().iterator().hasNext());
    }

    @Test
    public void nullModelReadsBackAsNull() {
        // marshall accepts null, and unmarshall returns null for it, even with a null class
        // loader.
        assertNull(Serializer.unmarshall(Serializer.marshall(null), null));
    }
}
