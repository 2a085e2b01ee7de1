/*
 * Holds the results screen's two lookups side by side: the ids of the answers the user voted for,
 * and voters keyed by owner id. Both are kept as passed in, not copied.
 */
package com.vk.dto.polls;

import com.vk.dto.newsfeed.Owner;

import java.util.List;
import java.util.Map;

/** What a results screen knows beside the poll: the answers the user chose and the voters it loaded. */
public class PollExtra {
    private final List<Integer> votedAnswerIds;
    private final Map<Integer, Owner> owners;

    public PollExtra(List<Integer> votedAnswerIds, Map<Integer, Owner> owners) {
        this.votedAnswerIds = votedAnswerIds;
        this.owners = owners;
    }

    public List<Integer> getVotedAnswerIds() {
        return votedAnswerIds;
    }

    public Owner getOwner(int id) {
        // Null when no voter with this id was loaded.
        return owners.get(id);
    }
}
