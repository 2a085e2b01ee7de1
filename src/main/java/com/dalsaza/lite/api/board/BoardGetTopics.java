/*
 * Loads board topics either by id or as a page, and turns the answer into a
 * BoardGetTopicsResponse. Each item becomes a BoardTopic, and the response also carries the
 * community's flag for adding topics and its default sort.
 */
package com.dalsaza.lite.api.board;

import com.dalsaza.lite.api.BoardTopic;
import com.vk.api.base.ApiRequest;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Topics of a community board.
 */
public class BoardGetTopics extends ApiRequest<BoardGetTopics.BoardGetTopicsResponse> {
    /** The topics with the given id, of the community gid. */
    public BoardGetTopics(int gid, int topicId) {
        super("board.getTopics");
        param("group_id", gid);
        // A single id is passed where the parameter name takes ids.
        param("topic_ids", topicId);
    }

    /** A page of count topics from offset, of the community gid. */
    public BoardGetTopics(int gid, int count, int offset) {
        super("board.getTopics");
        param("group_id", gid);
        param("count", count);
        param("offset", offset);
    }

    @Override
    public BoardGetTopicsResponse parse(JSONObject json) throws Exception {
        JSONObject response = json.getJSONObject("response");
        BoardGetTopicsResponse result = new BoardGetTopicsResponse();
        JSONArray items = response.optJSONArray("items");
        // A missing items array gives an empty topics list rather than an error.
        for (int i = 0; items != null && i < items.length(); i++) result.topics.add(new BoardTopic(items.getJSONObject(i)));
        // Any value but 1, or no field at all, means topics can't be added.
        result.canAddTopics = response.optInt("can_add_topics") == 1;
        // A missing default_order gives 0, which matches none of the sorts listed on order.
        result.order = response.optInt("default_order");
        return result;
    }

    public static class BoardGetTopicsResponse {
        public final List<BoardTopic> topics = new ArrayList<>();
        public boolean canAddTopics;
        /** The list's sort: 1 updated descending, -1 ascending; 2 and -2 the same by created. */
        public int order;
    }
}
