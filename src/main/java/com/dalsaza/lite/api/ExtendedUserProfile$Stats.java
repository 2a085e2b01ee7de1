package com.dalsaza.lite.api;

/**
 * A profile's statistics.
 */
public class ExtendedUserProfile$Stats {
}
