/*
 * Orders dialog members so that those matching one chosen member come before the rest, with ties
 * inside each group broken by ascending index. The raw Comparator's compare casts both arguments
 * to DialogMember and hands them to compareMembers, so it only works on collections of
 * DialogMember.
 */
package com.vk.im.engine.models.dialogs;

import com.vk.im.engine.models.Member;

import java.util.Comparator;

final class MemberOrderComparator<T> implements Comparator {

    final Member member;


    MemberOrderComparator(Member member) {
        this.member = member;
    }

    // Members matching the given one go first; each group is ordered by index
    public final int compareMembers(DialogMember dialogMember1, DialogMember dialogMember2) {
        boolean firstMatches = dialogMember1.getMember().isSame(member);
        boolean secondMatches = dialogMember2.getMember().isSame(member);

        if (firstMatches && secondMatches) {
            long idx1 = dialogMember1.getIndex();
            long idx2 = dialogMember2.getIndex();

            // An explicit three-way test is used instead of subtracting the longs, which could
            // overflow. For example, indices 3 and 7 give -1, and 7 and 7 give 0.
            return idx1 < idx2 ? -1 : idx1 == idx2 ? 0 : 1;
        }

        if (firstMatches) {
            return -1;
        }

        if (secondMatches) {
            return 1;
        }

        long idx1 = dialogMember1.getIndex();
        long idx2 = dialogMember2.getIndex();

        return idx1 < idx2 ? -1 : idx1 == idx2 ? 0 : 1;
    }

    @Override
    public int compare(Object first, Object second) {
        // Any element that is not a DialogMember throws ClassCastException here.
        return compareMembers((DialogMember) first, (DialogMember) second);
    }

}
