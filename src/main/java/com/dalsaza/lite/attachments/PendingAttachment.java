/*
 * Gives a sender the upload task behind a local attachment, so the upload can run and finish
 * before the attachment is sent.
 */
package com.dalsaza.lite.attachments;

import com.dalsaza.lite.upload.UploadTask;

/**
 * A local attachment that must be uploaded before it is sent; the upload id matches its task's events. T is what the
 * upload gives.
 */
public interface PendingAttachment<T> {
    UploadTask<T> getUploadTask();

    int getUploadId();
}
