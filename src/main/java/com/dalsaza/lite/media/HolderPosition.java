package com.dalsaza.lite.media;

/**
 * Where an auto-playing holder sits on screen.
 */
public class HolderPosition {
}
