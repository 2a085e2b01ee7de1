/*
 * Stores a note's title, owner id and note id. They are written to a Serializer as string, int,
 * int and rebuilt through CREATOR in the same order. getTypeLabel gives a label from the app's
 * resources, and toString joins the two ids into a note reference.
 */
package com.dalsaza.lite.attachments;

import com.vk.core.serialize.Serializer;
import com.vk.core.serialize.Serializer.Creator;
import com.vk.core.util.AppContextHolder;
import com.dalsaza.lite.R;

public class NoteAttachment extends DefaultAttachment {
    public static final Creator<NoteAttachment> CREATOR = new Creator<NoteAttachment>() {
        @Override
        public NoteAttachment createFromSerializer(Serializer s) {
            // Java evaluates arguments left to right, so the reads follow title, ownerId, noteId,
            // matching serializeTo. Reordering them would scramble the fields.
            return new NoteAttachment(s.readString(), s.readInt(), s.readInt());
        }

        @Override
        public NoteAttachment[] newArray(int size) {
            return new NoteAttachment[size];
        }
    };
    public int noteId;
    public int ownerId;
    public String title;

    /**
     * The parameter order is title, ownerId, noteId, and CREATOR relies on it when it passes
     * stream values straight in.
     */
    public NoteAttachment(String title, int ownerId, int noteId) {
        this.title = title;
        this.ownerId = ownerId;
        this.noteId = noteId;
    }

    @Override
    public void serializeTo(Serializer s) {
        s.writeString(this.title);
        s.writeInt(this.ownerId);
        s.writeInt(this.noteId);
    }

    @Override
    public String getTypeLabel() {
        // Reads the string through the context held in AppContextHolder, so that context must be
        // set before this is called.
        return AppContextHolder.context.getString(R.string.post_preview_attachment_note);
    }

    @Override
    public String toString() {
        // For ownerId 10 and noteId 7 this returns note10_7; the title is left out.
        StringBuilder sb = new StringBuilder();
        sb.append("note");
        sb.append(this.ownerId);
        sb.append("_");
        sb.append(this.noteId);
        return sb.toString();
    }
}
