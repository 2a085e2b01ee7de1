/*
 * Keeps the poll's raw JSON and reads most properties from it on each call. Answers and the user's
 * voted answer ids are parsed once, in the constructor. Serialization writes that JSON as a
 * string, and CREATOR parses it back through the constructor, so the lists are rebuilt rather than
 * stored.
 */
package com.vk.dto.polls;

import com.vk.core.serialize.Serializer;
import com.vk.dto.newsfeed.Owner;
import com.vk.dto.newsfeed.SituationalSuggestKt;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A poll as the API gives it: question, answers with their votes, the current user's answers and, in an extended
 * answer, the users and communities who voted.
 */
public class Poll extends Serializer.StreamParcelableAdapter {
    public static final Serializer.Creator<Poll> CREATOR = new Serializer.Creator<Poll>() {
        @Override
        public Poll createFromSerializer(Serializer s) {
            try {
                return new Poll(new JSONObject(s.readString()));
            } catch (JSONException e) {
                // Invalid stored JSON surfaces as an IllegalStateException wrapping the
                // JSONException.
                throw new IllegalStateException(e);
            }
        }

        @Override
        public Poll[] newArray(int size) {
            return new Poll[size];
        }
    };
    private final JSONObject json;
    private final List<PollAnswer> answers = new ArrayList<>();
    private final List<Integer> votedAnswerIds = new ArrayList<>();

    public Poll(JSONObject json) {
        this.json = json;
        JSONArray list = json.optJSONArray("answers");
        for (int i = 0; list != null && i < list.length(); i++) answers.add(new PollAnswer(list.optJSONObject(i)));
        JSONArray ids = json.optJSONArray("answer_ids");
        // A missing answer_ids array leaves the list empty; the ids keep the API's order.
        for (int i = 0; ids != null && i < ids.length(); i++) votedAnswerIds.add(ids.optInt(i));
    }

    public int getId() {
        return json.optInt("id");
    }

    public int getOwnerId() {
        return json.optInt("owner_id");
    }

    public String getQuestion() {
        return json.optString("question");
    }

    public int getVotes() {
        return json.optInt("votes");
    }

    public boolean isAnonymous() {
        return json.optBoolean("anonymous");
    }

    public boolean isBoard() {
        return json.optBoolean("is_board");
    }

    /** The colour of the poll's background ("background": {"color": "RRGGBB"}), 0 when it has none. */
    public int getBackgroundColor() {
        JSONObject background = json.optJSONObject("background");
        // Without a background object the colour is 0; otherwise the color string goes to hex2Argb
        // as is, possibly null.
        return background == null ? 0 : SituationalSuggestKt.hex2Argb(background.optString("color", null));
    }

    public List<PollAnswer> getAnswers() {
        return answers;
    }

    public List<Integer> getVotedAnswerIds() {
        return votedAnswerIds;
    }

    /** The voter with this id (a community for a negative one), when the answer brought it. */
    public Owner getOwner(int id) {
        // The sign picks the array: a positive id searches profiles, while zero or a negative id
        // searches groups.
        JSONArray owners = json.optJSONArray(id > 0 ? "profiles" : "groups");
        for (int i = 0; owners != null && i < owners.length(); i++) {
            JSONObject o = owners.optJSONObject(i);
            if (o.optInt("id") == Math.abs(id)) {
                // A user's name is trimmed, so a missing last name gives just the first name. For
                // example, getOwner(-15) finds group 15 and returns an Owner with uid -15.
                String name = id > 0 ? (o.optString("first_name") + " " + o.optString("last_name")).trim() : o.optString("name");
                return new Owner(id, name, o.optString("photo_100", null));
            }
        }
        // Returns null when no entry matches; each match builds a new Owner with isVerified left
        // false.
        return null;
    }

    @Override
    public void serializeTo(Serializer s) {
        s.writeString(json.toString());
    }
}
