/*
 * Ranks each news entry as -1 or 1 and compares the ranks, so posts that are not yet done come
 * first.
 */
package com.vk.newsfeed.controllers;

import com.vk.dto.newsfeed.entries.NewsEntry;
import com.vk.dto.newsfeed.entries.Post;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class PostOrderComparator<T> implements Comparator<T>
{
    // Posts whose status is not done are ordered before all other entries
    @Override
    public final int compare(final T first, final T second) {
        // Both arguments must be NewsEntry instances, and the cast throws ClassCastException
        // otherwise.
        final NewsEntry firstEntry = (NewsEntry)first;
        Comparable<Integer> firstRank;
        if (firstEntry instanceof Post && !((Post)firstEntry).getStatus().isDone()) {
            firstRank = -1;
        }
        else {
            firstRank = 1;
        }
        final NewsEntry secondEntry = (NewsEntry)second;
        Comparable<Integer> secondRank;
        if (secondEntry instanceof Post && !((Post)secondEntry).getStatus().isDone()) {
            secondRank = -1;
        }
        else {
            secondRank = 1;
        }
        // For example, a post that is not done compared with a done post gives compareValues(-1,
        // 1) < 0. Equal ranks give 0, which leaves their order to the sort.
        return ComparisonsKt.compareValues(firstRank, secondRank);
    }
}
