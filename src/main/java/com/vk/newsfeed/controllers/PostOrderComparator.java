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
        // Both arguments must be NewsEntry, otherwise this cast throws ClassCastException.
        final NewsEntry newsEntry = (NewsEntry)first;
        Comparable<Integer> value;
        if (newsEntry instanceof Post && !((Post)newsEntry).getStatus().isDone()) {
            value = -1;
        }
        else {
            value = 1;
        }
        final NewsEntry newsEntry2 = (NewsEntry)second;
        Comparable<Integer> value2;
        if (newsEntry2 instanceof Post && !((Post)newsEntry2).getStatus().isDone()) {
            value2 = -1;
        }
        else {
            value2 = 1;
        }
        // Ties give 0, so a stable sort keeps order within each group: [done A, pending B] becomes
        // [B, A].
        return ComparisonsKt.compareValues(value, value2);
    }
}
