/*
 * One request class serves both directions: the flag picks the API method name while the
 * parameters stay the same.
 */
package com.dalsaza.lite.api.board;

import com.dalsaza.lite.api.ResultlessAPIRequest;

/**
 * Closes (true) or reopens a board topic.
 */
public class BoardCloseTopic extends ResultlessAPIRequest {
    public BoardCloseTopic(int gid, int topicId, boolean close) {
        super(close ? "board.closeTopic" : "board.openTopic");
        param("group_id", gid);
        param("topic_id", topicId);
    }
}
