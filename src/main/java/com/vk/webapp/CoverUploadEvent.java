/*
 * Immutable event that carries only the id of the group whose cover was uploaded.
 */
package com.vk.webapp;

/**
 * A community cover uploaded from a web app, for the screens that show that community.
 */
public final class CoverUploadEvent {
    public final int groupId;

    public CoverUploadEvent(int groupId) {
        this.groupId = groupId;
    }
}
