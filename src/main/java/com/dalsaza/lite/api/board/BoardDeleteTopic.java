/*
 * Sends board.deleteTopic for one topic of a community; success carries no data, as with the other
 * resultless board requests.
 */
package com.dalsaza.lite.api.board;

import com.dalsaza.lite.api.ResultlessAPIRequest;

/**
 * Deletes a board topic.
 */
public class BoardDeleteTopic extends ResultlessAPIRequest {
    public BoardDeleteTopic(int gid, int topicId) {
        super("board.deleteTopic");
        param("group_id", gid);
        param("topic_id", topicId);
    }
}
