package com.dalsaza.lite.api;

/**
 * A section of a profile page.
 */
public class ExtendedUserProfile$Section {
}
