/*
 * Builds a wall.post request that carries post_id and owner_id. Parsing reads response.post_id and
 * yields null, after a debug log, when that lookup fails.
 */
package com.vk.api.wall;

import com.vk.api.base.ApiRequest;
import com.dalsaza.lite.utils.L;

import org.json.JSONObject;

public class WallPost extends ApiRequest {

    public WallPost(int ownerId, int postId) {
        super("wall.post");
        param("post_id", postId)
                .param("owner_id", ownerId);
    }

    public Integer parsePostId(JSONObject response) {
        try {
            return response.getJSONObject("response").getInt("post_id");
        } catch (Exception e) {
            L.d("vk", e);
            return null;
        }
    }

    @Override
    public Object parse(JSONObject response) throws Exception {
        // Never throws in practice, because parsePostId catches every exception.
        return parsePostId(response);
    }
}
