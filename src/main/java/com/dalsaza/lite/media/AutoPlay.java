package com.dalsaza.lite.media;

/**
 * Something in a list that can play by itself when on screen.
 */
public interface AutoPlay {
}
