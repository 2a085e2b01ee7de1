/*
 * Sends board.addTopic with the community, title and text, and reads back the bare integer the API
 * answers with.
 */
package com.dalsaza.lite.api.board;

import com.vk.api.base.ApiRequest;

import org.json.JSONObject;

/**
 * Creates a board topic with its first comment; the answer is the new topic's id.
 */
public class BoardAddTopic extends ApiRequest<Integer> {
    public BoardAddTopic(int gid, String title, String text) {
        super("board.addTopic");
        param("group_id", gid);
        param("title", title);
        param("text", text);
    }

    @Override
    public Integer parse(JSONObject json) throws Exception {
        // The response field is the id itself, not an object; getInt throws if it is absent.
        return json.getInt("response");
    }
}
