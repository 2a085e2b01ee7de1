package com.dalsaza.lite.media;

/**
 * Gives the auto-playing items of a list.
 */
public interface AutoPlayProvider {
}
