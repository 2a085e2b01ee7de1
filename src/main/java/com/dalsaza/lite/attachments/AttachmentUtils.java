/*
 * Turns one API attachment object into the matching app attachment. Its type string selects both
 * the key under which the body is found and the class that wraps it.
 */
package com.dalsaza.lite.attachments;

import android.util.SparseArray;

import com.vk.dto.common.Attachment;
import com.vk.dto.common.VideoFile;
import com.vk.dto.newsfeed.Owner;
import com.vk.dto.photo.Photo;
import com.vk.dto.polls.Poll;

import org.json.JSONObject;

/**
 * Builds attachments from the API's {"type": kind, kind: {...}} objects.
 */
public class AttachmentUtils {
    /** The attachment of a known kind (photo, album, video, doc, poll), else null. */
    public static Attachment parse(JSONObject json, SparseArray<Owner> profiles) {
        String type = json.optString("type");
        JSONObject body = json.optJSONObject(type);
        // A known type whose body object is missing gives null, the same as an unknown type.
        if (body == null) {
            return null;
        }
        switch (type) {
            case "photo":
                return new PhotoAttachment(new Photo(body));
            case "album":
                // An album becomes a photo attachment built from its thumb object; a missing thumb
                // passes null to the Photo constructor.
                return new AlbumAttachment(new Photo(body.optJSONObject("thumb")));
            case "video":
                return new VideoAttachment(new VideoFile(body));
            case "doc":
                return new DocumentAttachment(body);
            case "poll":
                return new PollAttachment(new Poll(body));
            default:
                return null;
        }
    }
}
