/*
 * Two API requests for voting. Both send the owner and poll ids, is_board, ref and ref_source, and
 * both parse the response object into a Poll wrapped in their Result.
 */
package com.vk.polls.api

import com.vk.api.base.ApiRequest
import com.vk.dto.polls.Poll
import org.json.JSONObject

/** Votes for the answers; the answer is the poll as it now stands. */
class PollsAddVote(ownerId: Int, pollId: Int, answerIds: List<Int>, isBoard: Boolean, ref: String, refSource: String?)
    : ApiRequest<PollsAddVote.Result>("polls.addVote") {
    class Result(val poll: Poll)

    init {
        /**
         * Answer ids go as one comma-joined string; for example, [3, 7] becomes "3,7".
         */
        param("owner_id", ownerId).param("poll_id", pollId).param("answer_ids", answerIds.joinToString(","))
                .param("is_board", isBoard).param("ref", ref).param("ref_source", refSource)
    }

    /**
     * The reply must contain a response object; without one, getJSONObject throws.
     */
    override fun parse(json: JSONObject) = Result(Poll(json.getJSONObject("response")))
}

/** Takes the user's vote back; the answer is the poll as it now stands. */
class PollsDeleteVote(ownerId: Int, pollId: Int, isBoard: Boolean, ref: String, refSource: String?)
    : ApiRequest<PollsDeleteVote.Result>("polls.deleteVote") {
    class Result(val poll: Poll)

    init {
        param("owner_id", ownerId).param("poll_id", pollId).param("is_board", isBoard).param("ref", ref).param("ref_source", refSource)
    }

    override fun parse(json: JSONObject) = Result(Poll(json.getJSONObject("response")))
}
