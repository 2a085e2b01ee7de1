package com.dalsaza.lite.api;

/**
 * A university in a profile's education.
 */
public class ExtendedUserProfile$University {
}
