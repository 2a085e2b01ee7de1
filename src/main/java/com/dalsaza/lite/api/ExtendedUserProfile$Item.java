package com.dalsaza.lite.api;

/**
 * An item of a profile's info list.
 */
public class ExtendedUserProfile$Item {
}
