/*
 * Extends AudioAttachment with an upload id kept on the wrapped track, and builds an audio upload
 * task for the track's local file. Serialization is left to the superclass. The id set through
 * setUploadId is the one createAudioUploadTask stamps on each new task.
 */
package com.dalsaza.lite.attachments;

import com.vk.core.serialize.Serializer;
import com.vk.core.serialize.Serializer.Creator;
import com.vk.dto.music.MusicTrack;
import com.dalsaza.lite.upload.UploadTask;
import com.dalsaza.lite.upload.tasks.AudioUploadTask;

public class PendingAudioAttachment extends AudioAttachment implements PendingAttachment {
    public static final Creator<PendingAudioAttachment> CREATOR = new Creator<PendingAudioAttachment>() {
        @Override
        public PendingAudioAttachment createFromSerializer(Serializer s) {
            return new PendingAudioAttachment(s);
        }

        @Override
        public PendingAudioAttachment[] newArray(int size) {
            return new PendingAudioAttachment[size];
        }
    };

    /**
     * Reads entirely through AudioAttachment's Serializer constructor; this class writes nothing
     * extra to the stream.
     */
    public PendingAudioAttachment(Serializer s) {
        super(s);
    }

    public PendingAudioAttachment(MusicTrack track) {
        super(track);
    }

    public void setUploadId(int uploadId) {
        this.track.uploadId = uploadId;
    }

    public int getUploadId() {
        return this.track.uploadId;
    }

    @Override
    public UploadTask getUploadTask() {
        return createAudioUploadTask();
    }

    /**
     * Creates a new task on every call from the track's file path and gives it the track's current
     * upload id. Set the id first if a particular one is wanted.
     */
    public AudioUploadTask createAudioUploadTask() {
        AudioUploadTask task = new AudioUploadTask(this.track.filePath);
        task.setId(this.track.uploadId);
        return task;
    }
}
