/*
 * As in BoardCloseTopic, the flag picks between two API methods that take the same group and topic
 * parameters.
 */
package com.dalsaza.lite.api.board;

import com.dalsaza.lite.api.ResultlessAPIRequest;

/**
 * Fixes (true) a board topic on top of the list, or unfixes it.
 */
public class BoardFixTopic extends ResultlessAPIRequest {
    public BoardFixTopic(int gid, int topicId, boolean fix) {
        super(fix ? "board.fixTopic" : "board.unfixTopic");
        param("group_id", gid);
        param("topic_id", topicId);
    }
}
