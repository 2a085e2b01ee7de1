/*
 * Its single method lets Kotlin create one from a lambda.
 */
package com.vk.newsfeed.posting;

/**
 * A part of the posting screen that the screen's presenter tells when publishing fails.
 */
public interface PostingChildPresenter {
    void onError();
}
