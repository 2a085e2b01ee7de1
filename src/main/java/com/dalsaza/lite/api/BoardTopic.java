/*
 * A board topic read from JSON with opt defaults. Missing numbers read as 0 and a missing title as
 * an empty string.
 */
package com.dalsaza.lite.api;

import org.json.JSONObject;

/**
 * A discussion topic of a community board.
 */
public class BoardTopic {
    public int id;
    public String title;
    public int flags;
    public int commentsCount;
    public int created;
    public int createdBy;
    public int updated;
    public int updatedBy;

    public BoardTopic() {
    }

    public BoardTopic(JSONObject json) {
        id = json.optInt("id");
        title = json.optString("title");
        commentsCount = json.optInt("comments");
        created = json.optInt("created");
        createdBy = json.optInt("created_by");
        updated = json.optInt("updated");
        updatedBy = json.optInt("updated_by");
        // Bit 1 marks a closed topic and bit 2 a fixed one, and only the value 1 sets a bit.
        // is_closed 1 with is_fixed 1 gives 3, and is_fixed alone gives 2.
        flags = (json.optInt("is_closed") == 1 ? 1 : 0) | (json.optInt("is_fixed") == 1 ? 2 : 0);
    }
}
